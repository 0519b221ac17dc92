/*
 * show takes entries from DebugLog and opens a dialog listing them in a scroll pane, with a close
 * button. Taking the entries marks them all as shown, even when no dialog opens.
 */
package app.logview;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

import app.debug.DebugLog;
import app.dialogs.GameApp;
import app.ui.BaseDialog;

/**
 * Lists what DebugLog kept.
 */
public class LogDialog extends BaseDialog {
    final GameApp game;
    final ArrayList<String> lines;

    /**
     * lines is the list that show took; the dialog only reads it.
     */
    LogDialog(GameApp game, ArrayList<String> lines) {
        super(game.getString("window_log_title"), game.getSkin(), "dialog");
        this.game = game;
        this.lines = lines;
    }

    /**
     * With newOnly, only entries not shown before, and nothing opens when there are none.
     */
    public static void show(boolean newOnly, GameApp game, Stage stage) {
        ArrayList<String> lines = DebugLog.take(newOnly);
        // Without newOnly, an empty log still opens an empty dialog.
        if (newOnly && lines.isEmpty()) return;
        new LogDialog(game, lines).open(stage);
    }

    @Override
    public void buildContent(Stage stage) {
        pad(game.padUnit);
        padTop(game.padUnit * 3);
        Table list = new Table(getSkin());
        for (String line : lines) {
            Label label = new Label(line, getSkin(), "label_tiny");
            label.setWrap(true);
            // Each line wraps at 80% of the stage width and is left aligned.
            list.add(label).width(stage.getWidth() * 0.8f).left();
            list.row();
        }
        ScrollPane pane = new ScrollPane(list, getSkin());
        // The pane expands and fills its cell, so a long list scrolls inside it.
        add(pane).expand().fill();
        row();
        TextButton close = new TextButton(game.getString("but_label_close"), getSkin(), "button_big");
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        add(close).padTop(game.padUnit);
    }
}
