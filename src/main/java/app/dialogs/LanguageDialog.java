/*
 * Shows a dialog with one flag button for each region of the language atlas, plus a close button.
 * Picking a flag sets the game language to that region's name, notifies the optional callback with
 * "language" and hides the dialog. Widgets are created in buildContent rather than in the
 * constructor, so the game's padding and skin values are read when the content is built.
 */
package app.dialogs;

import app.ui.ActionCallback;
import app.ui.BaseDialog;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.badlogic.gdx.utils.Array;

@SuppressWarnings("unchecked")
public class LanguageDialog extends BaseDialog {

    GameApp game;
    ActionCallback callback;

    public LanguageDialog(GameApp game, ActionCallback callback) {
        super(game.getString("window_language_title"), game.getSkin(), "dialog");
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
        // The top table expands to take the spare space and holds the scrollable flag grid; the
        // bottom table holds only the close button.
        add(tableTop).expand().fill();
        row();

        Table tableBottom = new Table(skin);
        add(tableBottom);

        Table table = new Table(skin);
        // Each flag cell is six padding units square, rounded to whole pixels.
        final float itemSize = Math.round(game.padUnit * flagSize);

        Array<TextureAtlas.AtlasRegion> regions = game.getAssetLoader().langsAtlas.getRegions();
        for (int i = 0; i < regions.size; i++) {
            // A new row begins at each even index, so flags sit two to a row; five regions give
            // rows of 2, 2 and 1.
            if (i % 2 == 0) {
                table.row().colspan(2);
            }
            // Held in a final local so that each click listener uses its own button's region name.
            final String regionName = regions.get(i).name;
            // The button image comes from getLocalizedRegion, looked up by the region name, not
            // from the atlas region itself.
            TextureRegion region = game.getAssetLoader().getLocalizedRegion(regionName);
            ImageButton btn = new ImageButton(new TextureRegionDrawable(region));
            btn.pad(game.padUnit);
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.setLanguage(regionName);
                    if (callback != null) {
                        callback.onAction("language");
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
