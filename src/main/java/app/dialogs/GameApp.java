/*
 * Acts as the game's root context: init builds each service in a fixed order and reports progress
 * to an optional FeatureService, and the rest of the game reaches those services through getters.
 * It also plays sounds chosen by numeric id, looks up localized strings with an "@key" fallback,
 * and forwards analytics-style events to the feature service. Before init, the service getters
 * return null and the layout units keep their default of 20.
 */
package app.dialogs;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;
import java.util.Random;

import app.consent.AppContext;
import app.data.SaveData;
import app.platform.FeatureService;
import app.util.StringUtils;

/**
 * The game's root: holds the instance of each service (preferences, assets,
 * skin, i18n, settings, wallet, level navigation, progress, saved data)
 * and gives access to them.
 */
public class GameApp implements AppContext {

    private Preferences preferences = null;
    private Assets assets = null;
    private Skin skin = null;
    private FileHandle stringsFile = null;
    private I18NBundle bundle = null;
    private GameSettings settings = null;
    private CoinWallet wallet = null;
    private LevelNav levelNav = null;
    private LevelProgress progress = null;
    private SaveData saves = null;
    private FeatureService features = null;
    private Random random = null;
    private final String appName;
    /**
     * These layout units default to 20 and are replaced by the skin holder's values in initSkin;
     * dialogs use them to size and pad widgets.
     */
    public float unit = 20;
    public float rowUnit = 20;
    public float padUnit = 20;
    /**
     * True only when a feature service is present and reports featureEnabled.
     */
    public boolean consentRequired = false;
    public boolean isIos = false;

    public GameApp(String app) {
        this.appName = app;
    }

    /**
     * Needs assets to be loaded already, because it adds regions from uiControlsAtlas.
     * skinHolder.init must run before its unit values are copied here.
     */
    private void initSkin() {
        skin = new Skin(Gdx.files.internal("images/uiskin.json"));
        skin.addRegions(assets.uiControlsAtlas);

        assets.skinHolder.init(this);
        this.unit = assets.skinHolder.unit;
        this.rowUnit = assets.skinHolder.rowUnit;
        this.padUnit = assets.skinHolder.padUnit;
    }

    public void setOrientation(int orientation) {
        settings.setOrientation(orientation);
        // The orientation is sent as text with event id 11.
        sendEvent(11, "" + orientation);
    }

    /**
     * Does nothing when sound is off. Ids with no branch below, such as 9 or 1, play nothing; the
     * volume comes from settings.
     */
    public void playSound(int id) {
        if(! settings.soundEnabled) return;
        Sound snd = null;
        if(id == 3) {
            snd = assets.tickSound;
        } else if(id == 4) {
            snd = assets.applauseSound;
        } else if(id == 5) {
            snd = assets.chatSound;
        } else if(id == 6) {
            snd = assets.bellSound;
        } else if(id == 7) {
            snd = assets.buttonSound;
        } else if(id == 8) {
            snd = assets.coinAddSound;
        } else if(id == 10) {
            snd = assets.bubble01Sound;
        } else if(id == 11) {
            snd = assets.bubble02Sound;
        } else if(id == 12) {
            snd = assets.bubble03Sound;
        } else if(id == 13) {
            snd = assets.bubble04Sound;
        } else if(id == 14) {
            snd = assets.bubble05Sound;
        } else if(id == 15) {
            snd = assets.bubble06Sound;
        } else if(id == 16) {
            snd = assets.bubble07Sound;
        } else if(id == 17) {
            snd = assets.bubble08Sound;
        } else if(id == 30) {
            snd = assets.wheelSound;
        } else if(id == 31) {
            snd = assets.wheelOkSound;
        }
        if(snd != null) {
            snd.play(settings.soundVolume);
        }
    }

