/*
 * Declares a callback that receives an action as a string.
 */
package app.ui;

public interface ActionCallback {
	void onAction(String action);
}
