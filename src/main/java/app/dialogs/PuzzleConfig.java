/*
 * Holds a puzzle's level and layout settings and turns them into, and back from, a 16-field text
 * record separated by '.' with a version tag first. Puzzle stores this record inside its own
 * serialized string, keeps a copy through the copy constructor, and uses isIncomplete to decide
 * whether the puzzle must be rebuilt. parse and serialize must list the fields in the same order.
 */
package app.dialogs;

import com.badlogic.gdx.utils.StringBuilder;

import app.util.StringUtils;

public class PuzzleConfig {
	int level = 0;
	int languageId = 0;
	int score = 0;
	int timeLimit = 0;
	int maxHints = 0;
	int columns = 0;
	int rows = 0;
	int minWordLength = 0;
	int maxWordLength = 0;
	int wordsPerRow = 0;
	int flags = 0;
	String title = "";
	String subtitle = "";
	String note = "";
	int penalty = 0;

	public PuzzleConfig() {
		reset();
	}

	private void reset() {
		level = 0;
		languageId = 0;
		score = 0;
		timeLimit = 0;
		maxHints = 0;

		columns = 0;
		rows = 0;
		minWordLength = 0;
		maxWordLength = 0;
		wordsPerRow = 0;
		flags = 0;

		title = "";
		subtitle = "";
		note = "";
		penalty = 0;
	}

	public int parse(String serialized) {
		// Exactly 16 fields are required; otherwise -2 is returned and no field is touched.
		String[] parts = StringUtils.splitExact(serialized, '.', 16);
		if (parts == null) {
			return -2;
		}

		try {
			// Version
			if (!parts[0].equals("WGPv1")) {
				// Returns before any assignment, so a version mismatch leaves the earlier field
				// values in place.
				return -3;
			}

			// 1: Parse settings.
			level = Integer.parseInt(parts[1]);
			languageId = Integer.parseInt(parts[2]);
			score = Integer.parseInt(parts[3]);
			timeLimit = Integer.parseInt(parts[4]);
			maxHints = Integer.parseInt(parts[5]);
			columns = Integer.parseInt(parts[6]);
			rows = Integer.parseInt(parts[7]);
			minWordLength = Integer.parseInt(parts[8]);
			maxWordLength = Integer.parseInt(parts[9]);
			wordsPerRow = Integer.parseInt(parts[10]);
			flags = Integer.parseInt(parts[11]);
			// Undoes serialize's escaping in reverse order. A title "50%2E" is written as
			// "50%252E"; replacing "%2E" finds no match, then "%25" becomes "%", which gives back
			// "50%2E".
			title = parts[12].replace("%2E", ".").replace("%25", "%");
			subtitle = parts[13].replace("%2E", ".").replace("%25", "%");
			note = parts[14].replace("%2E", ".").replace("%25", "%");
			penalty = Integer.parseInt(parts[15]);
		} catch (Exception e) {
			// A bad number in any field clears every field, so values parsed before the failure do
			// not survive.
			reset();
			return -99;
		}

		return 0;
	}

	/**
	 * Writes fields in the same order that parse reads them, so the two must change together. In
	 * the text fields '%' is written as "%25" and '.' as "%2E", so a period keeps the count.
	 */
	public String serialize() {
		StringBuilder s = new StringBuilder();
		s.append("WGPv1").append('.');
		s.append(level).append('.');
		s.append(languageId).append('.');
		s.append(score).append('.');
		s.append(timeLimit).append('.');
		s.append(maxHints).append('.');
		s.append(columns).append('.');
		s.append(rows).append('.');
		s.append(minWordLength).append('.');
		s.append(maxWordLength).append('.');
		s.append(wordsPerRow).append('.');
		s.append(flags).append('.');
		s.append(title.replace("%", "%25").replace(".", "%2E")).append('.');
		s.append(subtitle.replace("%", "%25").replace(".", "%2E")).append('.');
		s.append(note.replace("%", "%25").replace(".", "%2E")).append('.');
		s.append(penalty).append('.');
		return s.toString();
	}

	/**
	 * Copies every field, so the copy can be changed without touching the source; the strings are
	 * shared, which is fine because they cannot change.
	 */
	public PuzzleConfig(PuzzleConfig src) {
		level = src.level;
		languageId = src.languageId;
		score = src.score;
		timeLimit = src.timeLimit;
		maxHints = src.maxHints;

		columns = src.columns;
		rows = src.rows;
		minWordLength = src.minWordLength;
		maxWordLength = src.maxWordLength;
		wordsPerRow = src.wordsPerRow;
		flags = src.flags;

		title = src.title;
		subtitle = src.subtitle;
		note = src.note;
		penalty = src.penalty;
	}

	public String getLanguageCode() {
		// Known ids are 1 to 4; any other id, including 0 from a fresh config, gives "en".
		if (languageId == 1) {
			return "en";
		} else if (languageId == 2) {
			return "es";
		} else if (languageId == 3) {
			return "pt";
		} else if (languageId == 4) {
			return "tr";
		}
		return "en";
	}

	public boolean isIncomplete() {
		// Only level, columns and rows are checked; a zero in any of them marks the config
		// incomplete.
		return level == 0 || columns == 0 || rows == 0;
	}
}
