/*
 * Decides whether the menu banner shows the premium offer instead of a game, using platform
 * readiness and the saved run count.
 */
package app.ads;

import com.badlogic.gdx.Preferences;

import app.util.AdProvider;

/**
 * Picks what the menu banner offers: the premium coin offer or one of the studio's games.
 */
public class AdRules {

    /**
     * True for the premium offer: only when the platform can sell, and then on every other run
     * (by the run counter), or always when there is no game to show.
     */
    public static boolean isEligible(AdProvider.AdItem item, Preferences prefs, String locale, boolean platformReady) {
        if (!platformReady) return false;
        // With a game to show, runs 0, 2, 4 and so on get the offer; with no saved count the
        // default 0 shows it.
        return item == null || prefs.getInteger("RunsCount", 0) % 2 == 0;
    }
}
