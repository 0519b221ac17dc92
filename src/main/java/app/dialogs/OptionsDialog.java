/*
 * Builds the options menu as a column of large buttons labeled from the keys optionsmenu_but1 to
 * optionsmenu_but7. Buttons 1 to 6 each call a screen action, and every button then closes the
 * dialog. Button 1 is created only on the game screen. addIcons later finds the buttons by name
 * and overlays icons, so it relies on the names set in buildContent and on the buttons already
 * having their laid-out positions.
 */
package app.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.BaseDialog;
import app.util.StringUtils;

/**
 * The options menu dialog.
 */
public class OptionsDialog extends BaseDialog {

    final GameApp app;
    final BaseScreen screen;

    public OptionsDialog(BaseScreen screen) {
        super(screen.getGame().getString("optionsmenu_title"), screen.getGame().getSkin(), "dialog");
        this.app = screen.getGame();
        this.screen = screen;
    }

    /**
     * Skips quietly when the name is empty, the icon is null, or no actor with that name exists,
     * as with button 1 away from the game screen.
     */
    private void addButtonIcon(String buttonName, TextureRegion icon) {
        if(StringUtils.isEmpty(buttonName) || icon == null) return;
        TextButton btn = getStage().getRoot().findActor(buttonName);
        if(btn == null) return;
        float width, height, x, y;
        // The icon is a square at 75% of the button height.
        width = height = btn.getHeight() * 0.75f;

        x = btn.getX() + app.unit * 0.25f;
        // Centers the icon at 52% of the button height. Example: a button 80 high gives an icon 60
        // high at btnY + 41.6 - 30 = btnY + 11.6.
        y = btn.getY() + btn.getHeight()*0.52f - height / 2;

        Actor iconImage = new Image(icon);
        iconImage.setPosition(x, y); iconImage.setSize(width, height);
        // Clicks pass through the icon to the button underneath.
        iconImage.setTouchable(Touchable.disabled);
        // Added to the button's parent, so btn.getX and btn.getY are in the same coordinate space
        // as the icon.
        btn.getParent().addActor(iconImage);
    }

    @Override
    public void buildContent(Stage stage) {
        TextButton btn;
        pad(app.padUnit); padTop(app.padUnit * 2.5f);
        Skin skin = getSkin();
        Table table = new Table(skin);
        add(table).expand().fill();

        for(int i = 1; i <= 7; i++) {
            // Skipping here is what allows case 1 to cast the screen to PlayScreen.
            if(i == 1 && screen.screenId != Game.GAME_SCREEN) {
                continue;
            }
            // A final copy so each listener keeps its own button number.
            final int btnNum = i;
            String buttonName = "optionsmenu_but" + i;
            // The padding spaces leave room on the left for the overlaid icon.
            btn = new TextButton("    " + app.getString(buttonName) + "    ", skin, "button_big");
            // addIcons and addButtonIcon find the button through this name.
            btn.setName(buttonName);

            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    switch (btnNum) {
                        case 1:
                            ((PlayScreen) screen).restartLevel();
                            break;
                        case 2:
                            screen.restart();
                            break;
                        case 3:
                            screen.showHelp();
                            break;
                        case 4:
                            screen.showMenu();
                            break;
                        case 5:
                            screen.showStats();
                            break;
                        case 6:
                            screen.shareGame();
                            break;
                    }
                    // Runs after any button, including ones with no case in the switch.
                    hide();
                }
            });
            table.row();
            table.add(btn).padTop(app.padUnit/2).expand().fill().width(app.unit*23);
        }
    }

    /**
     * Adds icons to the first six buttons; addButtonIcon skips any of them that was not created.
     */
    @Override
    public void addIcons(Stage stage) {
        addButtonIcon("optionsmenu_but1", app.getAssetLoader().uiControlsAtlas.findRegion("butgame"));
        addButtonIcon("optionsmenu_but2", app.getAssetLoader().uiControlsAtlas.findRegion("buthome"));
        addButtonIcon("optionsmenu_but3", app.getAssetLoader().uiControlsAtlas.findRegion("buthelp"));
        addButtonIcon("optionsmenu_but4", app.getAssetLoader().uiControlsAtlas.findRegion("butsettings"));
        addButtonIcon("optionsmenu_but5", app.getAssetLoader().uiControlsAtlas.findRegion("buttrophy2"));
        addButtonIcon("optionsmenu_but6", app.getAssetLoader().uiControlsAtlas.findRegion("butshare"));
    }
}
