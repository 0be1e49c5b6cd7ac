package com.calvovex.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * One headless libGDX per test JVM: a GL20 that does nothing, a 480 x 800 screen, audio that
 * remembers what played, preferences under target/, and one IonsGame started through its loading
 * screen, whose callback and fonts record what they get.
 */
final class TestGame {
	static final int W = 480, H = 800;
	static final List<String> requests = new ArrayList<String>();
	static final List<String> drawn = new ArrayList<String>();
	static final List<String> played = new ArrayList<String>();
	static IonsGame game;

	static {
		// Must come before HeadlessApplication, whose files read user.home once; preferences then
		// live under target/test-home.
		System.setProperty("user.home", new File("target/test-home").getAbsolutePath());
		new HeadlessApplication(new ApplicationAdapter() {
		});
		// Ints come back as 1 so created GL handles are never 0, which libGDX takes as a failure.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
				(proxy, method, args) -> {
					// shaders compile and link
					if (method.getName().matches("glGet(Shader|Program)iv") && ((Integer) args[1] == GL20.GL_COMPILE_STATUS
							|| (Integer) args[1] == GL20.GL_LINK_STATUS))
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					return type == int.class ? 1 : type == boolean.class ? false : type == float.class ? 0f : type == String.class ? "" : null;
				});
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return W; }
			public int getHeight() { return H; }
			// A fixed step makes 60 frames one second of game time.
			public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.audio = new MockAudio() {
			public Music newMusic(FileHandle file) {
				return new MockMusic() {
					boolean playing, looping;
					// Recorded as "music", the first entry after a screen is shown with music on.
					public void play() { playing = true; played.add("music"); }
					public void stop() { playing = false; }
					public boolean isPlaying() { return playing; }
					public void setLooping(boolean isLooping) { looping = isLooping; }
					public boolean isLooping() { return looping; }
				};
			}
			public Sound newSound(FileHandle file) {
				return new MockSound() {
					// Records the file name only; volume is ignored and the sound id is always 0.
					public long play(float volume) { played.add(file.name()); return 0; }
				};
			}
		};
	}

	/** A new game after create(), its callback recording each request. */
	static IonsGame created() {
		IonsGame created = new IonsGame();
		// Records the method name and its arguments joined by spaces; a call without arguments
		// gives the name alone.
		created.setMyGameCallback((IonsGame.MyGameCallback) Proxy.newProxyInstance(IonsGame.class.getClassLoader(),
				new Class[] { IonsGame.MyGameCallback.class }, (proxy, method, args) -> {
					StringBuilder line = new StringBuilder(method.getName());
					for (Object arg : args == null ? new Object[0] : args)
						line.append(' ').append(arg);
					requests.add(line.toString());
					return null;
				}));
		// Called directly, as the headless application here runs no game of its own.
		created.create();
		return created;
	}

	/** Renders until the loading screen has opened the menu, then makes the fonts record what they draw. */
	static void load(IonsGame started) {
		for (int frame = 0; started.getScreen() != started.mainMenuScreen; frame++) {
			if (frame > 10000)
				throw new AssertionError("the menu never opened");
			started.render();
		}
		// Wrapped after loading, as the fonts only exist then; the wrappers share the loaded
		// glyphs and pages.
		started.timerFont = recording(started.timerFont);
		started.scoreFont = recording(started.scoreFont);
		started.highScoreFont = recording(started.highScoreFont);
		game = started;
	}

	private static BitmapFont recording(BitmapFont font) {
		return new BitmapFont(font.getData(), font.getRegions(), true) {
			// Only this draw overload records; text drawn through others never reaches drawn.
			public TextBounds draw(Batch batch, CharSequence str, float x, float y) {
				drawn.add(str.toString());
				return super.draw(batch, str, x, y);
			}
		};
	}

	/** The loaded game, on a new showing of the given screen as the menu hands it over, with empty preferences and records. */
	static IonsGame on(Function<IonsGame, AbstractScreen> which) {
		// The game is created and loaded once per JVM and reused by every test.
		if (game == null)
			load(created());
		// Cleared each time, so every test starts with no saved bests.
		prefs().clear();
		prefs().flush();
		game.musicState = game.soundState = "On";
		AbstractScreen screen = which.apply(game);
		screen.dispose();
		screen.gameover = false;
		// currentScreen must name the screen before show, since Grid and Ball reach their screen
		// through it.
		game.previousScreen = game.currentScreen;
		game.currentScreen = screen;
		// Cleared before setScreen, so what show plays and requests is recorded.
		requests.clear();
		drawn.clear();
		played.clear();
		game.setScreen(screen);
		return game;
	}

	static Preferences prefs() {
		// The name must match the game's, or the tests would read other preferences.
		return Gdx.app.getPreferences("My Preferences");
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++)
			game.render();
	}

	/** A tap at screen coordinates (y down) on the screen that has the input. */
	static void tap(float x, float y) {
		((InputProcessor) game.getScreen()).touchDown((int) x, (int) y, 0, 0);
	}

	/** Renders until the rows have slid in and the round's ball runs sideways over the middle of a column whose block has, or lacks, its colour, then taps. */
	static void tapWhen(boolean matching) {
		AbstractScreen screen = game.currentScreen;
		for (int frame = 0; frame < 3000; frame++) {
			game.render();
			Sprite sprite = field(screen.ball, "sprite");
			float centre = sprite.getX() + sprite.getWidth() / 2;
			// Columns are 120 wide; the centre must sit 15 inside one, e.g. centre 300 passes, 250
			// fails as 235 falls in column 1.
			int column = (int) (centre / (W / 4));
			if (!(Boolean) field(screen.ball, "firstTime") && !(Boolean) field(screen.grid, "firstTime")
					&& screen.ball.getCurrentState() == Ball.BallState.SIDEWAYS
					&& column == (int) ((centre - 15) / (W / 4)) && column == (int) ((centre + 15) / (W / 4)) && column < 4
					&& (screen.grid.getRow()[column] == field(screen.ball, "currentColor")) == matching) {
				tap(W / 2, H / 2);
				return;
			}
		}
		// 3000 frames is 50 s of play.
		throw new AssertionError("the ball never ran over such a column");
	}

	/** Renders until the round is over. */
	static void playOut(AbstractScreen screen) {
		for (int frame = 0; !screen.gameover; frame++) {
			if (frame > 1000)
				throw new AssertionError("the round never ended");
			game.render();
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			// Looks only at the runtime class, so a field declared in a superclass is not found.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
