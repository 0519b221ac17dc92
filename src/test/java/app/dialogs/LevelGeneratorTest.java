/*
 * Checks the level generators through LevelData. Every level key of both modes must load, with a
 * title starting "@", a square grid of 5 to 8 rows filled with letters, and at least three words.
 * All the words must also trace along disjoint neighbouring cells, using the same backtracking
 * search as GameHarness.paths, here without keeping the paths.
 */
package app.dialogs;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Generated levels for both languages: they parse, their words can be traced in the grid without
 * sharing cells, and a key always gives the same level.
 */
public class LevelGeneratorTest {
	/**
	 * The eight neighbours, as pairs DX[d], DY[d]; their order only sets the order of the search.
	 */
	private static final int[] DX = { 0, 1, 1, 1, 0, -1, -1, -1 };
	private static final int[] DY = { -1, -1, 0, 1, 1, -1, 0, 1 };

	@Test
	public void everyLevelParsesAndItsWordsCanBeTraced() {
		// 2 modes × 7 worlds × 10 stages × 10 levels, 1400 levels in all.
		for (int mode = 1; mode <= 2; mode++) {
			for (int world = 1; world <= 7; world++) {
				for (int stage = 1; stage <= 10; stage++) {
					for (int level = 1; level <= 10; level++) {
						String key = mode + "." + world + "." + stage + "." + level;
						LevelData.LevelInfo info = LevelData.loadLevel(mode, world, stage, level);
						assertNotNull(key, info);
						assertTrue(key, info.title.startsWith("@"));
						assertTrue(key, info.rows >= 5 && info.rows <= 8 && info.hints.length >= 3);
						for (int x = 0; x < info.rows; x++) {
							for (int y = 0; y < info.rows; y++) {
								char c = info.cells[x][y];
								// Mode 1 grids may hold only A to Z; mode 2 grids may hold any
								// character that LetterUtils accepts.
								assertTrue(key, LetterUtils.isLetter(c) && (mode == 2 || (c >= 'A' && c <= 'Z')));
							}
						}
						assertTrue(key, traceAll(info.hints, 0, info.cells, new boolean[info.rows][info.rows]));
					}
				}
			}
		}
	}

	@Test
	public void gridsGrowWithTheStage() {
		assertEquals(5, LevelData.loadLevel(1, 1, 1, 1).rows);
		// Stage 1 gives a 5x5 grid and stage 10 an 8x8 one; stage 10 also has more words.
		assertEquals(8, LevelData.loadLevel(2, 1, 10, 1).rows);
		assertTrue(LevelData.loadLevel(1, 1, 10, 1).hints.length > LevelData.loadLevel(1, 1, 1, 1).hints.length);
	}

	@Test
	public void sameKeyGivesSameLevel() {
		assertEquals(RandomLevelGenerator.generate(3, 4, 5), RandomLevelGenerator.generate(3, 4, 5));
		assertEquals(GridLevelGenerator.generate(3, 4, 5), GridLevelGenerator.generate(3, 4, 5));
		// Changing only the last number of the key must change the level.
		assertNotEquals(GridLevelGenerator.generate(3, 4, 5), GridLevelGenerator.generate(3, 4, 6));
	}

	@Test
	public void findPuzzleMatchesTheParsedLevel() {
		LevelData.LevelInfo info = LevelData.loadLevel(2, 6, 7, 8);
		LevelData.PuzzleData p = LevelData.findPuzzle(2, 6, 7, 8);
		assertFalse(p.isEmpty());
		assertEquals(2, p.language);
		assertEquals(6, p.world);
		assertEquals(7, p.stage);
		assertEquals(8, p.level);
		assertEquals(info.title, p.subtitle);
		assertEquals(info.rows, p.size);
		assertArrayEquals(info.hints, p.words);
		assertArrayEquals(info.cells, p.grid);
	}

	@Test
	public void otherModesGiveTheFallbackOrNull() {
		// Mode 3 has no generator, so loadLevel parses the fixed fallback string.
		LevelData.PuzzleData p = LevelData.findPuzzle(3, 1, 1, 1);
		assertEquals("Test", p.subtitle);
		assertEquals(2, p.size);
		assertArrayEquals(new String[] { "TEST" }, p.words);
		// A zero in the key makes the level invalid.
		assertNull(LevelData.findPuzzle(0, 1, 1, 1));
		assertNull(LevelData.findPuzzle(1, 1, 0, 1));
	}

	/** Traces words from index on, each along neighbouring cells no other word uses. */
	private static boolean traceAll(String[] words, int index, char[][] grid, boolean[][] used) {
		if (index == words.length) return true;
		for (int x = 0; x < grid.length; x++) {
			for (int y = 0; y < grid.length; y++) {
				if (trace(words, index, 0, x, y, grid, used)) return true;
			}
		}
		return false;
	}

	private static boolean trace(String[] words, int index, int at, int x, int y, char[][] grid, boolean[][] used) {
		String word = words[index];
		// Ends this branch for a cell off the grid, already used by this or an earlier word, or
		// holding the wrong letter. The grid is taken as square.
		if (x < 0 || y < 0 || x >= grid.length || y >= grid.length || used[x][y] || grid[x][y] != word.charAt(at)) return false;
		used[x][y] = true;
		boolean last = at == word.length() - 1;
		// Once the last letter is placed, the remaining words are tried with this word's cells
		// still marked. The loop below runs only while the word is unfinished.
		boolean done = last && traceAll(words, index + 1, grid, used);
		for (int d = 0; d < 8 && !last && !done; d++) {
			done = trace(words, index, at + 1, x + DX[d], y + DY[d], grid, used);
		}
		// Clearing the mark on return restores used, so a failed branch leaves nothing behind for
		// the next start cell.
		used[x][y] = false;
		return done;
	}
}
