/*
 * A Toast comes from Style.show, and the caller must call update every frame until it returns
 * false. Style.Builder fills a Style, and build creates its one-pixel background texture and its
 * batch, so build needs the GL context before any toast of that style is shown. The style's font
 * is shared: update scales and colours it only while drawing and restores both afterwards.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/**
 * A short message at the bottom of the screen. It draws itself in update and goes after its
 * duration, fading out over the last half second.
 */
public class Toast {

	public enum Duration {
		SHORT(2f), LONG(3.5f);

		final float seconds;

		Duration(float seconds) {
			this.seconds = seconds;
		}
	}

	/**
	 * How toasts look; one style draws all its toasts with one batch.
	 */
	public static class Style {
		BitmapFont font;
		Color background = Color.DARK_GRAY;
		Color textColor = Color.WHITE;
		float fontScale = 1f;
		float paddingRatio = 1f;
		float maxWidth = 80f;
		Texture backgroundTexture;
		SpriteBatch batch;

		public Toast show(String text, Duration duration) {
			return new Toast(this, text, duration.seconds);
		}

		public static class Builder {
			private final Style style = new Style();

			public Builder font(BitmapFont font) { style.font = font; return this; }

			public Builder background(Color color) { style.background = color; return this; }

			public Builder fontScale(float scale) { style.fontScale = scale; return this; }

			public Builder textColor(Color color) { style.textColor = color; return this; }

			/** Padding around the text, as a share of the font's line height. */
			public Builder paddingRatio(float ratio) { style.paddingRatio = ratio; return this; }

			/** Widest text, as a percentage of the screen width. */
			public Builder maxWidth(float percent) { style.maxWidth = percent; return this; }

			public Style build() {
				// One pixel of the background colour, stretched to the toast's box when drawn; the
				// pixmap is freed once the texture holds it.
				Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
				pixmap.setColor(style.background);
				pixmap.fill();
				style.backgroundTexture = new Texture(pixmap);
				pixmap.dispose();
				style.batch = new SpriteBatch();
				return style;
			}
		}
	}

	private final Style style;
	private final String text;
	private final float duration;
	private float elapsed = 0;

	Toast(Style style, String text, float duration) {
		this.style = style;
		this.text = text;
		this.duration = duration;
	}

	/**
	 * Draws the toast; returns false once its time is over, and then draws nothing.
	 */
	public boolean update(float delta) {
		elapsed += delta;
		if (elapsed >= duration) return false;
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		BitmapFont font = style.font;
		float scaleX = font.getScaleX(), scaleY = font.getScaleY();
		// Applied on top of the font's current scale and undone at the end, so other users of the
		// font keep their size.
		font.getData().setScale(scaleX * style.fontScale, scaleY * style.fontScale);
		GlyphLayout layout = new GlyphLayout(font, text, style.textColor, w * style.maxWidth / 100f, Align.center, true);
		// Half the line height times the ratio on each side: a line height of 40 with ratio 1
		// gives 20 units.
		float pad = font.getLineHeight() * style.paddingRatio / 2f;
		// Stays 1 until the last half second; with 0.25 seconds left, alpha is 0.5.
		float alpha = Math.min(1f, (duration - elapsed) * 2f);
		float x = (w - layout.width) / 2f;
		// y is the top of the text, since the font draws down from it; the text block's bottom
		// sits at 12% of the screen height.
		float y = h * 0.12f + layout.height;
		// Set to screen pixels on every call, so the toast ignores any stage camera.
		style.batch.getProjectionMatrix().setToOrtho2D(0, 0, w, h);
		style.batch.begin();
		// Alpha on the batch fades the background; the text gets it through the font colour below.
		style.batch.setColor(1, 1, 1, alpha);
		style.batch.draw(style.backgroundTexture, x - pad, y - layout.height - pad, layout.width + pad * 2, layout.height + pad * 2);
		// Reset to white so the next user of the batch starts untinted.
		style.batch.setColor(Color.WHITE);
		font.setColor(1, 1, 1, alpha);
		font.draw(style.batch, layout, x, y);
		font.setColor(Color.WHITE);
		style.batch.end();
		font.getData().setScale(scaleX, scaleY);
		return true;
	}
}
