/*
 * Both helpers create an actor, place it from the button's current size and add it as the button's
 * child. The button must therefore already be sized, because positions are computed once, at the
 * time of the call.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

/**
 * The icon and the status label of the menu's wheel button. Positions are fractions of the
 * button's size, and neither takes touches away from the button.
 */
public class WheelWidgets {

	/**
	 * A square icon of size times the button height, centred at (x, y).
	 */
	public static Image addWheelIcon(Button button, TextureRegion icon, float size, float x, float y) {
		Image image = new Image(icon);
		float side = button.getHeight() * size;
		image.setSize(side, side);
		// A 200x100 button with size 0.5 at (0.5, 0.5) gives a 50x50 icon centred at (100, 50).
		image.setPosition(button.getWidth() * x, button.getHeight() * y, Align.center);
		image.setTouchable(Touchable.disabled);
		button.addActor(image);
		return image;
	}

	public static Label addWheelLabel(Button button, String text, Skin skin, String styleName, float x, float y, int align) {
		Label label = new Label(text, skin, styleName);
		label.setAlignment(align);
		// align sets both the text alignment and which point of the label sits at (x, y);
		// Align.right puts the label's right edge there.
		label.setPosition(button.getWidth() * x, button.getHeight() * y, align);
		label.setTouchable(Touchable.disabled);
		button.addActor(label);
		return label;
	}
}
