/*
 * Exposes the services the consent code reads: feature service, skin, language, preferences, plus
 * locale, font size and strings.
 */
package app.consent;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.platform.FeatureService;

public interface AppContext {
    FeatureService getFeatures();
    String getLocale();
    int getFontSize();
    Skin getSkin();
    String getString(String id);
    String getLanguage();
    AssetProvider getAssetLoader();
    Preferences getPreferences();
}
