/*
 * Shows the settings menu: on entry an icon sprite animates from a small corner position to a
 * large one over a fixed number of frames, then four text rows and a home sprite are drawn each
 * frame. Rendering recomputes the touch rectangles of the text rows from the font's measured
 * bounds, so hit areas follow the current label text such as "MUSIC: On". Touches are unprojected
 * through the same camera and tested against those rectangles in a fixed order. The toggles change
 * shared state on the game object, and the home area returns to the main menu screen.
 */
package com.calvovex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class SettingScreen extends AbstractScreen implements InputProcessor
{
	IonsGame game;
	Sprite setting,home;
	SpriteBatch batch;
	/**
	 * Set by show and by the back button; while true, render advances the icon animation one step
	 * per frame.
	 */
	boolean firstTime;
	/**
	 * Per-frame deltas computed in show: speedX and speedY move the icon, and speedW is added to
	 * both its width and height.
	 */
	float speedX,speedY,speedW;
	/**
	 * Animation steps taken so far; reset only by the back button, not by show.
	 */
	int counter;
	float transitionFrames;
	/**
	 * Touch areas. Render replaces the first four every frame with the measured text bounds, so
	 * their values from show only matter before the first render, while tBACK keeps its show
	 * value, which matches the home sprite.
	 */
	Rectangle tMUSIC,tSOUND,tRESET,tNOADS,tBACK;
	
	SettingScreen(IonsGame game)
	{
		this.game=game;
	}
	
	@Override
	public void show()
	{
		firstTime=true;
	    transitionFrames=20;
		batch=new SpriteBatch();
		 setting=new Sprite(game.assetManager.get("settingscreen.png",Texture.class));
		 // The icon starts as a square whose side is 0.04375 of the screen width; the height also
		 // uses the width so it stays square on any aspect ratio.
		 setting.setBounds(0.17f*Gdx.graphics.getWidth(), 0.603125f*Gdx.graphics.getHeight(), Gdx.graphics.getWidth()*0.04375f, Gdx.graphics.getWidth()*0.04375f);
		 home=new Sprite(game.assetManager.get("home.png",Texture.class));
		 home.setBounds(0.5f*Gdx.graphics.getWidth(), 0.15625f*Gdx.graphics.getHeight(), Gdx.graphics.getWidth()*0.2125f, Gdx.graphics.getWidth()*0.2125f);
		 camera = new OrthographicCamera( Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
		 viewport = new FillViewport( Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);
		 // Centering the camera puts the world origin at the lower-left corner, so world
		 // coordinates equal pixel coordinates with y growing upward.
		 camera.position.set( camera.viewportWidth / 2.0f, camera.viewportHeight / 2.0f, 0 );
		 // Per-frame growth so the icon's side goes from 0.04375 to 0.875 of the screen width in
		 // transitionFrames (20) steps; at 640 px wide that is (560-28)/20 = 26.6 px per frame.
		 speedW=(0.875f*Gdx.graphics.getWidth()-Gdx.graphics.getWidth()*0.04375f)/transitionFrames;
		 // Each step moves the icon left and down toward (0.03125 w, 0.2265625 h); at 640x1280
		 // that is (20-108.8)/20 = -4.44 px in x and (290-772)/20 = -24.1 px in y per frame.
		 speedX=(0.03125f*Gdx.graphics.getWidth()-0.17f*Gdx.graphics.getWidth())/transitionFrames;
		 speedY=(0.2265625f*Gdx.graphics.getHeight()-0.603125f*Gdx.graphics.getHeight())/transitionFrames;
		 tMUSIC=new Rectangle(Gdx.graphics.getWidth()*0,0.6890625f*Gdx.graphics.getHeight(),Gdx.graphics.getWidth()*0.5f,Gdx.graphics.getWidth()*0.5f);
	     tSOUND=new Rectangle(0.5875f*Gdx.graphics.getWidth(),0.4453125f*Gdx.graphics.getHeight(),Gdx.graphics.getWidth()*0.75f,Gdx.graphics.getWidth()*0.75f);
	     tRESET=new Rectangle(Gdx.graphics.getWidth()*0,0.0546875f*Gdx.graphics.getHeight(),Gdx.graphics.getWidth()*0.75f,Gdx.graphics.getWidth()*0.75f);
	     tNOADS=new Rectangle(0.53375f*Gdx.graphics.getWidth(),Gdx.graphics.getHeight()*0,0.375f*Gdx.graphics.getWidth(),0.375f*Gdx.graphics.getWidth());
	     tBACK=new Rectangle(Gdx.graphics.getWidth()*0.5f,Gdx.graphics.getHeight()*0.15625f,Gdx.graphics.getWidth()*0.2125f,Gdx.graphics.getWidth()*0.2125f);

	}
	// Moves and grows the settings icon one step; returns true once the animation is done
	public boolean transition()
	{
		 setting.setPosition(setting.getX()+speedX, setting.getY()+speedY);
		 // setBounds keeps the new position and grows both sides by the same amount, so the icon
		 // stays square while it drifts.
		 setting.setBounds(setting.getX(), setting.getY(), setting.getWidth()+speedW, setting.getHeight()+speedW);
		 counter++;
		 // counter starts at 0, so this returns true after 21 calls (counter > 20), one step past
		 // transitionFrames; the last step overshoots the target by one increment.
		 return counter>transitionFrames;
	}

	@Override
	public void render(float delta)
	{
		// The animation runs only until transition reports completion; afterwards the icon keeps
		// its final size and position.
		if(firstTime)
			if(transition())
				firstTime=false;
		camera.update();
		Gdx.gl.glClearColor( 1, 1, 1, 1 );
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
		batch.setProjectionMatrix( camera.combined );
		batch.begin();
		// Claimed on every frame, so this screen takes input back even if another processor was
		// installed.
		Gdx.input.setInputProcessor(this);
		setting.draw(batch);
		
		// MUSIC
		String fontText="MUSIC: "+game.musicState;
		// Centered horizontally. The drawing y is the row's center line plus half the text height,
		// while the hit rectangle below starts half the height under the center, so both cover the
		// same band around 0.6539 of the screen height.
		float theX=Gdx.graphics.getWidth()/2-game.scoreFont.getBounds(fontText).width/2;
		float theY=0.6539062f*Gdx.graphics.getHeight()+game.scoreFont.getBounds(fontText).height/2;
		game.scoreFont.draw(batch,fontText,theX,theY);
		// Recomputed each frame because the label length changes between On and Off, which changes
		// the width of the tappable area.
		tMUSIC.set(Gdx.graphics.getWidth()/2-game.scoreFont.getBounds(fontText).width/2,0.6539062f*Gdx.graphics.getHeight()-game.scoreFont.getBounds(fontText).height/2,game.scoreFont.getBounds(fontText).width,game.scoreFont.getBounds(fontText).height);
		
		// SOUND
		String fontText1="SOUND: "+game.soundState;
		float theX1=Gdx.graphics.getWidth()/2-game.scoreFont.getBounds(fontText1).width/2;
		float theY1=Gdx.graphics.getHeight()*0.546875f+game.scoreFont.getBounds(fontText1).height/2;
		game.scoreFont.draw(batch,fontText1,theX1,theY1);
		tSOUND.set(Gdx.graphics.getWidth()/2-game.scoreFont.getBounds(fontText1).width/2,Gdx.graphics.getHeight()*0.546875f-game.scoreFont.getBounds(fontText1).height/2,game.scoreFont.getBounds(fontText1).width,game.scoreFont.getBounds(fontText1).height);
		
		// RESET
		String fontText2="RESET";
		float theX2=Gdx.graphics.getWidth()/2-game.scoreFont.getBounds(fontText2).width/2;
		float theY2=Gdx.graphics.getHeight()*0.43984374f+game.scoreFont.getBounds(fontText2).height/2;
		game.scoreFont.draw(batch,fontText2,theX2,theY2);
		tRESET.set(Gdx.graphics.getWidth()/2-game.scoreFont.getBounds(fontText2).width/2,Gdx.graphics.getHeight()*0.43984374f-game.scoreFont.getBounds(fontText2).height/2,game.scoreFont.getBounds(fontText2).width,game.scoreFont.getBounds(fontText2).height);

		// NO ADS
		String fontText3="NO ADS";
		float theX3=Gdx.graphics.getWidth()/2-game.scoreFont.getBounds(fontText3).width/2;
		float theY3=Gdx.graphics.getHeight()*0.3390625f+game.scoreFont.getBounds(fontText3).height/2;
		game.scoreFont.draw(batch,fontText3,theX3,theY3);
		tNOADS.set(Gdx.graphics.getWidth()/2-game.scoreFont.getBounds(fontText3).width/2,Gdx.graphics.getHeight()*0.3390625f-game.scoreFont.getBounds(fontText3).height/2,game.scoreFont.getBounds(fontText3).width,game.scoreFont.getBounds(fontText3).height);

		// The home sprite is drawn last so it sits on top of the rows; its area matches tBACK set
		// in show.
		home.draw(batch);
		batch.end();
	}
	@Override
	public void resize(int width, int height)
	{
		viewport.update( width, height );
		// Recentered after each viewport update to keep the origin at the lower-left corner.
		camera.position.set( camera.viewportWidth / 2.0f, camera.viewportHeight / 2.0f, 0 );
	}
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void hide() {
		// The batch is created in show, so each show/hide pair creates and releases one batch.
		batch.dispose();
	}

	@Override
	public void dispose() {
		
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
	enum SettingOptions { MUSIC , SOUND , RESET , NOADS }
	/**
	 * Converts the touch from screen to world coordinates with the camera, then uses strict bounds
	 * with the far edges pulled in by one pixel; for a rectangle at x 100 of width 50, only 100 <
	 * x < 149 counts.
	 */
	public boolean isBounded(Rectangle rect,float screenX,float screenY)
	{
		Vector3 touchPoint1=new Vector3(screenX,screenY,0);
		camera.unproject(touchPoint1);
		if(touchPoint1.x>rect.getX()&&touchPoint1.x<(rect.getX()+rect.getWidth()-1)&&touchPoint1.y>rect.getY()&&touchPoint1.y<(rect.getY()+rect.getHeight()-1))
			return true;
		else
			return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Areas are tested in the order MUSIC, SOUND, RESET, NOADS, BACK, and only the first hit
		// acts; a touch outside all of them does nothing but is still reported as handled.
		if(isBounded(tMUSIC,screenX,screenY))
		{
			// Any value other than "On" switches to "On".
			if(game.musicState.equals("On"))
				game.musicState="Off";
			else
				game.musicState="On";
		}
		else
		{
			if(isBounded(tSOUND,screenX,screenY))
			{
				if(game.soundState.equals("On"))
					game.soundState="Off";
				else
					game.soundState="On";
		    }
			else
			{
				if(isBounded(tRESET,screenX,screenY))
				{
					game.resetLocks();
				}
				else
				{
					if(isBounded(tNOADS,screenX,screenY))
					{
						game.runNoAdsCampaign();
					}
					else
					{
						if(isBounded(tBACK,screenX,screenY))
						{
							// Resets the animation so the icon grows again the next time this
							// screen is shown; show sets firstTime but not counter.
							firstTime=true;
							counter=0;
							game.setScreen(game.mainMenuScreen);
						}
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

}
