/*
 * Runs the Zen game mode. While a round is in progress, each frame draws the score, the grid and
 * the ball and copies the grid's score; once the inherited gameover flag is set, it drops the grid
 * and ball, stores a new best score in preferences and shows a panel of buttons. Music starts on
 * show only when the game's music state is "On". The grid and ball are first created in resize,
 * which libGDX's Game calls after show, and the retry button recreates them. Touches go to the
 * ball during play and to the button hit test afterwards.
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

public class ZenScreen extends AbstractScreen implements InputProcessor
{
	/**
	 * Latest value read from the grid during play; kept after the round ends for the results panel
	 * and the best-score check.
	 */
	private int score;
	/**
	 * Best Zen score, loaded from the preferences key highScore_Zen; getInteger gives 0 when the
	 * key is absent.
	 */
	private int highScore;
	private Preferences highscorePref;
	public IonsGame game;
	/**
	 * Button areas in raw screen coordinates with y measured from the top, unlike the sprites,
	 * which are placed from the bottom.
	 */
	private Rectangle tRetry;private Rectangle tNoAds;private Rectangle tReview;private Rectangle tHome;private Rectangle tShare;
	private Sprite sShare,sRetry,sReview,sNoAds,sHome;
	private Music music;
	ZenScreen(IonsGame game)
	{
		this.game=game;
	}
	
	/**
	 * Maps a screen point to world coordinates through the camera, returning a new vector and
	 * leaving the argument unchanged.
	 */
	public Vector2 unproject( Vector2 point )
	{
		Vector3 temp = camera.unproject( new Vector3( point.x, point.y, 0 ) );
		return new Vector2( temp.x, temp.y );
	}
	
	@Override
	public void show()
	{	
		game.runAnalyticsEvent("inGame","onClick","Zen");
		// music is assigned only here, so it stays null if music was off when the screen was
		// shown.
		if(game.musicState.equals("On"))
		{
			music=game.assetManager.get("GamePlayIons1.ogg",Music.class);
			music.setLooping(true);
			music.setVolume(0.5f);
			music.play();
		}
		highscorePref = Gdx.app.getPreferences( "My Preferences" );
		highScore=highscorePref.getInteger("highScore_Zen");
		
		batch=new SpriteBatch();
		Gdx.input.setInputProcessor(this);
	    
		camera = new OrthographicCamera( Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
		viewport = new FillViewport( Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);
		camera.position.set( camera.viewportWidth / 2.0f, camera.viewportHeight / 2.0f, 0 );
	
		// Example of the mirroring: the retry area spans 0.3047 to 0.5469 of the height from the
		// top, which is 0.4531 to 0.6953 from the bottom, around the retry sprite placed at 0.4609
		// from the bottom.
		tRetry=new Rectangle(0.30625f*Gdx.graphics.getWidth(),0.3046875f*Gdx.graphics.getHeight(),0.3875f*Gdx.graphics.getWidth(),0.2421875f*Gdx.graphics.getHeight());
		// The four small buttons share a row from 0.6523 to 0.8086 of the height from the top,
		// that is 0.1914 to 0.3477 from the bottom, near their sprites at 0.1836; their x
		// positions step by 0.25125 of the width.
		tNoAds=new Rectangle(0.025f*Gdx.graphics.getWidth(),Gdx.graphics.getHeight()*0.65234375f,Gdx.graphics.getWidth()*0.25f,Gdx.graphics.getHeight()*0.15625f);
		tReview=new Rectangle(0.27625f*Gdx.graphics.getWidth(),Gdx.graphics.getHeight()*0.65234375f,Gdx.graphics.getWidth()*0.25f,Gdx.graphics.getHeight()*0.15625f);
		tHome=new Rectangle(0.5275f*Gdx.graphics.getWidth(),Gdx.graphics.getHeight()*0.65234375f,Gdx.graphics.getWidth()*0.25f,Gdx.graphics.getHeight()*0.15625f);
		tShare=new Rectangle(0.77875f*Gdx.graphics.getWidth(),Gdx.graphics.getHeight()*0.65234375f,Gdx.graphics.getWidth()*0.25f,Gdx.graphics.getHeight()*0.15625f);
	
		sRetry=new Sprite(game.assetManager.get("retry.png",Texture.class));
		sNoAds=new Sprite(game.assetManager.get("No Ad.png",Texture.class));
		sReview=new Sprite(game.assetManager.get("star.png",Texture.class));
		sHome=new Sprite(game.assetManager.get("home.png",Texture.class));
		sShare=new Sprite(game.assetManager.get("share.png",Texture.class));
		
		sRetry.setBounds(0.30625f*Gdx.graphics.getWidth(), 0.4609375f*Gdx.graphics.getHeight(),Gdx.graphics.getWidth()*0.4375f,Gdx.graphics.getWidth()*0.4375f);
		sNoAds.setBounds(0.025f*Gdx.graphics.getWidth(), Gdx.graphics.getHeight()*0.18359375f,Gdx.graphics.getWidth()*0.2125f,Gdx.graphics.getWidth()*0.2125f);
		sReview.setBounds(0.27625f*Gdx.graphics.getWidth(), Gdx.graphics.getHeight()*0.18359375f,Gdx.graphics.getWidth()*0.2125f,Gdx.graphics.getWidth()*0.2125f);
		sHome.setBounds(0.5275f*Gdx.graphics.getWidth(), Gdx.graphics.getHeight()*0.18359375f,Gdx.graphics.getWidth()*0.2125f,Gdx.graphics.getWidth()*0.2125f);
		sShare.setBounds(0.77875f*Gdx.graphics.getWidth(), Gdx.graphics.getHeight()*0.18359375f,Gdx.graphics.getWidth()*0.2125f,Gdx.graphics.getWidth()*0.2125f);
	}
	
	@Override
	public void render(float delta)
	{
		camera.update();
		Gdx.gl.glClearColor( 1, 1, 1, 1 );
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
		batch.setProjectionMatrix( camera.combined );
		// Results panel; the grid and ball are released on its first frame, so touchDown stops
		// routing touches to the ball.
		if(gameover)
		{
			if(grid!=null)
				grid=null;
			if(ball!=null)
				ball=null;
			batch.begin();
			// Reread each frame and written only when beaten: with 12 stored and a score of 15,
			// the first frame writes and flushes 15, and later frames find 15 not less than 15 and
			// skip the write.
			highScore=highscorePref.getInteger("highScore_Zen");
			if(highScore<score)
			{
				highScore=score;
				highscorePref.putInteger("highScore_Zen", highScore);
				highscorePref.flush();
			}
			sShare.draw(batch);
			sRetry.draw( batch );
			sReview.draw( batch);
			sHome.draw( batch );
			sNoAds.draw(batch);
			String fontText1=Integer.toString(score);

			float theX1=Gdx.graphics.getWidth()/2-game.scoreFont.getBounds(fontText1).width/2;
  			float theY1=Gdx.graphics.getHeight()*0.8203125f+game.scoreFont.getBounds(fontText1).height/2;

			String fontText2="BEST    "+Integer.toString(highScore);
			// The x offset subtracts a quarter of the width as measured with scoreFont, while the
			// text is drawn with highScoreFont.
			float theX2=0.5f*Gdx.graphics.getWidth()-game.scoreFont.getBounds(fontText2).width/4;
  			float theY2=0.94140625f*Gdx.graphics.getHeight()+game.scoreFont.getBounds(fontText2).height/2;
  			game.highScoreFont.draw(batch, fontText2, theX2, theY2);
			game.scoreFont.draw(batch,fontText1,theX1,theY1);
			batch.end();
		}
		else
		{
			batch.begin();
			String ingamescore=Integer.toString(score);
			float theX1=Gdx.graphics.getWidth()/2-game.scoreFont.getBounds(ingamescore).width/2;
  			float theY1=Gdx.graphics.getHeight()*0.8203125f+game.scoreFont.getBounds(ingamescore).height/2;
  	    	game.scoreFont.draw(batch, Integer.toString(score),theX1, theY1);
			// The score is drawn before the grid runs and read afterwards, so the number shown
			// trails the grid's value by one frame.
			grid.render( false, batch,delta);
			ball.render(  batch, true, false, 0.0025f*Gdx.graphics.getWidth());
			score=grid.getScore();
			batch.end();
		}
	}
	@Override
	public void resize(int width, int height)
	{
		viewport.update( width, height );
		camera.position.set( camera.viewportWidth / 2.0f, camera.viewportHeight / 2.0f, 0 );
		// The guards keep an existing round when the window is resized and skip creating objects
		// on the results panel; at 1280 px high the grid gets 320 and the ball gets 1280*8/12 =
		// 853.3.
		if( grid == null && !gameover )
			grid = new Grid( game,camera,Gdx.graphics.getHeight()/4.0f,0 );
		if( ball == null && !gameover )
			ball = new Ball( game,camera,Gdx.graphics.getHeight()*7/12.0f+Gdx.graphics.getHeight()/12.0f );
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void hide() {
		// Releases the batch created in show.
		batch.dispose();
	}

	@Override
	public void dispose() {
		// Drops only the grid and ball references; retry calls this before building new ones.
		grid=null;
		ball=null;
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
	// Hit test in raw screen coordinates (y grows downward)
	public boolean isBounded(Rectangle rect,float screenX,float screenY)
	{
		// Strict comparisons with the far edges pulled in by one pixel, applied to touch
		// coordinates without unprojecting, which is why the rectangles are stored with y measured
		// from the top.
		if(screenX>rect.getX()&&screenX<(rect.getX()+rect.getWidth()-1)&&screenY>rect.getY()&&screenY<(rect.getY()+rect.getHeight()-1))
			return true;
		else
			return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// While a round is in progress, any touch only marks the ball as touched; the buttons
		// respond only after the ball has been cleared on the results panel.
		if(ball!=null)
			ball.isTouched=true;
		else
		{		
			if(isBounded(tRetry,screenX,screenY))
			{
				// Clears the old references and requests the interstitial ad through the game's
				// callback before the new round is built.
				dispose();
				game.myGameCallback.callInstantialAd();
				grid=new Grid(game,camera,Gdx.graphics.getHeight()/4.0f,0);
				ball=new Ball(game,camera,Gdx.graphics.getHeight()*7/12.0f+Gdx.graphics.getHeight()/12.0f);
				gameover=false;
			}
			else
			{
				if(isBounded(tNoAds,screenX,screenY))
				{
					runNoAdsCampaign();
				}
				else
					if(isBounded(tReview,screenX,screenY))
					{
						runRatingPage();
					}
					else if(isBounded(tHome,screenX,screenY))
					{
						// Records the screen switch on the game object and clears the gameover
						// flag through game.zenScreen before leaving; the null check covers the
						// case where music was never started.
						game.previousScreen=game.currentScreen;
						game.currentScreen=game.mainMenuScreen;
						game.zenScreen.gameover=false;
						if(music!=null)
							music.stop();
						game.setScreen(game.mainMenuScreen);
					}
					else
					{
						if(isBounded(tShare,screenX,screenY))
						{
							runShare();
						}
					}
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
	public void runNoAdsCampaign()
	{
		game.runNoAdsCampaign();
	}
	public void runRatingPage()
	{
		// The review button leads here, and this forwards to game.runLeaderBoard.
		game.runLeaderBoard();
	}
	public void runShare()
	{
		// Shares under the Zen label with the stored best score, not the last round's score.
		game.runShare("Zen",highScore);
	}
}
