/*
 * Starts the game as the launcher would, but on libGDX's headless backend with mocked graphics,
 * GL, input and network, and gives tests ways to drive it. start() installs these globals and
 * builds a Game wired to a recording Platform. frames() then steps the game, while click(), drag()
 * and key calls reach it through whatever processor the current screen installed. find(), all()
 * and named() look up actors on the current stage, and paths() solves a grid by backtracking so
 * tests can drag real word paths. The static fields last for the whole JVM, so preferences carry
 * over between starts unless startFresh() clears them.
 */
package app.dialogs;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;

import app.debug.DebugLog;
import app.platform.BaseGame;
import app.platform.FeatureService;

/**
 * Runs the game as the launcher joins it, on libGDX's headless backend: a 540x960 screen, a GL20
 * mock that reports shaders compiled, input handed to the screen's processor, preferences in a
 * temporary folder, and a platform that records what the game asks of it.
 */
public class GameHarness {
	/**
	 * Created on the first start() and then reused, so a restart reads what the previous start
	 * saved.
	 */
	static File prefsDir;

	/** Records the game's calls; answers as configured. */
	public static class Platform extends FeatureService {
		/**
		 * Each call is recorded as "id payload" in call order, so tests can look for exact strings
		 * such as "3 null".
		 */
		final ArrayList<String> events = new ArrayList<>();
		final ArrayList<String> requests = new ArrayList<>();
		final ArrayList<BaseGame.Notification> scheduled = new ArrayList<>();
		/**
		 * steps and done count the init callbacks. sendEvent returns consentAnswer for id 19 and
		 * handle returns quitAnswer for id 9; every other id gets 0.
		 */
		int steps, done, consentAnswer = 1, quitAnswer = 0;
		boolean ready = true;

		@Override public int sendEvent(int id, String data) { events.add(id + " " + data); return id == 19 ? consentAnswer : 0; }
		@Override public int handle(int id, String payload) { requests.add(id + " " + payload); return id == 9 ? quitAnswer : 0; }
		@Override public boolean isReady() { return ready; }
		@Override public void onInitStep() { steps++; }
		@Override public void onInitDone() { done++; }
	}

	/**
	 * Static so that the anonymous overrides in start() and the tests all see the latest
	 * application, exit flag and processor.
	 */
	static HeadlessApplication app;
	/**
	 * Set by the overridden exit() instead of shutting down, so a test can tell whether the game
	 * quit. Tests reset it themselves.
	 */
	static boolean exited;
	/**
	 * Holds whatever the screen last passed to setInputProcessor. click() and drag() call it
	 * directly, so they need a screen that has set one.
	 */
	static InputProcessor processor;
	Game game;
	Platform platform = new Platform();

