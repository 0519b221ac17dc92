package app.dialogs;

import java.util.ArrayList;

import app.ui.PointListCodec;
import app.util.StringUtils;

public class LevelData {
	/**
	 * One entry of a level list, parsed from a '|'-separated string. If parsing fails, every field
	 * falls back to zero or empty, including index.
	 */
	public static class LevelEntry {
		int index;
		int size;
		String name;

		public LevelEntry(int index, String value) {
			this.index = index;
			// Field 0 is the size and field 2 the name. Too few fields lands in the catch below.
			String[] fields = StringUtils.split(value, '|', 6);
			try {
				this.size = Integer.parseInt(fields[0]);
				// The second field is only checked to be an integer. A non-number there resets the
				// whole entry.
				Integer.parseInt(fields[1]);
				this.name = fields[2].trim();
			} catch (Exception ignored) {
				// This also clears index, so a broken entry reports index 0 instead of its
				// position in the list.
				reset();
			}
		}

		public void reset() {
			index = 0;
			size = 0;
			name = "";
		}
	}

	public static class LevelInfo {
		int language;
		int world;
		int stage;
		int level;
		int rows;
		int columns;
		String title;
		String[] hints;
		char[][] cells;
		String[] extras;

		public LevelInfo(int language, int world, int stage, int level) {
			reset();
			this.language = language;
			this.world = world;
			this.stage = stage;
			this.level = level;
		}

		private void reset() {
			language = 0;
			world = 0;
			stage = 0;
			level = 0;
			rows = 0;
			columns = 0;
			title = "";
			hints = null;
			cells = null;
			extras = null;
		}

		/**
		 * Returns 0 on success and -1 on any failure. On failure every field is cleared, including
		 * language, world, stage and level from the constructor, so isInvalid then holds.
		 */
		public int parseFields(String data) {
			String[] fields = StringUtils.split(data, '|', 6);
			try {
				this.rows = Integer.parseInt(fields[0]);
				this.columns = Integer.parseInt(fields[1]);
				this.title = fields[2].trim();
				this.hints = PointListCodec.splitString(fields[3], ',');
				this.cells = PointListCodec.toCharGrid(fields[4], this.rows, this.rows);
				this.extras = PointListCodec.splitString(fields[5], ',');
				// A missing extras list becomes an empty array, so isInvalid does not reject a
				// level with no extras.
				if (this.extras == null) {
					this.extras = new String[0];
				}
				return 0;
			} catch (Exception ignored) {
				reset();
				return -1;
			}
		}

		/**
		 * A zero in any count, a blank title or any missing array makes the level unusable.
		 */
		public boolean isInvalid() {
			return language == 0 || world == 0 || stage == 0 || level == 0 || rows == 0 || columns == 0 || StringUtils.isBlank(this.title) || hints == null || cells == null || extras == null;
		}
	}

	/**
	 * A playable puzzle and its key. The grid is size by size, [x][y], and subtitle holds the
	 * category token that serves as the level title.
	 */
	public static class PuzzleData {
		int language;
		int world;
		int stage;
		int level;
		String subtitle;
		int size;
		char[][] grid;
		String[] words;

		public boolean isEmpty() {
			return size == 0 || grid == null || words == null || words.length == 0;
		}
	}

	public static LevelInfo loadLevel(int language, int world, int stage, int level) {
		String levelData = buildLevelString(language, world, stage, level);
		LevelInfo levelInfo = new LevelInfo(language, world, stage, level);
		// Null when parsing fails or a required field is zero or blank.
		if (levelInfo.parseFields(levelData) == 0 && !levelInfo.isInvalid()) return levelInfo;
		return null;
	}

	/**
	 * The level that loadLevel parses, as puzzle data, or null when loadLevel gives null.
	 */
	public static PuzzleData findPuzzle(int language, int world, int stage, int level) {
		LevelInfo info = loadLevel(language, world, stage, level);
		if (info == null) return null;
		PuzzleData p = new PuzzleData();
		p.language = language;
		p.world = world;
		p.stage = stage;
		p.level = level;
		p.subtitle = info.title;
		p.size = info.rows;
		p.grid = info.cells;
		p.words = info.hints;
		return p;
	}

	/**
	 * Always builds levels 1 to 10 in order. Returns null as soon as any level string is null.
	 * Unparseable strings are still added, with index 0.
	 */
	public static ArrayList<LevelEntry> buildLevelList(int language, int world, int stage) {
		ArrayList<LevelEntry> entries = new ArrayList<>();
		int level = 1;
		while (level <= 10) {
			String data = buildLevelString(language, world, stage, level);
			if (data == null) return null;
			entries.add(new LevelEntry(level, data));
			level++;
		}
		return entries;
	}

	/**
	 * Stage 0 means the current stage from level navigation. Stages 1 to 10 get Roman numerals and
	 * anything else gets an empty suffix. For example, stage 4 gives "<world title>. <level_label>
	 * IV".
	 */
	public static String formatRomanLabel(GameApp context, int stage) {
		String roman;
		switch (stage == 0 ? context.getLevelNav().getStage() : stage) {
			case 1:
				roman = "I";
				break;
			case 2:
				roman = "II";
				break;
			case 3:
				roman = "III";
				break;
			case 4:
				roman = "IV";
				break;
			case 5:
				roman = "V";
				break;
			case 6:
				roman = "VI";
				break;
			case 7:
				roman = "VII";
				break;
			case 8:
				roman = "VIII";
				break;
			case 9:
				roman = "IX";
				break;
			case 10:
				roman = "X";
				break;
			default:
				roman = "";
				break;
		}
		return currentLevelTitle(context) + ". " + context.getString("level_label") + " " + roman;
	}

	/**
	 * Language 2 and language 1 choose the generator. Any other language, or a blank result, falls
	 * through to the fixed string below.
	 */
	public static String buildLevelString(int language, int world, int stage, int level) {
		String puzzle = "";
		if (language == 2) puzzle = GridLevelGenerator.generate(world, stage, level);
		else if (language == 1) puzzle = RandomLevelGenerator.generate(world, stage, level);

		// This fallback parses as size 2 with name "Test", so a list still fills with placeholder
		// entries.
		if (StringUtils.isBlank(puzzle)) return "2|1|Test|TEST|TEST|";

		return puzzle;
	}

	/**
	 * Chapter 0 means the current world. Worlds 1 to 7 have localized names, and any other number
	 * shows as "Pack N".
	 */
	public static String formatLevelTitle(GameApp context, int chapter) {
		if (chapter == 0) chapter = context.getLevelNav().getWorld();
		if (chapter == 1) return context.getString("level_level1");
		else if (chapter == 2) return context.getString("level_level2");
		else if (chapter == 3) return context.getString("level_level3");
		else if (chapter == 4) return context.getString("level_level4");
		else if (chapter == 5) return context.getString("level_level5");
		else if (chapter == 6) return context.getString("level_level6");
		else if (chapter == 7) return context.getString("level_level7");

		return "Pack " + chapter;
	}

	public static String currentLevelLabel(GameApp context) {
		return formatRomanLabel(context, 0);
	}

	public static String currentLevelTitle(GameApp context) {
		return formatLevelTitle(context, 0);
	}
}
