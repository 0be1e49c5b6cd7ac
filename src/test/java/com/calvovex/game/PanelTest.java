/*
 * Ends a round of each mode by setting the grid's score and state directly, then checks the
 * game-over panel. The panel must store the best, draw it, and send the right request or change
 * screen for each button at its fixed point. A second test plays rounds with the music and sound
 * switches on and then off. The audio mock's record shows which music and sounds actually played.
 */
package com.calvovex.game;

import static com.calvovex.game.TestGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;

/** The game-over panel of each mode, and the music and sounds of a round. */
public class PanelTest {

	/** Lets the round's grid end the round with the given score, and shows the panel. */
	static void endRound(AbstractScreen screen, int score) {
		// The intro must finish first. Setting GAMEOVER then lets the grid end the round, and
		// three frames bring up the panel.
		frames(RoundTest.INTRO);
		screen.grid.setScore(score);
		screen.grid.setCurrentState(Grid.GameState.GAMEOVER);
		frames(3);
	}

	@Test
	public void panelOfEachModeKeepsTheBestAndItsButtonsWork() {
		String[] modes = { "Arcade", "Classic", "Zen", "Hard" };
		List<Function<IonsGame, AbstractScreen>> screens = Arrays.asList(g -> g.arcadeScreen, g -> g.classicScreen,
				g -> g.zenScreen, g -> g.hardScreen);
		for (int i = 0; i < modes.length; i++) {
			IonsGame game = on(screens.get(i));
			AbstractScreen screen = game.currentScreen;
			// The managed shader status is taken before the round, so the last check can show the
			// round's batch was released.
			String batches = ShaderProgram.getManagedStatus(); // one shader a live SpriteBatch
			endRound(screen, 3);
			assertTrue(screen.gameover);
			// A score of 3 beats the empty best, so it is stored under the key "highScore_" plus
			// the mode.
			assertEquals(3, prefs().getInteger("highScore_" + modes[i]));
			assertTrue(drawn.contains("BEST    3"));

			tap(240, 341); // Retry
			// Retry clears gameover, builds a new ball and asks for an ad.
			assertFalse(screen.gameover);
			assertNotNull(screen.ball);
			assertTrue(requests.contains("callInstantialAd"));
			// A lower score of 1 leaves the stored best at 3, while the panel still draws the 1.
			endRound(screen, 1);
			assertEquals(3, prefs().getInteger("highScore_" + modes[i]));
			assertTrue(drawn.contains("1"));

			// The records are cleared so that noAds is the first request after the next tap.
			requests.clear();
			tap(72, 584); // No Ads
			tap(193, 584); // star
			tap(434, 584); // Share
			assertEquals("noAds", requests.get(0));
			assertTrue(requests.contains("onShowLeaderboardsRequested"));
			// Share carries the mode and the best of 3, not the last score of 1.
			assertTrue(requests.contains("share " + modes[i] + " 3"));
			tap(313, 584); // home
			assertSame(game.mainMenuScreen, game.getScreen());
			// Going home stops the round's music.
			assertFalse(game.assetManager.get("GamePlayIons1.ogg", Music.class).isPlaying());
			assertEquals("the round's batch is released for the menu's", batches, ShaderProgram.getManagedStatus());
		}
	}

	@Test
	public void musicLoopsAndSoundsPlayOnlyWhenSwitchedOn() {
		IonsGame game = on(g -> g.arcadeScreen);
		Music music = game.assetManager.get("GamePlayIons1.ogg", Music.class);
		assertTrue(music.isPlaying() && music.isLooping());
		tapWhen(true);
		frames(20);
		// The first entry is the "music" the mock's play() adds; after it, a matching catch plays
		// only the pass sound.
		assertEquals(Arrays.asList("pass.mp3"), played.subList(1, played.size()));
		tapWhen(false);
		playOut(game.arcadeScreen);
		assertTrue(played.containsAll(Arrays.asList("Fail.mp3", "end-game-fail.mp3")));

		on(g -> g.arcadeScreen);
		// Music is stopped, the records are cleared and both switches are set to Off before the
		// screen is shown again. From then on, neither music nor any sound may play.
		music.stop();
		played.clear();
		game.musicState = game.soundState = "Off";
		game.setScreen(game.arcadeScreen); // shown again with both off; its new round stays
		tapWhen(true);
		frames(20);
		tapWhen(false);
		playOut(game.arcadeScreen);
		assertFalse(music.isPlaying());
		assertTrue(played.isEmpty());
	}
}
