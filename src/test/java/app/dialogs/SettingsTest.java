/*
 * Drives the settings dialog, its sub-dialogs and the privacy consent through the harness helpers.
 * It checks the in-memory settings, the strings the fake platform records and the saved
 * preferences. Calling start after startFresh brings the game up again, so later asserts read
 * values back after a restart.
 */
package app.dialogs;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;

import java.util.ArrayList;

import app.logview.LogDialog;
import app.debug.DebugLog;
import app.ui.CardPanel;
import b5.ConsentDialog;

/** The settings dialog, its sub-dialogs and cards, and the privacy consent. */
public class SettingsTest extends GameHarness {

	SettingsDialog settings() {
		screen().showMenu();
		return find(SettingsDialog.class);
	}

	@Test
	public void settingRowsChangeAndSaveTheirSettings() {
		startFresh();
		GameSettings s = game.context.getSettings();
		settings();
		click(named("WINDOW_SETTING1"));
		assertFalse(s.soundEnabled);
		// The slider works in percent: setting 35 on the first slider gives a sound volume of
		// 0.35.
		all(Slider.class).get(0).setValue(35);
		assertEquals(0.35f, s.soundVolume, 0.001f);

		click(named("WINDOW_SETTING4"));
		// The third orientation button selects orientation 2; eight frames let the dialog act
		// before the value and the "11 2" platform event are checked.
		click(all(find(OrientationDialog.class), ImageButton.class).get(2));
		frames(8);
		assertEquals(2, s.orientation);
		assertTrue(platform.events.contains("11 2"));

		click(named("WINDOW_SETTING5"));
		click(named("fontsize4"));
		frames(8);
		assertEquals(4, s.fontSize);
		click(named("WINDOW_SETTING6"));
		assertEquals(0, s.fullscreen);
		assertEquals(2, platform.events.stream().filter(e -> e.equals("16 null")).count());

		click(named("WINDOW_SETTING7"));
		assertFalse(s.notificationsEnabled);
		click(named("WINDOW_SETTING7"));
		assertEquals(1, platform.scheduled.size());

		// After the restart, sound stays off and volume and font size keep their values.
		// Notifications read true because they were switched off and then back on.
		start();
		s = game.context.getSettings();
		assertFalse(s.soundEnabled);
		assertTrue(s.notificationsEnabled);
		assertEquals(4, s.fontSize);
		assertEquals(0.35f, s.soundVolume, 0.001f);
	}

	@Test
	public void languageChangesStringsLevelWordsAndProgress() {
		startFresh();
		game.context.getProgress().advance();
		String close = game.context.getString("but_label_close");
		settings();
		click(named("WINDOW_SETTING3"));
		// The second language button switches to Spanish: strings change, the level key records
		// language 2, the game lands on PlayScreen, and progress keeps the level advanced earlier.
		click(all(find(LanguageDialog.class), ImageButton.class).get(1));
		assertNotEquals(close, game.context.getString("but_label_close"));
		assertEquals("es", game.context.getSettings().getKeyPrefix());
		assertTrue(screen() instanceof PlayScreen);
		PlayScreen play = (PlayScreen) screen();
		assertEquals(2, play.levelState.getKey().language);
		assertEquals(1, game.context.getProgress().getLevelNo());

		// The menu is no longer showing at this point, so the dialog is opened on the stage
		// directly.
		new SettingsDialog(game, null).open(stage());
		click(named("WINDOW_SETTING3"));
		click(all(find(LanguageDialog.class), ImageButton.class).get(0));
		assertEquals("en", game.context.getSettings().getKeyPrefix());
	}

	@Test
	public void cardsOpenHelpAskThePlatformAndShowPrivacyAndLog() {
		startFresh();
		DebugLog.log("test", "kept line");
		settings();
		ArrayList<CardPanel> cards = all(CardPanel.class);
		click(cards.get(0));
		find(HelpDialog.class).remove();
		click(cards.get(1));
		click(cards.get(2));
		// Cards 1 and 2 between them must send requests 3 and 2, each without data.
		assertTrue(platform.requests.contains("3 null") && platform.requests.contains("2 null"));
		click(cards.get(3));
		find(ConsentDialog.class).remove();
		click(cards.get(4));
		assertNotNull(find(LogDialog.class));
	}

	@Test
	public void consentChoiceIsSavedAndDecliningOnTheFirstRunExits() {
		platform.featureEnabled = true;
		startFresh();
		ConsentDialog dialog = find(ConsentDialog.class);
		assertNotNull(dialog);
		assertEquals(3, all(dialog, TextButton.class).size());
		click(named("consent_nonpersonalized"));
		// Choosing non-personalised ads clears the first-run flag and saves the no-relevant-ads
		// flag as true.
		assertFalse(game.context.getPreferences().getBoolean("cookies_isFirstRun2", true));
		assertTrue(game.context.getPreferences().getBoolean("cookies_setNoRelevantAds"));

		startFresh();
		exited = false;
		click(named("consent_decline"));
		// Declining on a first run, with nothing saved, exits the game; once personalised has been
		// chosen, a later decline no longer exits.
		assertTrue(exited);
		screen().showPrivacy(true);
		click(named("consent_personalized"));
		exited = false;
		screen().showPrivacy(true);
		click(named("consent_decline"));
		assertFalse(exited);
		// Passing true as the default means this holds only if false was actually stored.
		assertFalse(game.context.getPreferences().getBoolean("cookies_setNoRelevantAds", true));
	}
}
