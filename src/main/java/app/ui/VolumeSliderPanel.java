/*
 * A Table holding a slider and a label that shows its value as a percentage. createSlider must run
 * before setSliderValue or setValue, which use the widgets it makes. setValue changes only the
 * text, while setSliderValue moves the slider as well.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A 0 to 100 slider with its value shown beside it.
 */
public class VolumeSliderPanel extends Table {
	Skin skin;
	Slider slider;
	Label valueLabel;

	public VolumeSliderPanel(Skin skin) {
		super(skin);
		this.skin = skin;
	}

	/**
	 * The slider takes the width left beside a label of labelWidth.
	 */
	public Slider createSlider(float width, float height, Drawable background, float labelWidth) {
		if (background != null) setBackground(background);
		slider = new Slider(0, 100, 1, false, skin);
		valueLabel = new Label("", skin, "label_small");
		// Width 500 and labelWidth 50 give a 400-wide slider, a 25-unit gap and a 50-wide label.
		add(slider).width(width - labelWidth * 2).height(height);
		add(valueLabel).width(labelWidth).padLeft(labelWidth / 2);
		return slider;
	}

	public void setSliderValue(float value) {
		slider.setValue(value);
		setValue(value);
	}

	public void setValue(float value) {
		// Rounded to a whole number: 42.6 shows as 43%.
		valueLabel.setText(Math.round(value) + "%");
	}
}
