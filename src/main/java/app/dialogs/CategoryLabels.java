/*
 * Turns category tokens into display text and icon tokens into atlas regions, both keyed on the
 * token's first character. resolveCategoryText translates only tokens that start with '@',
 * choosing one of two fixed lookup tables by a numeric language code. findIconRegion maps the '@',
 * '#' and '$' prefixes onto three region-name patterns in the icon atlas and substitutes a generic
 * region when the lookup finds nothing. Both methods are static and keep no state, so they need no
 * setup before use.
 */
package app.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.util.StringUtils;

/**
 * Helpers for translating category/icon identifiers into
 * localized text and atlas region lookups.
 */
public class CategoryLabels {

    /**
     * Maps a raw category token (for instance {@code "@house"}) to its
     * localized label. Non symbolic categories are returned as-is.
     */
    public static String resolveCategoryText(int language, String text) {
        // Empty or null input yields this empty string rather than null, so callers can put the
        // result straight into a label.
        String result = "";
        if (StringUtils.isEmpty(text) || text.length() < 1) return result;

        // Only '@' tokens are translated; for example "Paris" comes back unchanged whatever the
        // language.
        if (text.charAt(0) == '@') {
            // 2: Spanish, 1: English
            if (language == 2) {
                result = toSpanishCategory(text);
            } else if (language == 1) {
                result = toEnglishCategory(text);
            } else {
                // Any language code other than 1 or 2 returns the raw token with its '@' still
                // attached, so "@house" stays "@house".
                result = text;
            }
        } else {
            result = text;
        }
        return result;
    }

    /**
     * Returns the atlas region matching a category icon token. Handles symbolic
     * prefixes ({@code @}, {@code #}, {@code $}) and falls back to defaults
     * when needed.
     */
    public static TextureRegion findIconRegion(Assets assets, String text) {
        // Declared as the atlas subtype because findRegion returns that type; it is handed back
        // through the wider TextureRegion return type.
        TextureAtlas.AtlasRegion region = null;
        if (StringUtils.isEmpty(text) || text.length() < 1) {
            // An empty token gets its own region and returns at once, skipping the fallback below,
            // so the result is null if the atlas has no region by that name.
            region = assets.imaIcoAtlas.findRegion("imaico__empty");
            return region;
        }

        if (text.charAt(0) == '@') {
            // The prefix character is dropped and the rest is appended to a fixed name: "@house"
            // looks up "imaico_house", "#3" looks up "level3" and "$2" looks up "chapter2".
            region = assets.imaIcoAtlas.findRegion("imaico_" + text.substring(1));
        } else if (text.charAt(0) == '#') {
            region = assets.imaIcoAtlas.findRegion("level" + text.substring(1));
        } else if (text.charAt(0) == '$') {
            region = assets.imaIcoAtlas.findRegion("chapter" + text.substring(1));
        }

        // Covers both a first character outside the three prefixes, where no lookup ran, and a
        // lookup that found no matching region.
        if (region == null) {
            region = assets.imaIcoAtlas.findRegion("imaico_abc");
        }
        return region;
    }

    private static String toEnglishCategory(String text) {
        if (text.equals("@adjectives")) return "Adjectives";
        if (text.equals("@anatomy")) return "Body and its parts";
        if (text.equals("@animals")) return "Animals";
        if (text.equals("@astronomy")) return "Astronomy";
        if (text.equals("@buildings")) return "Buildings";
        if (text.equals("@business")) return "Business and work";
        if (text.equals("@calendar")) return "Calendar";
        if (text.equals("@cars")) return "Cars and parts";
        if (text.equals("@climate")) return "Climate";
        if (text.equals("@cities")) return "Cities of the world";
        if (text.equals("@clothing")) return "Clothing";
        if (text.equals("@colors")) return "Colors";
        if (text.equals("@computers")) return "Computers";
        if (text.equals("@countries")) return "Countries";
        if (text.equals("@flowers")) return "Flowers";
        if (text.equals("@food")) return "Food and drinks";
        if (text.equals("@fruits")) return "Fruits";
        if (text.equals("@geniuses")) return "Great geniuses";
        if (text.equals("@geography")) return "Geography";
        if (text.equals("@house")) return "House things";
        if (text.equals("@measurement")) return "Measurement";
        if (text.equals("@minerals")) return "Minerals";
        if (text.equals("@music")) return "Music";
        if (text.equals("@nature")) return "Nature";
        if (text.equals("@occupations")) return "Occupations and jobs";
        if (text.equals("@science")) return "Science";
        if (text.equals("@sports")) return "Sports";
        if (text.equals("@shapes")) return "Geometry and shapes";
        if (text.equals("@school")) return "School things";
        if (text.equals("@tools")) return "Tools";
        if (text.equals("@transport")) return "Transport";
        if (text.equals("@trees")) return "Trees";
        return text;
    }

    /**
     * Uses the same keys as the English table, so each known token translates in both languages; a
     * key added to only one table falls back to the raw token in the other.
     */
    private static String toSpanishCategory(String text) {
        if (text.equals("@adjectives")) return "Adjetivos";
        if (text.equals("@anatomy")) return "Cuerpo humano";
        if (text.equals("@animals")) return "Animales";
        if (text.equals("@astronomy")) return "Astronomía";
        if (text.equals("@buildings")) return "Edificios";
        if (text.equals("@business")) return "Negocios y trabajo";
        if (text.equals("@calendar")) return "Calendario";
        if (text.equals("@cars")) return "Coches y piezas";
        if (text.equals("@climate")) return "Climatología";
        if (text.equals("@cities")) return "Ciudades del mundo";
        if (text.equals("@clothing")) return "Ropa y complementos";
        if (text.equals("@colors")) return "Colores";
        if (text.equals("@computers")) return "Ordenadores";
        if (text.equals("@countries")) return "Países";
        if (text.equals("@flowers")) return "Flores";
        if (text.equals("@food")) return "Comidas y bebidas";
        if (text.equals("@fruits")) return "Frutas";
        if (text.equals("@geniuses")) return "Grandes genios";
        if (text.equals("@geography")) return "Geografía";
        if (text.equals("@house")) return "Cosas de Casa";
        if (text.equals("@measurement")) return "Unidades de medida";
        if (text.equals("@minerals")) return "Minerales";
        if (text.equals("@music")) return "Música";
        if (text.equals("@nature")) return "Naturaleza";
        if (text.equals("@occupations")) return "Profesiones";
        if (text.equals("@science")) return "Ciencia";
        if (text.equals("@sports")) return "Deportes";
        if (text.equals("@shapes")) return "Geometría";
        if (text.equals("@school")) return "Vuelta al colegio";
        if (text.equals("@tools")) return "Herramientas";
        if (text.equals("@transport")) return "Transportes";
        if (text.equals("@trees")) return "Árboles";
        return text;
    }
}
