/*
 * Keeps the player's coin balance in libGDX Preferences and formats coin amounts as colour-marked
 * label text. Each balance change goes through addCoins, which writes the whole balance back in
 * one pass. The digits are turned into letters, prefixed with a six-character marker, passed
 * through Codec.encrypt and StringUtils.encode, then flushed. loadCoins undoes these steps in
 * reverse and must run before getCoins reports the stored balance. The static helpers need no
 * instance.
 */
package app.dialogs;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import util.Codec;
import app.util.StringUtils;

import java.util.Random;

public class CoinWallet {

    /**
     * Same colour as the "[#FED218]" markup used in the label strings below.
     */
    public static final Color highlightColor = new Color(0xFED218FF);


    public static String formatCoinsMarked(int value, boolean registeredLabel) {
        if (!registeredLabel) {
            return "[#FED218]" + value + "[]";
        }
        return formatCoinsRegistered(value);
    }

    /**
     * Unknown or empty product ids give 0; for example "coins30" gives 650 and "coins60" gives 0.
     */
    public static int priceOf(String productId) {
        int credits = 0;

        if (StringUtils.isEmpty(productId)) return credits;

        if (productId.equals("coins10")) {
            credits = 120;
        } else if (productId.equals("coins20")) {
            credits = 280;
        } else if (productId.equals("coins30")) {
            credits = 650;
        } else if (productId.equals("coins40")) {
            credits = 1500;
        } else if (productId.equals("coins50")) {
            credits = 4000;
        }
        return credits;
    }

    // --- Module instance with its own state ---

    private final GameApp app;
    private final Preferences prefs;
    private Random random = new Random();
    private int coins = 0;

    public CoinWallet(GameApp app, Preferences prefs) {
        this.app = app;
        this.prefs = prefs;
    }

    private void saveCoins() {
        // A balance of 120 is encoded as "GHF" before the marker is put in front. A zero or
        // negative balance is written as "F", so it reloads as 0.
        String coinsStored = StringUtils.encode(Codec.encrypt("QUARZO" + this.encodeCoins(this.coins), this.random));
        this.prefs.putString("configc", coinsStored);
        this.prefs.flush();
    }

    // Turns a positive integer into a string of coded digits (F..O for 0..9).
    private String encodeCoins(int value) {
        String encoded = "F";  // Default for 0 or less.

        if (value > 0) {
            StringBuilder result = new StringBuilder();
            String str = "" + value;
            for (int i = 0; i < str.length(); i++) {
                char currentChar = str.charAt(i);
                int digit = currentChar - '0';
                char encodedChar = (char) ('F' + digit);  // Maps 0-9 to F-O.
                result.append(encodedChar);
            }
            encoded = result.toString();  // A string of letters that stands for the coded number.
        }
        return encoded;
    }

    private int decodeCoins(String input) {
        if (StringUtils.isEmpty(input)) return 0;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            // Reverses encodeCoins one character at a time; any character outside F..O becomes a
            // non-digit, parseInt then fails and the balance reads as 0.
            char c = (char) (input.charAt(i) - 'F' + '0');
            result.append(c);
        }
        int coins = 0;
        try {
            coins = Integer.parseInt(result.toString());
        } catch (Exception ex) {
            // Keeps a safe value if the coded string was altered.
        }
        return coins;
    }

    /**
     * Returns the amount passed in, not the new balance, and writes to preferences on every call.
     */
    public synchronized int addCoins(int quantity) {
        coins += quantity;
        saveCoins();
        return quantity;
    }

    public String localizeWith(String key, String returnTxt) {
        String str = app.getString(key);
        if (StringUtils.isEmpty(str) || StringUtils.isEmpty(returnTxt)) return str;
        // Replaces every "$$$" placeholder in the localized string; if either string is empty, the
        // localized string is returned as it is.
        return str.replace("$$$", returnTxt);
    }


    public void loadCoins() {
        // A missing stored value starts a new player at 100 coins. A value that fails to decode or
        // decrypt, or is shorter than the six-character marker, leaves the balance at 0.
        coins = 0;
        String cod;

        loading:
        {
            String coinsStored = this.prefs.getString("configc");
            if (StringUtils.isEmpty(coinsStored)) {
                this.coins = 100;
                break loading;
            }
            String tmp = StringUtils.decode(coinsStored);
            if (StringUtils.isEmpty(tmp)) break loading;
            cod = Codec.decrypt(tmp);
            if (StringUtils.isEmpty(cod) || (cod.length() < 6)) break loading;
            // Skips the six-character marker added in saveCoins before decoding the digits.
            this.coins = this.decodeCoins(cod.substring(6));
        }
    }

    public synchronized int spendCoins(int amount) {
        // Returns 0 and changes nothing when the balance is too low. On success it returns the
        // negative amount, so spending 10 returns -10.
        if (coins < amount) return 0;
        return addCoins(-amount);
    }

    public static String formatCoinsRegistered(int amount) {
        return "[#FED218]" + amount + "[] \u00AE";
    }

    public int getCoins() {
        return coins;
    }

    public String formatCoinsLabel(boolean naked) {
        // When naked is true the registered sign follows the coloured number, matching
        // formatCoinsRegistered.
        return "[#FED218]" + coins + "[]" + (naked ? " \u00AE" : "");
    }
}
