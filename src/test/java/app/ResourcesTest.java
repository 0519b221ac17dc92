/*
 * Reads every .java source under src/main/java into one string, pulls names from it with regexes
 * and adds names the regexes cannot see. It then asserts each name exists among the resources:
 * string keys in both language files, regions in their atlases, skin style names and files.
 */
package app;

import static org.junit.Assert.*;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.*;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import org.junit.Test;

/** The string keys, atlas regions, skin styles and files that the code names exist. */
public class ResourcesTest {
  /**
   * Paths are relative to the working directory, so the test must run from the project root.
   */
  static FileHandle f(String p) { return new FileHandle(new File("src/main/resources/" + p)); }

  /**
   * Returns group 1 of each match in order, so each regex needs a capturing group.
   */
  static List<String> all(String re, String s) { return Pattern.compile(re).matcher(s).results().map(r -> r.group(1)).toList(); }

  /**
   * A space-prefixed list: seq("a%d", 1, 3) gives " a1 a2 a3", and a > b gives an empty string.
   */
  static String seq(String format, int a, int b) {
    String s = "";
    for (int i = a; i <= b; i++) s += " " + String.format(format, i);
    return s;
  }

  static Set<String> atlas(String n) {
    Set<String> s = new HashSet<>();
    TextureAtlasData d = new TextureAtlasData(f("images/" + n + ".atlas"), f("images"), false);
    // Also asserts that each page's image file exists.
    d.getPages().forEach(p -> assertTrue(p.textureFile.path(), p.textureFile.exists()));
    d.getRegions().forEach(r -> s.add(r.name));
    return s;
  }

  @Test
  public void resources() throws Exception {
    // t collects tile names checked against both tile atlases; s holds ';'-separated groups, each
    // an atlas name followed by its regions, and its leading ';' is stripped later.
    String code = "", t = seq("tile%03d", 0, 7) + " selectglow1 lineh linev lined1 lined2", s = ";imaico" + seq("level%d", 0, 7) + seq("chapter%d", 1, 10);
    for (Path p : (Iterable<Path>) Files.walk(Paths.get("src/main/java"))::iterator) if (p.toString().endsWith(".java")) code += Files.readString(p);

    Properties en = new Properties(), es = new Properties();
    en.load(f("languages/strings.properties").reader("UTF-8"));
    es.load(f("languages/strings_es.properties").reader("UTF-8"));
    // Both languages must have exactly the same keys.
    assertEquals(en.keySet(), es.keySet());
    // Literal getString calls count, except those on prefs or getPreferences(), which read
    // preferences rather than strings; the seq parts add keys the code does not write as literals.
    String keys = String.join(" ", all("(?<!(?:prefs|getPreferences\\(\\))\\.)getString\\(\"(\\w+)\"\\)", code))
        + seq("finish_msg%d", 1, 10) + seq("wheel_notification_msg%d", 1, 2) + seq("optionsmenu_but%d", 1, 7) + seq("reward_title%d", 1, 3)
        + " reward_coins but_label_ok shop_title shop_balance shop_pack shop_video consent_title consent_text consent_personalized"
        + " consent_nonpersonalized consent_decline window_fontsize_title window_log_title wheel_title wheel_spin";
    for (String k : keys.split(" ")) assertTrue(k, en.containsKey(k));

    // Letter tiles tileA to tileZ must be in both tile atlases.
    for (char c = 'A'; c <= 'Z'; c++) t += " tile" + c;
    // Each "@name" compared with equals needs an imaico_name region.
    for (String c : all("equals\\(\"@(\\w+)\"\\)", code)) s += " imaico_" + c;
    for (String l : new String[] {"_en", "_es"})
      s += ";uimenu title" + l + " dictionary" + l + seq("butplay" + l + "%d", 1, 2) + seq("butselect" + l + "%d", 1, 2) + ";help" + seq("help%d" + l, 1, 4);
    s += ";uicontrols butnight0 butnight1 coinswheel coinswheelbw white_button00" + seq("fontsize%d", 1, 5) + seq("orientation%d", 0, 2)
        + ";particles particlecircle particlestar;quarzoapps promo_crossword promo_sudoku promo_solitaire;wheel wheel pointer";
    // A literal lookup goes to the atlas its receiver names; getRegion means uicontrols.
    Matcher m = Pattern.compile("(\\w+)(?:\\(\\))?\\.(findRegion|get\\w*Region)\\(\"(\\w+)\"\\)").matcher(code);
    while (m.find()) {
      // The lowercased receiver plus method name picks the atlas by substring; getTileRegion also
      // prefixes "tile" to the region name.
      String who = (m.group(1) + m.group(2)).toLowerCase(), r = (m.group(2).equals("getTileRegion") ? " tile" : " ") + m.group(3), a = "uicontrols";
      // The last matching name wins, since the loop keeps overwriting a; promo maps to a
      // differently named atlas.
      for (String n : "uimenu langs imaico wheel help particles promo".split(" ")) if (who.contains(n)) a = n.equals("promo") ? "quarzoapps" : n;
      // Tile lookups go to t, so they are checked in both tile atlases.
      if (who.contains("tile")) t += r; else s += ";" + a + r;
    }
    // The leading ';' is dropped before splitting into groups; the first word of each group is its
    // atlas.
    for (String e : (s + ";tiles1" + t + ";tiles2" + t).substring(1).split(";")) {
      List<String> w = List.of(e.split(" "));
      assertTrue(e, atlas(w.get(0)).containsAll(w.subList(1, w.size())));
    }
    // The langs atlas must hold exactly en and es.
    assertEquals(Set.of("en", "es"), atlas("langs"));

    // Every literal images/ or sounds/ path in the code must exist.
    for (String p : all("\"((?:images|sounds)/\\w+\\.\\w+)\"", code)) assertTrue(p, f(p).exists());
    for (String h : new String[] {"", "_es"}) assertTrue(f("languages/help" + h + ".txt").readString("UTF-8").endsWith("\n"));
    // The font must have a glyph for Ñ, which the Spanish texts need.
    assertNotNull(new BitmapFontData(f("images/font.fnt"), false).getGlyph('Ñ'));

    Set<String> skin = atlas("uiskin"), styles = new HashSet<>();
    assertTrue(skin.containsAll(List.of("white", "font")));
    // Each top-level entry of the skin JSON is a type, and its children are style names, which are
    // collected for the check at the end.
    for (JsonValue type : new JsonReader().parse(f("images/uiskin.json")))
      for (JsonValue st : type) {
        styles.add(st.name);
        for (JsonValue v : st)
          if (v.isString() && !type.name.equals("BitmapFont") && !v.name.toLowerCase().contains("font")) assertTrue(v.toString(), skin.contains(v.asString()));
      }
    // Quoted label_, button_ and scrollpane_ names, and "dialog", must be styles in uiskin.json.
    for (String n : all("\"((?:label|button|scrollpane)_\\w+|dialog)\"", code)) assertTrue(n, styles.contains(n));
  }
}
