/*
 * Reports readiness at once, does nothing on each init step, answers 0 to every handled request,
 * and prints notifications rather than scheduling them.
 */
package app.desktop;

import java.util.ArrayList;

import app.platform.BaseGame;
import app.platform.FeatureService;

/**
 * Desktop stand-in for the phone platform (ads, billing, analytics, sharing, notifications): it
 * prints what the game sends it. It says that consent is required (featureEnabled), so the menu
 * opens the privacy dialog on the first run until a choice is saved, and answers 1 to the consent
 * query (19), so the consent dialog shows. It answers 0 to the quit query (9), so the game may
 * quit, and unpaid (0, and no purchase event) to every purchase or reward video request.
 */
public class DesktopPlatform extends FeatureService {

	public DesktopPlatform() {
		featureEnabled = true;
	}

	@Override
	public int sendEvent(int id, String data) {
		System.out.println("platform: event " + id + (data == null ? "" : " " + data));
		return id == 19 ? 1 : 0;
	}

	@Override
	public int handle(int id, String payload) {
		System.out.println("platform: request " + id + (payload == null ? "" : " " + payload)
				+ (id == 4 || id == 5 ? " (not paid)" : ""));
		return 0;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void onInitStep() {
	}

	@Override
	public void onInitDone() {
		System.out.println("platform: game started");
	}

	/**
	 * Prints the notifications it is given to schedule.
	 */
	public static class Notifications extends BaseGame.NotificationService {
		public Notifications(BaseGame game) {
			super(game);
		}

		@Override
		protected void schedule(ArrayList<BaseGame.Notification> notifications) {
			for (BaseGame.Notification n : notifications) {
				System.out.println("platform: notification " + n.id + " in " + n.delaySeconds + " s: " + n.message);
			}
		}
	}
}
