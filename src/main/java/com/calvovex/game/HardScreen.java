/*
 * Runs the hard game mode as one screen that switches between play and a game-over menu. During
 * play, each frame draws the score, renders the grid and ball, then copies the grid's score. Once
 * gameover is set, the grid and ball are dropped, the stored best under the Hard key is updated,
 * and five buttons are drawn. Touches go to the ball during play and to the button rectangles
 * afterwards, so setting ball to null is what moves input from the game to the menu. The grid and
 * ball are first built in resize, which libGDX calls right after show.
 */
package com.calvovex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class HardScreen extends AbstractScreen implements InputProcessor {

	public IonsGame game;

	private Preferences highscorePref;
	/**
	 * score holds the last value copied from the grid and survives after the grid is dropped, so
	 * the menu can show and save it.
	 */
	private int score, highScore;
	private Music music;

	private Sprite sRetry, sHome, sReview, sNoAds, sShare;
	/**
	 * Tap areas are checked against raw touch coordinates, whose origin is the top-left corner, so
	 * their y fractions count from the top, while the sprites' y fractions count from the bottom;
	 * the button row is tapped from 0.652H to 0.809H below the top, which is 0.191H to 0.348H
	 * above the bottom, near the icons drawn from 0.184H upward.
	 */
	private Rectangle tRetry, tHome, tReview, tNoAds, tShare;

	HardScreen(IonsGame game) {
		this.game = game;
	}

	/**
	 * Maps a screen point into world coordinates through the camera, passing z as 0 and dropping z
	 * from the result.
	 */
	public Vector2 unproject(Vector2 screenPos) {
		Vector3 temp = camera.unproject(new Vector3(screenPos.x, screenPos.y, 0));
		return new Vector2(temp.x, temp.y);
	}

	@Override
	public void show() {
		game.runAnalyticsEvent("inGame", "onClick", "Hard");

		// Music is fetched and played only when music is on; otherwise music stays null, which is
		// why the home button checks it before stopping.
		if (game.musicState.equals("On")) {
			music = game.assetManager.get("GamePlayIons1.ogg", Music.class);
			music.setLooping(true);
			music.setVolume(.5f);
			music.play();
		}
		// Same preferences file and key that IonsGame.resetLocks zeroes; getInteger gives 0 when
		// the key has never been written.
		highscorePref = Gdx.app.getPreferences("My Preferences");
		highScore = highscorePref.getInteger("highScore_Hard");
		batch = new SpriteBatch();
		Gdx.input.setInputProcessor(this);
		camera = new OrthographicCamera(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		viewport = new FillViewport(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), camera);
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2,
				0);

		// All sizes are fractions of the screen, so on an 800 by 1280 screen the retry area starts
		// at x 245, y 390 and is 310 by 310 pixels.
		tRetry = new Rectangle(0.30625f * Gdx.graphics.getWidth(),
				0.3046875f * Gdx.graphics.getHeight(),
				0.3875f * Gdx.graphics.getWidth(),
				0.2421875f * Gdx.graphics.getHeight());

		tNoAds = new Rectangle(0.025f * Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() * 0.65234375f,
				Gdx.graphics.getWidth() * 0.25f,
				Gdx.graphics.getHeight() * 0.15625f);
		tReview = new Rectangle(0.27625f * Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() * 0.65234375f,
				Gdx.graphics.getWidth() * 0.25f,
				Gdx.graphics.getHeight() * 0.15625f);
		tHome = new Rectangle(0.5275f * Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() * 0.65234375f,
				Gdx.graphics.getWidth() * 0.25f,
				Gdx.graphics.getHeight() * 0.15625f);
		tShare = new Rectangle(0.77875f * Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() * 0.65234375f,
				Gdx.graphics.getWidth() * 0.25f,
				Gdx.graphics.getHeight() * 0.15625f);

		sRetry = new Sprite(game.assetManager.get("retry.png", Texture.class));
		sNoAds = new Sprite(game.assetManager.get("No Ad.png", Texture.class));
		sReview = new Sprite(game.assetManager.get("star.png", Texture.class));
		sHome = new Sprite(game.assetManager.get("home.png", Texture.class));
		sShare = new Sprite(game.assetManager.get("share.png", Texture.class));

		// Both sprite sides use the screen width, so the icons stay square; on an 800 pixel wide
		// screen the retry icon is 350 by 350.
		sRetry.setBounds(0.30625f * Gdx.graphics.getWidth(),
				0.4609375f * Gdx.graphics.getHeight(), 0.4375f
						* Gdx.graphics.getWidth(), 0.4375f
						* Gdx.graphics.getWidth());
		sNoAds.setBounds(0.025f * Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() * 0.18359375f,
				Gdx.graphics.getWidth() * 0.2125f,
				Gdx.graphics.getWidth() * 0.2125f);
		sReview.setBounds(0.27625f * Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() * 0.18359375f,
				Gdx.graphics.getWidth() * 0.2125f,
				Gdx.graphics.getWidth() * 0.2125f);
		sHome.setBounds(0.5275f * Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() * 0.18359375f,
				Gdx.graphics.getWidth() * 0.2125f,
				Gdx.graphics.getWidth() * 0.2125f);
		sShare.setBounds(0.77875f * Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() * 0.18359375f,
				Gdx.graphics.getWidth() * 0.2125f,
				Gdx.graphics.getWidth() * 0.2125f);

	}

	@Override
	public void render(float delta) {
		camera.update();
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(camera.combined);

		if (gameover == true) {
			// Dropping the ball makes touchDown treat taps as button presses; after the first
			// game-over frame both are already null.
			if (grid != null) {
				this.grid = null;
			}
			if (ball != null) {
				ball = null;
			}
			batch.begin();

			// The best is read again each frame and is only written and flushed when the score
			// beats it, so a score of 12 against a stored 10 writes 12 once and later frames find
			// the two equal.
			highScore = highscorePref.getInteger("highScore_Hard");
			if (highScore < score) {
				highScore = score;
				highscorePref.putInteger("highScore_Hard", highScore);
				highscorePref.flush();
			}

			sShare.draw(batch);
			sRetry.draw(batch);
			sReview.draw(batch);
			sHome.draw(batch);
			sNoAds.draw(batch);

			String fontText1 = Integer.toString(score);
			// Centres the text on x and, since BitmapFont draws from the top of the text, adding
			// half its height centres it vertically on 0.82 of the height.
			float fontX1 = Gdx.graphics.getWidth() / 2
					- game.scoreFont.getBounds(fontText1).width / 2;
			float fontY1 = Gdx.graphics.getHeight() * 0.8203125f
					+ game.scoreFont.getBounds(fontText1).height / 2;

			String fontText2 = "BEST    " + Integer.toString(highScore);
			float fontX2 = 0.5f * Gdx.graphics.getWidth()
					- game.scoreFont.getBounds(fontText2).width / 4;
			float fontY2 = 0.94140625f * Gdx.graphics.getHeight()
					+ game.scoreFont.getBounds(fontText2).height / 2;

			game.highScoreFont.draw(batch, fontText2, fontX2, fontY2);
			game.scoreFont.draw(batch, fontText1, fontX1, fontY1);

			batch.end();

		} else {
			batch.begin();

			String ingamescore = Integer.toString(score);
			float fontX1 = Gdx.graphics.getWidth() / 2
					- game.scoreFont.getBounds(ingamescore).width / 2;
			float fontY1 = Gdx.graphics.getHeight() * 0.8203125f
					+ game.scoreFont.getBounds(ingamescore).height / 2;
			game.scoreFont.draw(batch, Integer.toString(score), fontX1, fontY1);

			// The score is copied after the grid renders, and this copy is what the game-over
			// branch shows and saves once the grid is gone.
			grid.render(false, batch, delta);
			ball.render(batch, false, true, 0.0025f * Gdx.graphics.getWidth());
			score = grid.getScore();
			batch.end();
		}

	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2,
				0);

		// Built only when missing and play is running, so a resize during play keeps the current
		// game and a resize on the menu does not restart it; the ball sits at 7H/12 + H/12 = 2H/3,
		// which is 1280 when H is 1920.
		if (grid == null && !gameover) {
			grid = new Grid(game, camera, Gdx.graphics.getHeight() / 4f, 0f);
		}

		if (ball == null && !gameover) {
			ball = new Ball(game, camera, Gdx.graphics.getHeight() * 7 / 12f
					+ Gdx.graphics.getHeight() / 12f);
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// show makes a new batch each time, so each show is paired with one dispose here.
		batch.dispose();
	}

	@Override
	public void dispose() {
		grid = null;
		ball = null;
	}

	/************************** INPUT PROCESSOR INTERFACE METHODS **************************/
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * A point counts only strictly inside, with the last pixel column and row left out: for x 245
	 * and width 310, x must be above 245 and below 554.
	 */
	public boolean isBounded(Rectangle object, float screenX, float screenY) {
		if (screenX > object.getX()
				&& screenX < object.getX() + object.getWidth() - 1
				&& screenY > object.getY()
				&& screenY < object.getY() + object.getHeight() - 1) {
			return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		// During play any touch, wherever it lands, only flags the ball; the buttons respond only
		// once ball is null. Returning true marks every touch as handled.
		if (ball != null) {
			ball.isTouched = true;
		} else {
			if (isBounded(tRetry, screenX, screenY)) {
				game.myGameCallback.callInstantialAd();
				// Retry rebuilds the grid and ball with the same sizes resize uses and clears
				// gameover, so the next frame draws play again.
				grid = new Grid(game, camera, Gdx.graphics.getHeight() / 4f, 0f);
				ball = new Ball(game, camera, Gdx.graphics.getHeight() * 7 / 12f
						+ Gdx.graphics.getHeight() / 12f);
				gameover = false;
			} else if (isBounded(tNoAds, screenX, screenY)) {
				runNoAdsCampaign();
			} else if (isBounded(tReview, screenX, screenY)) {
				runRatingPage();
			} else if (isBounded(tHome, screenX, screenY)) {
				// Clearing gameover lets resize build a fresh grid and ball when this screen is
				// shown again; the music loops, so it has to be stopped before leaving.
				game.previousScreen = game.currentScreen;
				game.currentScreen = game.mainMenuScreen;
				game.hardScreen.gameover = false;
				// music is only loaded when music is switched on
				if (music != null) {
					music.stop();
				}
				game.setScreen(game.mainMenuScreen);
			}
			else if (isBounded(tShare, screenX, screenY)) {
				runShare();
			}
		}

		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	public void runNoAdsCampaign() {
		game.runNoAdsCampaign();
	}

	public void runRatingPage() {
		game.runLeaderBoard();
	}

	public void runShare() {
		game.runShare("Hard", highScore);
	}

}
