/*
 * Tests the menu's wheel button from ready to waiting, the wheel's payout, and the banner's two
 * behaviours across a first and a later start.
 */
package app.dialogs;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;

/** The menu's wheel button and wheel screen, and the menu's in-house banner. */
public class WheelAndBannerTest extends GameHarness {

	/**
	 * Waits six frames so the button's label is refreshed, then reads its second label, which
	 * holds the wheel status.
	 */
	String wheelLabel() {
		frames(6);
		TextButton button = named("but4");
		return all(button, Label.class).get(1).getText().toString();
	}

	@Test
	public void theWheelSpinsWhenReadyAddsCoinsAndThenWaits() {
		startFresh();
		assertTrue(wheelLabel().contains(game.context.getString("wheel_play")));
		click(named("but4"));
		WheelScreen wheel = (WheelScreen) screen();
		click(wheel.spinButton);
		frames(50);
		// A fresh game starts with 100 coins here, so the difference is the amount won, which must
		// be one of the wheel's amounts; the wait that follows must be about four hours.
		int won = game.context.getWallet().getCoins() - 100;
		assertTrue(java.util.Arrays.stream(WheelScreen.AMOUNTS).anyMatch(a -> a == won));
		assertNotNull(find(RewardDialog.class));
		assertTrue(game.context.getSaves().getWheelDelay() > 4 * 3600 - 60);

		wheel.onBack();
		assertTrue(screen() instanceof MainMenuScreen);
		assertTrue(wheelLabel().contains(game.context.getSaves().getWheelStatus().substring(0, 4)));
		click(named("but4"));
		assertTrue(screen() instanceof MainMenuScreen);
	}

	Actor banner() {
		return named("label1").getParent().getParent();
	}

	@Test
	public void theBannerSendsTheAdAddressOrOpensTheCoinOffer() {
		startFresh();
		click(banner());
		assertTrue(platform.events.stream().anyMatch(e -> e.startsWith("10 https://")));
		start();
		click(banner());
		assertNotNull(find(ShopDialog.class));
	}
}
