/*
 * A dialog announcing the coins granted: kind picks the title, and buildContent lays out a coin
 * image, the localized amount and an OK button that closes the dialog. It never adds coins itself;
 * WheelScreen, for one, adds them before opening it.
 */
package app.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

import app.ui.BaseDialog;

/**
 * Shows coins granted. Kind 1 is a reward (video or wheel), 2 a purchase and 3 a new stage. It
 * may be built off the render thread, so it uses skin drawables only and makes no GL call.
 */
public class RewardDialog extends BaseDialog {
	final GameApp app;
	final int amount;

	public RewardDialog(GameApp app, int amount, int kind) {
		// Kind is appended to the title key, so kind 2 reads reward_title2.
		super(app.getString("reward_title" + kind), app.getSkin(), "dialog");
		this.app = app;
		this.amount = amount;
	}

	@Override
	public void buildContent(Stage stage) {
		pad(app.padUnit);
		padTop(app.padUnit * 3);
		Skin skin = getSkin();
		Image coin = new Image(skin.getDrawable("coin2"), Scaling.fit);
		add(coin).size(app.unit * 5).pad(app.padUnit);
		row();
		// The amount is passed as text into the reward_coins pattern.
		add(new Label(app.getWallet().localizeWith("reward_coins", "" + amount), skin, "label_big")).pad(app.padUnit);
		row();
		TextButton ok = new TextButton(app.getString("but_label_ok"), skin, "button_big");
		ok.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		add(ok).width(app.unit * 12).padTop(app.padUnit);
		// Sound 8 plays each time the content is built.
		app.playSound(8);
	}
}
