/*
 * Runs an arcade round and its game-over menu on one screen. show builds the batch, camera,
 * preferences, hit rectangles and sprites that render and touchDown use, and resize then creates
 * the Grid and Ball while play is on. Each frame of play draws the score, grid and ball and copies
 * the grid's score. Once gameover is true, render drops both, saves a beaten best and draws five
 * buttons. touchDown marks the ball touched while a ball exists, and otherwise tests the tap
 * against the buttons.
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

public class ArcadeScreen extends AbstractScreen implements InputProcessor {

    /**
     * score follows grid.getScore() during play and stays fixed after game over, when highScore is
     * compared against it and saved if smaller.
     */
    private int score, highScore;
    private Preferences highscorePref;
    /**
     * Hit areas in touch coordinates, where y grows downward from the top, so their y fractions
     * differ from those of the sprites, which sit in camera space with y up.
     */
    private Rectangle tRetry, tNoAds, tReview, tHome, tShare;
    private Sprite sRetry, sNoAds, sReview, sHome, sShare;
    private Music music;

    public ArcadeScreen(IonsGame game) {
        this.game = game;
    }

    public Vector2 unproject(Vector2 point) {
        Vector3 temp = camera.unproject(new Vector3(point.x, point.y, 0));
        return new Vector2(temp.x, temp.y);
    }

    @Override
    public void show() {

        game.runAnalyticsEvent("inGame", "onClick", "Arcade");

        if(game.musicState.equals("On"))
        {
            // AssetManager.get only returns an asset that is already loaded, so this track must be
            // loaded before the screen is shown.
            music = game.assetManager.get("GamePlayIons1.ogg", Music.class);
            music.setLooping(true);
            music.setVolume(0.5f);
            music.play();
        }

        highscorePref = Gdx.app.getPreferences("My Preferences");
        // getInteger without a default yields 0 for a missing key, so a first game shows BEST 0.
        highScore = highscorePref.getInteger("highScore_Arcade");

        batch = new SpriteBatch();
        Gdx.input.setInputProcessor(this);

        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        viewport = new FillViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0f);

        // On a 720 by 1280 screen this is x 220.5, y 390, width 279, height 310, measured from the
        // top-left.
        tRetry = new Rectangle(0.30625f * Gdx.graphics.getWidth(),
                0.3046875f * Gdx.graphics.getHeight(),
                (279f / 720) * Gdx.graphics.getWidth(),
                0.2421875f * Gdx.graphics.getHeight());
        // The four bottom buttons share y and size and differ only in x: on 720 by 1280 they start
        // at 18, 198.9, 379.8 and 560.7, each 180 wide and 200 tall from y 835.
        tNoAds = new Rectangle((18f / 720) * Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight() * 0.65234375f,
                Gdx.graphics.getWidth() * (180f / 720),
                Gdx.graphics.getHeight() * (70f / 448));
        tReview = new Rectangle(0.27625f * Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight() * 0.65234375f,
                Gdx.graphics.getWidth() * (180f / 720),
                Gdx.graphics.getHeight() * (70f / 448));
        tHome = new Rectangle(0.5275f * Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight() * 0.65234375f,
                Gdx.graphics.getWidth() * (180f / 720),
                Gdx.graphics.getHeight() * (70f / 448));
        tShare = new Rectangle(0.77875f * Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight() * 0.65234375f,
                Gdx.graphics.getWidth() * (180f / 720),
                Gdx.graphics.getHeight() * (70f / 448));

        sRetry = new Sprite(game.assetManager.get("retry.png", Texture.class));
        sNoAds = new Sprite(game.assetManager.get("No Ad.png", Texture.class));
        sReview = new Sprite(game.assetManager.get("star.png", Texture.class));
        sHome = new Sprite(game.assetManager.get("home.png", Texture.class));
        sShare = new Sprite(game.assetManager.get("share.png", Texture.class));

        sRetry.setBounds(0.30625f * Gdx.graphics.getWidth(),
                0.4609375f * Gdx.graphics.getHeight(),
                (315f / 720) * Gdx.graphics.getWidth(),
                (315f / 720) * Gdx.graphics.getWidth());
        sNoAds.setBounds((18f / 720) * Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight() * (141f / 768),
                Gdx.graphics.getWidth() * (153f / 720),
                Gdx.graphics.getWidth() * (153f / 720));
        sReview.setBounds(0.27625f * Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight() * (141f / 768),
                Gdx.graphics.getWidth() * (153f / 720),
                Gdx.graphics.getWidth() * (153f / 720));
        sHome.setBounds(0.5275f * Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight() * (141f / 768),
                Gdx.graphics.getWidth() * (153f / 720),
                Gdx.graphics.getWidth() * (153f / 720));
        sShare.setBounds(0.77875f * Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight() * (141f / 768),
                Gdx.graphics.getWidth() * (153f / 720),
                Gdx.graphics.getWidth() * (153f / 720));
    }

    @Override
    public void render(float delta) {
        camera.update();
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(camera.combined);

        if (gameover) {

            // Dropping grid and ball makes touchDown send taps to the buttons instead of the ball,
            // and resize does not rebuild them while gameover holds.
            if (grid != null)
                grid = null;

            if (ball != null)
                ball = null;

            batch.begin();

            // After a new best is written highScore equals score, so later frames skip the write
            // and flush runs once per record.
            highScore = highscorePref.getInteger("highScore_Arcade");

            if (highScore < score) {
                highScore = score;
                highscorePref.putInteger("highScore_Arcade", highScore);
                highscorePref.flush();
            }

            sShare.draw(batch);
            sRetry.draw(batch);
            sReview.draw(batch);
            sHome.draw(batch);
            sNoAds.draw(batch);

            String fontText = Integer.toString(score);
            float fontX = Gdx.graphics.getWidth() / 2 - game.scoreFont.getBounds(fontText).width / 2;
            float fontY = Gdx.graphics.getHeight() * (630f / 768) + game.scoreFont.getBounds(fontText).height / 2;

            String fontText_2 = "BEST    " + Integer.toString(highScore);
            float fontX_2 = 0.5f * Gdx.graphics.getWidth() - game.scoreFont.getBounds(fontText_2).width / 4;
            float fontY_2 = (723f / 768) * Gdx.graphics.getHeight() + game.scoreFont.getBounds(fontText_2).height / 2;

            game.highScoreFont.draw(batch, fontText_2, fontX_2, fontY_2);
            game.scoreFont.draw(batch, fontText, fontX, fontY);

            batch.end();
        } else {
            batch.begin();
            String ingamescore = Integer.toString(score);
            float fontX = Gdx.graphics.getWidth() / 2 - game.scoreFont.getBounds(ingamescore).width / 2;
            float fontY = Gdx.graphics.getHeight() * (630f / 768) + game.scoreFont.getBounds(ingamescore).height / 2;
            game.scoreFont.draw(batch, Integer.toString(score), fontX, fontY);
            // The score is copied after drawing, so the number shown each frame is the grid's
            // score from the frame before.
            grid.render(false, batch, delta);
            // Both randomizing flags are false, so Ball itself does not change colour at the edges
            // or the midline; the rate, 0.25% of the width (1.8 on 720 wide), is added to its
            // speed on each score that is a multiple of 5.
            ball.render(batch, false, false, 0.25f / 100 * Gdx.graphics.getWidth());
            score = grid.getScore();
            batch.end();
        }
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);

        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0f);

        // Built here rather than in show because libGDX's Game.setScreen calls resize right after
        // show; the ball's 7H/12 + H/12 = 2H/3 is a screen y from the top, 853.3 on a 1280 tall
        // screen.
        if (grid == null && !gameover)
            grid = new Grid(game, camera, Gdx.graphics.getHeight() / 4f, 0);
        if (ball == null && !gameover)
            ball = new Ball(game, camera, Gdx.graphics.getHeight() * 7 / 12f + Gdx.graphics.getHeight() / 12f);
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void hide() {
        // show makes a new batch each time, so each show and hide pair creates and frees one
        // batch.
        batch.dispose();
    }

    @Override
    public void dispose() {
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

    /**
     * Edges are exclusive and the far edges shrink by one pixel: for tRetry at x 220.5 and width
     * 279, x 220.5 and 498.5 miss while 221 and 498 hit.
     */
    public boolean isBounded(Rectangle rect, float screenX, float screenY) {
        return screenX > rect.getX() && screenX < rect.getX() + rect.getWidth() - 1
                && screenY > rect.getY() && screenY < rect.getY() + rect.getHeight() - 1;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // While a ball exists every tap counts as a ball touch and the buttons are ignored;
        // Ball.update clears the flag when it acts on it.
        if (ball != null) {
            ball.isTouched = true;
        } else if (isBounded(tRetry, screenX, screenY)) {
            // Rebuilds the round with the same arguments resize uses, shows an interstitial ad and
            // returns render to play.
            grid = new Grid(game, camera, Gdx.graphics.getHeight() / 4f, 0);
            ball = new Ball(game, camera, Gdx.graphics.getHeight() * 7 / 12f + Gdx.graphics.getHeight() / 12f);
            game.myGameCallback.callInstantialAd();
            gameover = false;
        } else if (isBounded(tNoAds, screenX, screenY)) {
            game.runNoAdsCampaign();
        } else if (isBounded(tReview, screenX, screenY)) {
            game.runLeaderBoard();
        } else if (isBounded(tHome, screenX, screenY)) {
            // Records this screen as previous, then clears the round and gameover of the arcade
            // screen held by game, so the next visit starts fresh in resize.
            game.previousScreen = game.currentScreen;
            game.currentScreen = game.mainMenuScreen;

            game.arcadeScreen.dispose();
            game.arcadeScreen.gameover = false;
            // music is only loaded when music is switched on
            if (music != null)
                music.stop();
            game.setScreen(game.mainMenuScreen);
        } else if (isBounded(tShare, screenX, screenY)) {
            game.runShare("Arcade", highScore);
        }
        // Always true, so every tap counts as handled, even one that hits no button.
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
}
