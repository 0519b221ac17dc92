/*
 * Static, stateless helpers built on one another. split and splitLimit drop one trailing separator
 * and then use the three-argument split. The int helpers parse and join fields, the encode pair
 * wraps URL-safe Base64 over UTF-8, and the format helpers use Locale.ROOT, so their output does
 * not change with the device language.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers for the save strings. A separator after the last field is a terminator, so
 * "a.b." and "a.b" split alike, while empty fields between separators are kept.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // Whitespace-only text counts as blank, because trim removes characters up to U+0020.
        return s == null || s.trim().length() == 0;
    }

    /** Base64 of the UTF-8 bytes, so the text stores in preferences whatever it holds. */
    public static String encode(String plain) {
        if (plain == null) return null;
        // The URL-safe alphabet uses - and _ instead of + and /; = padding is still written.
        return Base64.getUrlEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    /** Returns null for null or undecodable input. */
    public static String decode(String encoded) {
        if (encoded == null) return null;
        try {
            // Malformed UTF-8 does not fail here; it is replaced with U+FFFD.
            return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Null for null input, no fields for empty input; one trailing separator is dropped. */
    public static String[] split(String s, char separator) {
        return splitLimit(s, separator, -1);
    }

    /** Like split, but the last of at most limit fields keeps the rest of the text. */
    public static String[] splitLimit(String s, char separator, int limit) {
        if (s == null) return null;
        if (s.isEmpty()) return new String[0];
        // Only one separator is removed: "a.." becomes "a." and splits to {"a", ""}, and a lone
        // separator gives one empty field.
        if (s.charAt(s.length() - 1) == separator) s = s.substring(0, s.length() - 1);
        return split(s, separator, limit);
    }

    /** Plain split into at most limit fields, trailing empty fields kept: "a|b|" gives 3. */
    public static String[] split(String s, char separator, int limit) {
        if (s == null) return null;
        // The separator is quoted, so '.' or '|' match literally instead of as regex syntax.
        return s.split(Pattern.quote(String.valueOf(separator)), limit);
    }

    /** Null unless there are exactly count fields. */
    public static String[] splitExact(String s, char separator, int count) {
        String[] parts = split(s, separator);
        // splitExact("1.2.", '.', 2) gives {"1", "2"}, since the trailing separator is dropped
        // first.
        return parts != null && parts.length == count ? parts : null;
    }

    public static String[] splitWithCount(String s, char separator, int count) {
        // Here the trailing separator is kept: "a,b," with count 3 gives {"a", "b", ""}.
        return split(s, separator, count);
    }

    /** Null when any field is not an int. */
    public static int[] splitInts(String s, char separator) {
        String[] parts = split(s, separator);
        if (parts == null) return null;
        try {
            int[] values = new int[parts.length];
            // Fields are trimmed, so " 3, 4" parses, but an empty field as in "1,,2" makes the
            // whole result null; empty input gives an empty array.
            for (int i = 0; i < parts.length; i++) values[i] = Integer.parseInt(parts[i].trim());
            return values;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String joinInts(int[] values, char separator) {
        StringBuilder sb = new StringBuilder();
        // Null values give an empty string.
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static int[] stringToInts(String s) {
        return splitInts(s, ',');
    }

    public static String intsToString(int[] values) {
        return joinInts(values, ',');
    }

    /** The share of value in total, as formatPercent gives it. */
    public static String formatStat(int total, int value, int decimals, boolean percentSign) {
        return formatPercent(total, value, decimals, percentSign);
    }

    /** value as a percentage of total, 0 when total is 0: (200, 50, 0, true) gives "25%". */
    public static String formatPercent(int total, int value, int decimals, boolean percentSign) {
        // 100.0 forces floating-point division: 1 of 3 with 1 decimal gives "33.3".
        double percent = total == 0 ? 0 : 100.0 * value / total;
        // The pattern is built from decimals, so decimals must be 0 or more.
        return String.format(Locale.ROOT, "%." + decimals + "f", percent) + (percentSign ? "%" : "");
    }

    /** Digits grouped by thousands: 12345 gives "12,345". */
    public static String formatNumber(int value) {
        return String.format(Locale.ROOT, "%,d", value);
    }
}
