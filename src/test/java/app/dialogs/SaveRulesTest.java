/*
 * Unit checks that need no running game. LevelState save strings must read back exactly and report
 * bad input as negative codes, and BitGrid and Codec must round-trip. SaveData's wheel cooldown
 * must be timed from the saved spin time, and AdRules must decide the banner from the run count
 * and platform readiness. Each preference store starts from a fresh temporary file.
 */
package app.dialogs;

import static org.junit.Assert.*;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Test;

import java.io.File;
import java.util.Random;

import app.ads.AdRules;
import app.data.SaveData;
import app.ui.BitGrid;
import app.util.AdProvider;
import app.util.AdType;
import app.util.StringUtils;
import util.Codec;

/** The save strings, the coin codec, the wheel's timer and the banner's rule. */
public class SaveRulesTest {

	Preferences prefs() throws Exception {
		File file = File.createTempFile("prefs", ".xml");
		// Keeps only the unique name; deleting the file makes the store start empty.
		file.delete();
		return new HeadlessPreferences(new FileHandle(file));
	}

	@Test
	public void aLevelStateReadsBackWithItsKeyAndEmptySections() {
		LevelState state = new LevelState();
		state.startLevel(2, 1, 3, 4);
		state.getSession().revealNextLetter();
		LevelState back = new LevelState();
		assertEquals(0, back.load(state.saveString()));
		assertEquals(state.getSession().serialize(), back.getSession().serialize());
		assertEquals(4, back.getKey().level);
		assertEquals(3, back.getKey().stage);
		assertTrue(back.getSession().bonusWords.isEmpty());

		// Each malformed input is pinned to its own negative code: -1, -3 and -99.
		assertEquals(-1, back.load("#not base64#"));
		assertEquals(-3, back.load(StringUtils.encode("XXv1|a|b|c|")));
		assertEquals(-99, back.load(StringUtils.encode("WFv1")));
	}

	@Test
	public void aLevelStateKeepsItsLayoutGridsAndTextWithPeriods() {
		LevelState state = new LevelState();
		state.startLevel(1, 1, 1, 1);
		state.getSession().config.subtitle = "@st. 100%";
		String plain = StringUtils.decode(state.saveString());
		// Drops the final "|" and appends a layout section and a new "|". The encoded result must
		// come back character for character after load and save.
		String withLayout = plain.substring(0, plain.length() - 1) + "1#16.16.1.0.0.0.0.0.0.0.0.0.0.0.0.0.0.8000#|";
		LevelState back = new LevelState();
		assertEquals(0, back.load(StringUtils.encode(withLayout)));
		// Periods and a percent sign in the subtitle must survive, even though the layout uses
		// periods as separators.
		assertEquals("@st. 100%", back.getSession().config.subtitle);
		assertEquals(withLayout, StringUtils.decode(back.saveString()));

		BitGrid tall = new BitGrid(1, 3);
		// parse returns 0 on success, and encode gives back the same text, for a one-column grid
		// and a 32-wide grid.
		assertEquals(0, tall.parse("1.3.1.0.1"));
		assertEquals("1.3.1.0.1", tall.encode());
		BitGrid wide = new BitGrid(32, 1);
		assertEquals(0, wide.parse("32.1.80000001"));
		assertEquals("32.1.80000001", wide.encode());
	}

	@Test
	public void theCodecReadsBackAndRefusesChangedText() {
		for (int seed = 0; seed < 20; seed++) {
			String coded = Codec.encrypt("QUARZOGHF", new Random(seed));
			// decrypt takes no seed, so the text must decode whichever Random made it. Changing
			// the seventh character makes decrypt return null.
			assertEquals("QUARZOGHF", Codec.decrypt(coded));
			char c = coded.charAt(6);
			assertNull(Codec.decrypt(coded.substring(0, 6) + (c == '0' ? '1' : '0') + coded.substring(7)));
		}
		// Input too short to decode also gives null.
		assertNull(Codec.decrypt("zz"));
	}

	@Test
	public void theWheelIsReadyUntilASpinAndAgainAfterItsCooldown() throws Exception {
		Preferences prefs = prefs();
		SaveData saves = new SaveData(prefs);
		saves.load();
		assertTrue(saves.isWheelReady());
		saves.recordSpin();
		assertFalse(saves.isWheelReady());
		// Right after a spin, the status shows the full cooldown, 4:00:00, or 3:59:5x if a few
		// seconds have passed.
		assertTrue(saves.getWheelStatus().startsWith("4:00:00") || saves.getWheelStatus().startsWith("3:59:5"));
		// A spin one cooldown ago less 90 s leaves 90 s, shown as 0:01:30. load() must be called
		// again to reread the time.
		prefs.putLong("wheel_lastspin", System.currentTimeMillis() - SaveData.WHEEL_COOLDOWN * 1000L + 90_000);
		saves.load();
		assertEquals("0:01:30", saves.getWheelStatus());
		// A spin exactly one cooldown ago counts as ready again.
		prefs.putLong("wheel_lastspin", System.currentTimeMillis() - SaveData.WHEEL_COOLDOWN * 1000L);
		saves.load();
		assertTrue(saves.isWheelReady());
	}

	@Test
	public void theBannerOffersPremiumOnEveryOtherRunOnlyWhenThePlatformIsReady() throws Exception {
		Preferences prefs = prefs();
		AdProvider.AdItem ad = AdProvider.findAd(AdType.Category.wordsfind, "es", false);
		// The ad found for wordsfind in "es" has a different category, and its url has an
		// /android/ path.
		assertNotEquals(AdType.Category.wordsfind, ad.category);
		assertTrue(ad.url.contains("/android/"));
		// With RunsCount 2, the ad is eligible only when the platform is ready; with 3 it is not.
		// A null ad passes here.
		prefs.putInteger("RunsCount", 2);
		assertTrue(AdRules.isEligible(ad, prefs, "es", true));
		assertFalse(AdRules.isEligible(ad, prefs, "es", false));
		prefs.putInteger("RunsCount", 3);
		assertFalse(AdRules.isEligible(ad, prefs, "es", true));
		assertTrue(AdRules.isEligible(null, prefs, "es", true));
	}
}
