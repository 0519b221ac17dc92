package app.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import app.consent.CookieConsent;

import app.logview.LogDialog;

import app.ui.ActionCallback;
import app.ui.DeviceInfo;
import app.ui.Toast;

/**
 * Each screen of the game will extend this.
 * This will grant us access to the Game object to switch screens and to the assetLoader so subclasses can
 * retrieve textures and alike.
 */
public abstract class BaseScreen implements Screen {

    public final int screenId;
    public final int returnScreenId;
    public final Game game;
    protected Stage stage;

    protected Toast.Style toastStyle = null;
    protected Toast toast = null;

    private SpriteBatch batch;

    public BaseScreen(Game game, int id, int returnId) {
        this.game = game;
        this.screenId = id;
        this.returnScreenId = returnId;

        // The batch must exist before createStage, which hands it to the new Stage.
        batch = new SpriteBatch();
        createStage();
    }

    /**
     * Called to (re)build the content of this screen.
     */
    public abstract void onReady();

    @Override
    public void show() {
        // Called when this screen begins to be shown on the game.
    }

    @Override
    public void hide() {
        // Called when another screen replaced this one.
    }

    @Override
    public void dispose() {
        // Releases the current stage and the batch it shares with this screen.
        if (stage != null)
            stage.dispose();
        if (batch != null) {
            batch.dispose();
        }
    }

    /**
     * Creates the stage for this screen.
     */
    public void createStage() {
        // Cleans stage if it exists.
        if (stage != null)
            stage.clear();

        // On a rebuild the old stage is cleared and then replaced, so only the newest stage stays
        // in the field.
        ScreenViewport viewport = new ScreenViewport();
        viewport.setUnitsPerPixel(DeviceInfo.getUnitsPerPixel());
        // The stage draws with this screen's batch, which dispose releases separately.
        stage = new Stage(viewport, batch);
    }


    @Override
    public void pause() {}

    @Override
    public void resize(int width, int height) {}

    @Override
    public void resume() {}

    /**
     * Switches to the game screen.
     */
    public void restart() {
        // Both navigation paths call pause() before switching screens.
        pause();
        game.setScreenById(Game.GAME_SCREEN, 0);
    }

    /**
     * Switches back to the previous screen.
     */
    public void goBack() {
        pause();
        // A returnScreenId of 0 means this screen returns to the menu.
        if (returnScreenId == 0) {
            game.showScreen(Game.HOME_SCREEN);
        } else {
            game.setScreenById(returnScreenId, Game.GAME_SCREEN);
        }
    }

    public void shareGame() {
        game.queryPlatform(3);
    }

    public void showHelp() {
        HelpDialog dialog = new HelpDialog(getGame());
        dialog.open(getStage());
    }

    public void showStats() {
        StatsDialog dialog = new StatsDialog(getGame());
        dialog.open(getStage());
    }

    /**
     * Sends a settings request.
     */
    public void showSettings() {
        getGame().sendEventNoData(1);
    }

    public void showMenu() {
        final GameApp app = getGame();
        SettingsDialog dialog = new SettingsDialog(game, new ActionCallback() {
            @Override
            public void onAction(String action) {
                // A language change reloads level navigation and progress. The game screen
                // rebuilds in place, and other screens switch to the game screen through restart.
                if (action.equals("language")) {
                    // Changed language, refresh:
                    app.getLevelNav().load();
                    app.getProgress().loadProgress();

                    // Refresh current screen text if needed
                    if (screenId == Game.GAME_SCREEN) {
                        BaseScreen.this.onReady();
                    } else {
                        BaseScreen.this.restart();
                    }
                } else if (action.equals("SHOW_HELP")) {
                    BaseScreen.this.showHelp();
                } else if (action.equals("SHOW_PRIVACY")) {
                    BaseScreen.this.showPrivacy(true);
                } else if (action.equals("SHOW_LOG")) {
                    BaseScreen.this.showLog(false);
                }
            }
        });
        dialog.open(getStage());
    }

    public void showToast(final String text) {
        final GameApp app = getGame();
        // The style is built once, on first use, and reused for later toasts.
        if (toastStyle == null) {
            toastStyle = new Toast.Style.Builder()
                    .font(app.getAssetLoader().skinHolder.font)
                    .background(new Color(0.1f, 0.1f, 0.1f, 1f))
                    .fontScale(1.2f)
                    .textColor(new Color(0xffdb3bff))
                    .paddingRatio(0.95f)
                    .maxWidth(80f)
                    .build();
        }
        // The toast is shown on the render thread in a later frame, so the toast field still holds
        // the previous toast when this method returns.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                toast = toastStyle.show(text, Toast.Duration.LONG);
            }
        });
    }

    /**
     * Switches to the next colour theme and rebuilds the screen.
     */
    public void cycleTheme() {
        // The theme changes before onReady, so the rebuilt screen reads the new one.
        getGame().getSettings().cycleTheme();
        onReady();
    }

    /**
     * Switches night mode, with its tiles, and rebuilds the screen.
     */
    public void toggleNightMode() {
        final GameApp app = getGame();
        app.playSound(7);
        // Settings are applied and the tiles reloaded before onReady, so the rebuild sees both.
        app.getSettings().toggleNightMode();
        app.getAssetLoader().loadTiles();
        onReady();
    }

    /**
     * By default, go back of one screen.
     * Screens may override this if needed.
     */
    public void onBack() {
        goBack();
    }

    /**
     * Shows the coin offer on this screen.
     */
    public void showShop(Stage stage) {
        ShopDialog dialog = new ShopDialog(game, null);
        dialog.open(stage);
    }

    /**
     * Shows a new options panel.
     */
    public void showOptions(Stage stage) {
        OptionsDialog dialog = new OptionsDialog(this);
        dialog.open(stage);
    }

    /**
     * Shows the log dialog
     */
    public void showLog(boolean newOnly) {
        LogDialog.show(newOnly, getGame(), getStage());
    }

    /**
     * Shows the privacy consent dialog
     */
    public void showPrivacy(boolean reset) {
        CookieConsent.showConsentIfNeeded(getGame(), getStage(), reset);
    }

    public GameApp getGame() {
        return game.context;
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Adds a listener that goes back on the BACK or ESCAPE key and logs any other key.
     *
     * @param stage the stage to listen on
     */
    public void addBackKeyListener(Stage stage) {
        // Catch the back key
        stage.addListener(new InputListener() {

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // BACK and ESCAPE return true and are marked handled. Other keys are logged and
                // returned false, which leaves them unhandled.
                if (event.getKeyCode() == Input.Keys.BACK || event.getKeyCode() == Input.Keys.ESCAPE) {
                    goBack();
                    return true;
                }
                DeviceInfo.logKey(event);
                return false;
            }
        });
    }
}
