/*
 * Builds seeded word-search levels as pipe-separated strings. build loads a word list, picks a
 * category and a grid size from the level key, and hands a shuffled pool of words to placeWords.
 * For each try, placeWords makes a fresh instance whose grid and owner arrays are filled by layAll
 * (a depth-first path search per word) and fill (random letters), then checked by isSafe. Word
 * lists are cached in a static map under the class lock. One Random runs through every step, so a
 * key always rebuilds the same level.
 */
package app.dialogs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

/**
 * Spanish levels (mode 2). Also holds the word lists and the placement routine that
 * RandomLevelGenerator uses for the English levels.
 */
public class GridLevelGenerator {
	// Same steps as WordBoard's eight directions.
	private static final int[] DX = { 0, 1, 1, 1, 0, -1, -1, -1 };
	/**
	 * DX[d] and DY[d] form one step; y grows downwards, so a DY of -1 moves up a row.
	 */
	private static final int[] DY = { -1, -1, 0, 1, 1, -1, 0, 1 };

	/**
	 * Word lengths accepted from the files; MAX_LENGTH also caps maxLength in placeWords.
	 */
	private static final int MIN_LENGTH = 3;
	private static final int MAX_LENGTH = 20;
	/**
	 * Layout tries for one word set before its shortest word is dropped and the words are picked
	 * again.
	 */
	private static final int ATTEMPTS = 30;
	/**
	 * Random fills tried for one successful layout before a new layout is tried.
	 */
	private static final int FILLS = 8;
	// Cap on path search steps for one word, so a crowded grid fails fast and is retried.
	private static final int STEP_LIMIT = 20000;

	// Word lists by file name: category token to its words, in file order.
	private static final HashMap<String, LinkedHashMap<String, ArrayList<String>>> WORDS = new HashMap<>();

	private final int size;
	/**
	 * Letters by [x][y]; while words are being laid, 0 marks a free cell.
	 */
	private final char[][] grid;
	// 1 + the index of the word laid in each cell, 0 for a cell of random letters.
	private final int[][] owner;
	private final Random random;
	/**
	 * Counts walk calls for the word being laid; lay resets it and it is compared with STEP_LIMIT.
	 */
	private int steps;

	private GridLevelGenerator(int size, Random random) {
		this.size = size;
		this.grid = new char[size][size];
		this.owner = new int[size][size];
		this.random = random;
	}

	public static String generate(int world, int stage, int level) {
		return build(2, world, stage, level);
	}

