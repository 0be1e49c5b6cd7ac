/*
 * Builds a new game, checks that the loading screen comes first and the mode screens already
 * exist, then renders until the menu opens and checks the loaded assets and fonts.
 */
package com.calvovex.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import org.junit.Test;

public class StartTest {

	@Test
	public void createShowsTheLoadingScreenWhichLoadsEverythingAndOpensTheMenu() {
		// This game is separate from the shared one and starts before loading.
		IonsGame game = TestGame.created();
		assertSame(game.loadingScreen, game.getScreen());
		assertNotNull(game.arcadeScreen);
		assertNotNull(game.hardScreen);

		TestGame.load(game);
		assertSame(game.mainMenuScreen, game.getScreen());
		assertEquals(0, game.assetManager.getQueuedAssets());
		assertTrue(game.assetManager.isLoaded("dot.png", Texture.class));
		assertTrue(game.assetManager.isLoaded("GamePlayIons1.ogg"));
		// The timer font stands more than four times as tall as the score font, which matches the
		// best font.
		assertTrue(game.timerFont.getLineHeight() > 4 * game.scoreFont.getLineHeight());
		assertEquals(game.scoreFont.getLineHeight(), game.highScoreFont.getLineHeight(), 0);
	}
}
