/*
 * Moves a coloured ball through a round and judges taps against the grid. render first slides the
 * ball in for transitionFrames + 1 frames, then each update runs the step for the current
 * BallState and, on a touch while SIDEWAYS, compares the ball's colour with the grid row entry
 * under its centre. A match dips the ball (RETRACTING), sets the grid to MOVE and raises it back
 * (UNRETRACTING). A mismatch dips it (SEMIRETRACT), lifts it higher (FAIL), sets the grid to
 * FALLAPART and leaves it STATIONARY. The grid is read through game.currentScreen, which must hold
 * one while the ball updates.
 */
package com.calvovex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class Ball {

	
	private float transitionFrames;
	public boolean isTouched = false;
	private IonsGame game;
	private AbstractScreen.Color currentColor;
	private float height_diff;
	private Random random;
	/**
	 * Lets a midline crossing change the colour only once until the ball has moved off the line.
	 */
	private boolean once = true;
	
	public static enum BallState {
		SIDEWAYS, RETRACTING ,UNRETRACTING, SEMIRETRACT, STATIONARY, DROP, FAIL
	}
	
	public BallState getCurrentState() {
		return currentState;
	}

	public void setCurrentState(BallState currentState) {
		this.currentState = currentState;
	}

	private BallState currentState;
	
	private float stationaryPos;
	private Sound endGameFail,fail,pass;
	private boolean play;
	private boolean firstTime;
	private int counter;
	private float xSpeed,ySpeed;
	
	public Ball(IonsGame game, OrthographicCamera camera, float height_diff) {

		endGameFail = game.assetManager.get("end-game-fail.mp3", Sound.class);
		fail = game.assetManager.get("Fail.mp3", Sound.class);
		pass = game.assetManager.get("pass.mp3", Sound.class);

		play = true;
		firstTime = true;
		counter = 0;
		random = new Random();
		this.game = game;
		this.camera = camera;
		this.height_diff = height_diff;

		sprite = new Sprite(game.assetManager.get("GreenBall.png", Texture.class));
		transitionFrames = 30;
		randomizeBallColor();
		unproject(new Vector2(0,Gdx.graphics.getHeight()/3 ));
		// Square start bounds sized from the width; on 720 by 1280 that is x 150.3, y 722, 49.5
		// across.
		sprite.setBounds(Gdx.graphics.getWidth() * 0.20875f, Gdx.graphics.getHeight() * 0.5640625f,
				Gdx.graphics.getWidth() * 0.06875f, Gdx.graphics.getWidth() * 0.06875f);
		// entry animation: move from the start bounds towards the left edge at one third of the height
		 xSpeed = Gdx.graphics.getWidth() * 0.20875f /transitionFrames;
		 // Per-frame step of the entry slide; after transitionFrames frames the ball has moved
		 // 0.20875 of the width left and down to one third of the height.
		 ySpeed = (Gdx.graphics.getHeight() * 0.5640625f - (1f / 3) * Gdx.graphics.getHeight()) /transitionFrames;
		// Sideways step per frame, 9 on a 720 wide screen; its sign holds the direction.
		speed = (3f / 240) * Gdx.graphics.getWidth();
		currentPos = 0;
		currentState = BallState.SIDEWAYS;
	}
	
	private Texture getTexture(int num) {
		
		Texture texture;
		
		switch (num) {
		case 0:
			texture = game.assetManager.get("YellowBall.png", Texture.class);
			break;
		case 1:
			texture = game.assetManager.get("BlueBall.png", Texture.class);
			break;
		case 2:
			texture = game.assetManager.get("GreenBall.png", Texture.class);
			break;
		case 3:
			texture = game.assetManager.get("RedBall.png", Texture.class);
			break;
		default:
			texture = game.assetManager.get("WhiteBall.png", Texture.class);
			break;
		}
		
		return texture;
	}
		
	public void randomizeBallColor() {

		int num;

		// Loops until the pick differs from currentColor, so each call changes the colour.
		do {
			num = random.nextInt(4);
		} while (currentColor == AbstractScreen.getColor(num));

		sprite.setTexture(getTexture(num));
		currentColor = AbstractScreen.getColor(num);
	}

	private Sprite sprite;
	private float speed;
	private float currentPos;

	private void updateSpeed(boolean isRandomEveryTurn) {
		// currentPos may pass an edge by up to one step before the sign flips; on 720 wide with a
		// 49.5 ball the right limit is 670.5.
		currentPos += speed;

		if (currentPos > Gdx.graphics.getWidth() - sprite.getWidth()) {
			speed = -speed;
			if (isRandomEveryTurn)
				randomizeBallColor();
		} else if (currentPos < 0) {
			speed = -speed;
			if (isRandomEveryTurn)
				randomizeBallColor();
		}
	}

	public void speedUP(float rate) {
		speed += speed < 0 ? -rate : rate;
	}

	private float retractSpeed;
	private int retracted;

	private void runState(boolean isRandomizeEveryTurn, float rate) {

		if (currentState == BallState.SIDEWAYS) {
			updateSpeed(isRandomizeEveryTurn);
			// height_diff is a screen y, so each frame resets y and any height left over from a
			// dip is dropped.
			Vector2 point = unproject(new Vector2(currentPos, height_diff));
			sprite.setPosition(point.x, point.y);
		} else if (currentState == BallState.RETRACTING) {
			// retracted is an int; with retractSpeed 10 it passes 60 after 7 frames, 70 units
			// down, and the way back needs 8 frames to drop below 0.
			retracted += retractSpeed;
			sprite.setPosition(stationaryPos, sprite.getY() - retractSpeed);
			if (retracted > 60) {
				currentState = BallState.UNRETRACTING;
				game.currentScreen.grid.setCurrentState(Grid.GameState.MOVE);
			}

		} else if (currentState == BallState.UNRETRACTING) {
			retracted -= retractSpeed;
			sprite.setPosition(stationaryPos, sprite.getY() + retractSpeed);
			if (retracted < 0) {
				if(game.soundState.equals("On"))
				{
					pass.play(0.7f);
				}
				currentState = BallState.SIDEWAYS;
				// Applies on scores 5, 10, 15 and so on, and also on 0.
				if (game.currentScreen.grid.getScore() % 5 == 0)
					speedUP(rate);

			}
		} else if (currentState == BallState.SEMIRETRACT) {

			retracted += retractSpeed;
			sprite.setPosition(stationaryPos, sprite.getY() - retractSpeed);
			if (retracted > 60)
				currentState = BallState.FAIL;

		} else if (currentState == BallState.FAIL) {

			retracted -= retractSpeed;
			sprite.setPosition(stationaryPos, sprite.getY() + retractSpeed);

			// 5H/12 - H/3 is H/12, so the lift stops once retracted is below the ball height minus
			// H/12; on 1280 tall with a 49.5 ball that is below -57.2, reached at -60 after 13
			// frames from 70.
			if (retracted + ((5 * ((Gdx.graphics.getHeight() / 12f)) - (1f / 3) * Gdx.graphics.getHeight()) - sprite.getHeight()) < 0) {
				if(game.soundState.equals("On"))
				{
				fail.play(0.7f);
				endGameFail.play(0.7f);
				}
				currentState = BallState.STATIONARY;
				game.currentScreen.grid.setCurrentState(Grid.GameState.FALLAPART);

			}

		} else if (currentState == BallState.DROP) {

			// play makes the end sound fire once, though DROP runs every frame.
			if(play)	
			{
				if(game.soundState.equals("On"))
				{
				endGameFail.play(0.7f);
				}
				play = false;
			}
			
			// The falling ball speeds up by 20 units a frame per second.
			retractSpeed +=  Gdx.graphics.getDeltaTime() *20;
			sprite.setPosition(sprite.getX() , sprite.getY() - retractSpeed);
		}
	}

	public void update(boolean isRandomizeEveryTurn, boolean isRandomEveryStep, float rate) {

		// Position in quarter-width columns before this frame's step, used to spot a crossing of
		// the midline at 2.
		float prevPos = sprite.getX() / (Gdx.graphics.getWidth() / 4);
		runState(isRandomizeEveryTurn, rate);

		if (isTouched) {
			// Cleared at once so one tap is judged once; a tap outside SIDEWAYS is dropped.
			isTouched = false;

			AbstractScreen.Color[] row = game.currentScreen.grid.getRow();

			project(new Vector2(sprite.getX(), sprite.getY()));

			if (currentState == BallState.SIDEWAYS) {
				// column of the grid under the ball's centre
				int column = (int) ((sprite.getX() + (sprite.getWidth() / 2)) / (Gdx.graphics.getWidth() / 4));
				// The row has four entries, so the index is capped at 3.
				if (column > 3)
					column = 3;
				// On 720 wide, a ball at x 300 with width 49.5 has its centre at 324.75, and
				// 324.75 / 180 = 1.8 gives column 1.
				if (row[column] == currentColor) {
					System.out.println("i am in");
					currentState = BallState.RETRACTING;
					stationaryPos = sprite.getX();
					// Both outcomes store the x the dip runs at and start it at 10 units per
					// frame.
					retractSpeed = 10;
				} else {
					System.out.println("fall apart");
					currentState = BallState.SEMIRETRACT;
					stationaryPos = sprite.getX();
					retractSpeed = 10;
				}
			}
		} else if(isRandomEveryStep){
			// True on the frame the left edge reaches or passes half the width, in either
			// direction.
			if ((prevPos <= 2 && sprite.getX() / (Gdx.graphics.getWidth() / 4) >= 2)
					|| (prevPos >= 2 && sprite.getX() / (Gdx.graphics.getWidth() / 4) <= 2)) {
				
				if(once)
				{
					randomizeBallColor();
					once = false;
				}
				
			} else {
				once = true;
			}
		}
	}
	
	private void transit()
	{
		sprite.setPosition(sprite.getX() - xSpeed, sprite.getY() - ySpeed);
		counter++;
	}

	public void render(SpriteBatch batch, boolean isRandomizeEveryTurn,
			boolean isRandomizeEveryStep, float rate) {
		if(firstTime)
		{
			transit();
			// The entry slide runs transitionFrames + 1 frames (31 at 30) before normal updates
			// take over.
			if(counter>transitionFrames)
			firstTime = false;
		}else
			update(isRandomizeEveryTurn, isRandomizeEveryStep, rate);
		draw(batch);
	}

	public void draw(SpriteBatch batch) {
		sprite.draw(batch);
	}

	private OrthographicCamera camera;

	public Vector2 unproject(Vector2 point) {
		Vector3 temp = camera.unproject(new Vector3(point.x, point.y, 0));
		return new Vector2(temp.x, temp.y);
	}

	public Vector2 project(Vector2 point) {
		Vector3 temp = camera.project(new Vector3(point.x, point.y, 0));
		return new Vector2(temp.x, temp.y);
	}
}
