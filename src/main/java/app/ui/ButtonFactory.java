/*
 * Restyles one button from the atlas region white_button00. A nine-patch with 10-unit borders is
 * tinted once per state, so up, down and disabled share the art but differ in colour, and only a
 * copy of the button's style is changed.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * Gives a button a style made from atlas art.
 */
public class ButtonFactory {

	public enum Style {
		/** The white button of the atlas, tinted with the given colours. */
		STYLE_CUSTOM
	}

	public static void applyStyle(TextButton button, Style style, TextureAtlas atlas, Color up, Color down, Color disabled) {
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(button.getStyle());
		NinePatch patch = new NinePatch(atlas.findRegion("white_button00"), 10, 10, 10, 10);
		buttonStyle.up = new NinePatchDrawable(patch).tint(up);
		// Hover looks the same as the up state.
		buttonStyle.over = buttonStyle.up;
		buttonStyle.down = new NinePatchDrawable(patch).tint(down);
		buttonStyle.disabled = new NinePatchDrawable(patch).tint(disabled);
		button.setStyle(buttonStyle);
	}
}
