/*
 * Shows a help dialog. The constructor records in preferences that help was seen, and buildContent
 * lays out an animated picture above the scrollable help text, with a close button beneath.
 * Picture and text sizes follow the stage's aspect, and landscape gets a narrower text column and
 * a smaller picture. The language suffix is read once at construction and picks the atlas regions
 * for every frame.
 */
package app.dialogs;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import app.ui.BaseDialog;

public class HelpDialog extends BaseDialog {

    int helpFrame = 1;
    GameApp game;
    String languageSuffix;

    public HelpDialog(GameApp app) {
        super(app.getString("window_help_title"), app.getSkin(), "dialog");
        this.game = app;
        languageSuffix = app.getSettings().getLanguageSuffix();

        Preferences prefs = app.getPreferences();

        // Save that we showed help at least once
        if (!prefs.getBoolean("shown_help", false)) {
            // The flag is written and flushed only the first time, so later openings write nothing
            // to preferences.
            prefs.putBoolean("shown_help", true).flush();
        }
    }

    @Override
    public void buildContent(Stage stage) {
        String help = game.readHelpText() +
                "\"" + game.getString("NAME") + "\" v." + game.getString("VERSION") +
                "\nExample Studio © 2016-2023";
        help = help.replace("[TITLE]", "[#00AEFF]"); // Replacing the title color in hex
        help = help.replace("[BOLD]", "[#73D2D5]"); // Replacing the bold text color in hex
        float dialogWidth = stage.getWidth();
        float dialogHeight = stage.getHeight();
        // Text column width is 65% of a landscape stage and 85% otherwise: a 1000x600 stage gives
        // 650, and a 600x1000 stage gives 510.
        float w = Math.round((dialogWidth > dialogHeight ? dialogWidth * 0.65f : dialogWidth * 0.85f));
        pad(game.padUnit);
        padTop(game.padUnit * 3);

        // Dialog content
        Skin skin = getSkin();
        Table mainTable = new Table(skin);
        add(mainTable).expand().fill();
        row();

        // Buttons table
        Table buttonTable = new Table(skin);
        add(buttonTable);

        TextureAtlas.AtlasRegion helpRegion = game.getAssetLoader().helpAtlas.findRegion("help1" + languageSuffix);

        float tips;

        float unit = game.padUnit * 0.5f;
        Table gContent = new Table();
        // A 1000x600 stage gives 900 / 2.5 = 360 wide and round(342) * 0.85 = 290.7 high. A
        // 600x1000 stage gives 450 wide and round(427.5) * 0.85 = 363.8 high.
        float imgWidth = Math.round(dialogWidth * 0.9f / (dialogWidth > dialogHeight ? 2.5f : 1.2f));
        float imgHeight =  Math.round(imgWidth * 0.95f) * 0.85f;
        // Animated help image
        final Image image = new Image(new TextureRegionDrawable(helpRegion));
        image.setScaling(Scaling.fit);
        image.setName("image2");
        gContent.add(image).size(imgWidth, imgHeight).pad(unit / 2f).padBottom(unit * 2);

        tips = 0.8f;

        // Every 0.8 seconds the frame counter runs 2, 3, 4, 5, 1 and so on. Frames 4 and 5 both
        // draw help4, so the last picture stays up twice as long. Each region name needs the same
        // language suffix as help1.
        image.addAction(Actions.repeat(9999, Actions.sequence(
                Actions.delay(tips),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        helpFrame++;
                        if (helpFrame > 5) {
                            helpFrame = 1;
                        }
                        TextureAtlas.AtlasRegion helpRegion = game.getAssetLoader().helpAtlas.findRegion("help" + (helpFrame < 4 ? helpFrame : 4) + languageSuffix);
                        image.setDrawable(new TextureRegionDrawable(helpRegion));
                    }
                })
        )));

        // Then rest of help
        Label label = new Label(help, skin);
        label.setWrap(true);

        Table contentTable = new Table(skin);
        contentTable.add(gContent);
        contentTable.row().pad(game.padUnit / 2f);
        contentTable.add(label).pad(game.padUnit / 2f).width(w - game.padUnit);
        ScrollPane pane = new ScrollPane(contentTable, skin);
        pane.setScrollbarsOnTop(true);
        mainTable.add(pane);

        TextButton okButton = new TextButton(game.getString("but_label_close"), getSkin(), "button_big");
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                HelpDialog.this.hide();
            }
        });
        // The close button is enlarged to 1.5 times its preferred width and 1.3 times its
        // preferred height.
        buttonTable.add(okButton).size(okButton.getWidth() * 1.5f, okButton.getHeight() * 1.3f).padTop(game.padUnit);
    }

    @Override
    public Bounds getBounds(Stage stage) {
        // The last two values follow 99% of the stage, for example 990 by 594 on a 1000x600 stage.
        return new Bounds(160f, 160f, stage.getWidth() * 0.99f, stage.getHeight() * 0.99f);
    }
}
