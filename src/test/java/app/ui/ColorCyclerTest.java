/*
 * Checks that a two-colour cycler starts on a palette colour, lies between the two halfway through
 * its one-second lifetime, ends on the other colour, and gives null for index 4.
 */
package app.ui;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;

import org.junit.Test;

public class ColorCyclerTest {

	@Test
	public void coloursTweenFromOnePaletteColourToAnother() {
		ColorCycler cycler = new ColorCycler(new Color[]{Color.RED, Color.BLUE});
		cycler.setLifetime(1f);
		Color start = new Color(cycler.getColor(0));
		assertTrue(start.equals(Color.RED) || start.equals(Color.BLUE));
		cycler.update(0.5f);
		Color mid = cycler.getColor(0);
		assertTrue(mid.r > 0 && mid.r < 1 && mid.b > 0 && mid.b < 1);
		cycler.update(1f);
		assertEquals(start.equals(Color.RED) ? Color.BLUE : Color.RED, cycler.getColor(0));
		assertNull(cycler.getColor(4));
	}
}
