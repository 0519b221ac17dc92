/*
 * Builds and updates the two buttons under the play area. The first shows the count of found bonus
 * words against the level's total and opens the dictionary; the second either buys a hint or moves
 * on to the next level. layout must run first, because it stores the game, the level and both
 * buttons, which refresh and disableHintIfNeeded then read. When the bonus count reaches the
 * total, the first button turns green, both at layout time and after each refresh.
 */
package app.dialogs;

import app.ui.ButtonStyles;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class HintPanel {

    final PlayScreen screen;

    public HintPanel(PlayScreen playScreen) {
        this.screen = playScreen;
    }

    TextButton showButton;
    TextButton hintButton;
    GameApp game;
    Assets resources;
    Rectangle bounds;
    LevelState level;
    /**
     * True when the session's penalty setting is 1; the second button then acts as a "next"
     * button, and this class never disables it.
     */
    boolean nextMode = false;
    Rectangle showButtonBounds;
    Rectangle hintButtonBounds;

    /**
     * Copies the current style so that fonts and colours are kept and only the backgrounds change;
     * each nine-patch has 10-pixel borders on every side.
     */
    private void applyGreenStyle() {
        Assets assets = game.getAssetLoader();
        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle(showButton.getStyle());
        NinePatchDrawable green_up = new NinePatchDrawable(new NinePatch(assets.uiControlsAtlas.findRegion("green_button00"), 10, 10, 10, 10));
        NinePatchDrawable green_down = new NinePatchDrawable(new NinePatch(assets.uiControlsAtlas.findRegion("green_button01"), 10, 10, 10, 10));
        NinePatchDrawable original_disabled = new NinePatchDrawable(new NinePatch(assets.uiControlsAtlas.findRegion("black_button00"), 10, 10, 10, 10));
        btnStyle.up = green_up;
        btnStyle.down = green_down;
        btnStyle.over = green_up;
        btnStyle.disabled = original_disabled;
        showButton.setStyle(btnStyle);
    }

    public void layout(GameApp game, Table overlayTable, Stage stage, Rectangle bounds, LevelState level) {
        this.game = game;
        this.resources = game.getAssetLoader();
        this.bounds = bounds;
        this.level = level;
        this.nextMode = level.getSession().config.penalty == 1;

        float sw = stage.getWidth();
        float bh = game.rowUnit * 3.0f;
        // The two buttons take 60% and 35% of the bounds width, and this gap, one third of 5% of
        // the stage width, goes before and between them; with a stage 1080 wide the gap is about
        // 18.
        float botSep = sw * 0.049999982f / 3;

        int currentCountFeedback = level.bonusWordCount();
        int targetCountFeedback = level.wordCount();

        showButton = new TextButton(game.getString("but_label_showhidden") + " (" + currentCountFeedback + " / " + targetCountFeedback + ")", game.getSkin(), "button_normal");
        showButton.setStyle(ButtonStyles.createStyle(showButton, game.getAssetLoader().skinHolder.font));
        showButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.openDictionary();
            }
        });
        showButton.setSize(bounds.width * 0.6f, bh);
        // Centred vertically on the middle of the bounds.
        showButton.setPosition(botSep, bounds.y + bounds.height / 2 - showButton.getHeight() / 2);
        showButton.setVisible(true);
        overlayTable.addActor(showButton);

        // The label shows the hint's price of 10 coins using the registered-coin markup.
        String hint = game.getString("but_label_hint") + " ( " + CoinWallet.formatCoinsRegistered(10) + " )";
        if (nextMode) {
            hint = game.getString("but_label_next");
        }
        hintButton = new TextButton(hint, game.getSkin(), "button_normal");
        hintButton.setStyle(ButtonStyles.createStyle(hintButton, game.getAssetLoader().skinHolder.font));
        hintButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Keeps a click on a disabled button from doing anything.
                if (hintButton.isDisabled()) return;
                if (nextMode) {
                    screen.nextLevel();
                } else {
                    screen.revealHint();
                }
            }
        });
        hintButton.setSize(bounds.width * 0.35f, bh);
        // Placed after the first button and two gaps; a bounds width of 1000 and a gap of 18 put
        // it at x = 636.
        hintButton.setPosition(showButton.getWidth() + botSep + botSep, bounds.y + bounds.height / 2 - hintButton.getHeight() / 2);
        hintButton.setVisible(true);
        overlayTable.addActor(hintButton);

        // The resting size and position are captured once here, so later refresh animations always
        // return to them instead of growing a little each time.
        showButtonBounds = new Rectangle(showButton.getX(), showButton.getY(), showButton.getWidth(), showButton.getHeight());
        hintButtonBounds = new Rectangle(hintButton.getX(), hintButton.getY(), hintButton.getWidth(), hintButton.getHeight());

        // With every word solved there is nothing left to hint, so the hint button starts
        // disabled; a "next" button stays usable.
        if (level.getSession().allSolved() && !nextMode) {
            hintButton.setDisabled(true);
        }
        // Turns green only when the total is zero or more and the bonus count has reached it.
        if (targetCountFeedback >= 0 && currentCountFeedback >= targetCountFeedback)
            this.applyGreenStyle();
    }

    public void refresh() {
        int currentCountFeedback = level.bonusWordCount();
        int targetCountFeedback = level.wordCount();

        showButton.setText(game.getString("but_label_showhidden") + " (" + currentCountFeedback + " / " + targetCountFeedback + ")");
        // Pulses the button by 5%: after a 0.25 s delay it grows for 0.1 s, then shrinks back over
        // 0.1 s. A 200 by 60 button becomes 210 by 63, and the parallel move by 5 and 1.5 keeps
        // its centre in place.
        float finalWidth = showButtonBounds.width * 1.05f;
        float finalHeight = showButtonBounds.height * 1.05f;
        float deltaWidth = (finalWidth - showButtonBounds.width)/2;
        float deltaHeight = (finalHeight - showButtonBounds.height)/2;
        showButton.addAction(Actions.sequence(
                Actions.delay(0.25f),
                Actions.sizeTo(finalWidth, finalHeight, 0.1f, Interpolation.sine),
                Actions.sizeTo(showButtonBounds.width, showButtonBounds.height, 0.10f, Interpolation.sine)
        ));
        showButton.addAction(Actions.sequence(
                Actions.delay(0.25f),
                Actions.moveBy(-deltaWidth, -deltaHeight, 0.1f, Interpolation.sine),
                Actions.moveBy(deltaWidth, deltaHeight, 0.10f, Interpolation.sine)
                ));
        // Particles are placed over the button's resting bounds, not its animated size.
        ParticleEffects.spawnParticles(game, screen.overlayTable, showButtonBounds, 1.0f);
        if (targetCountFeedback >= 0 && currentCountFeedback >= targetCountFeedback)
            this.applyGreenStyle();
    }

    public void disableHintIfNeeded() {
        // Only hint mode is disabled; in next mode the button must stay clickable so the player
        // can leave the level.
        if (!nextMode)
            hintButton.setDisabled(true);
    }
}
