/*
 * Static helpers that work on the widgets passed in and keep no state. The style helpers copy
 * before they change anything, so other widgets that share the skin's style are untouched.
 * Measuring lays the text out with the label's own font, and placement sets bounds from a
 * Rectangle in stage units.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Helpers to restyle, measure and place widgets.
 */
public class ButtonStyles {

	/**
	 * A copy of the button's style with another font; the skin's shared style is left as it is.
	 */
	public static TextButton.TextButtonStyle createStyle(TextButton button, BitmapFont font) {
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(button.getStyle());
		style.font = font;
		return style;
	}

	/**
	 * A copy of the button's style with the skin's default font.
	 */
	public static TextButton.TextButtonStyle styleFor(TextButton button, Skin skin) {
		return createStyle(button, skin.getFont("default-font"));
	}

	/**
	 * The label's preferred size as currently laid out, width in x and height in y.
	 */
	public static Vector2 measure(Label label) {
		return new Vector2(label.getPrefWidth(), label.getPrefHeight());
	}

	/**
	 * Height of the label's text wrapped at width; a width of 0 measures one unwrapped block.
	 */
	public static float measureLabel(Label label, float width) {
		// Wrapping is on only for a positive width; colour and alignment do not change the height.
		GlyphLayout layout = new GlyphLayout(label.getStyle().font, label.getText(), Color.WHITE, width, Align.left, width > 0);
		return layout.height;
	}

	/**
	 * Fits the image inside the rectangle, inset by padding times its width on every side.
	 */
	public static void placeImage(Image image, Rectangle area, float padding) {
		// Padding is a fraction of the width only and is used on both axes: a 100x60 area with
		// padding 0.1 gives a 10-unit inset, leaving 80x40.
		float pad = area.width * padding;
		image.setScaling(Scaling.fit);
		image.setBounds(area.x + pad, area.y + pad, area.width - pad * 2, area.height - pad * 2);
	}

	public static void placeActor(Actor actor, Rectangle area) {
		actor.setBounds(area.x, area.y, area.width, area.height);
	}

	/**
	 * Shrinks the label's font scale so its text is no wider than maxWidth; never enlarges it.
	 */
	public static void fitLabelToWidth(Label label, float maxWidth) {
		float width = label.getPrefWidth();
		if (width > maxWidth && maxWidth > 0) {
			// Multiplying by maxWidth / width gives the new width: a label 200 wide at scale 1
			// with maxWidth 150 goes to scale 0.75. A maxWidth of 0 or less leaves the label as it
			// is.
			label.setFontScale(label.getFontScaleX() * maxWidth / width);
		}
	}
}
