/*
 * Routes the app between screens identified by integer ids and passes events to and from the
 * platform feature service. setScreenById is the one place screens are built. It saves the new and
 * previous ids to preferences, and create reads them back at startup, so a relaunch reopens the
 * last screen. onPlatformEvent turns incoming platform events into dialogs, coin grants and toasts
 * on the current screen. Outgoing requests go through requestPlatform, which returns 0 when no
 * handler is set. getNotifications builds the scheduled wheel reminder.
 */
package app.dialogs;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import app.platform.BaseGame;
import app.platform.FeatureService;
import app.consent.RunCounter;

public class Game extends BaseGame {
	public static int HOME_SCREEN = 1;
	public static int WORLD_SCREEN = 2;
	/**
	 * LevelSelectScreen maps its constructor argument 1, 2 and 3 to WORLD_SCREEN + argument - 1,
	 * so ids 2, 3 and 4 must stay consecutive.
	 */
	public static int PACK_SCREEN = 3;
	public static int CHAPTER_SCREEN = 4;

	public static int GAME_SCREEN = 10;
	public static int WHEEL_SCREEN = 40;
	public GameApp context;
	public FeatureService platformHandler;
	/**
	 * Changes only at the end of setScreenById. showScreen passes it on as the previous id, and
	 * onPlatformEvent uses it to decide whether the current screen can be cast to PlayScreen.
	 */
	private int currentScreenId;

	public Game(String applicationTitle, FeatureService platform) {
		context = new GameApp(applicationTitle);
		platformHandler = platform;
	}

	private String randomMessage(String keyBase, int count) {
		// Picks a key suffix from 1 to count. With count 2 the key is keyBase followed by 1 or 2.
		int value = context.getRandom().nextInt(count) + 1;
		return context.getString(keyBase + value);
	}

	/**
	 * Platform event handler. 2 shows help and 3 grants a reward of 15. 4 grants a reward worth the
	 * price of the purchased item. 6 reports that there is nothing to restore, and 8 shows the
	 * description. It always returns 0.
	 */
	@Override
	public synchronized int onPlatformEvent(int eventId, String description) {
		BaseScreen currentScreen = (BaseScreen) getScreen();
		// Events that arrive while no screen is set are dropped.
		if (currentScreen == null)
			return 0;
		if (eventId == 2) {
			HelpDialog2 dialog = new HelpDialog2(context);
			dialog.open(currentScreen.getStage());
		} else if (eventId == 3) {
			int amount = context.getWallet().addCoins(15);
			// The cast holds because setScreenById creates a PlayScreen exactly when the id is
			// GAME_SCREEN.
			if (currentScreenId == Game.GAME_SCREEN) ((PlayScreen) currentScreen).updateCoins(amount);
			// The dialog is posted to the render thread: kind 1 for this fixed reward and kind 2
			// for a purchase.
			scheduleRewardDialog(amount, 1, currentScreen);
		} else if (eventId == 4) {
			int grantedAmount = CoinWallet.priceOf(description);
			int rewarded = context.getWallet().addCoins(grantedAmount);
			if (currentScreenId == Game.GAME_SCREEN) ((PlayScreen) currentScreen).updateCoins(rewarded);
			scheduleRewardDialog(rewarded, 2, currentScreen);
		} else if (eventId == 6) {
			showMessage(context.getString("buy_premium_restore_no"));
		} else if (eventId == 8) {
			showMessage(description);
		}
		return 0;
	}

	@Override
	public ArrayList<Notification> getNotifications() {
		// Null means no notifications, both when they are disabled and when building the list
		// throws.
		if (!context.getSettings().notificationsEnabled) return null;

		try {
			ArrayList<Notification> notifications = new ArrayList<>();
			int delaySeconds = context.getSaves().getWheelDelay();
			// Keeps the reminder at least 30 seconds away, so a saved delay of 0 or less becomes
			// 30.
			if (delaySeconds <= 30) delaySeconds = 30;
			notifications.add(new Notification(1, delaySeconds, randomMessage("wheel_notification_msg", 2)));
			return notifications;
		} catch (Exception ignoredOperation) {
		}
		return null;
	}

	public synchronized void showScreen(int screenId) {
		setScreenById(screenId, currentScreenId);
	}

	@Override
	public void create() {
		// The context must be initialised before its preferences are read below.
		context.init(platformHandler);
		RunCounter.incrementRunCount(context.getPreferences());
		// The back key goes to the screens' input processors instead of closing the app.
		Gdx.input.setCatchBackKey(true);
		// On a first run this falls back to HOME_SCREEN with previous id 0.
		setScreenById(
				context.getPreferences().getInteger("last_screen", Game.HOME_SCREEN),
				context.getPreferences().getInteger("previous_screen", 0));
	}

	public synchronized void setScreenById(int screenId, int previousScreenId) {
		// The ids are saved and flushed before the screen is built, so a restart during
		// construction still reopens this screen.
		context.getPreferences().putInteger("last_screen", screenId);
		context.getPreferences().putInteger("previous_screen", previousScreenId);
		context.getPreferences().flush();
		BaseScreen nextScreen;
		if (screenId == HOME_SCREEN)
			nextScreen = new MainMenuScreen(this);
		else if (screenId == WORLD_SCREEN)
			nextScreen = new LevelSelectScreen(this, 1);
		else if (screenId == PACK_SCREEN)
			nextScreen = new LevelSelectScreen(this, 2);
		else if (screenId == CHAPTER_SCREEN)
			nextScreen = new LevelSelectScreen(this, 3);
		else if (screenId == GAME_SCREEN)
			nextScreen = new PlayScreen(this, previousScreenId == CHAPTER_SCREEN);
		else if (screenId == WHEEL_SCREEN)
			nextScreen = new WheelScreen(this, previousScreenId);
		else
			nextScreen = new MainMenuScreen(this);
		setScreen(nextScreen);
		currentScreenId = screenId;
	}

	public int requestPlatform(int eventId, String payload) {
		if (platformHandler == null) return 0;
		return platformHandler.handle(eventId, payload);
	}

	public void quitGame() {
		// The app exits only when the platform answers 0 to query 9. With no handler
		// requestPlatform gives 0, so the app exits.
		int canQuit = queryPlatform(9);
		if (canQuit == 0) Gdx.app.exit();
	}

	public int queryPlatform(int id) {
		return requestPlatform(id, null);
	}

	public void showMessage(final String message) {
		// The screen is captured now, so the toast lands on it even if the screen changes before
		// the runnable runs.
		final BaseScreen screen = (BaseScreen) getScreen();
		if (screen == null) return;
		try {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					screen.showToast(message);
				}
			});
		} catch (Exception ignored) {
		}
	}

	private void scheduleRewardDialog(int amount, int kind, BaseScreen screen) {
		try {
			Gdx.app.postRunnable(new DelayedRewardDialog(this, amount, kind, screen));
		} catch (Exception ignored) {
		}
	}
}
