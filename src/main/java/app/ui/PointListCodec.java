package app.ui;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import app.util.StringUtils;

/**
 * String/list codec helpers.
 *
 * Separator characters are passed as parameters.
 */
public class PointListCodec
{
    /**
     * Parse "x<coordSep>y<pointSep>x<coordSep>y..." into points using custom separators.
     * Returns null for empty input or on a parse error.
     */
    public static ArrayList<GridPoint2> parsePoints(String text, char coordSep, char pointSep)
    {
        // Null or empty input returns null rather than an empty list, so callers must test for
        // null.
        if (text == null || text.length() == 0)
            return null;

        ArrayList<GridPoint2> result = new ArrayList<GridPoint2>();
        try
        {
            // split takes a regular expression, so the separator char is read as a pattern.
            // Trailing empty strings are dropped, so the pointSep after the last point adds no
            // extra pair.
            String[] pairs = text.split(pointSep + "");
            if (pairs != null)
            {
                for (int i = 0; i < pairs.length; ++i)
                {
                    String[] xy = pairs[i].split(coordSep + "");
                    // A pair that does not split into exactly two parts is skipped rather than
                    // failing. For example, "1a2b3b" gives only (1,2).
                    if (xy != null && xy.length == 2)
                    {
                        // A non-numeric coordinate throws here and the catch turns the whole
                        // result into null.
                        result.add(new GridPoint2(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
                    }
                }
            }
            // Non-empty text with no valid pair gives an empty list, not null.
            return result;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Parses points with 'a' between coordinates and 'b' after each point. */
    public static ArrayList<GridPoint2> parsePointsDefault(String text)
    {
        // For example, "3a4b5a6b" gives (3,4) and (5,6).
        return parsePoints(text, 'a', 'b');
    }

    /** Format points with custom separators. */
    public static String formatPoints(ArrayList<GridPoint2> points, char coordSep, char pointSep)
    {
        // Formatting an empty list gives "", but parsing "" gives null, not an empty list.
        if (points == null || points.size() == 0)
            return "";

        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
        for (int i = 0; i < points.size(); ++i)
        {
            GridPoint2 gp = points.get(i);
            // Null entries are skipped. Every point, including the last, ends with pointSep, so
            // (3,4),(5,6) gives "3a4b5a6b".
            if (gp != null)
                sb.append(gp.x).append(coordSep).append(gp.y).append(pointSep);
        }
        return sb.toString();
    }

    /** Formats points with 'a' between coordinates and 'b' after each point. */
    public static String formatPointsDefault(ArrayList<GridPoint2> points)
    {
        return formatPoints(points, 'a', 'b');
    }

    /** Split string using a single separator; null for empty input. */
    public static String[] splitString(String s, char sep)
    {
        if (StringUtils.isEmpty(s))
            return null;
        return StringUtils.split(s, sep);
    }

    /** Split to ArrayList<String> for callers that want positional lists. */
    public static ArrayList<String> splitToList(String s, char sep)
    {
        ArrayList<String> out = new ArrayList<String>();
        // Empty input gives an empty list here, unlike splitString, which returns null.
        if (StringUtils.isEmpty(s))
            return out;

        String[] parts = StringUtils.split(s, sep);
        for (int i = 0; i < parts.length; ++i)
            out.add(parts[i]);
        return out;
    }

    /**
     * Join an ArrayList<String> back into a separator-delimited string.
     * Empty elements are preserved.
     */
    public static String joinList(ArrayList<String> parts, char sep)
    {
        if (parts == null || parts.size() == 0)
            return "";

        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
        for (int i = 0; i < parts.size(); ++i)
        {
            // The separator goes only between elements, so ["a","","c"] with ',' gives "a,,c".
            if (i > 0)
                sb.append(sep);
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    /**
     * Parse a flat string into an X-by-Y char grid, filled row by row.
     * Returns null if size does not match expected width*height.
     */
    public static char[][] toCharGrid(String flat, int width, int height)
    {
        if (StringUtils.isEmpty(flat))
            return null;
        if (flat.length() != width * height)
            return null;

        // The first index is x. Width 3, height 2 and "abcdef" give t[2][0]='c' and t[0][1]='d'.
        char[][] t = new char[width][height];
        int index = 0;
        for (int y = 0; y < height; ++y)
        {
            for (int x = 0; x < width; ++x)
            {
                t[x][y] = flat.charAt(index++);
            }
        }
        return t;
    }
}
