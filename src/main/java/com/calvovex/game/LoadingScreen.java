/*
 * Shows a splash image while it queues the textures, sounds and music that the other screens fetch
 * from the shared asset manager. The image is drawn once in show, so it appears before loading
 * starts, and again on each render. The first render also builds the three shared fonts from one
 * FreeType generator. Each frame advances loading until the manager reports that every queued
 * asset is done, and then the main menu is shown. hide frees the batch and the splash texture.
 */
package com.calvovex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class LoadingScreen extends AbstractScreen {

	Sprite loading;
	IonsGame game;
	SpriteBatch batch;
	/**
	 * Guards font generation; it is set true in the constructor and never reset, so the fonts are
	 * built only once even if this screen is shown again.
	 */
	boolean once = true;

	LoadingScreen(IonsGame game) {
		this.game = game;
		once = true;
	}

	@Override
	public void show() {

		camera = new OrthographicCamera(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		viewport = new FillViewport(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), camera);
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2,
				0);

		// Loaded directly rather than through the asset manager, so hide has to dispose its
		// texture itself.
		loading = new Sprite(new Texture("loadingscreen.png"));

		// Drawing here paints the splash at once, before any asset is queued.
		batch = new SpriteBatch();
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		loading.draw(batch);
		batch.end();

		// Linear filters smooth textures that are drawn scaled; only the textures loaded with
		// param get them, while the button icons and dot use the loader defaults.
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter = Texture.TextureFilter.Linear;
		param.magFilter = Texture.TextureFilter.Linear;

		game.assetManager.load("Arcade.png", Texture.class, param);
		game.assetManager.load("BlueBall.png", Texture.class, param);
		game.assetManager.load("BlueBlock.png", Texture.class, param);
		game.assetManager.load("Classic.png", Texture.class, param);
		game.assetManager.load("GreenBall.png", Texture.class, param);
		game.assetManager.load("GreenBlock.png", Texture.class, param);
		game.assetManager.load("Hard.png", Texture.class, param);
		game.assetManager.load("mainmenuscreen.png", Texture.class, param);
		game.assetManager.load("settingscreen.png", Texture.class, param);
		game.assetManager.load("RedBall.png", Texture.class, param);
		game.assetManager.load("RedBlock.png", Texture.class, param);
		game.assetManager.load("WhiteBall.png", Texture.class, param);
		game.assetManager.load("YellowBlock.png", Texture.class, param);
		game.assetManager.load("YellowBall.png", Texture.class, param);
		game.assetManager.load("Zen.png", Texture.class, param);
		game.assetManager.load("Settings.png", Texture.class, param);
		game.assetManager.load("Lock.png", Texture.class, param);
		game.assetManager.load("i.png", Texture.class, param);
		game.assetManager.load("o.png", Texture.class, param);
		game.assetManager.load("n.png", Texture.class, param);
		game.assetManager.load("s.png", Texture.class, param);
		game.assetManager.load("end-game-fail.mp3", Sound.class);
		game.assetManager.load("Fail.mp3", Sound.class);
		game.assetManager.load("GamePlayIons1.ogg", Music.class);
		game.assetManager.load("pass.mp3", Sound.class);
		game.assetManager.load("retry.png", Texture.class);
		game.assetManager.load("home.png", Texture.class);
		game.assetManager.load("star.png", Texture.class);
		game.assetManager.load("No Ad.png", Texture.class);
		game.assetManager.load("share.png", Texture.class);
		game.assetManager.load("dot.png", Texture.class);
		
	}

	@Override
	public void render(float delta) {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		
		batch.draw(loading, 0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		// fonts are generated on the first frame only
		if (once) {
			once = false;
			game.freeTypeFontGenerator = new FreeTypeFontGenerator(
					Gdx.files.internal("G.ttf"));
			game.parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			// Sizes scale with screen width: on an 800 pixel wide screen the timer font is 300
			// pixels and the score fonts 50. One parameter object is reused, so its size is set
			// again before each font is generated.
			game.parameter.size = (int) (0.375f * Gdx.graphics.getWidth());
			game.timerFont = game.freeTypeFontGenerator
					.generateFont(game.parameter);
			game.timerFont.getRegion().getTexture()
					.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			game.timerFont.setColor(com.badlogic.gdx.graphics.Color.GRAY);
			
			
			game.parameter.size = (int) (Gdx.graphics.getWidth() * 0.0625f);
			game.scoreFont = game.freeTypeFontGenerator
					.generateFont(game.parameter);
			game.scoreFont.getRegion().getTexture()
					.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			game.scoreFont.setColor(com.badlogic.gdx.graphics.Color.BLACK);

			game.parameter.size = (int) (Gdx.graphics.getWidth() * 0.0625f);
			game.highScoreFont = game.freeTypeFontGenerator
					.generateFont(game.parameter);
			game.highScoreFont.getRegion().getTexture()
					.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			game.highScoreFont.setColor(com.badlogic.gdx.graphics.Color.BLACK);
			
		}
		batch.end();
		
		// update loads one step per call and returns true only when everything queued is loaded;
		// the switch waits for that because the other screens fetch assets with get, which fails
		// for assets that are not yet loaded.
		if (game.assetManager.update()) {
			game.setScreen(game.mainMenuScreen);
		}

	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2,
				0);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		batch.dispose();
		// The splash texture is freed with the screen because nothing else holds it.
		loading.getTexture().dispose();
	}

	@Override
	public void dispose() {

	}

}
