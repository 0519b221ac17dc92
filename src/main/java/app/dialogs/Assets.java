/*
 * Holds every texture atlas and sound the menu and game screens draw from. loadAll creates them
 * once, and screens then read them through public fields and the lookup helpers. loadAll calls the
 * owning app's notifyStep between atlas loads, builds the screen metrics holder after all atlases,
 * then creates the sounds without further notifications. The tile atlas and its glow region depend
 * on the night-mode setting, so loadTiles replaces both together. Each lookup helper reads an
 * atlas field directly, so calling one before loadAll throws a NullPointerException.
 */
package app.dialogs;

import app.consent.AssetProvider;
import app.ui.ScreenMetrics;
import app.util.StringUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Loads and stores the texture atlases and sounds used by the game screens and dialogs.
 * <p>
 * Usage example:
 *
 * <pre>{@code
 * Assets assets = new Assets(game);
 * assets.loadAll();
 * TextureRegion tile = assets.getTileRegion("A");
 * TextureAtlas controls = assets.getControlsAtlas();
 * }</pre>
 */
public class Assets implements AssetProvider {

    /**
     * Owning app: it supplies the night-mode setting and receives a progress notification for each
     * load step.
     */
    private final GameApp game;

    /**
     * Created and initialised near the end of loadAll, after every atlas is loaded, and returned
     * through getSkinHolder.
     */
    public ScreenMetrics skinHolder;
    public TextureAtlas uiControlsAtlas;
    public TextureAtlas uiMenuAtlas;
    public TextureAtlas langsAtlas;
    public TextureAtlas particlesAtlas;
    public TextureAtlas promoAtlas;
    public TextureAtlas tilesAtlas;
    public TextureAtlas imaIcoAtlas;
    public TextureAtlas helpAtlas;
    public TextureAtlas wheelAtlas;
    /**
     * Taken from the current tile atlas and tied to it, so it must be fetched again whenever
     * tilesAtlas is replaced.
     */
    public TextureRegion selectGlowRegion;
    private Pixmap pixmap = null;

    public Sound applauseSound;

    public Sound chatSound;

    public Sound tickSound;

    public Sound bellSound;


    public Sound buttonSound;

    public Sound wheelSound;
    public Sound wheelOkSound;

        public Sound coinAddSound;


            public Sound bubble01Sound;
        public Sound bubble02Sound;
        public Sound bubble03Sound;
        public Sound bubble04Sound;
        public Sound bubble05Sound;
        public Sound bubble06Sound;
        public Sound bubble07Sound;
        public Sound bubble08Sound;

    public Assets(GameApp game) {
        this.game = game;
    }

    /**
     * Falls back to the "en" region in two cases: a blank id is replaced before the lookup, and an
     * id with no region in the language atlas gives "en" instead of null. For example, an id the
     * atlas lacks returns the "en" region, and null only if "en" is missing too.
     */
    public TextureRegion getLocalizedRegion(String languageId) {
        String regionName = StringUtils.isBlank(languageId) ? "en" : languageId;
        TextureAtlas.AtlasRegion region = langsAtlas.findRegion(regionName);
        return region == null ? langsAtlas.findRegion("en") : region;
    }

    /**
     * Style 0 selects the circle region; any other value, including a negative one, selects the
     * star.
     */
    public TextureRegion getParticleRegion(int style) {
        String particleName=style==0?"particlecircle":"particlestar";
        return particlesAtlas.findRegion(particleName);
    }

    /**
     * Reloads the tile atlas for the current night mode, releasing the previous one.
     * selectGlowRegion is re-fetched because it comes from that atlas.
     */
    public void loadTiles() {
        // The old atlas is disposed first so its textures are released; regions taken from it
        // earlier are unusable afterwards.
        if (this.tilesAtlas != null) this.tilesAtlas.dispose();
        // Night mode picks file suffix 2, otherwise 1, so night mode loads images/tiles2.atlas.
        this.tilesAtlas = new TextureAtlas(Gdx.files.internal("images/tiles" + (game.getSettings().nightMode?"2":"1") + ".atlas"));

        // Re-fetched here because the previous region belonged to the atlas disposed above.
        this.selectGlowRegion = this.tilesAtlas.findRegion("selectglow1");
    }