    /**
     * The sound plays only when the actor's actions advance, so it depends on the actor being on a
     * stage that is being acted on.
     */
    public void playSoundDelayed(Actor context, final int soundId, float delay) {
        context.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
            @Override
            public void run() {
                playSound(soundId);
            }
        })));
    }

    /**
     * Returns the key's string in the current language, or "@key" if there is none.
     */
    @Override
    public String getString(String key) {
        try {
            return bundle.get(key);
        } catch(Exception ex) {
            // Any lookup failure lands here, including a missing key or a null bundle before init,
            // so callers always get a string.
            return "@" + key;
        }
    }

    /**
     * Returns 0 when there is no feature service; otherwise it returns whatever the service
     * returns.
     */
    public int sendEvent(final int id, final String data) {
        if(features == null) return 0;
        return features.sendEvent(id, data);
    }

    public int sendEventNoData(final int id) {
        return sendEvent(id, null);
    }

    public String randomFinishMessage() {
        // nextInt(10) gives 0 to 9, so the keys range from finish_msg1 to finish_msg10; random
        // exists only after init.
        return getString("finish_msg" + (random.nextInt(10) + 1));
    }

    /**
     * Reads the help text of the current language (help.txt or help_<language>.txt).
     */
    public String readHelpText() {
        String locale = getLocale();
        // Example: locale "de" reads "languages/help_de.txt", and an empty locale reads
        // "languages/help.txt".
        String fileName = "languages/help" + (StringUtils.isEmpty(locale) ? "" : ("_" + locale)) + ".txt";
        FileHandle file = Gdx.files.internal(fileName);
        if(file != null) return file.readString("UTF-8");
        return "";
    }

    public boolean isPlatformReady() {
        if(features == null) return false;
        return features.isReady();
    }

    public void setLanguage(String language) {
        settings.setLanguage(language);
        // Reloads at once, so later getString calls use the new language.
        reloadBundle();
    }

    /**
     * An empty language uses the JVM default locale. "en" uses the root locale, which is the base
     * strings file. Any other code, such as "fr", loads that language's file and falls back to the
     * base file.
     */
    public void reloadBundle() {
        if(StringUtils.isEmpty(settings.language)) {
            bundle = I18NBundle.createBundle(stringsFile);
        } else if(settings.language.equals("en")) {
            bundle = I18NBundle.createBundle(stringsFile, new Locale(""));
        } else {
            bundle = I18NBundle.createBundle(stringsFile, new Locale(settings.language));
        }
    }

    /**
     * Order matters: preferences come before settings and the wallet, assets before initSkin, and
     * settings before reloadBundle, which reads settings.language. notifyStep reports progress
     * between stages.
     */
    public void init(FeatureService features) {
        notifyStep();
        this.features = features;
        // consentRequired is false when there is no feature service.
        this.consentRequired = features != null && features.featureEnabled;
        this.isIos  = Gdx.app.getType() == Application.ApplicationType.iOS;
        notifyStep();
        // Preferences are stored under the app name plus "_prefs", and settings, the wallet and
        // saved data all share them.
        this.preferences = Gdx.app.getPreferences(appName + "_prefs");
        notifyStep();
        this.settings = new GameSettings(this, this.preferences); this.settings.load();
        notifyStep();
        this.wallet = new CoinWallet(this, this.preferences); this.wallet.loadCoins();
        notifyStep();
        this.assets = new Assets(this); this.assets.loadAll();
        initSkin();
        notifyStep();
        stringsFile = Gdx.files.internal("languages/strings");
        reloadBundle();
        notifyStep();
        this.levelNav = new LevelNav(this); this.levelNav.load();
        notifyStep();
        this.progress = new LevelProgress(this); this.progress.loadProgress();
        notifyStep();
        this.saves = new SaveData(preferences); this.saves.load();
        // Created last, so getRandom and randomFinishMessage need init to have finished.
        this.random = new Random();
        notifyInitDone();
    }

    @Override
    public FeatureService getFeatures() {
        return features;
    }

    @Override
    public String getLocale() {
        // This is the loaded bundle's locale, not the setting. With "en" the root locale gives an
        // empty string, so readHelpText then reads help.txt.
        return bundle.getLocale().toString();
    }

    @Override
    public int getFontSize() {
        return settings.fontSize;
    }

    @Override
    public final Skin getSkin() {
        return skin;
    }

    @Override
    public String getLanguage() {
        // Comes from settings, while getLocale comes from the bundle, so the two can differ.
        return settings.getLanguageCode();
    }

    @Override
    public Preferences getPreferences() {
        return preferences;
    }

    public final String getAppName() {
        return appName;
    }

    @Override
    public final Assets getAssetLoader() {
        return assets;
    }

    public CoinWallet getWallet() {
        return wallet;
    }

    public GameSettings getSettings() {
        return settings;
    }

    public LevelProgress getProgress() {
        return progress;
    }

    public LevelNav getLevelNav() {
        return levelNav;
    }

    public final Random getRandom() {
        return random;
    }

    public SaveData getSaves() {
        return saves;
    }

    public void notifyInitDone() {
        if(features == null) return;
        features.onInitDone();
    }

    /**
     * Called between init stages; without a feature service it does nothing.
     */
    public void notifyStep() {
        if(features == null) return;
        features.onInitStep();
    }
}
