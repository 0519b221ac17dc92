/*
 * Lists the balance, one button for each coin pack and a video button. Every choice sends its
 * request through game.requestPlatform, reports the button's name to the optional callback, then
 * closes the dialog. The close button hides it without a request.
 */
package app.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.ActionCallback;
import app.ui.BaseDialog;

/**
 * The coin offer: the balance, the coin packs and a reward video. A choice is a request to the
 * platform (4 with the pack's product id, 5 for the video); coins arrive only when the platform
 * answers through Game.onPlatformEvent.
 */
public class ShopDialog extends BaseDialog {
	/**
	 * Product ids: each one also names its button and has its price looked up through
	 * CoinWallet.priceOf.
	 */
	static final String[] PACKS = {"coins10", "coins20", "coins30", "coins40", "coins50"};

	final Game game;
	final GameApp app;
	final ActionCallback callback;

	public ShopDialog(Game game, ActionCallback callback) {
		super(game.context.getString("shop_title"), game.context.getSkin(), "dialog");
		this.game = game;
		this.app = game.context;
		this.callback = callback;
	}

	/**
	 * A null productId marks the video choice; its button is named "video" so the callback can
	 * tell it from the packs.
	 */
	private void addChoice(String text, final int requestId, final String productId) {
		TextButton button = new TextButton(text, getSkin(), "button_normal");
		button.setName(productId == null ? "video" : productId);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The request goes out first, and the dialog closes without waiting for the
				// platform's answer.
				game.requestPlatform(requestId, productId);
				// With no callback, only the request is made.
				if (callback != null) callback.onAction(button.getName());
				hide();
			}
		});
		// Each choice sits on its own row.
		add(button).width(app.unit * 28).padTop(app.padUnit / 2);
		row();
	}

	@Override
	public void buildContent(Stage stage) {
		pad(app.padUnit);
		padTop(app.padUnit * 3);
		Skin skin = getSkin();
		// The balance from formatCoinsLabel(false) is placed into the shop_balance pattern.
		String balance = app.getWallet().localizeWith("shop_balance", app.getWallet().formatCoinsLabel(false));
		add(new Label(balance, skin, "label_small")).pad(app.padUnit);
		row();
		for (String pack : PACKS) {
			addChoice(app.getWallet().localizeWith("shop_pack", "" + CoinWallet.priceOf(pack)), 4, pack);
		}
		// The video choice always comes after all the packs.
		addChoice(app.getString("shop_video"), 5, null);
		TextButton close = new TextButton(app.getString("but_label_close"), skin, "button_big");
		close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		add(close).width(app.unit * 12).padTop(app.padUnit);
	}
}
