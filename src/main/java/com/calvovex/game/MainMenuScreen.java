/*
 * Shows the game's main menu: five tappable tiles and a word mark, built from the texture asset
 * manager and scaled to the current window, driven each frame by a state machine in render.
 * touchDown only records which tile was hit in nextScreen, and render reads it on the next
 * STATIONARY frame to pick a mode. TRANSITION1 slides the tiles off screen and then switches to
 * the chosen game screen, and TRANSITION2 does the same for settings. TRANSITION3 rolls the whole
 * menu sideways to show unlock progress for a locked mode, until another tap rolls it back. show
 * must run before render because it builds the batch, sprites, hit rectangles and camera that
 * every other method uses, and hide disposes the batch.
 */
package com.calvovex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class MainMenuScreen extends AbstractScreen implements Screen, InputProcessor {
	/**
	 * Hit areas for touchDown, in world units with y measured from the bottom. They are kept apart
	 * from the sprites, so a tile can be drawn larger or shifted (the Arcade and Zen sprites start
	 * at -0.2 of the width) while its tappable square stays inside the screen.
	 */
	private Rectangle tArcade;
	private Rectangle tClassic;
	private Rectangle tZen;
	private Rectangle tHard;
	private Rectangle tSettings;

	private Sprite sArcade;
	private Sprite sClassic;
	private Sprite sZen;
	private Sprite sHard;
	private Sprite sSettings;
	private Sprite sDot;
	private Sprite sI;
	private Sprite sO;
	private Sprite sN;
	private Sprite sS;

	/**
	 * render only acts on nextScreen while this is STATIONARY; the other modes run their animation
	 * instead.
	 */
	private TouchMode currentMode;
	/**
	 * nextScreen is the raw tap result and stays non-null until a locked-mode roll is undone,
	 * which also stops touchDown from choosing another tile; currentScreen is what render copies
	 * it into when a transition starts.
	 */
	private ScreenChoice currentScreen;
	private ScreenChoice nextScreen;
	/**
	 * Base pixels per frame for the exit slides; each sprite adds its own small extra, so the
	 * tiles leave at slightly different speeds.
	 */
	private int speed = 20;
	/**
	 * Set by every touchDown and cleared by roll when the roll finishes, so only a tap made after
	 * the roll ends starts the unroll.
	 */
	private boolean touched;
	private boolean transitClassic;
	private boolean transitZen;
	private boolean transitHard;
	private IonsGame game;
	private Preferences preferences;

	private Sprite ClassicLock;
	private Sprite ZenLock;
	private Sprite HardLock;

	private Grid grid;
	/**
	 * Total x shift of the menu during TRANSITION3. roll moves it by rate until its magnitude
	 * reaches stop, unroll walks it back to zero, and runFont adds it to the progress text so the
	 * text moves with the sprites.
	 */
	private float rollOffset;
	/**
	 * High scores cached in show for the progress text; the lock icons read the preferences every
	 * frame instead.
	 */
	private int ClassicScore;
	private int ZenScore;
	private int ArcadeScore;
	/**
	 * True once a roll has reached its stop; render clears it after the unroll finishes, so the
	 * next locked tap rolls again.
	 */
	private boolean rollDone;

	/**
	 * Only stores the game; all assets and layout are built in show.
	 */
	public MainMenuScreen(IonsGame game) {
		this.game = game;
	}

	// distinguish whether user state at stationary mode or transition mode
	private enum TouchMode {
		STATIONARY, TRANSITION1, TRANSITION2, TRANSITION3
	}

	// distinguish which screen user has clicked on, or which screen we will be
	// in
	private enum ScreenChoice {
		ARCADE, CLASSIC, ZEN, HARD, SETTING
	}

	@Override
	public void show() {
		// Reset to the idle state on every show, since an earlier visit may have left a transition
		// mode and nextScreen set; the sprite positions below are likewise rebuilt, undoing any
		// exit slide.
		currentMode = TouchMode.STATIONARY;

		// isLocked opens the same preferences name; the three highScore keys in it decide which
		// modes are unlocked.
		preferences = Gdx.app.getPreferences("My Preferences");

		touched = false;

		transitClassic = false;

		nextScreen = null;

		// A new batch on every show, paired with the dispose in hide.
		batch = new SpriteBatch();

		Gdx.input.setInputProcessor(this);

		// Sizes are taken from the width only, so tiles stay square, while y offsets use the
		// height. Example at 480x800: tArcade spans x 0 to 240 and y 551.25 to 791.25.
		tArcade = new Rectangle(Gdx.graphics.getWidth() * 0, 0.6890625f * Gdx.graphics.getHeight(),
				Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getWidth() * 0.5f);

		tClassic = new Rectangle(0.5875f * Gdx.graphics.getWidth(), 0.3671875f * Gdx.graphics.getHeight(),
				Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getWidth() * 0.75f);

		tZen = new Rectangle(Gdx.graphics.getWidth() * 0, 0.0546875f * Gdx.graphics.getHeight(),
				Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getWidth() * 0.5f);

		tHard = new Rectangle(0.53375f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0,
				0.375f * Gdx.graphics.getWidth(), 0.375f * Gdx.graphics.getWidth());

		tSettings = new Rectangle(0.85625f * Gdx.graphics.getWidth(), 0.9125f * Gdx.graphics.getHeight(),
				Gdx.graphics.getWidth() * 0.125f, Gdx.graphics.getWidth() * 0.125f);

		// The textures must already be loaded in game.assetManager, since get does not load them.
		sArcade = new Sprite(game.assetManager.get("Arcade.png", Texture.class));
		sArcade.setBounds(Gdx.graphics.getWidth() * -0.2f, 0.6890625f * Gdx.graphics.getHeight(),
				Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getWidth() * 0.75f);

		sClassic = new Sprite(game.assetManager.get("Classic.png", Texture.class));
		sClassic.setBounds(0.5875f * Gdx.graphics.getWidth(), 0.3671875f * Gdx.graphics.getHeight(),
				Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getWidth() * 0.75f);

		sHard = new Sprite(game.assetManager.get("Hard.png", Texture.class));
		sHard.setBounds(0.53375f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * -0.2f,
				Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getWidth() * 0.75f);

		sZen = new Sprite(game.assetManager.get("Zen.png", Texture.class));
		sZen.setBounds(Gdx.graphics.getWidth() * -0.2f, 0.0546875f * Gdx.graphics.getHeight(),
				Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getWidth() * 0.75f);

		sSettings = new Sprite(game.assetManager.get("Settings.png", Texture.class));
		sSettings.setBounds(0.85625f * Gdx.graphics.getWidth(), 0.9125f * Gdx.graphics.getHeight(),
				Gdx.graphics.getWidth() * 0.125f, Gdx.graphics.getWidth() * 0.125f);

		sDot = new Sprite(game.assetManager.get("settingscreen.png", Texture.class));
		sDot.setBounds(0.17f * Gdx.graphics.getWidth(), 0.6171875f * Gdx.graphics.getHeight(),
				0.0375f * Gdx.graphics.getWidth(), 0.0375f * Gdx.graphics.getWidth());

		sI = new Sprite(game.assetManager.get("i.png", Texture.class));
		sI.setBounds(0.17f * Gdx.graphics.getWidth(), 0.578125f * Gdx.graphics.getHeight(),
				0.04375f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.0390625f);

		sO = new Sprite(game.assetManager.get("o.png", Texture.class));
		sO.setBounds(0.20875f * Gdx.graphics.getWidth(), 0.575f * Gdx.graphics.getHeight(),
				0.06875f * Gdx.graphics.getWidth(), 0.06875f * Gdx.graphics.getWidth());

		sN = new Sprite(game.assetManager.get("n.png", Texture.class));
		sN.setBounds(0.2825f * Gdx.graphics.getWidth(), 0.57734376f * Gdx.graphics.getHeight(),
				0.075f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.0390625f);

		sS = new Sprite(game.assetManager.get("s.png", Texture.class));
		sS.setBounds(0.36f * Gdx.graphics.getWidth(), 0.57734376f * Gdx.graphics.getHeight(),
				0.055f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.0390625f);

		// getInteger yields 0 for a missing key, so on a first run every later mode is locked and
		// the progress reads 0/50.
		ClassicScore = preferences.getInteger("highScore_Classic");
		ZenScore = preferences.getInteger("highScore_Zen");
		ArcadeScore = preferences.getInteger("highScore_Arcade");

		// Each lock sits at a locked tile's edge and is drawn only while the score of the mode
		// before it is under 50: Arcade unlocks Classic, Classic unlocks Zen, Zen unlocks Hard.
		ClassicLock = new Sprite(game.assetManager.get("Lock.png", Texture.class));
		ClassicLock.setPosition(0.9375f * Gdx.graphics.getWidth(), 0.390625f * Gdx.graphics.getHeight());
		ClassicLock.setSize(0.0625f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.0390625f);

		ZenLock = new Sprite(game.assetManager.get("Lock.png", Texture.class));
		ZenLock.setPosition(0, 0.09375f * Gdx.graphics.getHeight());
		ZenLock.setSize(0.0625f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.0390625f);

		HardLock = new Sprite(game.assetManager.get("Lock.png", Texture.class));
		HardLock.setPosition(0.9375f * Gdx.graphics.getWidth(), 0.015625f * Gdx.graphics.getHeight());
		HardLock.setSize(0.0625f * Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.0390625f);


		// The camera is sized to the window and centred on it, so world units equal pixels with
		// the origin at bottom-left; isBounded relies on this when comparing unprojected taps with
		// the rectangles.
		camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		viewport = new FillViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);

	}

	/**
	 * Counts only points strictly inside: a tap on the left or bottom edge, or within one unit of
	 * the right or top edge, misses. unproject turns the downward screen y into the camera's
	 * upward world y, matching the rectangles.
	 */
	public boolean isBounded(Rectangle rect, float screenX, float screenY) {
		Vector3 point = camera.unproject(new Vector3(screenX, screenY, 0));
		if (point.x > rect.getX() && point.x < rect.getX() + rect.getWidth() - 1 && point.y > rect.getY()
				&& point.y < rect.getY() + rect.getHeight() - 1) {
			return true;
		}
		return false;
	}

	/**
	 * Checks first, so once all four tiles are off screen it neither moves nor draws. Example at
	 * width 480: sArcade's right edge starts at 264 and drops 22 per frame; after frame 12 it is
	 * exactly 0, which does not count, and frame 13 passes below.
	 */
	private boolean transition1() {
		if ((sArcade.getX() + sArcade.getWidth() < 0) && (sClassic.getY() > Gdx.graphics.getHeight())
				&& (sZen.getX() > Gdx.graphics.getWidth()) && (sHard.getY() + sHard.getHeight() < 0)) {
			return true;
		}
		// Each tile leaves by its nearest edge: Arcade left, Classic up, Zen right, Hard down; the
		// i, n and s letters scatter as well.
		sArcade.setPosition(sArcade.getX() - speed - 2, sArcade.getY());
		sClassic.setPosition(sClassic.getX(), sClassic.getY() + speed + 3);
		sZen.setPosition(sZen.getX() + speed + 4, sZen.getY());
		sHard.setPosition(sHard.getX(), sHard.getY() - speed - 10);
		// The dot takes the old x of sI, not its own, so it stays above the i.
		sDot.setPosition(sI.getX() - speed - 2, sDot.getY());
		sI.setPosition(sI.getX() - speed - 2, sI.getY());
		sO.setPosition(sO.getX(), sO.getY());
		sN.setPosition(sN.getX(), sN.getY() + speed + 1);
		sS.setPosition(sS.getX() + speed + 10, sS.getY());

		// The settings icon and the locks are not drawn here, so they vanish as soon as the slide
		// starts.
		batch.begin();
		sArcade.draw(batch);
		sClassic.draw(batch);
		sZen.draw(batch);
		sHard.draw(batch);
		sDot.draw(batch);
		sI.draw(batch);
		sO.draw(batch);
		sN.draw(batch);
		sS.draw(batch);
		batch.end();
		// The same four off-screen tests as at the top, applied after this frame's move; render
		// switches screens on the first true.
		return (sArcade.getX() + sArcade.getWidth() < 0) && (sClassic.getY() > Gdx.graphics.getHeight())
				&& (sZen.getX() > Gdx.graphics.getWidth()) && (sHard.getY() + sHard.getHeight() < 0);
	}

	/**
	 * Works like transition1, but it moves before any check, the o letter drops too, and only the
	 * four tiles decide when it is done.
	 */
	private boolean transition2() {

		sArcade.setPosition(sArcade.getX() - speed - 2, sArcade.getY());
		sClassic.setPosition(sClassic.getX(), sClassic.getY() + speed + 3);
		sZen.setPosition(sZen.getX() + speed + 4, sZen.getY());
		sHard.setPosition(sHard.getX(), sHard.getY() - speed - 10);
		sI.setPosition(sI.getX() - speed - 2, sI.getY());
		sO.setPosition(sO.getX(), sO.getY() - speed - 10);
		sN.setPosition(sN.getX(), sN.getY() + speed + 1);
		sS.setPosition(sS.getX() + speed + 10, sS.getY());
		batch.begin();
		sArcade.draw(batch);
		sClassic.draw(batch);
		sZen.draw(batch);
		sHard.draw(batch);
		sDot.draw(batch);
		sI.draw(batch);
		sO.draw(batch);
		sN.draw(batch);
		sS.draw(batch);
		batch.end();
		return (sArcade.getX() + sArcade.getWidth() < 0) && (sClassic.getY() > Gdx.graphics.getHeight())
				&& (sZen.getX() > Gdx.graphics.getWidth()) && (sHard.getY() + sHard.getHeight() < 0);
	}

	@Override
	public void render(float delta) {
		// camera.update must come before the projection is handed to the batch, so the batch uses
		// matrices that match the latest resize.
		camera.update();
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(camera.combined);
		// Idle frame: draw the whole menu, then act on any tile chosen since the last frame.
		if (currentMode == TouchMode.STATIONARY) {
			batch.begin();
			sArcade.draw(batch);
			sClassic.draw(batch);
			sZen.draw(batch);
			sHard.draw(batch);
			sSettings.draw(batch);
			sDot.draw(batch);
			sI.draw(batch);
			sO.draw(batch);
			sN.draw(batch);
			sS.draw(batch);
			// Lock icons use stored scores read each frame rather than the cached fields.
			if(preferences.getInteger("highScore_Arcade") < 50)
				ClassicLock.draw(batch);
			if(preferences.getInteger("highScore_Classic") <50)
				ZenLock.draw(batch);
			if(preferences.getInteger("highScore_Zen") <50)
				HardLock.draw(batch);
			batch.end();
			// For Classic, Zen and Hard, isLocked either leaves the mode alone so the exit slide
			// starts, or itself switches to TRANSITION3; currentScreen is set first because
			// TRANSITION3 reads it. Arcade never checks a lock, and Settings has its own slide.
			if (nextScreen != null) {
				switch (nextScreen) {
				case ARCADE:
					currentMode = TouchMode.TRANSITION1;
					currentScreen = nextScreen;
					break;
				case CLASSIC:
					currentScreen = nextScreen;
					if(!isLocked(currentScreen)){
					currentMode = TouchMode.TRANSITION1;
					currentScreen = nextScreen;
					}
					break;
				case ZEN:
					currentScreen = nextScreen;
					if(!isLocked(currentScreen)){
					currentMode = TouchMode.TRANSITION1;
					currentScreen = nextScreen;
					}
					break;
				case HARD:
					currentScreen = nextScreen;
					if(!isLocked(currentScreen)){
					currentMode = TouchMode.TRANSITION1;
					currentScreen = nextScreen;
					}
					break;
				case SETTING:
					currentMode = TouchMode.TRANSITION2;
				}
			}
		} else if (currentMode == TouchMode.TRANSITION1) {
			// On the frame all tiles are gone, an ad request goes through the game's callback and
			// then the chosen game screen is set.
			if (transition1()) {
				switch (currentScreen) {
				case ARCADE:
					game.myGameCallback.callInstantialAd();
					game.setScreen(game.arcadeScreen);
					break;
				case CLASSIC:
					game.myGameCallback.callInstantialAd();
					game.setScreen(game.classicScreen);
					break;
				case ZEN:
					game.myGameCallback.callInstantialAd();
					game.setScreen(game.zenScreen);
					break;
				case HARD:
					game.myGameCallback.callInstantialAd();
					game.setScreen(game.hardScreen);
					break;
				}
			}
		} else if (currentMode == TouchMode.TRANSITION2) {
			if (transition2()) {
				game.setScreen(game.settingScreen);
			}
		} else if (currentMode == TouchMode.TRANSITION3) {
			// A locked tile rolls out, waits for a tap and rolls back. Classic and Hard move left
			// (rate -10) and Zen moves right, each by a width fraction, so the progress text past
			// that edge comes into view. Example at width 480: Classic stops after 15 frames at
			// rollOffset -150.
			switch (currentScreen) {
			case CLASSIC:
				if (roll(-10f, (int) (0.3125f* Gdx.graphics.getWidth()), ScreenChoice.CLASSIC)) {
					if (touched) {
						if (unroll(-10f, (int) (0.3125f* Gdx.graphics.getWidth()), ScreenChoice.CLASSIC)) {
							// Back at the layout: clearing nextScreen lets touchDown accept a tile
							// again, and clearing rollDone makes the next roll move instead of
							// holding.
							nextScreen = null;
							rollDone = false;
							currentMode = TouchMode.STATIONARY;
						}

					}
				}
				break;
			case ZEN:
				if (roll(10f, (int) (0.1875f* Gdx.graphics.getWidth()), ScreenChoice.ZEN)) {
					if (touched) {
						if (unroll(10f, (int) (0.1875f* Gdx.graphics.getWidth()), ScreenChoice.ZEN)) {
							nextScreen = null;
							rollDone = false;
							currentMode = TouchMode.STATIONARY;
						}

					}
				}

				break;
			case HARD:
				if (roll(-10f, (int) (0.25f* Gdx.graphics.getWidth()), ScreenChoice.HARD)) {
					if (touched) {
						if (unroll(-10f, (int) (0.25f* Gdx.graphics.getWidth()), ScreenChoice.HARD)) {
							nextScreen = null;
							rollDone = false;
							currentMode = TouchMode.STATIONARY;
						}

					}
				}
				break;
			}
		}
	}

	/**
	 * Draws the unlocking mode's progress, such as "37/50", just past the screen edge that the
	 * roll brings into view. rollOffset moves it along with the sprites. The caller must have
	 * the batch begun.
	 */
	public void runFont(ScreenChoice choice){
		switch (choice) {
		case CLASSIC:
			String progress = Integer.toString(ArcadeScore)+"/50";
			// The text is centred horizontally on W + W/8 + rollOffset and vertically on the given
			// height fraction. Example at width 480 after Classic's roll: 480 + 60 - 150 = 390,
			// inside the screen.
			game.scoreFont.draw(batch, progress, Gdx.graphics.getWidth()+Gdx.graphics.getWidth()/8 - game.scoreFont.getBounds(progress).width /2 + rollOffset, 0.625f * Gdx.graphics.getHeight() + game.scoreFont.getBounds(progress).height / 2);
			break;
		case ZEN:
			progress = Integer.toString(ClassicScore)+"/50";
			// Zen's text starts left of the screen at -W/16 and comes in as the roll moves right;
			// at width 480 it ends centred on -30 + 90 = 60.
			game.scoreFont.draw(batch, progress, -Gdx.graphics.getWidth()/16 - game.scoreFont.getBounds(progress).width /2 + rollOffset, 0.2734375f * Gdx.graphics.getHeight()+ game.scoreFont.getBounds(progress).height / 2);
			break;
		case HARD:
			progress = Integer.toString(ZenScore)+"/50";
			game.scoreFont.draw(batch, progress, Gdx.graphics.getWidth()+Gdx.graphics.getWidth()/8 - game.scoreFont.getBounds(progress).width /2 + rollOffset, 0.078125f * Gdx.graphics.getHeight() + game.scoreFont.getBounds(progress).height / 2);
		}
	}
	
	/**
	 * Draws the menu and then moves everything by rate each frame until |rollOffset| reaches
	 * stop. It returns true on the finishing frame and on every frame after it, until rollDone is
	 * reset.
	 */
	public boolean roll(float rate, float stop, ScreenChoice choice) {
		// Once done it keeps redrawing the rolled-out menu each frame, so the progress stays
		// visible while render waits for a tap.
		if (rollDone) {
			batch.begin();
			sArcade.draw(batch);
			sClassic.draw(batch);
			sZen.draw(batch);
			sHard.draw(batch);
			sSettings.draw(batch);
			sDot.draw(batch);
			sI.draw(batch);
			sO.draw(batch);
			sN.draw(batch);
			sS.draw(batch);
			runFont(choice);
			if(preferences.getInteger("highScore_Arcade") < 50)
				ClassicLock.draw(batch);
			if(preferences.getInteger("highScore_Classic") <50)
				ZenLock.draw(batch);
			if(preferences.getInteger("highScore_Zen") <50)
				HardLock.draw(batch);
			batch.end();
			return true;
		} else {
			batch.begin();
			sArcade.draw(batch);
			sClassic.draw(batch);
			sZen.draw(batch);
			sHard.draw(batch);
			sSettings.draw(batch);
			sDot.draw(batch);
			sI.draw(batch);
			sO.draw(batch);
			sN.draw(batch);
			sS.draw(batch);
			runFont(choice);
			if(preferences.getInteger("highScore_Arcade") < 50)
				ClassicLock.draw(batch);
			if(preferences.getInteger("highScore_Classic") <50)
				ZenLock.draw(batch);
			if(preferences.getInteger("highScore_Zen") <50)
				HardLock.draw(batch);
			batch.end();
			// Moving after drawing means the frame that reaches stop is still drawn at the
			// previous offset; the next frame's held draw shows the final one.
			sArcade.setPosition(sArcade.getX() + rate, sArcade.getY());
			sClassic.setPosition(sClassic.getX() + rate, sClassic.getY());
			sZen.setPosition(sZen.getX() + rate, sZen.getY());
			sHard.setPosition(sHard.getX() + rate, sHard.getY());
			sSettings.setPosition(sSettings.getX() + rate, sSettings.getY());
			sDot.setPosition(sDot.getX() + rate, sDot.getY());
			sI.setPosition(sI.getX() + rate, sI.getY());
			sO.setPosition(sO.getX() + rate, sO.getY());
			sN.setPosition(sN.getX() + rate, sN.getY());
			sS.setPosition(sS.getX() + rate, sS.getY());
			ClassicLock.setPosition(ClassicLock.getX() + rate, ClassicLock.getY());
			ZenLock.setPosition(ZenLock.getX() + rate, ZenLock.getY());
			HardLock.setPosition(HardLock.getX() + rate, HardLock.getY());

			rollOffset += rate;

			// Comparing the magnitude lets one test serve both negative and positive rates;
			// clearing touched here means taps made mid-roll do not start the unroll.
			if (Math.abs(rollOffset) >= stop) {
				rollDone = true;
				touched = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * Mirrors roll: draws, then moves everything by -rate. It checks neither touched nor rollDone,
	 * because render calls it only after a finished roll and a new tap. With a whole-number rate,
	 * rollOffset holds exact multiples of it, so it counts back to exactly zero after as many
	 * frames as the roll took.
	 */
	public boolean unroll(float rate, float stop, ScreenChoice choice) {
		batch.begin();
		sArcade.draw(batch);
		sClassic.draw(batch);
		sZen.draw(batch);
		sHard.draw(batch);
		sSettings.draw(batch);
		sDot.draw(batch);
		sI.draw(batch);
		sO.draw(batch);
		sN.draw(batch);
		sS.draw(batch);
		runFont(choice);
		if(preferences.getInteger("highScore_Arcade") < 50)
			ClassicLock.draw(batch);
		if(preferences.getInteger("highScore_Classic") <50)
			ZenLock.draw(batch);
		if(preferences.getInteger("highScore_Zen") <50)
			HardLock.draw(batch);
		batch.end();
		sArcade.setPosition(sArcade.getX() - rate, sArcade.getY());
		sClassic.setPosition(sClassic.getX() - rate, sClassic.getY());
		sZen.setPosition(sZen.getX() - rate, sZen.getY());
		sHard.setPosition(sHard.getX() - rate, sHard.getY());
		sSettings.setPosition(sSettings.getX() - rate, sSettings.getY());
		sDot.setPosition(sDot.getX() - rate, sDot.getY());
		sI.setPosition(sI.getX() - rate, sI.getY());
		sO.setPosition(sO.getX() - rate, sO.getY());
		sN.setPosition(sN.getX() - rate, sN.getY());
		sS.setPosition(sS.getX() - rate, sS.getY());
		ClassicLock.setPosition(ClassicLock.getX() - rate, ClassicLock.getY());
		ZenLock.setPosition(ZenLock.getX() - rate, ZenLock.getY());
		HardLock.setPosition(HardLock.getX() - rate, HardLock.getY());
		
		rollOffset -= rate;

		// An absolute value is never negative, so this holds only when rollOffset is exactly zero.
		if (Math.abs(rollOffset) <= 0) {
			return true;
		}
		return false;

	}

	@Override
	public void resize(int width, int height) {
		// viewport.update changes the camera's viewport size, so the camera is recentred on it
		// afterwards.
		viewport.update(width, height);
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		// The batch is created in show and disposed here, so render must not run between hide and
		// the next show.
		batch.dispose();
	}

	// a locked mode switches to TRANSITION3 to show the progress needed to unlock it
	private boolean isLocked(ScreenChoice screen){
		boolean locked = false;
		Preferences highscorePref = Gdx.app.getPreferences("My Preferences");
		switch(screen){
		case CLASSIC:
			if(highscorePref.getInteger("highScore_Arcade")<50){
				transitClassic = true;
				currentMode = TouchMode.TRANSITION3;
				locked = true;
			}
			break;
		case ZEN:
			if(highscorePref.getInteger("highScore_Classic")<50){
				transitZen = true;
				currentMode = TouchMode.TRANSITION3;
				locked = true;
			}
			break;
		case HARD:
			if(highscorePref.getInteger("highScore_Zen")<50){
				transitHard = true;
				currentMode = TouchMode.TRANSITION3;
				locked = true;
			}
			break;
		default:
			locked = true;
			break;
		}
		return locked;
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

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// touched is set before the hit tests, so any tap, even one outside the tiles, counts as
		// the tap that starts an unroll. Tiles are tested in the order Arcade, Zen, Classic, Hard,
		// Settings, and the first hit wins.
		touched = true;
		if (isBounded(tArcade, screenX, screenY) && (nextScreen == null)) {
			// game.currentScreen and previousScreen are set at tap time, before render checks
			// whether the mode is locked.
			game.currentScreen = game.arcadeScreen;
			game.previousScreen = this;
			nextScreen = ScreenChoice.ARCADE;
		} else if (isBounded(tZen, screenX, screenY) && (nextScreen == null)) {
			game.currentScreen = game.zenScreen;
			game.previousScreen = this;
			nextScreen = ScreenChoice.ZEN;
		} else if (isBounded(tClassic, screenX, screenY) && (nextScreen == null)) {
			game.currentScreen = game.classicScreen;
			game.previousScreen = this;
			nextScreen = ScreenChoice.CLASSIC;

		} else if (isBounded(tHard, screenX, screenY) && (nextScreen == null)) {
			game.currentScreen = game.hardScreen;
			game.previousScreen = this;
			nextScreen = ScreenChoice.HARD;
		} else if (isBounded(tSettings, screenX, screenY) && (nextScreen == null)) {
			game.currentScreen = game.settingScreen;
			game.previousScreen = this;
			nextScreen = ScreenChoice.SETTING;
		}
		// Returns true for every tap, so the event counts as handled.
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Only touchDown drives this menu; the other input callbacks report their events as
		// unhandled.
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
