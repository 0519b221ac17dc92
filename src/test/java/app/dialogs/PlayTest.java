/*
 * Plays levels on the real play screen. Words are solved by dragging paths that GameHarness.paths
 * finds in the level's grid, and hints and the hidden-words dialog are paid for in coins. The
 * tests check the wallet, the session's solved and revealed state, bonus words, the stage reward
 * and the saved "last" string. play() gives each test a fresh start with help marked as seen, so
 * no help dialog covers the board.
 */
package app.dialogs;

import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;

/** Playing a level: the board, hints, hidden words, bonus words, new stages, save and restore. */
public class PlayTest extends GameHarness {

	/** Opens the game screen at the saved progress, with the first-play help already seen. */
	PlayScreen play() {
		startFresh();
		game.context.getPreferences().putBoolean("shown_help", true);
		game.setScreenById(Game.GAME_SCREEN, Game.HOME_SCREEN);
		// One frame runs posted runnables and the first layout before drag() measures the board.
		frames(1);
		return (PlayScreen) screen();
	}

	int[][][] paths(PlayScreen s) {
		LevelData.PuzzleData key = s.levelState.getKey();
		// Solves from the puzzle key's grid and words, not from the session's grid, so later
		// changes to the session are not seen here.
		return paths(key.grid, key.words, new boolean[key.size][key.size]);
	}

	TextButton button(String key) {
		// Matches buttons by their localized text, so the key must be one the screen actually
		// shows.
		for (TextButton b : all(TextButton.class)) if (b.getText().toString().equals(game.context.getString(key))) return b;
		return null;
	}

	@Test
	public void menuPlayOpensTheSavedLevel() {
		startFresh();
		// Two advances move the saved level from 1 to 3, which the first main-menu button then
		// opens.
		game.context.getProgress().advance();
		game.context.getProgress().advance();
		frames(1);
		click(all(Button.class).get(0));
		PlayScreen s = (PlayScreen) screen();
		assertEquals(3, s.levelState.getKey().level);
	}

	@Test
	public void solvingEveryWordWinsAndNextMovesOn() {
		PlayScreen s = play();
		int[][][] paths = paths(s);
		drag(s, paths[0]);
		assertTrue(s.levelState.getSession().words.get(0).solved);
		assertFalse(s.levelState.getSession().allSolved());
		// paths[0] is dragged again along with the rest; the win must still come once every word
		// is solved.
		for (int[][] path : paths) drag(s, path);
		assertTrue(s.levelState.getSession().allSolved());
		assertTrue(new LevelProgress(game.context, 1, 1, 1).getLevelStats().reached(1));
		// 60 frames of 0.1 s give the win display 6 seconds to appear before its next button is
		// looked up.
		frames(60);
		click(button("but_label_next"));
		assertEquals(2, game.context.getProgress().getLevelNo());
		frames(2);
		assertEquals(2, s.levelState.getKey().level);
	}

	@Test
	public void afterARebuildAWordPressedFromAGapTakesOnlyItsOwnTiles() {
		PlayScreen s = play();
		int[][][] paths = paths(s);
		drag(s, paths[0]);
		click(all(Button.class).get(2));
		// The second word is pressed from the gap left of its first tile and must end up with
		// exactly its own cells.
		drag(s, paths[1], true);
		Puzzle.WordEntry word = s.levelState.getSession().words.get(1);
		assertTrue(word.solved);
		assertEquals(paths[1].length, word.cells.size());
	}

	@Test
	public void revealedLettersOfAWordWithASpaceEachHaveTheirCell() {
		PlayScreen s = play();
		Puzzle.WordEntry word = new Puzzle.WordEntry("ICE CAP", 0);
		// Six of the seven characters are revealed, the space included. The rebuilt board must
		// still give row 0, column 5 a cell.
		word.revealed = 6;
		s.levelState.getSession().words.set(0, word);
		s.onReady();
		assertNotNull(s.boardView.getCells()[0][5]);
	}

	@Test
	public void restartReplaysTheLevelAndTheHintButtonBecomesNext() {
		PlayScreen s = play();
		for (int[][] path : paths(s)) drag(s, path);
		frames(60);
		click(button("but_label_restart"));
		frames(2);
		assertEquals(0, s.levelState.getSession().countSolved());
		assertEquals(game.context.getString("but_label_next"), s.hintPanel.hintButton.getText().toString());
		click(s.hintPanel.hintButton);
		assertEquals(2, game.context.getProgress().getLevelNo());
	}

	@Test
	public void aHintCostsTenCoinsAndWithFewerTheCoinOfferOpens() {
		PlayScreen s = play();
		click(s.hintPanel.hintButton);
		// The hint takes 10 of the 100 starting coins and reveals exactly one letter across all
		// words.
		assertEquals(90, game.context.getWallet().getCoins());
		int revealed = 0;
		for (int r : s.levelState.getSession().getRevealCounts()) revealed += r;
		assertEquals(1, revealed);

		// Down to 5 coins, below the hint price, so the wallet stays at 5 and the coin offer opens
		// instead.
		game.context.getWallet().spendCoins(85);
		click(s.hintPanel.hintButton);
		assertEquals(5, game.context.getWallet().getCoins());
		ShopDialog offer = find(ShopDialog.class);
		assertNotNull(offer);
		click(named("coins10"));
		// Buying passes the product to the platform as request 4. Coins change only when the
		// platform answers, so the wallet still reads 5.
		assertTrue(platform.requests.contains("4 coins10"));
		assertEquals(5, game.context.getWallet().getCoins());
	}

