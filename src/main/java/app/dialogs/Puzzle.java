package app.dialogs;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.StringBuilder;

import java.util.ArrayList;
import java.util.Random;

import app.ui.PointListCodec;
import app.util.StringUtils;

/**
 * Config, grid, words and bonus words, serialized as five '#'-separated sections headed by "WGv1".
 */
public class Puzzle {
	// DATATYPES
	public static final CharSequence ALPHABET_EN = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public static final CharSequence ALPHABET_ES = "ÑÁÉÍÓÚ";
	public static final CharSequence ALPHABET_PT = "ÃÇÁÉÍÓÚ";
	public static final CharSequence ALPHABET_TR = "ÇĞİÖŞ";

	/**
	 * Word entry for puzzle.
	 * 
	 */
	public static final class WordEntry {
		final String text; // the word for grid
		final String key; // the word's letters only
		final int number;
		boolean solved;
		ArrayList<GridPoint2> cells;
		int revealed;

		public WordEntry(String w, int i) {
			this.text = w;
			this.key = LetterUtils.filterLetters(w);
			this.number = i;
			this.solved = false;
			this.cells = null;
			this.revealed = 0;
		}

		public WordEntry(String w) {
			this.text = w;
			this.key = LetterUtils.filterLetters(w);
			this.number = 0;
			this.solved = false;
			this.cells = null;
			this.revealed = 0;
		}
	}

	// PROPERTIES
	// Working Objects
	private Random random = new Random();

	// Data
	public PuzzleConfig config = null;
	public char[][] grid = null; // 2D character grid, [column][row]
	public ArrayList<WordEntry> words = null; // puzzle words
	public ArrayList<String> bonusWords = null; // puzzle bonus words

	private int errorCount = 0;

	// Info
	private long seed = 0;
	private int lastRow = 0;
	private int lastColumn = 0;
	private int lastIndex = 0;
	private int lastStatus = 0;

	// PRIVATE METHODS

	/**
	 * Set puzzle data to defaults.
	 * 
	 */
	private void clear() {
		config = null;
		grid = null;
		words = null;
		bonusWords = null;
	}

	/**
	 * Parse puzzle grid data.
	 */
	private int parseGrid(String serialized) {
		String[] parts;
		int value;
		int idx;

		grid = new char[config.columns][config.rows];

		parts = StringUtils.splitExact(serialized, '.', config.columns * config.rows);
		if (parts == null) {
			return -2;
		}

		try {
			idx = 0;
			for (int i = 0; i < config.rows; i++) {
				for (int k = 0; k < config.columns; k++) {
					value = Integer.parseInt(parts[idx]);
					grid[k][i] = (char) value;
					idx++;
				}
			}
		} catch (Exception e) {
			grid = new char[config.columns][config.rows];
			return -99;
		}

		return 0;
	}

