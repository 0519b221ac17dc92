/*
 * Holds the Category enum that names the kinds of game.
 */
package app.util;

public class AdType {
    /**
     * The kind of game an ad is for.
     */
    public enum Category { wordsfind, crossword, sudoku, solitaire }
}