    public void loadAll() {
        // notifyStep runs once before the first atlas and once after each later step, twelve calls
        // in all; the sounds below load without notifications.
        game.notifyStep();
        this.uiControlsAtlas = new TextureAtlas(Gdx.files.internal("images/uicontrols.atlas"));
        game.notifyStep();

        this.uiMenuAtlas = new TextureAtlas(Gdx.files.internal("images/uimenu.atlas"));
        game.notifyStep();
        this.langsAtlas = new TextureAtlas(Gdx.files.internal("images/langs.atlas"));
        game.notifyStep();
        this.particlesAtlas = new TextureAtlas(Gdx.files.internal("images/particles.atlas"));
        game.notifyStep();
        this.promoAtlas = new TextureAtlas(Gdx.files.internal("images/quarzoapps.atlas"));
        game.notifyStep();
        // Uses the same night-mode file choice as loadTiles; nothing is disposed because no atlas
        // exists yet.
        this.tilesAtlas = new TextureAtlas(Gdx.files.internal("images/tiles" + (game.getSettings().nightMode?"2":"1") + ".atlas"));

        game.notifyStep();
        this.imaIcoAtlas = new TextureAtlas(Gdx.files.internal("images/imaico.atlas"));
        game.notifyStep();
        this.helpAtlas = new TextureAtlas(Gdx.files.internal("images/help.atlas"));
        game.notifyStep();
        this.wheelAtlas = new TextureAtlas(Gdx.files.internal("images/wheel.atlas"));
        game.notifyStep();

        // Must follow the tile atlas load, since the region is looked up in that atlas.
        this.selectGlowRegion = this.tilesAtlas.findRegion("selectglow1");
        game.notifyStep();
        this.skinHolder = new ScreenMetrics();
        this.skinHolder.init(game);
        game.notifyStep();

        this.applauseSound = loadSound( "sounds/applause.wav");
        this.chatSound = loadSound("sounds/chat.wav");
        this.tickSound = loadSound("sounds/tick.wav");
        this.bellSound = loadSound("sounds/bell.wav");

        this.buttonSound = loadSound("sounds/button.wav");
        this.coinAddSound = loadSound("sounds/coinadd.wav");


        this.bubble01Sound = loadSound("sounds/bub01.wav");
        this.bubble02Sound = loadSound("sounds/bub02.wav");
        this.bubble03Sound = loadSound("sounds/bub03.wav");
        this.bubble04Sound = loadSound("sounds/bub04.wav");
        this.bubble05Sound = loadSound("sounds/bub05.wav");
        this.bubble06Sound = loadSound("sounds/bub06.wav");
        this.bubble07Sound = loadSound("sounds/bub07.wav");
        this.bubble08Sound = loadSound("sounds/bub08.wav");


        this.wheelSound = loadSound("sounds/wheel.wav");
        this.wheelOkSound = loadSound("sounds/wheelok.wav");
    }

    /**
     * Each call creates a new Sound from an internal file; a libGDX Sound holds native audio
     * resources until it is disposed.
     */
    private Sound loadSound(String fileName) {
        return Gdx.audio.newSound(Gdx.files.internal(fileName));
    }

    @Override
    public TextureAtlas getControlsAtlas() {
        return uiControlsAtlas;
    }

    @Override
    public ScreenMetrics getSkinHolder() {
        return skinHolder;
    }

    /**
     * The region name is "tile" plus the letter, so "A" looks up "tileA"; an unknown letter
     * returns null.
     */
    public TextureRegion getTileRegion(String tileLetter) {
        return tilesAtlas.findRegion("tile" + tileLetter);
    }

    public TextureRegion getUiControlsRegion(String regionName) {
        return uiControlsAtlas.findRegion(regionName);
    }

    public TextureRegion getUiMenuRegion(String regionName) {
        return uiMenuAtlas.findRegion(regionName);
    }



}
