/*
 * Desktop entry point: it creates the game with the desktop platform, gives it its notification
 * service and runs it in a 540 by 960 window.
 */
package app.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.dialogs.Game;

/**
 * Starts the game in a portrait desktop window, with the desktop platform.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Word Search");
		config.setWindowedMode(540, 960);
		Game game = new Game("wordsearch", new DesktopPlatform());
		// The service needs the game instance, so it is set after the game is built and before the
		// application starts.
		game.setNotificationService(new DesktopPlatform.Notifications(game));
		new Lwjgl3Application(game, config);
	}
}
