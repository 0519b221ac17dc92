/*
 * Shows a dialog with three orientation buttons and a close button. Each button's image is the UI
 * controls atlas region named "orientation" followed by its index. A click applies that index,
 * fires the optional callback with "orientation" and hides the dialog. Widgets are created in
 * buildContent rather than in the constructor.
 */
package app.dialogs;

import app.ui.ActionCallback;
import app.ui.BaseDialog;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

@SuppressWarnings("unchecked")
public class OrientationDialog extends BaseDialog {

    GameApp game;
    ActionCallback callback;

    public OrientationDialog(GameApp game, ActionCallback callback) {
        super(game.getString("window_orientation_title"), game.getSkin(), "dialog");
        this.game = game;
        this.callback = callback;
    }

    @Override
    public void buildContent(Stage stage) {
        this.pad(game.padUnit);
        this.padTop(game.padUnit * 3);

        Skin skin = getSkin();

        float flagSize = 6;

        Table tableTop = new Table(skin);
        // The top table fills the spare space and holds the scrolling button list; the bottom
        // table holds only the close button.
        add(tableTop).expand().fill();
        row();

        Table tableBottom = new Table(skin);
        add(tableBottom);

        Table table = new Table(skin);
        // Each button cell is six padding units square, rounded to whole pixels.
        final float itemSize = Math.round(game.padUnit * flagSize);

        for (int i = 0; i < 3; i++) {
            // A new row begins on every pass, so the three buttons stack in a single column
            // instead of sitting side by side.
            table.row().colspan(3);
            String regionName = "orientation" + i;
            // Regions are looked up as "orientation0" to "orientation2", in the same order as the
            // indices they apply.
            TextureAtlas.AtlasRegion region = game.getAssetLoader().uiControlsAtlas.findRegion(regionName);
            ImageButton btn = new ImageButton(new TextureRegionDrawable(region));
            btn.pad(game.padUnit);
            // Copied into a final local so each listener keeps its own index rather than the
            // changing loop variable.
            final int orientation = i;
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The chosen index, 0 to 2, is passed to game.setOrientation before the callback and
                    // hide.
                    game.setOrientation(orientation);
                    if (callback != null) {
                        callback.onAction("orientation");
                    }
                    hide();
                }
            });
            table.add(btn).size(itemSize, itemSize);
        }

        ScrollPane scrollPane = new ScrollPane(table, skin);
        scrollPane.setScrollbarsOnTop(true);

        tableTop.add(scrollPane);

        Actor buttonClose = new TextButton(game.getString("but_label_close"), skin, "button_big");
        buttonClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // The close button is 1.5 times its preferred width and 1.3 times its preferred height,
        // with one padding unit above it.
        tableBottom.add(buttonClose).size(buttonClose.getWidth() * 1.5f, buttonClose.getHeight() * 1.3f).padTop(game.padUnit);
    }
}