	@Test
	public void hiddenWordsDialogMasksDiscoversAndLinksToTheDictionary() {
		PlayScreen s = play();
		click(s.hintPanel.showButton);
		DictionaryDialog dialog = find(DictionaryDialog.class);
		// Undiscovered words show as underscores, and discovering one costs a single coin.
		assertTrue(dialog.wordLabels[0].getText().toString().contains("___"));
		click(dialog.discoverButton);
		assertEquals(99, game.context.getWallet().getCoins());
		String word = s.levelState.getSession().bonusWords.get(0);
		Label shown = null;
		for (Label l : dialog.wordLabels) if (l.getText().toString().contains(word)) shown = l;
		click(shown);
		// The last child of the label's row is the image that opens the dictionary entry for the
		// lower-cased word through the mocked Gdx.net.
		Image image = (Image) shown.getParent().getChildren().peek();
		frames(3);
		click(image);
		verify(Gdx.net).openURI("http://en.m.wiktionary.org/wiki/" + word.toLowerCase());
	}

	@Test
	public void aLevelWordFormedAgainGivesOneCoinOnce() {
		PlayScreen s = play();
		LevelData.PuzzleData key = s.levelState.getKey();
		int[][][] paths = paths(s);
		boolean[][] used = new boolean[key.size][key.size];
		// Marks every cell of the level's own words, so the copy below is written only over cells
		// no word uses.
		for (int[][] path : paths) for (int[] c : path) used[c[0]][c[1]] = true;
		// a second copy of the first word, written over letters that no word uses
		String word = key.words[0];
		int[][] copy = pathOfFreeCells(used, word.length());
		for (int i = 0; i < copy.length; i++) s.levelState.getSession().grid[copy[i][0]][copy[i][1]] = word.charAt(i);
		// Rebuilds the board from the session grid so that drag() sees the written copy.
		s.onReady();
		drag(s, paths[0]);
		drag(s, copy);
		// A copy of an already-solved word counts as a bonus word worth 1 coin, taking 100 to 101.
		assertEquals(101, game.context.getWallet().getCoins());
		assertTrue(s.levelState.getSession().hasBonusWord(word));
		drag(s, copy);
		assertEquals(101, game.context.getWallet().getCoins());
	}

	/** A path of neighbouring free cells of the given length. */
	static int[][] pathOfFreeCells(boolean[][] used, int length) {
		// An all-A grid makes every letter test pass, so only used decides the path. Returns null
		// when no free path of that length exists.
		char[][] grid = new char[used.length][used.length];
		for (char[] column : grid) java.util.Arrays.fill(column, 'A');
		int[][][] found = paths(grid, new String[]{"A".repeat(length)}, used);
		return found == null ? null : found[0];
	}

	@Test
	public void theFirstLevelOfANewStageGrantsTwentyFiveCoinsOnce() {
		startFresh();
		// Ten advances reach the first level of stage 2. Opening it adds 25 to the 100 coins;
		// reopening it pays nothing more.
		for (int i = 0; i < 10; i++) game.context.getProgress().advance();
		game.setScreenById(Game.GAME_SCREEN, 0);
		assertEquals(125, game.context.getWallet().getCoins());
		assertNotNull(find(RewardDialog.class));
		game.setScreenById(Game.GAME_SCREEN, 0);
		assertEquals(125, game.context.getWallet().getCoins());
	}

	@Test
	public void backSavesTheGameInPlayAndResumeRestoresIt() {
		PlayScreen s = play();
		int[][][] paths = paths(s);
		drag(s, paths[0]);
		click(s.hintPanel.hintButton);
		s.levelState.getSession().addBonusWord(s.levelState.getKey().words[1]);
		// Snapshot of the session after a solved word, a hint and a bonus word.
		String before = s.levelState.getSession().serialize();
		// Escape returns to the main menu and saves the session under "last".
		processor.keyUp(com.badlogic.gdx.Input.Keys.ESCAPE);
		assertTrue(screen() instanceof MainMenuScreen);

		LevelState saved = new LevelState();
		// load returns 0 on success, and the saved session must match the snapshot exactly.
		assertEquals(0, saved.load(game.context.getPreferences().getString("last")));
		assertEquals(before, saved.getSession().serialize());
		assertEquals(1, saved.getKey().level);

		game.setScreenById(Game.GAME_SCREEN, 0);
		PlayScreen again = (PlayScreen) screen();
		// Reopening starts the level with nothing solved until resume() brings back the saved
		// session.
		assertEquals(0, again.levelState.getSession().countSolved());
		again.resume();
		assertEquals(before, again.levelState.getSession().serialize());
	}
}
