/*
 * Base for scene2d dialogs whose showing is driven by open. open calls the subclass's buildContent
 * first, then attaches the key listener, shows the dialog, clamps its preferred size into
 * getBounds, centres it on whole units, validates the layout and only then calls addIcons, so
 * icons see the final positions. The closable flag is the only state shared by setupFirstRun and
 * the key listener, which reads it at the moment a key is released.
 */
package app.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A dialog that builds its content when opened, is sized within its bounds and centred, and
 * closes on the BACK or ESCAPE key unless setupFirstRun made it wait for a choice.
 */
public abstract class BaseDialog extends Dialog {

	/**
	 * Size limits of a dialog, in stage units.
	 */
	public static class Bounds {
		public final float minWidth, minHeight, maxWidth, maxHeight;

		public Bounds(float minWidth, float minHeight, float maxWidth, float maxHeight) {
			this.minWidth = minWidth;
			this.minHeight = minHeight;
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
		}
	}

	private boolean closable = true;

	/**
	 * Dialog's own content and button tables are taken out: subclasses add their tables to the
	 * dialog itself, one row each, under the title.
	 */
	public BaseDialog(String title, Skin skin, String windowStyleName) {
		super(title, skin, windowStyleName);
		// The title table is kept before clearing because clearChildren removes it too.
		Table titleTable = getTitleTable();
		clearChildren();
		addActor(titleTable);
	}

	/**
	 * Adds the dialog's content; runs once, when the dialog is opened on stage.
	 */
	public abstract void buildContent(Stage stage);

	/**
	 * Runs once the dialog is laid out on the stage, for actors placed over the content.
	 */
	public void addIcons(Stage stage) {
	}

	public Bounds getBounds(Stage stage) {
		// No minimum and at most 95% of the stage each way; a 1000x600 stage caps the dialog at
		// 950x570.
		return new Bounds(0, 0, stage.getWidth() * 0.95f, stage.getHeight() * 0.95f);
	}

	/**
	 * The dialog can then only be closed by its own buttons.
	 */
	public void setupFirstRun() {
		closable = false;
	}

	public void open(Stage stage) {
		buildContent(stage);
		addListener(new InputListener() {
			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				// Other keys return false so they reach other listeners.
				if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) return false;
				// Stopped here, so the screen behind does not go back as well.
				event.stop();
				if (closable) hide();
				return true;
			}
		});
		// Sizing and centring come after show, so they override where show put the dialog.
		show(stage);
		Bounds bounds = getBounds(stage);
		// Each side is the preferred size clamped to [min, max], and min wins if the bounds
		// conflict; a preferred width of 1200 with a max of 950 gives 950.
		setSize(Math.max(bounds.minWidth, Math.min(bounds.maxWidth, getPrefWidth())),
				Math.max(bounds.minHeight, Math.min(bounds.maxHeight, getPrefHeight())));
		// Rounded so the centred dialog sits on whole stage units, which are pixels here.
		setPosition(Math.round((stage.getWidth() - getWidth()) / 2), Math.round((stage.getHeight() - getHeight()) / 2));
		// Lays out the children at the new size before addIcons reads their positions.
		validate();
		addIcons(stage);
	}
}