	/** A fresh start; preferences of an earlier start stay unless cleared. */
	Game start() {
		if (prefsDir == null) {
			try {
				prefsDir = Files.createTempDirectory("prefs").toFile();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the headless loop from calling render itself, so frames() is the
		// only thing that advances the game.
		config.updatesPerSecond = -1;
		app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public void exit() {
				exited = true;
			}

			@Override
			public Preferences getPreferences(String name) {
				return new HeadlessPreferences(new FileHandle(new File(prefsDir, name)));
			}
		};
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 540; }
			@Override public int getHeight() { return 960; }
			@Override public int getBackBufferWidth() { return 540; }
			@Override public int getBackBufferHeight() { return 960; }
			// Every frame lasts a fixed 0.1 s, so timers count in frames: 60 frames are 6 seconds.
			@Override public float getDeltaTime() { return 0.1f; }
		};
		// Both GL fields share one mock. Its answer handles only shader setup and falls back to
		// Mockito's defaults (0, false, null) for everything else.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			// Returns a non-zero handle, since 0 would read as a failed create.
			if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				// Writes 1 into the buffer for compile and link status, so shader programs report
				// success. Any other queried parameter reads as 0.
				int pname = invocation.getArgument(1);
				((IntBuffer) invocation.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			}
			return RETURNS_DEFAULTS.answer(invocation);
		});
		Gdx.input = new MockInput() {
			// Keeps the processor in the harness, so touches and keys can be replayed through it.
			@Override public void setInputProcessor(InputProcessor p) { processor = p; }
			@Override public InputProcessor getInputProcessor() { return processor; }
		};
		Gdx.net = mock(Net.class);
		// Entries of earlier tests are not new to this one.
		DebugLog.take(false);
		game = new Game("test", platform);
		// Installed before create(), and only schedule is replaced, so notifications handed over
		// by the game collect in platform.scheduled.
		game.setNotificationService(new BaseGame.NotificationService(game) {
			@Override protected void schedule(ArrayList<BaseGame.Notification> list) { platform.scheduled.addAll(list); }
		});
		game.create();
		return game;
	}

	/** Starts with no saved preferences. */
	Game startFresh() {
		// Deletes only the files; the folder stays and is reused by start().
		if (prefsDir != null) for (File f : prefsDir.listFiles()) f.delete();
		return start();
	}

	/** Runs frames of 0.1 s, with the runnables posted to the render thread. */
	void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Runs posted runnables before rendering, in the same order the real loop uses.
			app.executeRunnables();
			game.render();
		}
	}

	BaseScreen screen() {
		return (BaseScreen) game.getScreen();
	}

	Stage stage() {
		return screen().getStage();
	}

	/** A tap in the middle of the actor, through the input processor the screen set. */
	void click(Actor actor) {
		// Scrolls every ScrollPane ancestor so the actor lies inside its visible area. Otherwise
		// the centre tap could fall outside the viewport.
		for (Group p = actor.getParent(); p != null; p = p.getParent()) {
			if (!(p instanceof ScrollPane)) continue;
			ScrollPane pane = (ScrollPane) p;
			// scrollTo takes the rectangle in the coordinates of the pane's content, not of the
			// actor's parent.
			Vector2 v = actor.localToAscendantCoordinates(pane.getActor(), new Vector2());
			pane.scrollTo(v.x, v.y, actor.getWidth(), actor.getHeight());
			// Jumps straight to the target scroll instead of animating. Validating then re-lays
			// out the pane, so the stage position read below is current.
			pane.updateVisualScroll();
			pane.invalidate();
			pane.validate();
		}
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Screen coordinates have y growing downward, which is the form touch events use.
		stage().stageToScreenCoordinates(p);
		// Presses and releases at the same point with pointer 0, which makes a tap with no drag.
		processor.touchDown((int) p.x, (int) p.y, 0, 0);
		processor.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** The first actor of that type on the stage, or null. */
	<T extends Actor> T find(Class<T> type) {
		// Checks only the root's direct children, so nested actors are missed; all() finds those.
		for (Actor a : stage().getActors()) if (type.isInstance(a)) return type.cast(a);
		return null;
	}

	/** Every actor of that type on the stage, in drawing order. */
	<T extends Actor> ArrayList<T> all(Class<T> type) {
		return all(stage().getRoot(), type);
	}

	/**
	 * Walks depth-first, listing a group before its children; root itself is included when it
	 * matches.
	 */
	static <T extends Actor> ArrayList<T> all(Actor root, Class<T> type) {
		ArrayList<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, ArrayList<T> found) {
		if (type.isInstance(actor)) found.add(type.cast(actor));
		if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
	}

	/**
	 * Disjoint paths of neighbouring cells, one per word, in a grid[x][y]; null when there are
	 * none. Cells in used are taken already.
	 */
	static int[][][] paths(char[][] grid, String[] words, boolean[][] used) {
		// result[w] holds word w as an array of {x, y} cells. The grid must be square, because
		// both loops run to grid.length.
		int[][][] result = new int[words.length][][];
		return place(grid, words, 0, used, result) ? result : null;
	}

	/**
	 * Tries every cell as the start of word w. Because trace succeeds only once all later words
	 * are placed, a failure further on makes this word try another start.
	 */
	private static boolean place(char[][] grid, String[] words, int w, boolean[][] used, int[][][] result) {
		if (w == words.length) return true;
		result[w] = new int[words[w].length()][];
		for (int x = 0; x < grid.length; x++)
			for (int y = 0; y < grid.length; y++)
				if (trace(grid, words, w, 0, x, y, used, result)) return true;
		return false;
	}

	private static boolean trace(char[][] g, String[] words, int w, int i, int x, int y, boolean[][] used, int[][][] result) {
		if (x < 0 || y < 0 || x >= g.length || y >= g.length || used[x][y] || g[x][y] != words[w].charAt(i)) return false;
		used[x][y] = true;
		result[w][i] = new int[]{x, y};
		// After the last letter, the search moves on to the next word with this word's cells still
		// marked, which keeps the paths disjoint.
		boolean ok = i + 1 == words[w].length() ? place(g, words, w + 1, used, result) : false;
		// d walks a 3x3 block with dx = d % 3 - 1 and dy = d / 3 - 1. For example, d = 0 gives
		// (-1, -1) and d = 5 gives (1, 0); d = 4, the cell itself, is skipped.
		for (int d = 0; !ok && d < 9; d++)
			if (d != 4) ok = trace(g, words, w, i + 1, x + d % 3 - 1, y + d / 3 - 1, used, result);
		// Unmarking on the way back restores used for the caller. result keeps the last path
		// written.
		used[x][y] = false;
		return ok;
	}

	/** Drags over the cells of a path on the play screen's board, as a finger would. */
	void drag(PlayScreen play, int[][] path) {
		drag(play, path, false);
	}

	/** fromGap: the press lands in the gap left of the first tile, and the drag then reaches it. */
	void drag(PlayScreen play, int[][] path, boolean fromGap) {
		WordBoard board = play.wordBoard;
		for (int i = 0; i < path.length; i++) {
			// Path y and board rows count in opposite directions: with 5 rows, y = 0 is row 4.
			int row = board.rows - 1 - path[i][1];
			int x = (int) (board.tilesBounds.x + board.offsetX + path[i][0] * board.size + board.size / 2);
			// Subtracting from 960, the mock screen height, turns upward stage y into downward
			// screen y.
			int y = (int) (960 - (board.tilesBounds.y + board.offsetY + row * board.unit + board.unit / 2));
			// With fromGap, the press lands 0.4 tile widths to the left. On the same pass, the
			// else below then drags onto the centre of the first tile.
			if (i == 0 && fromGap) processor.touchDown(x - (int) (board.size * 0.4f), y, 0, 0);
			if (i == 0 && !fromGap) processor.touchDown(x, y, 0, 0);
			else processor.touchDragged(x, y, 0);
			if (i == path.length - 1) processor.touchUp(x, y, 0, 0);
		}
	}

	<T extends Actor> T named(String name) {
		// Returns the first descendant with that name. The cast to T is unchecked, so a wrong type
		// fails where the result is used.
		return stage().getRoot().findActor(name);
	}

	/** Replaces the sound with a mock, to see it played. */
	Sound mockSound(String field) {
		Sound sound = mock(Sound.class);
		try {
			// getField sees only public fields. The mock replaces the sound in the game's loaded
			// assets, so later plays reach it.
			Assets.class.getField(field).set(game.context.getAssetLoader(), sound);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return sound;
	}
}
