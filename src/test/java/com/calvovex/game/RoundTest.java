/*
 * Plays rounds of each mode on the headless game at a fixed 1/60 s step. It reads the ball's and
 * grid's private fields by reflection to follow the sprite, speed and colour. tapWhen taps when
 * the ball runs over a column whose block matches, or does not match, the ball's colour: a match
 * steps the grid and scores, while a mismatch ends the round. Other tests check Classic's
 * countdown, the colour changes in Zen and Hard, the recycling of rows and the speed-up every five
 * points.
 */
package com.calvovex.game;

import static com.calvovex.game.TestGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import java.util.EnumSet;
import org.junit.Test;

/** Rounds of each mode, driven frame by frame at 60 frames a second. */
public class RoundTest {
	static final int INTRO = 62; // frames until the rows and the ball have slid in

	static float ballX(AbstractScreen screen) {
		return TestGame.<Sprite> field(screen.ball, "sprite").getX();
	}

	static float ballY(AbstractScreen screen) {
		return TestGame.<Sprite> field(screen.ball, "sprite").getY();
	}

	/**
	 * The sign is dropped, so speeds compare whichever way the ball runs.
	 */
	static float ballSpeed(AbstractScreen screen) {
		return Math.abs(TestGame.<Float> field(screen.ball, "speed"));
	}

	@Test
	public void arcadeMatchingTapStepsTheGridAndAWrongTapEndsTheRound() {
		IonsGame game = on(g -> g.arcadeScreen);
		AbstractScreen arcade = game.arcadeScreen;
		tapWhen(true);
		// The colour is read before the catch, so the next ball can be shown to differ.
		Object colour = field(arcade.ball, "currentColor");
		frames(1);
		// One frame after a matching tap the ball retracts. Forty frames later the grid has
		// stepped once, scored 1 and settled back to STATIONARY.
		assertEquals(Ball.BallState.RETRACTING, arcade.ball.getCurrentState());
		frames(40);
		assertEquals(1, arcade.grid.getScore());
		assertEquals(Grid.GameState.STATIONARY, arcade.grid.getCurrentState());
		assertNotEquals(colour, field(arcade.ball, "currentColor"));

		tapWhen(false);
		frames(1);
		// A wrong tap moves the ball to SEMIRETRACT instead.
		assertEquals(Ball.BallState.SEMIRETRACT, arcade.ball.getCurrentState());
		playOut(arcade);
		frames(1);
		// Once the round is over, the screen lets go of ball and grid and the panel draws the best
		// of 1.
		assertNull(arcade.ball);
		assertNull(arcade.grid);
		assertTrue(drawn.contains("BEST    1"));
	}

	@Test
	public void classicCountdownFromFiveEndsTheRound() {
		IonsGame game = on(g -> g.classicScreen);
		AbstractScreen classic = game.classicScreen;
		frames(INTRO);
		// The countdown draws 5 once the intro ends. About 4.8 s later it draws 1 while the ball
		// still runs, and 15 frames after that the ball drops as the grid falls apart.
		assertTrue(drawn.contains("5"));
		frames(290);
		assertTrue(drawn.contains("1"));
		assertEquals(Ball.BallState.SIDEWAYS, classic.ball.getCurrentState());
		frames(15);
		assertEquals(Ball.BallState.DROP, classic.ball.getCurrentState());
		assertEquals(Grid.GameState.FALLAPART, classic.grid.getCurrentState());
		// The drop per frame is measured at the start of the fall and again 30 frames later, to
		// show the fall speeds up.
		float y = ballY(classic);
		frames(1);
		float first = y - ballY(classic);
		frames(30);
		y = ballY(classic);
		frames(1);
		float later = y - ballY(classic);
		assertTrue("the ball falls, faster later: " + first + ", " + later, first > 0 && later > first);
		playOut(classic);
	}

	@Test
	public void classicCountdownRestartsAtFivePointNineAfterAStep() {
		IonsGame game = on(g -> g.classicScreen);
		AbstractScreen classic = game.classicScreen;
		// After a matching catch scores, the timer restarts. At 340 frames (5.67 s) the ball still
		// runs; at 360 frames (6 s) it has dropped, which brackets 5.9 s.
		tapWhen(true);
		while (classic.grid.getScore() == 0)
			frames(1);
		frames(340);
		assertEquals(Ball.BallState.SIDEWAYS, classic.ball.getCurrentState());
		frames(20);
		assertEquals(Ball.BallState.DROP, classic.ball.getCurrentState());
	}

