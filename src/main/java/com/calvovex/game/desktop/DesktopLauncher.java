package com.calvovex.game.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.calvovex.game.IonsGame;

/**
 * Starts the game in a portrait desktop window, with the platform stand-in as its callback.
 */
public class DesktopLauncher {
	public static void main(String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Ions";
		config.width = 480;
		config.height = 800;
		IonsGame game = new IonsGame();
		// Set before the LwjglApplication is built, since building it starts the game's create on
		// its own thread.
		game.setMyGameCallback(new PlatformStandIn());
		new LwjglApplication(game, config);
	}
}
