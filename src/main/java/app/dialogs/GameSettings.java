/*
 * Holds the user's settings as public fields and keeps each one in the libGDX Preferences store
 * under its own "config_" key. load() fills the fields from the store, using defaults that match
 * the field initializers. Each setter or toggle changes one field, writes its key and flushes at
 * once, so nothing needs a separate save call. The theme number picks among fixed color pairs. The
 * three language methods read the application's locale, not the language field.
 */
package app.dialogs;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

public class GameSettings {
	// PROPERTIES
	public String language = "";
	public boolean soundEnabled = true;
	public float soundVolume = 1.0f;
	public boolean vibrationEnabled = true;
	public int orientation = 0;
	public String playerName = "Player";
	public String avatarId = "0";
	public float fontScale = 1.0f;
	public int theme = 1;
	public boolean notificationsEnabled = true;
	public int fullscreen = 1;
	public boolean nightMode = false;
	public int fontSize = 3;

	final private GameApp app;
	final private Preferences prefs;

	// CONSTANTS
	private final static Color primaryTint = new Color(0x2861afff);
	private final static Color primaryTintAlt = new Color(0xf4eadcff);
	private final static Color accentTint = new Color(0x404040ff);
	private final static Color accentTintAlt = new Color(0xf6f6f6ff);
	private final static Color backdropTint = new Color(0xfde440ff);
	private final static Color backdropTintAlt = new Color(0x682800ff);
	private final static Color highlightTint = new Color(0xfff6ffff);
	private final static Color highlightTintAlt = new Color(0x404040ff);

	// CONSTRUCTOR(S)
	public GameSettings(GameApp app, Preferences prefs) {
		this.app = app;
		this.prefs = prefs;
	}

	// PUBLIC METHODS

	/**
	 * @return Main color for effects.
	 */
	public Color getPrimaryColor() {
		// Only 2, 3 and 4 have their own case; theme 1 and any other value, such as 0 or a stored
		// 7, fall to the default primary tint. Themes 3 and 4 return the accent tints.
		switch (theme) {
		case 1:
		default:
			return primaryTint;
		case 2:
			return primaryTintAlt;
		case 3:
			return accentTint;
		case 4:
			return accentTintAlt;
		}
	}

	/**
	 * @return Background color for effects.
	 */
	public Color getBackdropColor() {
		// Uses the same theme mapping as getPrimaryColor, but themes 3 and 4 return the highlight
		// tints.
		switch (theme) {
		case 1:
		default:
			return backdropTint;
		case 2:
			return backdropTintAlt;
		case 3:
			return highlightTint;
		case 4:
			return highlightTintAlt;
		}
	}

	/**
	 * @return Application language as numeric id.
	 */
	public int getLanguageId() {
		int code;
		String s;

		// "es" maps to 2, and every other locale, "en" included, maps to 1, so an unknown locale
		// such as "fr" behaves as English.
		s = app.getLocale();
		if (s.equals("es"))
			code = 2;
		else if (s.equals("en"))
			code = 1;
		else
			code = 1;
		return code;
	}

	/**
	 * @return Application language as ISO code.
	 */
	public String getLanguageCode() {
		String code;
		String s;

		// As in getLanguageId, only "es" is kept; any other locale yields "en".
		s = app.getLocale();
		if (s.equals("es"))
			code = "es";
		else if (s.equals("en"))
			code = "en";
		else
			code = "en";
		return code;
	}

	/**
	 * @return Application language as name suffix.
	 */
	public String getLanguageSuffix() {
		String code;
		String s;

		s = app.getLocale();
		if (s.equals("es"))
			code = "_es";
		else if (s.equals("en"))
			code = "_en";
		else
			code = "_en";
		return code;

	}

	/**
	 * @return Prefix of the progress keys, so progress is kept per language.
	 */
	public String getKeyPrefix() {
		// The prefix can only be "es" or "en", so all other locales share the English progress
		// keys.
		return getLanguageCode();
	}

	/**
	 * Load settings values from preferences object.
	 * 
	 */
	public void load() {
		// Each default equals the field's initial value, so an empty store leaves a fresh object
		// unchanged. fontScale and vibrationEnabled are not read here and keep their current
		// values.
		language = prefs.getString("config_langDefault", "");
		soundEnabled = prefs.getBoolean("config_sounds", true);
		soundVolume = prefs.getFloat("config_sounds_volume", 1.0f);
		orientation = prefs.getInteger("config_orientation", 0);
		playerName = prefs.getString("config_name", "Player");
		avatarId = prefs.getString("config_avatar", "0");
		theme = prefs.getInteger("config_theme", 1);
		notificationsEnabled = prefs.getBoolean("config_notifications", true);
		fullscreen = prefs.getInteger("config_fullscreen", 1);
		nightMode = prefs.getBoolean("config_uiNight", false);
		fontSize = prefs.getInteger("config_fontSize", 3);
	}

	public void setFontSize(int scale) {
		fontSize = scale;

		prefs.putInteger("config_fontSize", scale);
		prefs.flush();
	}

	public void setLanguage(String l) {
		language = l;

		// Flush data.
		prefs.putString("config_langDefault", language);
		prefs.flush();
	}

	public void setOrientation(int value) {
		orientation = value;

		// Flush data.
		prefs.putInteger("config_orientation", orientation);
		prefs.flush();
	}

	public void setSoundVolume(float level) {
		soundVolume = level;

		// Flush data.
		prefs.putFloat("config_sounds_volume", soundVolume);
		prefs.flush();
	}

	public void toggleFullscreen() {
		// Only 1 becomes 0; any other stored value, such as 0 or 2, becomes 1.
		fullscreen = (fullscreen == 1) ? 0 : 1;
		// putInteger returns the Preferences object, which lets flush be chained on the same line.
		prefs.putInteger("config_fullscreen", fullscreen).flush();
	}

	public void toggleNotifications(Game owner) {
		notificationsEnabled = !notificationsEnabled;

		prefs.putBoolean("config_notifications", notificationsEnabled);
		prefs.flush();

		// Notifications are scheduled only when switching on; switching off just stores the flag.
		if (notificationsEnabled) {
			owner.getNotificationService().scheduleNotifications();
		}
	}

	public void toggleSounds() {
		soundEnabled = !soundEnabled;

		prefs.putBoolean("config_sounds", soundEnabled);
		prefs.flush();
	}

	public void cycleTheme() {
		// Cycles 1→2→3→4→1. A value outside that range only increments, so 0 becomes 1 but 7
		// becomes 8, which the color getters still treat as theme 1.
		if (theme == 4)
			theme = 1;
		else
			theme = theme + 1;
		prefs.putInteger("config_theme", theme);
		prefs.flush();
	}

	public void toggleNightMode() {
		nightMode = !nightMode;
		// Night mode forces theme 3 and day mode forces theme 2, replacing any theme chosen with
		// cycleTheme. Both keys are written before the single flush.
		if (nightMode) {
			theme = 3;
		} else {
			theme = 2;
		}

		prefs.putBoolean("config_uiNight", nightMode);
		prefs.putInteger("config_theme", theme);
		prefs.flush();
	}
}