	/**
	 * Builds "size|columns|title|words|cells|extras" for language 1 (English) or 2 (Spanish), or
	 * null for a non-positive key or missing word list. The key seeds the random numbers, so a
	 * key always gives the same level.
	 */
	static String build(int language, int world, int stage, int level) {
		// Any part of the key below 1 gives null.
		if (world < 1 || stage < 1 || level < 1) return null;
		LinkedHashMap<String, ArrayList<String>> lists = loadWords(language == 2 ? "words_es.txt" : "words_en.txt");
		if (lists == null || lists.isEmpty()) return null;
		// Spanish draws from the English letters followed by the Spanish ones.
		CharSequence alphabet = language == 2 ? Puzzle.ALPHABET_EN.toString() + Puzzle.ALPHABET_ES : Puzzle.ALPHABET_EN;

		// Stage 1 gives 5x5 with 3 words, stage 10 gives 8x8 with 7 words.
		int s = Math.min(stage, 10);
		int size = 5 + (s - 1) / 3;
		// For example, stage 4 gives a 6x6 grid with 4 words; stages past 10 stay at the stage 10
		// values.
		int count = 3 + (s - 1) / 2;
		// Each part of the key has its own multiplier, so keys such as (1,1,2) and (1,2,1) seed
		// differently.
		Random random = new Random(language * 1000003L + world * 10007L + stage * 101L + level);

		// Consecutive levels walk through the categories.
		ArrayList<String> categories = new ArrayList<>(lists.keySet());
		// With world 1, stage 1, level 1 and five categories, index 3 is picked. The key keeps its
		// leading '@' from the file and becomes the title.
		String category = categories.get((world + stage + level) % categories.size());
		ArrayList<String> pool = new ArrayList<>(lists.get(category));
		Collections.shuffle(pool, random);
		ArrayList<String> words = new ArrayList<>();
		// placeWords fills words as it goes and may remove words from pool.
		char[][] cells = placeWords(pool, count, size, alphabet, random, words);
		// An empty category lays no words, so placeWords returns a grid of random letters, and the
		// level is rejected here.
		if (words.isEmpty()) return null;

		StringBuilder out = new StringBuilder();
		out.append(size).append('|').append(size).append('|').append(category).append('|');
		out.append(String.join(",", words)).append('|');
		// Cells are written row by row from the top, reading the grid as [x][y].
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				out.append(cells[x][y]);
			}
		}
		// No extras, but the field stays.
		out.append('|');
		return out.toString();
	}

	/**
	 * The first count words of the pool that fit: each at most maxLength letters, together at most
	 * budget letters. No word is part of another, read either way, since it could then be traced
	 * along the other's cells.
	 */
	private static ArrayList<String> pickWords(ArrayList<String> pool, int count, int maxLength, int budget) {
		ArrayList<String> words = new ArrayList<>();
		int total = 0;
		for (String word : pool) {
			if (words.size() >= count) break;
			// A word that is too long or over the budget is skipped, but a later, shorter word may
			// still fit.
			if (word.length() > maxLength || total + word.length() > budget) continue;
			String reversed = new StringBuilder(word).reverse().toString();
			boolean overlaps = false;
			for (String other : words) {
				// Each check runs both ways and on the reversed word; for example ART is refused
				// next to TRAP, because TRAP contains TRA.
				if (other.contains(word) || other.contains(reversed) || word.contains(other) || reversed.contains(other)) overlaps = true;
			}
			if (overlaps) continue;
			words.add(word);
			total += word.length();
		}
		return words;
	}

	/**
	 * The one placement routine for both languages. Picks up to count words from the front of the
	 * pool into words, lays each as a path of neighbouring free cells and fills the rest from the
	 * alphabet. Returns the grid, [x][y] with y = 0 the top row.
	 *
	 * A layout counts only when no word can also be traced through another word's cells, so a
	 * word found along another path never blocks the rest. When the words give no such layout in
	 * ATTEMPTS tries, the shortest leaves the pool and the words are picked again; a single word
	 * always fits.
	 */
	static char[][] placeWords(ArrayList<String> pool, int count, int size, CharSequence alphabet, Random random, ArrayList<String> words) {
		// Words up to two letters longer than the side, using at most four fifths of the cells.
		int maxLength = Math.min(size + 2, MAX_LENGTH);
		// On a 5x5 grid, maxLength is 7 and the budget is 20 letters.
		int budget = size * size * 4 / 5;
		ArrayList<String> order = new ArrayList<>();
		for (int attempt = 0;; attempt++) {
			// On the first try, and on every ATTEMPTS-th try after it, the word set is picked
			// again.
			if (attempt % ATTEMPTS == 0) {
				// order is sorted longest first, so its last entry is the shortest word. It is
				// removed from the caller's list as well, so later picks skip it.
				if (attempt > 0) pool.remove(order.get(order.size() - 1));
				words.clear();
				words.addAll(pickWords(pool, count, maxLength, budget));
				// Longest words first, while the grid is still empty.
				order = new ArrayList<>(words);
				// The sort is stable, so words of equal length keep the order they were picked in.
				order.sort((a, b) -> b.length() - a.length());
			}
			// A fresh instance for each try, so no letters from a failed try remain.
			GridLevelGenerator board = new GridLevelGenerator(size, random);
			if (board.layAll(order)) {
				// Each fill may happen to spell a word across another word's cells, so several
				// fills are tried before a new layout.
				for (int fill = 0; fill < FILLS; fill++) {
					board.fill(alphabet);
					if (board.isSafe(order)) return board.grid;
				}
			}
		}
	}

	private boolean layAll(ArrayList<String> order) {
		for (int i = 0; i < order.size(); i++) {
			// Ids start at 1, so 0 can mark a cell of random letters.
			if (!lay(order.get(i), i + 1)) return false;
		}
		return true;
	}

	/** Tries the free cells in random order as the start of the word's path. */
	private boolean lay(String word, int id) {
		ArrayList<Integer> starts = new ArrayList<>();
		for (int i = 0; i < size * size; i++) {
			// Cell index i stands for x = i % size and y = i / size.
			if (grid[i % size][i / size] == 0) starts.add(i);
		}
		Collections.shuffle(starts, random);
		// The step budget applies to each word, not to the whole layout.
		steps = 0;
		for (int start : starts) {
			if (walk(word, id, 0, start % size, start / size)) return true;
			// Once the budget is spent, no more starts are tried; layAll fails and placeWords
			// tries again.
			if (steps > STEP_LIMIT) return false;
		}
		return false;
	}

	/** Depth-first path search in random direction order; undoes the letters it cannot keep. */
	private boolean walk(String word, int id, int index, int x, int y) {
		steps++;
		// The letter is written before recursing, so the free-cell check keeps the path from
		// coming back to this cell.
		grid[x][y] = word.charAt(index);
		owner[x][y] = id;
		// The last letter is placed, so the whole path stays on the grid.
		if (index == word.length() - 1) return true;
		int first = random.nextInt(8);
		// An odd step visits all eight directions.
		int step = 1 + 2 * random.nextInt(4);
		for (int i = 0; i < 8 && steps <= STEP_LIMIT; i++) {
			// For example, first 2 and step 3 give directions 2, 5, 0, 3, 6, 1, 4, 7.
			int d = (first + i * step) & 7;
			int nx = x + DX[d];
			int ny = y + DY[d];
			// Only free cells, still 0, are entered.
			if (nx >= 0 && ny >= 0 && nx < size && ny < size && grid[nx][ny] == 0 && walk(word, id, index + 1, nx, ny)) return true;
		}
		// Backtracks, freeing the cell for other paths.
		grid[x][y] = 0;
		owner[x][y] = 0;
		return false;
	}

	/** Random letters in the free cells, replacing those of an earlier fill. */
	private void fill(CharSequence alphabet) {
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				// Only cells with no owner change, so every earlier fill is overwritten and the
				// word letters stay.
				if (owner[x][y] == 0) grid[x][y] = alphabet.charAt(random.nextInt(alphabet.length()));
			}
		}
	}

	/** True when every path spelling a word keeps to its own cells and the random ones. */
	private boolean isSafe(ArrayList<String> order) {
		// Marks the cells on the path being traced; strays clears them as it unwinds.
		boolean[][] used = new boolean[size][size];
		for (int i = 0; i < order.size(); i++) {
			for (int x = 0; x < size; x++) {
				for (int y = 0; y < size; y++) {
					// Every cell is tried as a start for every word, which also catches paths that
					// begin on the word's own cells and then stray.
					if (strays(order.get(i), i + 1, 0, x, y, used, false)) return false;
				}
			}
		}
		return true;
	}

	/** True when a path spelling word from index at (x, y) passes through another word's cell. */
	private boolean strays(String word, int id, int index, int x, int y, boolean[][] used, boolean foreign) {
		// Off the grid, already on the path, or the wrong letter: this branch ends.
		if (x < 0 || y < 0 || x >= size || y >= size || used[x][y] || grid[x][y] != word.charAt(index)) return false;
		// Once the path touches another word's cell, foreign stays true for the rest of it; own
		// cells and random cells never set it.
		foreign |= owner[x][y] != 0 && owner[x][y] != id;
		// A full spelling counts only if it touched another word's cell.
		if (index == word.length() - 1) return foreign;
		used[x][y] = true;
		boolean found = false;
		for (int d = 0; d < 8 && !found; d++) {
			found = strays(word, id, index + 1, x + DX[d], y + DY[d], used, foreign);
		}
		// Unmarked so other branches can use the cell again.
		used[x][y] = false;
		return found;
	}

	/**
	 * Reads a word file from the class path, once. Lines are "@category" to start a category or
	 * one word in capitals; blank lines and lines starting with '#' are skipped, and so are words
	 * with other characters than LetterUtils letters or an unusable length.
	 */
	static synchronized LinkedHashMap<String, ArrayList<String>> loadWords(String file) {
		// A cached null, from a missing or unreadable file, is returned as well, so a failed load
		// is never tried again.
		if (WORDS.containsKey(file)) return WORDS.get(file);
		LinkedHashMap<String, ArrayList<String>> lists = null;
		try (InputStream in = GridLevelGenerator.class.getResourceAsStream("/words/" + file)) {
			if (in != null) {
				lists = new LinkedHashMap<>();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				ArrayList<String> current = null;
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					// Lines are trimmed first, so indentation does not matter.
					if (line.isEmpty() || line.charAt(0) == '#') continue;
					if (line.charAt(0) == '@') {
						current = new ArrayList<>();
						// The key keeps its '@'; a repeated category line replaces the earlier
						// list and keeps its place in the map.
						lists.put(line, current);
					} else if (current != null && line.length() >= MIN_LENGTH && line.length() <= MAX_LENGTH && LetterUtils.filterLetters(line).equals(line)) {
						current.add(line);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reading caches null for this file.
			lists = null;
		}
		WORDS.put(file, lists);
		return lists;
	}
}
