/*
 * Holds the state the screens share and links them to platform services. create builds the asset
 * manager and one instance of each screen, then shows the loading screen, which fills the asset
 * manager and fonts before it switches to the main menu. Platform actions and analytics all go
 * through myGameCallback. That callback must be set through setMyGameCallback before any of these
 * methods run, because none of them checks it for null.
 */
package com.calvovex.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class IonsGame extends Game {

	/**
	 * Services the host platform supplies; the game only calls them.
	 */
	public interface MyGameCallback {
		void rateUs();

		void noAds();

		void onAnalyticsEvent(String eventName, String action, String label);
		
		void onShowLeaderboardsRequested();
		
		void onStartSomeActivity(int value, String message);
		
		void share(String mode, int score);
		
		void callInstantialAd();
	}

	private Preferences preferences;

	AssetManager assetManager;

	/**
	 * Screens compare these against "On".
	 */
	public String musicState;
	public String soundState;
	
	public MyGameCallback myGameCallback;
	public void setMyGameCallback(MyGameCallback myGameCallback) {
		this.myGameCallback = myGameCallback;
	}


	SpriteBatch batch;
	Texture img;
	Sprite sprite;

	ArcadeScreen arcadeScreen;
	MainMenuScreen mainMenuScreen;
	SettingScreen settingScreen;
	ClassicScreen classicScreen;
	ZenScreen zenScreen;
	HardScreen hardScreen;
	LoadingScreen loadingScreen;

	FreeTypeFontGenerator freeTypeFontGenerator;
	public FreeTypeFontGenerator.FreeTypeFontParameter parameter;
	public BitmapFont timerFont;
	public BitmapFont scoreFont;
	public BitmapFont highScoreFont;
	
	public AbstractScreen currentScreen;
	public AbstractScreen previousScreen;
	
	Grid grid;

	int width_diff;
	int height_diff;
	int low_point;

	@Override
	public void create() {

		preferences = Gdx.app.getPreferences("My Preferences");
		
		// Both start as "On" on every launch; nothing here reads a stored value for them.
		musicState = "On";
		soundState = "On";

		assetManager = new AssetManager();
		arcadeScreen = new ArcadeScreen(this);
		mainMenuScreen = new MainMenuScreen(this);
		classicScreen = new ClassicScreen(this);
		zenScreen = new ZenScreen(this);
		hardScreen = new HardScreen(this);
		settingScreen = new SettingScreen(this);
		loadingScreen = new LoadingScreen(this);
		// currentScreen already names the menu even though the loading screen is shown first,
		// since the loading screen moves to the main menu once assets finish.
		currentScreen = mainMenuScreen;
		setScreen(loadingScreen);
	}

	@Override
	public void render() {
		super.render();
	}

	/**
	 * Zeroes the stored best of all four modes in the shared "My Preferences" file under the keys
	 * the screens read, and flushes after each write.
	 */
	public void resetLocks() {
		preferences.putInteger("highScore_Arcade", 0);
		preferences.flush();
		preferences.putInteger("highScore_Classic", 0);
		preferences.flush();
		preferences.putInteger("highScore_Zen", 0);
		preferences.flush();
		preferences.putInteger("highScore_Hard", 0);
		preferences.flush();
		runAnalyticsEvent("reset", "onClick", "He/She reset, this guy/gal is a hardcore gamer");
	}

	public void runNoAdsCampaign() {
		myGameCallback.noAds();
		runAnalyticsEvent("NoAds", "onClick", "still dont think it matters which game mode this was clicked in");
	}

	public void runRatingPage() {
		myGameCallback.rateUs();
	}

	public void runLeaderBoard() {
		
		myGameCallback.onShowLeaderboardsRequested();

		runAnalyticsEvent("Leaderboard", "onClick", "does it matter in which game mode this was clicked?");
}
	/**
	 * Passes the mode and score to the platform, then logs the share with the mode as its label.
	 */
	public void runShare(String mode, int score) {
		myGameCallback.share(mode, score);
		
		runAnalyticsEvent("Share", "onClick", mode);
	}
	
	public void runAnalyticsEvent(String eventName, String action, String label) {
		myGameCallback.onAnalyticsEvent(eventName,action, label);
	}
	
	
}
