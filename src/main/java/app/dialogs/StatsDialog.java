/*
 * Builds a statistics dialog that adds up stats for worlds one to seven and shows them as labelled
 * lines in a scroll pane above a close button. The constructor stores the app context, which
 * buildContent then uses for strings, the skin, padding units and assets. For each world,
 * buildContent reads LevelProgress stats and adds them into a five-slot array. It then shows pairs
 * of sums through formatRatio and single sums through formatCount.
 */
package app.dialogs;

import app.ui.BaseDialog;
import app.util.StringUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public class StatsDialog extends BaseDialog {
	String playerName;
	GameApp context;

	public StatsDialog (GameApp game) {
		super(game.getString("window_stats_title"), game.getSkin(), "dialog");
		context = game;

		playerName = game.getSettings().playerName;
	}

	@Override
	public void buildContent (Stage stage) {
		float w = stage.getWidth();
		float h = stage.getHeight();

		int dw = Math.round(w * (w > h ? 0.65f : 0.85f));

		pad(context.padUnit);
		padTop(context.padUnit * 3);
		Skin skin = getSkin();

		// table2 fills the first row and expands, so the scroll pane gets the spare space while
		// the close-button table sits in the next row at its natural size.
		Table table2 = new Table(skin);
		add(table2).expand().fill();
		row();

		Table table = new Table(skin);
		add(table);

		// Scroll content
		float pad = context.padUnit;
		Cell cell;

		Table table5 = new Table();

		float s = context.unit * 6;

		Image img;
		img = new Image(context.getAssetLoader().getUiControlsRegion("trophy3"));
		img.setScaling(Scaling.fit);

		cell = table5.add(img).size(s, s);
		cell.pad(pad / 2).padBottom(pad);

		// Slots hold summed attempts, the fixed denominator, total, count and best, in that order,
		// as plain int sums.
		int[] nums = new int[5];

		// Worlds are numbered from 1, so this sums the stats of worlds 1 to 7.
		for (int i = 0; i < 7; i++) {
			int world = i + 1;

			LevelProgress lp = new LevelProgress(context, world);
			LevelProgress.Stats stats = lp.getWorldStats();
			nums[0] += stats.attempts;
			// Each of the seven worlds adds a fixed 100, so this denominator always ends at 700.
			nums[1] += 100;
			nums[2] += stats.total;
			nums[3] += stats.count;
			nums[4] += stats.best;
		}

		Table table3 = new Table(skin);
		table3.add(table5);
		table3.row().pad(pad / 2);
		cell = table3.add(new Label(context.getString("window_stats_label1"), skin, "label_outline"));
		cell.pad(pad / 4).row();
		// For example, if attempts over all seven worlds sum to 350, this line reads "350 / 700"
		// followed by a percentage in parentheses.
		table3.add(new Label(formatRatio(nums[0], nums[1]), skin, "label_big")).pad(pad / 4).padBottom(pad).row();
		table3.add(new Label(context.getString("window_stats_label2"), skin, "label_outline")).pad(pad / 4).row();
		table3.add(new Label(formatCount(nums[2]), skin, "label_big")).pad(pad / 4).padBottom(pad).row();

		table3.add(new Label(context.getString("window_stats_label3"), skin, "label_outline")).pad(pad / 4).row();
		// Here summed count is shown over summed best rather than over the fixed denominator.
		table3.add(new Label(formatRatio(nums[3], nums[4]), skin, "label_big")).pad(pad / 4).padBottom(pad).row();

		ScrollPane sp1 = new ScrollPane(table3, skin, "scrollpane_transparent");
		table2.add(sp1);

		TextButton butClose = new TextButton(context.getString("but_label_close"), skin, "button_big");
		butClose.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				hide();
			}
		});
		// The button's size at this point comes from its text and the "button_big" style, so the
		// cell is 1.5 times that width and 1.3 times that height.
		cell = table.add(butClose).size(butClose.getWidth() * 1.5f, butClose.getHeight() * 1.3f);
		cell.padTop(pad);
	}

	String formatRatio (int current, int total) {
		String str = "";

		str += StringUtils.formatNumber(current);
		str += " / ";
		str += StringUtils.formatNumber(total);
		// formatPercent receives total before current, with zero as the third argument.
		str += "  ( " + StringUtils.formatPercent(total, current, 0, true) + " )";

		return str;
	}

	String formatCount (int number) {
		return StringUtils.formatNumber(number);
	}

	@Override
	public Bounds getBounds (Stage stage) {
		// Pairs two fixed values of 160 with 99 percent of the stage width and height.
		return new Bounds(160, 160, stage.getWidth() * 0.99f, stage.getHeight() * 0.99f);
	}
}
