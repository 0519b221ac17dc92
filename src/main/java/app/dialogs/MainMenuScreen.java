/*
 * Builds and runs the home menu. A full-screen coloured backdrop sits under a table of absolutely
 * placed actors: logo, play and select buttons, a footer label, a row of icon buttons, a wheel
 * button and, when an entry is found, an in-house promo banner. onReady builds the stage and runs
 * again on every resize, so the whole layout is recreated from the stage size. The first render
 * after each build calls refreshWheel, which decorates the wheel button and starts a half-second
 * update that keeps the button in step with the saves. Clicks switch screens by the game's screen
 * ids or open dialogs.
 */
package app.dialogs;

import app.ads.AdRules;
import app.consent.CookieConsent;
import app.ui.ButtonFactory;
import app.ui.ButtonStyles;
import app.ui.ColorUtils;
import app.ui.DeviceInfo;
import app.ui.WheelWidgets;
import app.util.AdProvider;
import app.util.AdType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ScreenUtils;

public class MainMenuScreen extends BaseScreen {


    private Image wheelIcon;
    private Label wheelLabel;
    /**
     * Set by onReady and cleared by the next render, which then attaches the wheel decorations; by
     * then the wheel button is already on the stage.
     */
    boolean needsLayout = false;
    /**
     * Packed RGBA colours for the wheel button: the first when the wheel is locked, the next when
     * it is ready.
     */
    Color disabledColor = new Color(0xA0A0A0DF);
    Color enabledColor = new Color(0x00BA42DF);

    public MainMenuScreen(Game game) {
        super(game, Game.HOME_SCREEN, 0);

        Gdx.input.setInputProcessor(stage);

        // Sends the settings events on roughly one construction in twenty: only when the current
        // millisecond count is divisible by 20.
        if (System.currentTimeMillis() % 20 == 0) {
            GameSettings settings = getGame().getSettings();

            // Each event has type 6 and the payload app name, key suffix, "|" and value, so sound
            // on sends <app>_sound|1.
            getGame().sendEvent(6, getGame().getAppName() + "_sound|" + (settings.soundEnabled ? "1" : "0"));
            getGame().sendEvent(6, getGame().getAppName() + "_lang|" + settings.getLanguageId());
            getGame().sendEvent(6, getGame().getAppName() + "_orientation|" + settings.orientation);
            getGame().sendEvent(6, getGame().getAppName() + "_theme|" + settings.theme);
        }
    }

