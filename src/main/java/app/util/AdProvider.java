/*
 * findAd builds candidate items from a fixed table on every call, skips the caller's own category
 * and returns one of the rest at random. Each AdItem carries the game's image region name, texts
 * in one language and a link built for iOS or Android.
 */
package app.util;

import java.util.ArrayList;
import java.util.Random;

/**
 * The studio's other games, for the in-house banner.
 */
public class AdProvider {

    public static class AdItem {
        public final AdType.Category category;
        public final String imageName;
        public final String title;
        public final String text;
        public final String url;

        AdItem(AdType.Category category, String imageName, String title, String text, String url) {
            this.category = category;
            this.imageName = imageName;
            this.title = title;
            this.text = text;
            this.url = url;
        }
    }

    // category, image, English title and text, Spanish title and text
    private static final String[][] GAMES = {
            {"crossword", "promo_crossword", "Crosswords", "Fill the grid from the clues.", "Crucigramas", "Rellena la cuadrícula con las pistas."},
            {"sudoku", "promo_sudoku", "Sudoku", "Place the numbers 1 to 9.", "Sudoku", "Coloca los números del 1 al 9."},
            {"solitaire", "promo_solitaire", "Solitaire", "The classic card game.", "Solitario", "El clásico juego de cartas."},
    };

    /**
     * A game of another category than the caller's, picked at random, with texts in Spanish for
     * an "es" locale and in English otherwise. Null when there is none.
     */
    public static AdItem findAd(AdType.Category category, String locale, boolean isIos) {
        boolean spanish = locale != null && locale.startsWith("es");
        ArrayList<AdItem> items = new ArrayList<>();
        for (String[] g : GAMES) {
            // The first column must be a Category constant name, or valueOf throws
            // IllegalArgumentException.
            AdType.Category c = AdType.Category.valueOf(g[0]);
            // A sudoku caller gets one of the two other rows; a wordsfind caller, having no row,
            // can get any of the three.
            if (c == category) continue;
            String url = "https://example.com/" + (isIos ? "ios" : "android") + "/" + g[0];
            // A locale such as es_MX also starts with "es" and gets Spanish.
            items.add(new AdItem(c, g[1], g[spanish ? 4 : 2], g[spanish ? 5 : 3], url));
        }
        // Empty only if every row has the caller's category.
        if (items.isEmpty()) return null;
        // A new Random on every call, so each pick is independent of earlier calls.
        return items.get(new Random().nextInt(items.size()));
    }
}
