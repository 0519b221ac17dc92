/*
 * Checks start-up and restart: which screen opens, the run counter, the init callbacks, platform
 * events, notifications and quitting. It also checks which saved state a second start() reads back
 * from the shared preferences folder.
 */
package app.dialogs;

import static org.junit.Assert.*;

import com.badlogic.gdx.Preferences;

import org.junit.Test;

import java.util.ArrayList;

import app.platform.BaseGame;

/** Start, the platform's calls into the game, and what survives a restart. */
public class GameStartTest extends GameHarness {

	@Test
	public void opensHomeFirstThenTheLastScreenAndCountsRuns() {
		startFresh();
		assertTrue(screen() instanceof MainMenuScreen);
		// The first start counts run 1; the restart below raises it to 2 from the same
		// preferences.
		assertEquals(1, game.context.getPreferences().getInteger("RunsCount"));
		assertTrue(platform.steps > 10);
		assertEquals(1, platform.done);

		// The restart reopens the screen set here.
		game.setScreenById(Game.WORLD_SCREEN, Game.HOME_SCREEN);
		start();
		assertTrue(screen() instanceof LevelSelectScreen);
		assertEquals(Game.WORLD_SCREEN, screen().screenId);
		assertEquals(2, game.context.getPreferences().getInteger("RunsCount"));
	}

	@Test
	public void platformEventsReachTheGame() throws Exception {
		startFresh();
		game.onPlatformEvent(2, null);
		assertNotNull(find(HelpDialog2.class));

		game.onPlatformEvent(4, "coins20");
		// Event 4 with "coins20" brings the wallet to 380, and event 3 adds 15 more for 395. Each
		// event opens one reward dialog, counted cumulatively.
		assertEquals(380, game.context.getWallet().getCoins());
		awaitRewardDialogs(1);
		game.onPlatformEvent(3, null);
		assertEquals(395, game.context.getWallet().getCoins());
		awaitRewardDialogs(2);

		game.onPlatformEvent(8, "hello");
		frames(2);
		// The toast from event 8 is still running after 0.1 s and has finished after a further 5
		// s.
		assertTrue(screen().toast.update(0.1f));
		assertFalse(screen().toast.update(5f));
	}

	/** The reward dialog is opened by a thread of its own, 0.2 s after the next frame. */
	void awaitRewardDialogs(int count) throws InterruptedException {
		frames(1);
		// Polls up to 50 times, 100 ms apart, for about 5 s in all, because the dialog comes from
		// another thread rather than from a frame.
		for (int i = 0; i < 50 && all(RewardDialog.class).size() < count; i++) Thread.sleep(100);
		assertEquals(count, all(RewardDialog.class).size());
	}

	@Test
	public void notificationsUseTheWheelDelayAndQuitAsksThePlatform() {
		startFresh();
		ArrayList<BaseGame.Notification> list = game.getNotifications();
		assertEquals(30, list.get(0).delaySeconds);
		assertTrue(list.get(0).message.length() > 0 && !list.get(0).message.startsWith("@"));
		game.context.getSaves().recordSpin();
		// After a spin, the first notification waits out the wheel's cooldown, over an hour,
		// instead of 30 s.
		assertTrue(game.getNotifications().get(0).delaySeconds > 3600);
		game.context.getSettings().toggleNotifications(game);
		assertNull(game.getNotifications());

		// handle answers id 9 with quitAnswer: 1 keeps the game running, while 0 lets it call
		// exit().
		platform.quitAnswer = 1;
		exited = false;
		game.quitGame();
		assertFalse(exited);
		platform.quitAnswer = 0;
		game.quitGame();
		assertTrue(exited);
	}

	@Test
	public void coinsProgressStatsAndSettingsSurviveARestart() {
		startFresh();
		GameApp app = game.context;
		assertEquals(100, app.getWallet().getCoins());
		app.getWallet().addCoins(5);
		app.getProgress().advance();
		new LevelProgress(app, 1, 1, 1).recordStats(4, 6);
		app.getSettings().toggleSounds();
		app.getSettings().cycleTheme();

		start();
		app = game.context;
		// A fresh start has 100 coins, plus the 5 added here. advance() moved the level number
		// from 1 to 2.
		assertEquals(105, app.getWallet().getCoins());
		assertEquals(2, app.getProgress().getLevelNo());
		LevelProgress.Stats stats = new LevelProgress(app, 1, 1, 1).getLevelStats();
		assertTrue(stats.reached(1));
		assertEquals(6, stats.best);
		assertFalse(app.getSettings().soundEnabled);
		assertEquals(2, app.getSettings().theme);
	}

	@Test
	public void aTamperedCoinStringReadsAsZero() {
		startFresh();
		game.context.getWallet().addCoins(1);
		Preferences prefs = game.context.getPreferences();
		String saved = prefs.getString("configc");
		char c = saved.charAt(4);
		// Flips the character at index 4 between A and B. flush writes it out so the next start()
		// reads the changed string.
		prefs.putString("configc", saved.substring(0, 4) + (c == 'A' ? 'B' : 'A') + saved.substring(5)).flush();
		start();
		assertEquals(0, game.context.getWallet().getCoins());
	}
}
