/*
 * Holds layout sizes and one shared font, computed from the current screen size and the font size
 * setting. init recomputes everything on each call. It loads the font only on the first call and
 * afterwards only rescales it.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.consent.AppContext;

/**
 * Layout units, the font for restyled widgets and the skin. init is first called before the
 * skin exists, and again once it does.
 */
public class ScreenMetrics {
	public float unit = 20;
	public float rowUnit = 20;
	public float padUnit = 10;
	public BitmapFont font;
	public Skin skin;

	/**
	 * Units follow the screen size; the font size setting (1 to 5, 3 the default) scales rows,
	 * padding and the font by 0.8 to 1.2.
	 */
	public void init(AppContext app) {
		// Out-of-range settings are clamped first; setting 1 gives 0.8 and setting 5 gives 0.8 +
		// 0.4 = 1.2.
		float scale = 0.8f + 0.1f * (Math.max(1, Math.min(5, app.getFontSize())) - 1);
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		// unit ignores the font setting; on 1080x1920, unit is 33.75 and rowUnit at setting 3 is
		// 40.
		unit = Math.min(w, h) / 32f;
		rowUnit = Math.max(w, h) / 48f * scale;
		padUnit = unit * 0.75f * scale;
		skin = app.getSkin();
		if (font == null) {
			font = new BitmapFont(Gdx.files.internal("images/font.fnt"));
			font.getData().markupEnabled = true;
			font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		// The scale is rowUnit over 30 and is reapplied on every call; rowUnit 40 gives about
		// 1.33.
		font.getData().setScale(rowUnit / 30f);
	}
}
