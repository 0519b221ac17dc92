/*
 * Passes English level keys to GridLevelGenerator.build with language 1 and returns its level
 * string, or null.
 */
package app.dialogs;

/**
 * English levels (mode 1). Words and placement come from GridLevelGenerator.
 */
public class RandomLevelGenerator {
	public static String generate(int world, int stage, int level) {
		return GridLevelGenerator.build(1, world, stage, level);
	}
}
