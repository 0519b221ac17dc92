/*
 * Builds the consent prompt on open: a wrapped text row, then one button per choice, each 80% of
 * the stage wide. A choice calls the listener with its number before hiding. The optional close
 * button hides without calling it, so a dismissed dialog reports nothing. firstRun is fixed at
 * construction and read only in buildContent.
 */
package b5;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.consent.AppContext;
import app.ui.BaseDialog;
import app.ui.ScreenMetrics;

/**
 * The privacy choice: 1 personalised ads, 2 non-personalised ads, 3 decline. On the first run it
 * has no close button, so only a choice closes it.
 */
public class ConsentDialog extends BaseDialog {

    public interface ConsentListener {
        void onChoice(int result);
    }

    final AppContext app;
    final boolean firstRun;
    final ConsentListener listener;

    public ConsentDialog(AppContext app, boolean firstRun, ConsentListener listener) {
        super(app.getString("consent_title"), app.getSkin(), "dialog");
        this.app = app;
        this.firstRun = firstRun;
        this.listener = listener;
    }

    private void addChoice(String key, final int result, float width) {
        TextButton button = new TextButton(app.getString(key), getSkin(), "button_normal");
        button.setName(key);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onChoice(result);
                hide();
            }
        });
        // The gap above each button is a fortieth of the width: 20 units when the width is 800.
        add(button).width(width).padTop(width / 40);
        // Each choice goes on its own row, in the order added.
        row();
    }

    @Override
    public void buildContent(Stage stage) {
        // Padding comes from the shared metrics, so it follows the font size setting.
        ScreenMetrics metrics = app.getAssetLoader().getSkinHolder();
        float width = stage.getWidth() * 0.8f;
        pad(metrics.padUnit);
        // Overrides only the top of the padding set just above, making it three pad units.
        padTop(metrics.padUnit * 3);
        Label text = new Label(app.getString("consent_text"), getSkin(), "label_small");
        text.setWrap(true);
        add(text).width(width).pad(metrics.padUnit);
        row();
        addChoice("consent_personalized", 1, width);
        addChoice("consent_nonpersonalized", 2, width);
        addChoice("consent_decline", 3, width);
        if (!firstRun) {
            TextButton close = new TextButton(app.getString("but_label_close"), getSkin(), "button_big");
            close.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                }
            });
            add(close).padTop(metrics.padUnit);
        }
    }
}
