/*
 * Builds a stage with the top bar, the wheel, the pointer and the spin button, and builds it again
 * on every resize. A spin picks the amount first, records the spin, then animates; the action at
 * the end of the rotation pays the coins, bumps the top bar count and opens a RewardDialog. The
 * spin button's state is read from SaveData only when the stage is built, and after a spin.
 */
package app.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;

import app.ui.DeviceInfo;

/**
 * The wheel of coins. A spin turns the wheel for a few seconds and stops with one amount under the
 * pointer; those coins are added and the wheel waits until SaveData says it is ready again.
 */
public class WheelScreen extends BaseScreen {
	/** The amounts on the wheel, clockwise from the top. */
	static final int[] AMOUNTS = {5, 10, 15, 20, 25, 30, 50, 100};

	TopBar topBar;
	Image wheel;
	TextButton spinButton;

	public WheelScreen(Game game, int previousScreenId) {
		super(game, Game.WHEEL_SCREEN, previousScreenId);
		// Input goes to the inherited stage at once; onReady sets it again after createStage.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void onReady() {
		createStage();
		final GameApp app = getGame();
		Table table = new Table();
		table.setFillParent(true);
		topBar = new TopBar(this);
		topBar.build(app, table, DeviceInfo.rectInStage(stage, 0, 1, 0.93f, 1), app.getString("wheel_title"));

		Rectangle area = DeviceInfo.rectInStage(stage, 0.05f, 0.95f, 0.25f, 0.85f);
		// The wheel is square, sized to the shorter side of the area.
		float side = Math.min(area.width, area.height);
		wheel = new Image(app.getAssetLoader().wheelAtlas.findRegion("wheel"));
		wheel.setSize(side, side);
		wheel.setOrigin(Align.center);
		wheel.setPosition(area.x + area.width / 2, area.y + area.height / 2, Align.center);
		table.addActor(wheel);
		Image pointer = new Image(app.getAssetLoader().wheelAtlas.findRegion("pointer"));
		pointer.setSize(side / 8, side / 8);
		// Align.center puts the pointer's centre on the middle of the wheel's top edge.
		pointer.setPosition(wheel.getX() + side / 2, wheel.getY() + side, Align.center);
		table.addActor(pointer);

		spinButton = new TextButton(app.getString("wheel_spin"), app.getSkin(), "button_big");
		spinButton.setSize(area.width * 0.6f, app.rowUnit * 4);
		spinButton.setPosition(stage.getWidth() / 2, stage.getHeight() * 0.14f, Align.center);
		// Disabled while the cooldown runs. Only onReady reads it again, so the button stays
		// disabled until the stage is rebuilt.
		spinButton.setDisabled(!app.getSaves().isWheelReady());
		spinButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The listener still gets clicks while the button is disabled, so this check stops
				// a second spin.
				if (!spinButton.isDisabled()) spin();
			}
		});
		table.addActor(spinButton);

		stage.addActor(table);
		Gdx.input.setInputProcessor(stage);
		addBackKeyListener(stage);
	}

	/**
	 * The spin is recorded at once, so leaving mid-spin does not give a second one.
	 */
	void spin() {
		final GameApp app = getGame();
		// The prize is settled before the animation; the rotation only shows it.
		final int index = app.getRandom().nextInt(AMOUNTS.length);
		app.getSaves().recordSpin();
		spinButton.setDisabled(true);
		app.playSound(30);
		// Turning the wheel anticlockwise by index sectors brings sector index under the pointer;
		// five whole turns clockwise come first.
		wheel.addAction(Actions.sequence(
				Actions.rotateTo(index * 45f - 360f * 5, 4f, Interpolation.pow3Out),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// For example, index 2 ends the rotation at 90 - 1800 = -1710 degrees and
						// pays AMOUNTS[2] = 15.
						int amount = AMOUNTS[index];
						app.playSound(31);
						app.getWallet().addCoins(amount);
						topBar.bumpCount(amount);
						// Opened directly on this screen's stage, from the action on the render
						// thread.
						new RewardDialog(app, amount, 1).open(stage);
					}
				})));
	}

	@Override
	public void render(float delta) {
		Color color = getGame().getSettings().getPrimaryColor();
		// Clears to the primary colour from settings on every frame.
		ScreenUtils.clear(color.r, color.g, color.b, 1);
		// The stage and the toast both use Gdx.graphics' delta, not the delta parameter.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		if (toast != null) toast.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height) {
		// Rebuilds the whole stage for the new size, reading the spin button's state from SaveData
		// again.
		onReady();
	}
}
