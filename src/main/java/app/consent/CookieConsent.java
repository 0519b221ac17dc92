/*
 * Places an ad tag over an ad area and runs a consent dialog whose choice is stored in
 * preferences. The key "cookies_isFirstRun2" is shared state: the dialog reads it to pick
 * first-run setup, saveConsent clears it, and needsConsent depends on it.
 */
package app.consent;

import b5.ConsentDialog;
import app.ui.BaseDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.platform.FeatureService;

/**
 * Handles the cookie consent UI and logic, and the ad label.
 */
public class CookieConsent {

    public static void addAdLabel(final AppContext app, final Stage stage, final Table area, final Table content) {
        boolean isSpanish = app.getLanguage().equals("es");
        String text = isSpanish ? "ANUNCIO" : "Ad";
        Label adLabel = new Label(text, app.getSkin(), "label_tiny");

        // Padding is taken before the Spanish scale and pack, so it follows the unscaled height;
        // height 12 gives 4, height 3 gives 2.
        float pad = Math.max(2, adLabel.getHeight() / 3);

        if (isSpanish) {
            adLabel.setFontScale(0.65f);
        }

        adLabel.pack();
        adLabel.setColor(Color.YELLOW);

        // Landscape: top-right corner of the content; portrait: bottom-left corner
        if (stage.getWidth() > stage.getHeight()) {
            adLabel.setPosition(content.getX() + content.getWidth() - pad, content.getY() + content.getHeight() - pad, Align.topRight);
        } else {
            // Clamps Y at 0 so the label stays on stage when the content starts below it.
            adLabel.setPosition(content.getX() + pad, Math.max(content.getY(), 0) + pad, Align.bottomLeft);
        }
        area.addActor(adLabel);
    }

    public static void showConsentIfNeeded(AppContext app, Stage stage, boolean fromSettings) {
        // Any reply other than 1 leaves the dialog closed.
        if (app.getFeatures().sendEvent(19, fromSettings ? "fromSettings" : "") == 1) {
            showConsentDialog(app, stage);
        }
    }

    public static void showConsentDialog(final AppContext app, Stage stage) {
        final Preferences prefs = app.getPreferences();
        // A missing key counts as first run.
        final boolean isFirstRun = prefs.getBoolean("cookies_isFirstRun2", true);

        ConsentDialog.ConsentListener listener = new ConsentDialog.ConsentListener() {
            @Override
            public void onChoice(int result) {
                // 1 saves consent with relevant ads, 2 saves the opt-out; 3 exits only on first
                // run, and other results save nothing, so the first-run dialog can appear again.
                if (result == 1) {
                    saveConsent(prefs, false);
                } else if (result == 2) {
                    saveConsent(prefs, true);
                } else if (result == 3 && isFirstRun) {
                    Gdx.app.exit();
                }
            }
        };

        BaseDialog dialog = new ConsentDialog(app, isFirstRun, listener);

        if (isFirstRun) {
            dialog.setupFirstRun();
        }
        dialog.open(stage);
    }

    public static boolean needsConsent(AppContext app) {
        Preferences prefs = app.getPreferences();
        if (prefs.getBoolean("cookies_isFirstRun2", true)) {
            FeatureService features = app.getFeatures();
            // A null or unready feature service asks for no consent, even on first run.
            if (features != null && features.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the first-run flag and stores the ad choice in one flush.
     */
    private static void saveConsent(Preferences p, boolean noRequest) {
        p.putBoolean("cookies_isFirstRun2", false)
            .putBoolean("cookies_setNoRelevantAds", noRequest)
            .flush();
    }
}
