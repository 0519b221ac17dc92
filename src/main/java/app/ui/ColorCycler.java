/*
 * Keeps four color streams, each fading on its own from one palette color to another over a random
 * time and then moving on to a new target. Each ColorTween holds its own from, to, current and
 * elapsed values, but takes colors and durations from the outer palette, random and lifetime
 * range. Callers run update(dt) once per frame and read colors with getColor.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;

import java.util.Random;

/**
 * A helper class that manages 4 colors (streams) that each
 * independently tween between randomly chosen colors.
 *
 * Usage:
 *   ColorCycler ccycler = new ColorCycler(palette);
 *   ..
 *     ccycler.update(delta);
 *   ..
 *   Color col = ccycler.getColor(stream);
 */
public class ColorCycler
{
    private ColorTween[] streams = new ColorTween[4];
    private final Color[] palette;
	private Random random;
    private float minLife = 10f;
    private float maxLife = 20f;

    public ColorCycler(Color[] palette)
    {
        // palette and random must be set before the tweens are built, because each tween's
        // constructor picks its colors and duration from them at once.
        this.palette = palette;
        random = new Random();
        for (int i = 0; i < streams.length; i++)
        {
            streams[i] = new ColorTween();
        }
    }
    
    public void setLifetime(float seconds)
	{
		// For 8 seconds the range is 6 to 10. Only duration is redrawn and elapsed is kept, so a
		// stream already past its new duration resets on the next update.
		minLife = seconds * 0.75f;
		maxLife = seconds * 1.25f;
		for (ColorTween stream: streams)
		{
			stream.duration = minLife + (maxLife - minLife) * random.nextFloat();
		}
	}
    
    private Color pickRandomColor()
    {
        return palette[random.nextInt(palette.length)];
    }

    private Color pickDifferentColor(Color avoid)
    {
        // Simple loop until we get a different color
        Color candidate;
        do
        {
            candidate = pickRandomColor();
        }
        while (candidate.toIntBits() == avoid.toIntBits());
        return candidate;
    }

    public void update(float dt)
    {
        for (ColorTween stream: streams)
        {
            stream.update(dt);
        }
    }

    // get current color for stream, or null for an invalid index
    public Color getColor(int index)
    {
    	if (index >= 0 && index < streams.length)
    		return streams[index].current;
    	else
    		return null;
    }

    
    private class ColorTween
    {
        Color from, to, current;
        float duration;
        float elapsed;

        public ColorTween()
        {
            reset(null);
        }

        private void reset(Color newFrom)
        {
            if (newFrom == null) newFrom = pickRandomColor();
            from = newFrom;
            to = pickDifferentColor(from);
            // A new Color is made at each reset, so a Color got from getColor before the reset
            // stops changing.
            current = new Color(from);

            // random fade duration between minLife..maxLife
            duration = minLife + (maxLife - minLife) * random.nextFloat();
            elapsed = 0f;
        }

        public void update(float dt)
        {
            elapsed += dt;
            if (elapsed >= duration)
            {
                // The old target becomes the new start, so the colors change without a jump. Time
                // beyond duration is dropped because elapsed restarts at 0.
                reset(to);
            }
            else
            {
                // With elapsed 5 of duration 20 this is 0.25, so red going from 0 to 1 becomes
                // 0.25. Alpha is never blended and keeps the value copied from from.
                float alpha = elapsed / duration;
                current.r = from.r + (to.r - from.r) * alpha;
                current.g = from.g + (to.g - from.g) * alpha;
                current.b = from.b + (to.b - from.b) * alpha;
            }
        }
    }
}
