/*
 * Lays out five icon buttons for sizes 1 to 5 in one row, then a close button spanning them.
 * Picking a size calls the listener before the dialog hides.
 */
package app.fonts;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.dialogs.GameApp;
import app.ui.BaseDialog;

/**
 * Font sizes 1 to 5, one icon button each; a choice goes to the listener and closes the dialog.
 */
public class FontSizeDialog extends BaseDialog {

    public interface FontSizeListener {
        void onFontSizeSelected(int selectedSize);
    }

    final GameApp game;
    final FontSizeListener listener;

    public FontSizeDialog(GameApp game, FontSizeListener listener) {
        super(game.getString("window_fontsize_title"), game.getSkin(), "dialog");
        this.game = game;
        this.listener = listener;
    }

    @Override
    public void buildContent(Stage stage) {
        pad(game.padUnit);
        padTop(game.padUnit * 3);
        // Icons are six pad units square, rounded to whole pixels; padUnit 10.4 gives 62.
        float itemSize = Math.round(game.padUnit * 6);
        for (int i = 1; i <= 5; i++) {
            // Copied to a final local, so each listener keeps its own size.
            final int size = i;
            // Icons come from the regions fontsize1 to fontsize5 in the controls atlas, and each
            // button has the same name as its region.
            ImageButton btn = new ImageButton(new TextureRegionDrawable(game.getAssetLoader().uiControlsAtlas.findRegion("fontsize" + i)));
            btn.setName("fontsize" + i);
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The listener is called without a null check, so one must be passed in.
                    listener.onFontSizeSelected(size);
                    hide();
                }
            });
            add(btn).size(itemSize, itemSize).pad(game.padUnit / 4);
        }
        TextButton close = new TextButton(game.getString("but_label_close"), getSkin(), "button_big");
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // The close button starts a new row under the five icons and spans all of them.
        row();
        add(close).colspan(5).padTop(game.padUnit);
    }
}
