/*
 * Runs one round of the timed mode and then its game-over menu. show starts the music when it is
 * switched on, reads the stored best score, and builds the camera, viewport, touch rectangles and
 * button sprites; resize then creates the grid and ball. While the round runs, render draws the
 * score, grid and ball and copies the grid's score. Once the grid sets gameover through the game's
 * current screen, render drops the grid and ball, saves a higher best score and draws the buttons.
 * touchDown passes touches to the ball during play and hit-tests the buttons after the game ends.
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

public class ClassicScreen extends AbstractScreen implements InputProcessor {

    private Preferences highscorePref;
    private Sprite sRetry;
    private Sprite sNoAds;
    private Sprite sReview;
    private Sprite sHome;
    private Sprite sShare;
    /**
     * Copy of the grid's score. It keeps its last value after the grid is dropped, so the
     * game-over view can show it and save it.
     */
    private int score;
    /**
     * Best score for this mode, read from preferences in show and again on every game-over frame;
     * runShare also sends this value.
     */
    private int highScore;
    private Rectangle tRetry, tNoAds, tReview, tHome, tShare;
    private Music music;
    public IonsGame game;

    ClassicScreen(final IonsGame game) {
        this.game = game;
    }

    /**
     * Maps a screen point, whose y grows downward, into world coordinates through the camera's
     * current view.
     */
    public Vector2 unproject(final Vector2 point) {
        Vector3 temp = camera.unproject(new Vector3(point.x, point.y, 0));
        return new Vector2(temp.x, temp.y);
    }

    @Override
    public void show() {
        game.runAnalyticsEvent("inGame", "onClick", "Classic");
        // Music is loaded only when it is switched on, so music stays null otherwise.
        if(game.musicState.equals("On"))
        {
            music = game.assetManager.get("GamePlayIons1.ogg", Music.class);
            music.setLooping(true);
            music.setVolume(0.5f);
            music.play();
        }
        highscorePref = Gdx.app.getPreferences("My Preferences");
        // getInteger returns 0 for a key that was never written, so the first game starts with a
        // best of 0.
        highScore = highscorePref.getInteger("highScore_Classic");
        // A new batch is made on each show and disposed in hide, so these calls must come in
        // show/hide pairs.
        batch = new SpriteBatch();
        Gdx.input.setInputProcessor(this);
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        viewport = new FillViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);
        // Centring the camera puts the world origin at the bottom-left corner with one unit per
        // pixel, matching the pixel sizes used below.
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        // Touch rectangles use touch coordinates, where y runs down from the top. tRetry spans
        // 0.3047H to 0.5469H from the top, which is 0.4531H to 0.6953H from the bottom, near the
        // retry sprite at 0.4609H. The small buttons sit at 0.6523H from the top, or 0.1914H to
        // 0.3477H from the bottom, beside their sprites at 0.1836H.
        tRetry = new Rectangle(0.30625f * Gdx.graphics.getWidth(), 0.3046875f * Gdx.graphics.getHeight(), 0.3875f * Gdx.graphics.getWidth(), 0.2421875f * Gdx.graphics.getHeight());
        tNoAds = new Rectangle(0.025f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.65234375f, Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() * 0.15625f);
        tReview = new Rectangle(0.27625f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.65234375f, Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() * 0.15625f);
        tHome = new Rectangle(0.5275f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.65234375f, Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() * 0.15625f);
        tShare = new Rectangle(0.77875f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.65234375f, Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() * 0.15625f);
        sRetry = new Sprite(game.assetManager.get("retry.png", Texture.class));
        sNoAds = new Sprite(game.assetManager.get("No Ad.png", Texture.class));
        sReview = new Sprite(game.assetManager.get("star.png", Texture.class));
        sHome = new Sprite(game.assetManager.get("home.png", Texture.class));
        sShare = new Sprite(game.assetManager.get("share.png", Texture.class));
        // Both sides are scaled by width so the buttons stay square; a 480 px wide screen gives a
        // 210 px retry button and 102 px small buttons.
        sRetry.setBounds(0.30625f * Gdx.graphics.getWidth(), 0.4609375f * Gdx.graphics.getHeight(), 0.4375f * Gdx.graphics.getWidth(), 0.4375f * Gdx.graphics.getWidth());
        sNoAds.setBounds(0.025f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.18359375f, Gdx.graphics.getWidth() * 0.2125f, Gdx.graphics.getWidth() * 0.2125f);
        sReview.setBounds(0.27625f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.18359375f, Gdx.graphics.getWidth() * 0.2125f, Gdx.graphics.getWidth() * 0.2125f);
        sHome.setBounds(0.5275f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.18359375f, Gdx.graphics.getWidth() * 0.2125f, Gdx.graphics.getWidth() * 0.2125f);
        sShare.setBounds(0.77875f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.18359375f, Gdx.graphics.getWidth() * 0.2125f, Gdx.graphics.getWidth() * 0.2125f);
    }

    @Override
    public void render(float delta) {
        camera.update();
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(camera.combined);
        // Grid sets gameover when its fall-apart animation has finished.
        if (gameover) {
            // Nulling the ball is what switches touchDown from feeding the ball to hit-testing the
            // menu buttons.
            if (grid != null)
                grid = null;
            if (ball != null)
                ball = null;
            batch.begin();
            // The best score is written only when beaten. The first game-over frame flushes the
            // new value, and later frames find it equal and skip the write.
            highScore = highscorePref.getInteger("highScore_Classic");
            if (highScore < score) {
                highScore = score;
                highscorePref.putInteger("highScore_Classic", highScore);
                highscorePref.flush();
            }
            sShare.draw(batch);
            sRetry.draw(batch);
            sReview.draw(batch);
            sHome.draw(batch);
            sNoAds.draw(batch);
            String s = Integer.toString(score);
            float x = Gdx.graphics.getWidth() / 2 - game.scoreFont.getBounds(s).width / 2;
            float y = Gdx.graphics.getHeight() * 0.8203125f + game.scoreFont.getBounds(s).height / 2;
            String HighestScore = "BEST    " + Integer.toString(highScore);
            float x1 = 0.5f * Gdx.graphics.getWidth() - game.scoreFont.getBounds(HighestScore).width / 4;
            float y1 = 0.94140625f * Gdx.graphics.getHeight() + game.scoreFont.getBounds(HighestScore).height / 2;
            game.highScoreFont.draw(batch, HighestScore, x1, y1);
            game.scoreFont.draw(batch, s, x, y);
            batch.end();
        } else {
            batch.begin();
            String ingamescore = Integer.toString(score);
            float fontX1 = Gdx.graphics.getWidth() / 2 - game.scoreFont.getBounds(ingamescore).width / 2;
            float fontY1 = Gdx.graphics.getHeight() * 0.8203125f + game.scoreFont.getBounds(ingamescore).height / 2;
            game.scoreFont.draw(batch, Integer.toString(score), fontX1, fontY1);
            // The grid advances its state machine while drawing and may set gameover during this
            // call.
            grid.render(true,batch,delta);
            ball.render(batch, false, false, 0.0025f * Gdx.graphics.getWidth());
            // The score is copied after it is drawn, so the text shows the previous frame's value.
            score = grid.getScore();
            batch.end();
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
        // Releases only the batch; textures and music belong to the game's asset manager.
        batch.dispose();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        // The grid and ball are built here because libGDX calls resize after show, so they exist
        // before the first render. Skipping them while gameover is set keeps a resize from
        // restarting a run. With a height of 800, rows are 200 px apart, the countdown is 5.9 s
        // and the ball sits at y 600.
        if (grid == null && !gameover) {
            grid = new Grid(game, camera, Gdx.graphics.getHeight() / 4.0f, 5.9f);
        }
        if (ball == null && !gameover) {
            ball = new Ball(game, camera, Gdx.graphics.getHeight() * 7 / 12.0f + Gdx.graphics.getHeight() / 12.0f);
        }
    }

    public boolean isBounded(final Rectangle rect, final float x1, final float y1) {
        // The strict tests and the -1 leave out the edges: with x 100 and width 50, integer
        // touches 101 to 148 count.
        return x1 > rect.getX() && x1 < rect.getX() + rect.getWidth() - 1 && y1 > rect.getY() && y1 < rect.getY() + rect.getHeight() - 1;
    }

    @Override
    public void dispose() {
        // Only drops references; touchDown and resize rebuild them when needed.
        grid = null;
        ball = null;
    }

    @Override
    public boolean keyDown(int keycode) {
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
        // During play a touch anywhere reaches the ball; the buttons answer only after render has
        // nulled the ball.
        if (ball != null)
            ball.isTouched = true;
        else {
            if (isBounded(tRetry, screenX, screenY)) {
                // Retry rebuilds the grid and ball here, since resize will not run again. Clearing
                // gameover last sends render back to the play branch.
                game.myGameCallback.callInstantialAd();
                dispose();
                grid = new Grid(game, camera, Gdx.graphics.getHeight() / 4.0f, 5.9f);
                ball = new Ball(game, camera, Gdx.graphics.getHeight() * 7 / 12.0f + Gdx.graphics.getHeight() / 12.0f);
                gameover = false;
            } else if (isBounded(tNoAds, screenX, screenY)) {
                runNoAdsCampaign();
            } else if (isBounded(tReview, screenX, screenY)) {
                runRatingPage();
            } else if (isBounded(tHome, screenX, screenY)) {
                // Before leaving, this resets the arcade screen and the classic screen's gameover
                // flag and stops this screen's music.
                game.previousScreen = game.currentScreen;
                game.currentScreen = game.mainMenuScreen;
                game.arcadeScreen.dispose();
                game.classicScreen.gameover = false;
                // music is only loaded when music is switched on
                if (music != null)
                    music.stop();
                game.setScreen(game.mainMenuScreen);
            } else if (isBounded(tShare, screenX, screenY)) {
                runShare();
            }
        }
        // Every touch is reported as handled.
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

    /**
     * Shares the best score, not the score of the round just ended.
     */
    public void runShare() {
        game.runShare("Classic", highScore);
    }

}