    private Table createMenuTable() {
        Table tableMenu;
        Skin skin = getSkin();
        GameApp app = getGame();

        Assets assets = app.getAssetLoader();

        float w = stage.getWidth();
        float h = stage.getHeight();
        float w2 = w * 0.92f;
        // Banner width w2 is 92% of the stage width, which leaves a 4% margin on each side once
        // the banner is centred.
        float h2 = Math.round(Math.round(w2) * 0.69f);
        float pad = app.padUnit;

        tableMenu = new Table();


        // Suffix appended to every menu image name, so the logo and buttons are chosen per
        // language, such as "title" plus suffix.
        String pl = app.getSettings().getLanguageSuffix();

        String butStyle = "button_normal";
        Rectangle r_title, r_play, r_select, r_other, r_footer;
        // Each rectangle is given as fractions of stage width (x1 to x2) and height (y1 to y2).
        // Portrait stacks title, play, select, other and footer bands down the full width.
        // Landscape gives the title the left 45% and stacks the controls in the right column.
        if (w < h) { //portrait
            r_title = relativeRect(0f, 1f, 0.64f, 1f);
            r_play = relativeRect(0.05f, 0.95f, 0.49f, 0.63f);
            r_select = relativeRect(0.05f, 0.95f, 0.38f, 0.48f);
            r_other = relativeRect(0.05f, 0.95f, 0.27f, 0.37f);
            r_footer = relativeRect(0.05f, 0.95f, 0.15f, 0.25f);

        } else { //landscape
            r_title = relativeRect(0.0f, 0.45f, 0.22f, 1f);
            r_play = relativeRect(0.46f, 0.99f, 0.73f, 0.94f);
            r_select = relativeRect(0.46f, 0.99f, 0.55f, 0.7f);
            r_other = relativeRect(0.46f, 0.99f, 0.39f, 0.52f);
            r_footer = relativeRect(0.46f, 0.99f, 0.20f, 0.35f);
        }
        //----------------------------------------------------
        // TITLE Logo
        //----------------------------------------------------
        Image imgLogo = new Image(assets.getUiMenuRegion("title" + pl));
        ButtonStyles.placeImage(imgLogo, r_title, 0.01f);
        tableMenu.addActor(imgLogo);


        //----------------------------------------------------
        //PLAY MODES
        //----------------------------------------------------
        Button btnPlay = new Button(
                new TextureRegionDrawable(assets.getUiMenuRegion("butplay" + pl + "1")),
                new TextureRegionDrawable(assets.getUiMenuRegion("butplay" + pl + "2")));
        // Play and select each take two menu regions, suffix 1 for the up state and 2 for the
        // pressed state, and fill their rectangles.
        ButtonStyles.placeActor(btnPlay, r_play);
        btnPlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Saved progress is reloaded on every tap before the game screen is shown.
                app.getProgress().loadProgress();
                game.setScreenById(Game.GAME_SCREEN, Game.HOME_SCREEN);
           }
        });
        tableMenu.addActor(btnPlay);


        Button btnSelect = new Button(
                new TextureRegionDrawable(assets.getUiMenuRegion("butselect" + pl + "1")),
                new TextureRegionDrawable(assets.getUiMenuRegion("butselect" + pl + "2")));
        ButtonStyles.placeActor(btnSelect, r_select);
        btnSelect.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreenById(Game.WORLD_SCREEN, Game.HOME_SCREEN);
            }
        });
        tableMenu.addActor(btnSelect);

        //----------------------------------------------------
        // FOOTER
        //----------------------------------------------------
        Color backdropColor = app.getSettings().getBackdropColor();
        // The footer text is wrapped in libGDX colour markup built from the backdrop colour's hex
        // string and closed with [].
        Label lblFooter = new Label("[#" + backdropColor.toString() + "]Sample Studio  \u00a9 2023[]", skin, "label_tiny");
        // The footer's left edge lines up with the select button, and it sits at the middle of the
        // footer band.
        lblFooter.setPosition(btnSelect.getX(), r_footer.y + r_footer.height / 2);
        lblFooter.setAlignment(Align.left);

        tableMenu.addActor(lblFooter);


        //----------------------------------------------------
        //CONTROL BUTTONS
        //----------------------------------------------------
        // Control icons are squares of butSize, laid right to left from the select button's right
        // edge. Each later icon moves one slot left by butSize + padUnit/6.
        float butSize = app.unit * 4f;
        // Icons sit half a row unit below the footer's midline. The first icon starts so its right
        // edge meets the select button's right edge.
        float yBut = r_footer.y + r_footer.height / 2 - app.rowUnit / 2;
        float xBut = btnSelect.getX() + btnSelect.getWidth() - butSize;
        Image buttonSettings = new Image(getGame().getAssetLoader().uiControlsAtlas.findRegion("butsettings2"));
        buttonSettings.setSize(butSize, butSize);
        buttonSettings.setPosition(xBut, yBut);
        // Tinted with the backdrop colour so the icons match the footer text.
        buttonSettings.setColor(backdropColor);

        buttonSettings.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showMenu();
            }
        });
        tableMenu.addActor(buttonSettings);

        // Each step left is butSize plus a sixth of padUnit. With butSize 40 and padUnit 12, the
        // next icon starts 42 units further left.
        xBut = xBut - (app.padUnit / 6 + butSize);
        //----------------------------------------------------
        //CONTROL BUTTONS
        //----------------------------------------------------
        Image buttonHelp = new Image(getGame().getAssetLoader().uiControlsAtlas.findRegion("buthelp2"));
        buttonHelp.setSize(butSize, butSize);
        buttonHelp.setPosition(xBut, yBut);
        buttonHelp.setColor(backdropColor);

        buttonHelp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showHelp();
            }
        });
        tableMenu.addActor(buttonHelp);

        //----------------------------------------------------
        //TROPHY
        //----------------------------------------------------
        xBut = xBut - (app.padUnit / 6 + butSize);
        Image buttonTrophy = new Image(getGame().getAssetLoader().uiControlsAtlas.findRegion("buttrophy"));
        buttonTrophy.setSize(butSize, butSize);
        buttonTrophy.setPosition(xBut, yBut);
        buttonTrophy.setColor(backdropColor);
        buttonTrophy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showStats();
            }
        });
        tableMenu.addActor(buttonTrophy);

        //----------------------------------------------------
        //WHEEL BUTTON
        //----------------------------------------------------
        xBut = xBut - (butSize  + app.padUnit / 6 );
        // xBut is now four steps left of the select button's right edge, so the wheel button is
        // four icon widths plus three gaps wide. With butSize 40 and gap 2 that is 166. It sits at
        // the bottom of the "other" band.
        float wButton = (btnSelect.getX() + btnSelect.getWidth() - xBut);
        boolean wheelReady = getGame().getSaves().isWheelReady();
        Color wheelColor = wheelReady ? enabledColor : disabledColor;
        // The second colour fills the other two style slots: the enabled colour at 80% brightness
        // when the wheel is ready, the same grey when it is locked.
        Color wheelColorDisabled = wheelReady ? ColorUtils.scaleBrightness(enabledColor, 0.8f) : disabledColor;

        TextButton btnWheel = new TextButton("   "+app.getString("menu_but4"), skin, butStyle);
        // setupWheelButton finds this button again on the stage by this name.
        btnWheel.setName("but4");
        btnWheel.setPosition(xBut, r_other.y);
        btnWheel.setSize(wButton,btnSelect.getHeight()*0.85f);
        ButtonFactory.applyStyle(btnWheel,ButtonFactory.Style.STYLE_CUSTOM, getGame().getAssetLoader().uiControlsAtlas,wheelColor,wheelColorDisabled,wheelColorDisabled);
        // A locked wheel disables the button, but the click listener below also checks readiness
        // itself.
        btnWheel.setDisabled(!wheelReady);

        btnWheel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

              // Readiness is checked again at tap time, because the saves can change after the
              // button was styled.
              if( getGame().getSaves().isWheelReady()) {
                    game.setScreenById(Game.WHEEL_SCREEN, Game.HOME_SCREEN);
                }
            }
        });
        tableMenu.addActor(btnWheel);


        // + INHOUSE BANNER ADS ----------------------------------
        AdProvider.AdItem itmAd = AdProvider.findAd(AdType.Category.wordsfind, app.getLocale(), app.isIos);
        // noAds holds the AdRules eligibility result. When true, the banner shows the premium icon
        // and a tap opens the shop; otherwise it shows the promo image and a tap sends the entry's
        // URL.
        boolean noAds = AdRules.isEligible(itmAd, app.getPreferences(), app.getLocale(), app.isPlatformReady());
        if (itmAd != null) {
            // A 1×1 pixmap filled with a translucent colour becomes the stretched banner
            // background. The pixmap can be disposed right after the Texture has taken its pixels.
            Pixmap bgPixmap = new Pixmap( 1, 1, Pixmap.Format.RGBA8888 );
            bgPixmap.setColor( new Color(0x20202090) );
            bgPixmap.fill();

            SpriteDrawable spriteDrawable = new SpriteDrawable(new Sprite(new Texture(bgPixmap)));
            bgPixmap.dispose();

            TextureAtlas.AtlasRegion imageGame = app.getAssetLoader().promoAtlas.findRegion(itmAd.imageName);
            TextureAtlas.AtlasRegion imageIcon;
            if (noAds) {
                imageIcon = app.getAssetLoader().uiControlsAtlas.findRegion("icon_premium");
            }else {
                imageIcon =imageGame;
            }
            // Falls back to the launcher icon when the chosen region is missing, because layout
            // returns 0 and adds nothing for a null image.
            if (imageIcon==null)
                imageIcon=app.getAssetLoader().uiControlsAtlas.findRegion("ic_launcher");

            final String title = itmAd.title;
            final String description = itmAd.text;
            float wItem = w2;
            float hItem = 0;
            float hImage = app.unit * 5f;
            final AdBanner tablePlay = new AdBanner(skin);
            // layout returns the content height: the larger of title plus description height and
            // the image height.
            hItem = tablePlay.layout(wItem, hItem, imageIcon, title, description, spriteDrawable, hImage);
            tablePlay.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Every tap is logged as event 6 with the ad's image name before acting; event
                    // 10 is sent with the ad's URL.
                    app.sendEvent(6, getGame().getAppName() + "_InHouseAd|" + itmAd.imageName);
                    if (noAds) {
                        showShop(tableMenu.getStage());
                    }else {
                        app.sendEvent(10, itmAd.url);
                    }
                }
            });

            // Banner height adds one pad above and below the content; by0 is the banner's top edge
            // when it is placed at y = pad.
            float bHeight=hItem+pad*2f;
            float by0=pad+bHeight;
            // keep the banner below the footer row
            if (by0> r_footer.y){
                // Lowers the start by the overlap less one pad, so the banner top ends at
                // r_footer.y + pad. For example, pad 10, height 120 and footer y 100 give by0 130;
                // pad becomes -10 and the top 110, with the bottom below the stage edge.
                pad -=by0-r_footer.y-pad;
            }
            // Centred horizontally within the 4% margins left by w2.
            tablePlay.setPosition((w-w2)/2, pad);
            tablePlay.setSize(w2, bHeight);
            tableMenu.addActor(tablePlay);

            CookieConsent.addAdLabel(app, stage, tableMenu,tablePlay);
        }
        //- INHOUSE BANNER ADS ----------------------------------

        return tableMenu;
    }

    /**
     * Updates at once, then queues itself on the stage every 0.5 s. The chain lives in the stage's
     * action list, so it runs only while that stage is acted on in render.
     */
    private void scheduleWheelUpdate() {
        updateWheelLabel();
        if (this.stage != null) {
            stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    scheduleWheelUpdate();
                }
            })));
        }
    }



    /**
     * Must run after the wheel button is on the stage, since setupWheelButton finds it by name.
     * render calls this once after each onReady.
     */
    private void refreshWheel() {
            setupWheelButton();
            scheduleWheelUpdate();
    }
    /**
     * Readiness at the last setup. updateWheelLabel compares the current state against it to spot
     * a change and rebuild the decorations.
     */
    private boolean wheelAvailable=false;
    private void setupWheelButton() {
        GameApp app = getGame();
        wheelAvailable = getGame().getSaves().isWheelReady();

        TextureRegion icon = app.getAssetLoader()
                .getUiControlsRegion(wheelAvailable ? "coinswheel" : "coinswheelbw");
        // findActor searches the whole stage tree for the name given in createMenuTable.
        TextButton btnWheel = stage.getRoot().findActor("but4");
        if (btnWheel != null) {
            // Icon scale is 1.5 × 0.55 = 0.825 when the wheel is ready and 0.84 × 0.55 = 0.462
            // when it is locked.
            this.wheelIcon = WheelWidgets.addWheelIcon(btnWheel, icon, (wheelAvailable ? 1.5f : 0.84f) * 0.55f, wheelAvailable ? 0.16f : 0.14f, 0.5f);
            this.wheelLabel = WheelWidgets.addWheelLabel(btnWheel, "", app.getSkin(), "label_tiny", 0.55f, 0.2f, Align.center);

            Color wheelColor = wheelAvailable ? enabledColor : disabledColor;
            Color wheelColorDisabled = wheelAvailable ? ColorUtils.scaleBrightness(enabledColor, 0.8f) : disabledColor;
            ButtonFactory.applyStyle(btnWheel,ButtonFactory.Style.STYLE_CUSTOM, getGame().getAssetLoader().uiControlsAtlas,wheelColor,wheelColorDisabled,wheelColorDisabled);

            btnWheel.setDisabled(!wheelAvailable);

            if (wheelAvailable) {
                // The rotation pivots on the icon's centre instead of its bottom-left corner.
                this.wheelIcon.setOrigin(wheelIcon.getWidth() / 2, wheelIcon.getHeight() / 2);
                // Each cycle turns the icon 900 degrees three times, over 10, 9 and 8 seconds with
                // sine easing. That is 2700 degrees clockwise every 27 seconds, for 9999 cycles.
                this.wheelIcon.addAction(Actions.repeat(9999, Actions.sequence(
                        Actions.rotateBy(-900, 10, Interpolation.sine),
                        Actions.rotateBy(-900, 9, Interpolation.sine),
                        Actions.rotateBy(-900, 8, Interpolation.sine))));
            }
        }
    }
    /**
     * Runs every half second. A change in readiness removes the old icon and label and rebuilds
     * them; otherwise only the label text is refreshed.
     */
    private void updateWheelLabel() {
        boolean nowRunning = getGame().getSaves().isWheelReady();

        if (wheelAvailable != nowRunning) {
            // Relies on setupWheelButton having created both actors before readiness first
            // changes.
            wheelIcon.remove();
            wheelLabel.remove();
            setupWheelButton();
        }else if (wheelLabel != null ) {
            if (!nowRunning) {
                // Locked state: light text with the localized unavailable message followed by the
                // wheel status from the saves.
                wheelLabel.setText("[#EEEEEE]"+ getGame().getString("wheel_unavailable")+" " + getGame().getSaves().getWheelStatus() + "[]");
            } else {
                // label colour blinks once per second
                long s=System.currentTimeMillis()/1000;
                // Even seconds pick the first colour and odd seconds the second. With updates
                // every 0.5 s, each colour stays for about two ticks.
                String color= (s%2==0)?"66FF66":"CCFFCC";
                wheelLabel.setText("[#"+color+"]" + getGame().getString("wheel_play") + "[]");
            }
        }
    }


    /**
     * Promo banner row: a square image on the left, a title over a wrapped description on the
     * right, and an optional background.
     */
    private class AdBanner extends Table {

        Skin skin;

        public AdBanner(Skin skin) {
            super(skin);
            this.skin = skin;
        }



        /**
         * Returns 0 and adds nothing when the image, title or text is null. Otherwise it returns
         * max(title + description, hImage); title 20, description 36 and image 50 give 56.
         */
        public float layout(float w, float h, TextureRegion image, String title, String text, Drawable bg_drawable, float hImage) {

            Label mText, hText;
            Image imgx;
            if (image == null)
                return 0;

            if (title == null)
                return 0;

            if (text == null)
                return 0;

            if (bg_drawable != null)
                setBackground(bg_drawable);

            float pad = getGame().padUnit;

            // Makes the whole table take touches, so the banner's click listener fires anywhere on
            // it.
            this.setTouchable(Touchable.enabled);

            imgx = new Image(new TextureRegionDrawable(image));
            imgx.setSize(hImage, hImage);
            imgx.setScaling(Scaling.fillX);
            imgx.setName("image2");

            Table tableTexts = new Table();
            hText = new Label(title, skin, "label_small");
            hText.setColor(Color.WHITE);
            hText.setName("label1");
            hText.setAlignment(Align.left);
            tableTexts.add(hText).align(Align.left);
            float hTitle = ButtonStyles.measureLabel(hText, 0);
            tableTexts.row();
            mText = new Label(text, skin, "label_tiny");
            mText.setColor(Color.WHITE);
            mText.setName("label2");
            mText.setWrap(true);
            mText.setAlignment(Align.left);
            // The description wraps in the width left after the image and two pads. Its height is
            // measured at that same width, so the returned height follows the wrapped lines.
            tableTexts.add(mText).align(Align.left).width(w - hImage - pad * 2);
            float hDesc = ButtonStyles.measureLabel(mText, w - hImage - pad * 2);


            this.add(imgx).width(hImage).height(hImage).align(Align.top).padLeft(pad * 2);
            this.add(tableTexts).width(w - hImage);
            // Half a pad on all four sides of the banner's cells.
            this.pad(pad / 2);
            return Math.max(hTitle + hDesc, hImage);
        }
    }

    /**
     * Full-screen backdrop: a 1×1 pixmap in the primary colour, stretched by the image to the
     * stage size; the pixmap is disposed once the texture has its pixels.
     */
    private Table createBackground() {
        Table table = new Table();

        table.setFillParent(true);
        Pixmap bgPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        bgPixmap.setColor(getGame().getSettings().getPrimaryColor());
        bgPixmap.fill();
        SpriteDrawable spriteDrawableBase = new SpriteDrawable(new Sprite(new Texture(bgPixmap)));
        bgPixmap.dispose();
        Image img = new Image(spriteDrawableBase);
        img.setSize(stage.getWidth(), stage.getHeight());
        img.setPosition(0, 0);
        table.addActor(img);
        return table;
    }

    @Override
    public void onReady() {
        // Rebuilds the stage from scratch. resize calls this too, so every actor and listener is
        // recreated for the new size.
        createStage();

        Stack stack=new Stack();
        stack.setFillParent(true);

        // Stack order draws the background first and the menu table on top of it.
        stack.add(createBackground());
        stack.add(createMenuTable());

        this.stage.addActor(stack);
        Gdx.input.setInputProcessor(stage);
        addBackKeyListener(stage);

        this.needsLayout = true;
        showLog(true);

        // The privacy dialog opens only when the context requires consent and CookieConsent
        // reports it is still needed.
        if (game.context.consentRequired && CookieConsent.needsConsent(game.context)) {
            showPrivacy(false);
       }

    }

    @Override
    public void render(float delta) {
        // Clears to a fixed colour before the stage draws its full-screen background over it.
        ScreenUtils.clear(0, 0.7f, 0.7f, 1);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // The toast advances by the same frame delta as the stage.
        if (toast != null) {
            toast.update(Gdx.graphics.getDeltaTime());
        }

        // Deferred to render, so the wheel setup runs after the new stage has been acted on and
        // drawn once.
        if (needsLayout) {
            needsLayout = false;

            refreshWheel();
        }

    }

    /**
     * Turns fractions of the current stage's width and height into a rectangle in stage
     * coordinates.
     */
    private Rectangle relativeRect(float x1, float x2, float y1, float y2) {
        return DeviceInfo.rectInStage(this.stage, x1, x2, y1, y2);
    }

    @Override
    public void resize(int width, int height) {
        // Rebuilds the whole menu. Layout reads the stage dimensions instead of the passed width
        // and height.
        onReady();
    }

    public Skin getSkin() {
        return game.context.getSkin();
    }
}
