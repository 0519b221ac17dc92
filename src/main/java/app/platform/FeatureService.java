/*
 * Declares how the game reaches the platform's services; a platform subclass implements every
 * call. sendEvent and handle each take a numeric id and a text argument and return an int whose
 * meaning depends on the id, as with 19 answering 1 and 9 answering 0.
 */
package app.platform;

/**
 * The platform's services (ads, billing, analytics, sharing) as the game calls them.
 * <p>
 * sendEvent ids the game sends: 1 a settings request, when a level is finished or restarted,
 * 6 an analytics text, 7 progress past world 1 stage 5, 10 an address to open (the in-house
 * banner), 11 the orientation setting changed, 16 a display setting changed (font size,
 * fullscreen), 19 the consent query, answered 1 when the consent dialog should show.
 * <p>
 * handle ids: 2 rate the game, 3 share it, 4 buy the coin pack named by the payload (coins10 to
 * coins50), 5 show a reward video, 9 may the game quit (0 yes). Results come back later through
 * BaseGame.onPlatformEvent: 3 a video was watched, 4 a pack was bought, 6 nothing to restore.
 */
public abstract class FeatureService {
	public boolean featureEnabled = false;

	public abstract int sendEvent(int id, String data);

	public abstract int handle(int id, String payload);

	public abstract boolean isReady();

	public abstract void onInitStep();

	public abstract void onInitDone();
}
