package app.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.BaseDialog;

/**
 * Help dialog with scrolling help text, an app footer and a close button.
 */
public class HelpDialog2 extends BaseDialog {
    GameApp app;

    public HelpDialog2(GameApp app) {
        super(app.getString("window_help_title"), app.getSkin(), "dialog");
        this.app = app;
    }

    @Override
    public void buildContent(Stage stage) {
        Label label;
        // help.txt/help_<language>.txt uses bbcode markers for title/bold,
        // which become palette colours here; the footer is built from the
        // app's own data (name/version come from the NAME/VERSION keys),
        // followed by the fixed copyright
        // The footer follows the help text directly, with the quoted app name and version taken
        // from string keys.
        String help = app.readHelpText() + "\"" + app.getString("NAME") + "\" v." + app.getString("VERSION") +
                    "\nBrightleaf Studio \u00A9 2016-2023";

        // [TITLE] and [BOLD] become palette colours, and each is closed with the usual "[]".
        help = help.replace("[TITLE]", "[#00AEFF]").replace("[BOLD]", "[#73D2D5]");

        float width = stage.getWidth();
        float taw = Math.round(width * (width > stage.getHeight() ? 0.65f : 0.85f));
        pad(app.padUnit); padTop(app.padUnit * 3);
        Skin skin = getSkin();
        Table table = new Table(skin);
        Table tbuttons = new Table(skin);
        add(table).expand().fill(); row();
        add(tbuttons);


        label = new Label(help, skin);
        label.setWrap(true);
        Table lt2 = new Table(skin);
        lt2.add(label).pad(app.padUnit/4).width(taw);
        ScrollPane scrollPane = new ScrollPane(lt2, skin);
        scrollPane.setScrollbarsOnTop(true);
        table.add(scrollPane);

        TextButton btn = new TextButton(app.getString("but_label_close"), skin, "button_big");
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HelpDialog2.this.hide();
            }
        });
        // The close button is 1.5 times its width and 1.3 times its height.
        tbuttons.add(btn).size(btn.getWidth()*1.5f, btn.getHeight()*1.3f).padTop(app.padUnit);
    }

    @Override
    public Bounds getBounds(Stage stage) {
        return new Bounds(160, 160, stage.getWidth() * 0.99f, stage.getHeight() * 0.99f);
    }
}
