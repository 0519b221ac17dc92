/*
 * Keeps every log line in one static list shared by all callers, and counts how many have been
 * handed out so a later take can return only the newer lines. Both methods lock on the class, so
 * the list and the count change together.
 */
package app.debug;

import java.util.ArrayList;

/**
 * Prints log lines and keeps them for the log dialog.
 */
public class DebugLog {
	private static final ArrayList<String> entries = new ArrayList<>();
	private static int shown = 0;

	public static synchronized void log(String tag, String message) {
		String line = tag + ": " + message;
		System.out.println(line);
		entries.add(line);
	}

	/**
	 * All entries, or with newOnly those not handed out before; either way all count as shown.
	 */
	public static synchronized ArrayList<String> take(boolean newOnly) {
		ArrayList<String> result = new ArrayList<>(entries.subList(newOnly ? shown : 0, entries.size()));
		shown = entries.size();
		return result;
	}
}
