package com.calvovex.game;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Base of every screen. Each screen sets up camera, viewport and batch in show. A round's grid and
 * ball live here, where Grid and Ball reach them through IonsGame.currentScreen, and the grid sets
 * gameover when the round has ended.
 */
public abstract class AbstractScreen implements Screen {

	/** The block and ball colours, in the order of Ball.getTexture and Grid.getRow. */
	public enum Color {
		YELLOW, BLUE, GREEN, RED
	}

	IonsGame game;
	OrthographicCamera camera;
	Viewport viewport;
	SpriteBatch batch;
	Grid grid;
	Ball ball;
	boolean gameover;

	public static Color getColor(int num) {
		// Takes num 0 to 3 in declaration order; any other num throws
		// ArrayIndexOutOfBoundsException.
		return Color.values()[num];
	}
}
