package app.consent;

import com.badlogic.gdx.Preferences;

/**
 * Centralizes the logic for incrementing the app's run counter.
 */
public class RunCounter {

    /**
     * A missing key counts as 0, so the first call stores 1.
     */
    public static void incrementRunCount(Preferences prefs) {
        int count = prefs.getInteger("RunsCount", 0);
        prefs.putInteger("RunsCount", count + 1).flush();
    }
}
