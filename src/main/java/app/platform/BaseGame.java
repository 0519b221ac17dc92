/*
 * Extends libGDX Game with the platform hooks. The platform delivers its events through
 * onPlatformEvent. A NotificationService subclass, set by the launcher, pulls the game's
 * notifications whenever it schedules them.
 */
package app.platform;

import com.badlogic.gdx.Game;

import java.util.ArrayList;

/**
 * The game as the platform sees it: the platform calls onPlatformEvent and getNotifications, and
 * gives the game its notification service at start.
 */
public abstract class BaseGame extends Game {

	/**
	 * A local notification: shown by the platform delaySeconds after it is scheduled.
	 */
	public static class Notification {
		public final int id;
		public final int delaySeconds;
		public final String message;

		public Notification(int id, int delaySeconds, String message) {
			this.id = id;
			this.delaySeconds = delaySeconds;
			this.message = message;
		}
	}

	/**
	 * The platform's side of notifications. scheduleNotifications hands the game's current
	 * notifications to the platform; a null list from the game schedules nothing.
	 */
	public abstract static class NotificationService {
		/**
		 * The service keeps the game so that each scheduleNotifications call asks it for the
		 * current list.
		 */
		private final BaseGame game;

		protected NotificationService(BaseGame game) {
			this.game = game;
		}

		public void scheduleNotifications() {
			ArrayList<Notification> notifications = game.getNotifications();
			// An empty list still reaches schedule; only null skips it.
			if (notifications != null) schedule(notifications);
		}

		protected abstract void schedule(ArrayList<Notification> notifications);
	}

	/**
	 * Null until setNotificationService runs.
	 */
	private NotificationService notificationService;

	public abstract int onPlatformEvent(int eventId, String description);

	public abstract ArrayList<Notification> getNotifications();

	public NotificationService getNotificationService() {
		return notificationService;
	}

	public void setNotificationService(NotificationService service) {
		notificationService = service;
	}
}
