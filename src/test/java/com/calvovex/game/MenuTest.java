/*
 * Drives the main menu and the settings screen through taps at fixed screen points on the shared
 * headless game. After each tap it checks which screen follows, which requests reached the
 * recording callback, and which text the recording fonts drew. Each test begins with on(...), so
 * preferences and records start empty. The frame counts give the menu's animations time to finish
 * before the next screen is checked.
 */
package com.calvovex.game;

import static com.calvovex.game.TestGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Rectangle;
import org.junit.Test;

/** The main menu, its locks and the settings; taps in screen coordinates of the 480 x 800 window. */
public class MenuTest {
	/**
	 * Points on the four mode tiles and the settings gear, as x then y with y counted down from
	 * the top of the window.
	 */
	static final float[] ARCADE = { 120, 129 }, CLASSIC = { 380, 400 }, ZEN = { 120, 637 }, HARD = { 346, 710 },
			GEAR = { 441, 40 };

	static void tapOn(float[] tile) {
		tap(tile[0], tile[1]);
	}

	@Test
	public void arcadeTileFliesTheTilesOutThenAsksForAnAdAndOpensArcade() {
		IonsGame game = on(g -> g.mainMenuScreen);
		tapOn(ARCADE);
		// After 5 frames the tiles are still flying out, so the menu keeps the screen and no
		// request has gone yet. After 45 frames in all, the arcade screen is both shown and
		// recorded as currentScreen.
		frames(5);
		assertSame(game.mainMenuScreen, game.getScreen());
		assertTrue(requests.isEmpty());
		frames(40);
		assertSame(game.arcadeScreen, game.getScreen());
		assertSame(game.arcadeScreen, game.currentScreen);
		// The ad request comes before the analytics event for the chosen mode.
		assertEquals("callInstantialAd", requests.get(0));
		assertEquals("onAnalyticsEvent inGame onClick Arcade", requests.get(1));
	}

	@Test
	public void lockedTileRollsTheMenuToShowTheProgressAndTheNextTapRollsItBack() {
		IonsGame game = on(g -> g.mainMenuScreen);
		// on() cleared the preferences, so the best is stored afterwards and the menu is shown
		// again; its locked Classic tile then draws 37 against the 50 it needs.
		prefs().putInteger("highScore_Arcade", 37).flush();
		game.setScreen(game.mainMenuScreen);
		tapOn(CLASSIC);
		frames(40);
		assertSame(game.mainMenuScreen, game.getScreen());
		assertTrue(drawn.contains("37/50"));
		assertFalse(requests.contains("callInstantialAd"));

		tapOn(ARCADE); // only rolls back: the choice stays taken until then
		frames(40);
		assertSame(game.mainMenuScreen, game.getScreen());
		// Once the menu has rolled back, a tap on Arcade opens it as usual.
		tapOn(ARCADE);
		frames(40);
		assertSame(game.arcadeScreen, game.getScreen());
	}

	@Test
	public void eachLockOpensAtABestOf50InThePreviousMode() {
		// Each row holds the locked tile, the preference key of the previous mode's best, and the
		// frames its roll takes; the test waits that count plus 5.
		Object[][] locks = { { CLASSIC, "highScore_Arcade", 15 }, { ZEN, "highScore_Classic", 9 }, { HARD, "highScore_Zen", 12 } };
		for (Object[] lock : locks) {
			IonsGame game = on(g -> g.mainMenuScreen);
			// A best of 49 is one short, so the first tap only shows "49/50" and the second rolls
			// the menu back without any request.
			prefs().putInteger((String) lock[1], 49).flush();
			game.setScreen(game.mainMenuScreen);
			tapOn((float[]) lock[0]);
			frames((Integer) lock[2] + 5);
			assertTrue(drawn.contains("49/50"));
			tapOn((float[]) lock[0]);
			frames((Integer) lock[2] + 5);
			assertSame(game.mainMenuScreen, game.getScreen());
			assertTrue(requests.isEmpty());

			// At 50 the lock is open, and after 45 frames the mode's screen is shown and recorded
			// as currentScreen, with the ad request first.
			prefs().putInteger((String) lock[1], 50).flush();
			game.setScreen(game.mainMenuScreen);
			tapOn((float[]) lock[0]);
			frames(45);
			assertNotSame(game.mainMenuScreen, game.getScreen());
			assertSame(game.currentScreen, game.getScreen());
			assertEquals("callInstantialAd", requests.get(0));
		}
	}

	@Test
	public void settingsToggleMusicAndSoundResetTheBestsStartNoAdsAndGoHome() {
		IonsGame game = on(g -> g.mainMenuScreen);
		tapOn(GEAR);
		frames(40);
		assertSame(game.settingScreen, game.getScreen());
		frames(1);

		// In the settings, taps down the centre column hit the music toggle, the sound toggle,
		// reset, no-ads and then home.
		tap(240, 277);
		assertEquals("Off", game.musicState);
		tap(240, 362);
		assertEquals("Off", game.soundState);
		for (String mode : new String[] { "Arcade", "Classic", "Zen", "Hard" })
			prefs().putInteger("highScore_" + mode, 60);
		prefs().flush();
		// Reset writes 0 for every mode; the default of -1 tells a stored 0 apart from a missing
		// key.
		tap(240, 448);
		for (String mode : new String[] { "Arcade", "Classic", "Zen", "Hard" })
			assertEquals(0, prefs().getInteger("highScore_" + mode, -1));
		assertTrue(requests.get(0).startsWith("onAnalyticsEvent reset onClick"));
		tap(240, 529);
		assertEquals("noAds", requests.get(1));
		tap(291, 624);
		assertSame(game.mainMenuScreen, game.getScreen());
	}

	@Test
	public void hitTestsMissOnTheirBorders() {
		// The rectangle spans x 100 to 150 and y 100 to 150.
		Rectangle rect = new Rectangle(100, 100, 50, 50);
		IonsGame game = on(g -> g.mainMenuScreen);
		ArcadeScreen arcade = game.arcadeScreen;
		// the round screens test raw screen coordinates
		assertTrue(arcade.isBounded(rect, 120, 120) && game.classicScreen.isBounded(rect, 120, 120)
				&& game.zenScreen.isBounded(rect, 120, 120) && game.hardScreen.isBounded(rect, 120, 120));
		// Points on the left and top edges miss, and so do points half a unit inside the right and
		// bottom edges.
		for (float[] border : new float[][] { { 100, 120 }, { 120, 100 }, { 149.5f, 120 }, { 120, 149.5f } })
			assertFalse(arcade.isBounded(rect, border[0], border[1]) || game.classicScreen.isBounded(rect, border[0], border[1])
					|| game.zenScreen.isBounded(rect, border[0], border[1]) || game.hardScreen.isBounded(rect, border[0], border[1]));
		// the menu and settings unproject the touch: world y = 799 - screen y
		on(g -> g.settingScreen);
		// Showing the settings screen sets up its camera. Screen y 680 unprojects to world y 119,
		// inside the rectangle, while screen y 699 and 650 map to world y 100 and 149, which miss.
		assertTrue(game.mainMenuScreen.isBounded(rect, 120, 680) && game.settingScreen.isBounded(rect, 120, 680));
		for (float[] border : new float[][] { { 100, 680 }, { 120, 699 }, { 149.5f, 680 }, { 120, 650 } })
			assertFalse(game.mainMenuScreen.isBounded(rect, border[0], border[1]) || game.settingScreen.isBounded(rect, border[0], border[1]));
	}
}
