/*
 * Static queries read live from Gdx.graphics on every call, plus a helper that turns fractions of
 * the stage into a Rectangle and one that logs a key under the tag "key". Nothing is cached, so
 * every call sees the current size and insets.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.debug.DebugLog;

/**
 * What the screens need to know about the display.
 */
public class DeviceInfo {

	/**
	 * Units per pixel of the screens' viewports. It is 1, so stage units are screen pixels, which
	 * WordBoard's touch handling relies on.
	 */
	public static float getUnitsPerPixel() {
		return 1f;
	}

	/**
	 * Left plus right safe inset, e.g. for a display cut-out.
	 */
	public static float getMarginX() {
		return Gdx.graphics.getSafeInsetLeft() + Gdx.graphics.getSafeInsetRight();
	}

	/**
	 * Only the top inset counts vertically; the bottom inset is not added.
	 */
	public static float getMarginY() {
		return Gdx.graphics.getSafeInsetTop();
	}

	/**
	 * Same value as getMarginX.
	 */
	public static float getSideMargin() {
		return getMarginX();
	}

	public static boolean isWide() {
		return Gdx.graphics.getWidth() > Gdx.graphics.getHeight();
	}

	/**
	 * True when the short side of the screen is 6 inches or more.
	 */
	public static boolean isTablet() {
		float ppi = Gdx.graphics.getPpiX();
		// A ppi of 0 or less gives false; a 1200-pixel short side at 200 ppi is 6 inches, so true.
		return ppi > 0 && Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) / ppi >= 6f;
	}

	/**
	 * Arguments are fractions of the stage size: left, right, bottom, top.
	 */
	public static Rectangle rectInStage(Stage stage, float left, float right, float bottom, float top) {
		float w = stage.getWidth();
		float h = stage.getHeight();
		// On a 1000x500 stage, (0.1, 0.5, 0.2, 0.8) gives x 100, y 100, width 400, height 300.
		return new Rectangle(w * left, h * bottom, w * (right - left), h * (top - bottom));
	}

	public static void logKey(InputEvent event) {
		DebugLog.log("key", "unhandled key " + Input.Keys.toString(event.getKeyCode()));
	}
}