	@Test
	public void zenBallChangesColourAtEveryBounce() {
		IonsGame game = on(g -> g.zenScreen);
		// W * 0.06875 is 33, the ball's width. A change may only happen where the sprite's left x
		// is below 0 or above 447, that is, at a wall.
		assertColourChangesOnlyWhere(game.zenScreen, x -> x < 0 || x > W - W * 0.06875f);
	}

	@Test
	public void hardBallChangesColourWhereItCrossesTheMiddle() {
		IonsGame game = on(g -> g.hardScreen);
		// A change may only happen where the sprite's left x is within 6 of 240.
		assertColourChangesOnlyWhere(game.hardScreen, x -> Math.abs(x - W / 2) <= 6);
	}

	static void assertColourChangesOnlyWhere(AbstractScreen screen, java.util.function.Predicate<Float> where) {
		frames(INTRO);
		int textures = Texture.getNumManagedTextures();
		int changes = 0;
		for (int frame = 0; frame < 300; frame++) {
			Object colour = field(screen.ball, "currentColor");
			frames(1);
			// The colours are enum constants, so comparing by identity is enough.
			if (colour != field(screen.ball, "currentColor")) {
				assertTrue("changed at x " + ballX(screen), where.test(ballX(screen)));
				changes++;
			}
		}
		// Over 300 frames, or 5 s, the ball must change colour at least twice.
		assertTrue(changes >= 2);
		assertEquals("no texture is left behind by a colour change", textures, Texture.getNumManagedTextures());
	}

	@Test
	public void everyRowHoldsEachColourOnceAndTheTopRowIsRecycled() {
		IonsGame game = on(g -> g.arcadeScreen);
		Grid grid = game.arcadeScreen.grid;
		frames(INTRO);
		int textures = Texture.getNumManagedTextures();
		for (int step = 1; step <= 7; step++) {
			// The colours of the current row must make up all four colours.
			assertEquals(EnumSet.allOf(AbstractScreen.Color.class), EnumSet.copyOf(java.util.Arrays.asList(grid.getRow())));
			// MOVE is forced without a tap, and 25 frames let the step finish and add a point.
			grid.setCurrentState(Grid.GameState.MOVE);
			frames(25);
			assertEquals(step, grid.getScore());
			// The pointer wraps every six steps: step 6 gives 0 and step 7 gives 1.
			assertEquals(step % 6, (int) TestGame.<Integer> field(grid, "pointer"));
		}
		assertEquals("no texture is left behind by a step", textures, Texture.getNumManagedTextures());
	}

	@Test
	public void theBallSpeedsUpAfterACatchAtAMultipleOfFive() {
		IonsGame game = on(g -> g.arcadeScreen);
		AbstractScreen arcade = game.arcadeScreen;
		float speed = ballSpeed(arcade);
		// From a score of 4 the first catch reaches 5 with the speed unchanged.
		arcade.grid.setScore(4);
		tapWhen(true);
		frames(40);
		assertEquals(speed, ballSpeed(arcade), 0.001f);
		tapWhen(true); // the ball speeds up as it rises, before the grid has stepped to 6
		frames(40);
		assertEquals(6, arcade.grid.getScore());
		// The second catch adds 0.0025 * 480 = 1.2 to the speed.
		assertEquals(speed + 0.0025f * W, ballSpeed(arcade), 0.001f);
	}

	@Test
	public void theColumnUnderTheBallStaysInTheRowWhenItOvershootsTheRightEdge() {
		IonsGame game = on(g -> g.arcadeScreen);
		AbstractScreen arcade = game.arcadeScreen;
		arcade.ball.speedUP(20); // 26 a frame: from x 442 the ball's centre passes the right edge
		// The tap comes on the frame before the ball's centre (x + 16.5) would pass x 480. The
		// loop then stops once the ball leaves SIDEWAYS, showing the tap was taken.
		for (int frame = 0; frame < 100 && arcade.ball.getCurrentState() == Ball.BallState.SIDEWAYS; frame++) {
			if (!(Boolean) field(arcade.ball, "firstTime")
					&& ballX(arcade) + ballSpeed(arcade) + W * 0.06875f / 2 >= W)
				tap(W / 2, H / 2);
			frames(1);
		}
		assertNotEquals(Ball.BallState.SIDEWAYS, arcade.ball.getCurrentState());
	}
}