	/**
	 * Serialize the puzzle game board as a string.
	 */
	private String gridToString() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < config.rows; i++) {
			for (int k = 0; k < config.columns; k++) {
				s.append((int) grid[k][i]).append('.');
			}
		}
		return s.toString();
	}

	/**
	 * Parse puzzle word list.
	 */
	private int parseWords(String serialized) {
		String[] items;
		String[] parts;

		words = new ArrayList<WordEntry>();
		items = StringUtils.split(serialized, '.');

		try {
			for (int i = 0; i < items.length; i++) {
				parts = StringUtils.splitExact(items[i], ',', 5);

				// 0: word
				// 1: number
				// 2: status (solved/ not solved)
				// 3: cell locations
				// 4: revealed (0..n)
				WordEntry word = new WordEntry(parts[0], Integer.parseInt(parts[1]));
				word.solved = Integer.parseInt(parts[2]) == 1;
				word.cells = PointListCodec.parsePointsDefault(parts[3]);
				word.revealed = Integer.parseInt(parts[4]);
				words.add(word);
			}
		} catch (Exception e) {
			words = new ArrayList<WordEntry>();
			return -99;
		}

		return 0;
	}

	/**
	 * Serialize word list.
	 */
	private String wordsToString() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < words.size(); i++) {
			s.append(words.get(i).text).append(',');
			s.append(words.get(i).number).append(',');
			s.append(words.get(i).solved ? "1" : "0").append(',');
			s.append(PointListCodec.formatPointsDefault(words.get(i).cells)).append(',');
			s.append(words.get(i).revealed);
			s.append('.');
		}
		return s.toString();
	}

	// PUBLIC METHODS

	public void addBonusWord(String word) {
		if (word == null || bonusWords == null)
			return;
		if (hasBonusWord(word))
			return;
		bonusWords.add(word);
	}

	/**
	 * @return How many letters of each word are revealed.
	 */
	public int[] getRevealCounts() {
		int[] result;
		result = new int[words.size()];
		for (int i = 0; i < words.size(); i++) {
			result[i] = words.get(i).revealed;
		}
		return result;
	}

	/**
	 * @return How many words are solved.
	 */
	public int countSolved() {
		int n = 0;
		if (words == null)
			return n;
		for (int i = 0; i < words.size(); i++) {
			if (words.get(i).solved)
				n++;
		}
		return n;
	}

	/**
	 * Reveal the next letter of the unsolved word with the fewest revealed letters.
	 * 
	 * @return the index of the word that got a letter revealed, or -1 if none.
	 */
	public int revealNextLetter() {
		int minRevealed = 0;
		int pickIndex = -1;
		for (int i = 0; i < words.size(); i++) {
			WordEntry word = words.get(i);
			if (!word.solved && word.revealed < word.key.length()) {
				if (pickIndex == -1 || word.revealed < minRevealed) {
					minRevealed = word.revealed;
					pickIndex = i;
				}
			}
		}

		if (pickIndex >= 0 && pickIndex < words.size()) {
			words.get(pickIndex).revealed++;
		}
		return pickIndex;
	}

	/**
	 * @return true if all words solved.
	 */
	public boolean allSolved() {
		if (words == null) {
			return false;
		}
		for (int i = 0; i < words.size(); i++) {
			if (!words.get(i).solved)
				return false;
		}
		return true;
	}

	/**
	 * Check whether need a new puzzle or error state.
	 * 
	 * @return true if puzzle corrupted.
	 */
	public boolean needsNewPuzzle() {
		return grid == null || config == null || words == null || bonusWords == null || config.isIncomplete() || words.size() == 0;
	}

	/**
	 * Check whether the word is part of the bonus word list.
	 * 
	 * @param word
	 * @return true if bonus word.
	 */
	public boolean hasBonusWord(String word) {
		if (word == null || bonusWords == null || bonusWords.size() == 0)
			return false;
		for (int i = 0; i < bonusWords.size(); i++) {
			if (bonusWords.get(i).equals(word))
				return true;
		}
		return false;
	}

	/**
	 * Search for word index by text.
	 * 
	 * @param word search for word
	 * @return word index or -1 if not found.
	 */
	public int indexOfWord(String word) {
		if (word == null || word.length() == 0)
			return -1;
		if (words == null)
			return -1;
		for (int i = 0; i < words.size(); i++) {
			if (words.get(i).solved)
				continue;
			if (word.equals(words.get(i).key))
				return i;
		}
		return -1;
	}

	/**
	 * Load the words and grid from puzzle data.
	 * 
	 * @param p the puzzle data
	 */
	public int loadFrom(LevelData.PuzzleData p) {
		int i, k;

		// Load puzzle from data.
		words = new ArrayList<WordEntry>();
		for (i = 0; i < p.words.length; i++) {
			words.add(new WordEntry(p.words[i]));
		}

		grid = new char[p.size][p.size];
		for (i = 0; i < p.size; i++) {
			for (k = 0; k < p.size; k++) {
				grid[i][k] = p.grid[i][k];
			}
		}

		bonusWords = new ArrayList<String>();

		return 0;
	}

	/**
	 * Mark a word as solved.
	 * 
	 * @param index the index of word solved
	 * @param path the grid cell locations
	 */
	public void markSolved(int index, ArrayList<GridPoint2> path) {
		if (words == null)
			return;
		if (index < 0 || index >= words.size())
			return;
		words.get(index).solved = true;
		words.get(index).cells = new ArrayList<GridPoint2>();
		words.get(index).cells.addAll(path);
	}

	/**
	 * Serialize the puzzle for storage or transfer.
	 * 
	 * @return the serialized string
	 */
	public String serialize() {
		String serializedGrid;
		String serializedWords;
		String serializedBonus;
		StringBuilder s;

		if (config == null || grid == null || words == null)
			return null;
		s = new StringBuilder();
		serializedGrid = gridToString();
		serializedWords = wordsToString();
		serializedBonus = PointListCodec.joinList(bonusWords, ',');

		s.append("WGv1").append('#');
		s.append(config.serialize()).append('#');
		s.append(serializedGrid).append('#');
		s.append(serializedWords).append('#');
		s.append(serializedBonus).append('#');

		return s.toString();
	}

	/**
	 * Load puzzle data from puzzle configuration.
	 * 
	 * @param conf the puzzle configuration
	 */
	public void setConfig(PuzzleConfig conf) {
		config = new PuzzleConfig(conf);
	}

	/**
	 * Load the puzzle from a string.
	 * 
	 * @param serialized serialized puzzle
	 */
	public int load(String serialized) {
		String[] parts;
		String serializedConfig;
		String serializedGrid;
		String serializedWords;
		String serializedBonus;

		clear();

		parts = StringUtils.splitExact(serialized, '#', 5);
		if (parts == null) {
			return -2;
		}

		// Created before the tag check, so a -3 return leaves an empty config rather than null.
		config = new PuzzleConfig();
		try {
			// Version
			if (!parts[0].equals("WGv1")) {
				return -3;
			}

			// 1: Parse settings
			serializedConfig = parts[1];
			if (config.parse(serializedConfig) != 0) {
				clear();
				return -1;
			}

			// 2: Parse grid
			serializedGrid = parts[2];
			serializedWords = parts[3];
			serializedBonus = parts[4];
			if (parseGrid(serializedGrid) != 0) {
				clear();
				return -1;
			}

			// 3: Parse words list
			if (parseWords(serializedWords) != 0) {
				clear();
				return -1;
			}

			// 4: Parse bonus words list
			bonusWords = PointListCodec.splitToList(serializedBonus, ',');
		} catch (Exception e) {
			clear();
			return -99;
		}

		return 0;
	}
}
