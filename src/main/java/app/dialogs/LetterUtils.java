/*
 * Decides which characters count as letters: uppercase A to Z plus Ñ, Á, É, Í, Ó, Ú and Ü. It
 * filters everything else out of text and maps each letter to a short code.
 */
package app.dialogs;

public class LetterUtils {
    /**
     * Keeps only characters accepted by isLetter, in their original order. Lowercase is dropped,
     * so "Año 1" gives "A". Null text throws.
     */
    public static String filterLetters(String text) {
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
        for (int t = 0; t < text.length(); t++) {
            char c = text.charAt(t);
            if (isLetter(c))
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * A to Z return themselves as one-character strings, the seven extra letters get codes 001 to
     * 007, and anything else, lowercase included, gives "000".
     */
    public static String letterCode(char c) {
        switch (c) {
            case 'Ñ':
                return "001";
            case 'Á':
                return "002";
            case 'É':
                return "003";
            case 'Í':
                return "004";
            case 'Ó':
                return "005";
            case 'Ú':
                return "006";
            case 'Ü':
                return "007";
            default:
                return (c>='A' && c<='Z') ? (""+c):"000";
        }
     }

    public static boolean isLetter (char c) {
        if (c >='A' && c <='Z')
            return true;
        if (c=='Ñ')
            return true;
        if (c=='Á')
            return true;
        if (c=='É')
            return true;
        if (c=='Í')
            return true;
        if (c=='Ó')
            return true;
        if (c=='Ú')
            return true;
        if (c=='Ü')
            return true;
        return false;
    }

}
