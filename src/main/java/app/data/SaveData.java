/*
 * Keeps the last spin time both in memory and in preferences, and works out the time left on the
 * cooldown from it. Call load before the first query: until then lastSpin is 0 and the wheel reads
 * as ready.
 */
package app.data;

import com.badlogic.gdx.Preferences;

/**
 * Saved timers: the wheel can be spun again WHEEL_COOLDOWN seconds after the last spin.
 */
public class SaveData {
	/**
	 * Four hours, 14400 seconds; getWheelDelay multiplies it by 1000L to get milliseconds.
	 */
	public static final int WHEEL_COOLDOWN = 4 * 60 * 60;

	private final Preferences prefs;
	private long lastSpin = 0;

	public SaveData(Preferences prefs) {
		this.prefs = prefs;
	}

	public void load() {
		lastSpin = prefs.getLong("wheel_lastspin", 0);
	}

	public void recordSpin() {
		lastSpin = System.currentTimeMillis();
		prefs.putLong("wheel_lastspin", lastSpin).flush();
	}

	/**
	 * Seconds until the wheel is ready, 0 when it is.
	 */
	public int getWheelDelay() {
		long left = lastSpin + WHEEL_COOLDOWN * 1000L - System.currentTimeMillis();
		// Rounds up, so the wheel turns ready only when no time is left; 1 ms left gives 1 second
		// and 1500 ms gives 2.
		return left <= 0 ? 0 : (int) ((left + 999) / 1000);
	}

	public boolean isWheelReady() {
		return getWheelDelay() == 0;
	}

	/**
	 * Time left as h:mm:ss, e.g. 3:59:58.
	 */
	public String getWheelStatus() {
		int s = getWheelDelay();
		return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
