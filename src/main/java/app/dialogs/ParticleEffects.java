/*
 * Spawns short-lived particle images on the edges of a rectangle and sends each one straight
 * outward from its centre. Along the way each particle pulses by scaling and fades out. Every
 * particle carries its own scene2d actions (a move, a repeated scale pulse, a fade and a removal
 * timed to the move), so the caller never removes them. Random values come from the app's shared
 * Random, so each spawn advances that generator.
 */
package app.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * Creates animated particle groups that fly outward from the border of a rectangle.
 * <p>
 * Usage example:
 *
 * <pre>{@code
 * Table table = new Table();
 * Rectangle bounds = new Rectangle(0, 0, stage.getWidth(), stage.getHeight());
 * ParticleEffects.spawnParticles(app, table, bounds, 0.5f);
 * stage.addActor(table);
 * }</pre>
 */
public class ParticleEffects {

    /**
     * Packed RGBA tint applied to every particle.
     */
    private static final Color particleColor = new Color(0xB9DAE8FF);

    /**
     * Spawn a fountain of particles around the rectangle area.
     */
    public static void spawnParticles(GameApp app, Table table, Rectangle area, float effect) {

        // Starts at once, with no delay.
        spawnParticles(app, table, area, effect, 0);
    }

    /**
     * Spawn a fountain of particles around the rectangle area.
     */
    public static void spawnParticles(GameApp app, Table table, Rectangle area, float effect, float delay) {

        // A null table spawns nothing.
        if (table == null)
            return;

        Random random = app.getRandom();

        Vector2 v = new Vector2();

        // Particle count is 100 × effect, truncated: 0.5 gives 50, and any value below 0.01 gives
        // none.
        int count=(int)(100*effect);
        for (int t = 0; t < count; t++) {

            // Particle size is 0.4 to 0.6 row units.
            float iSize = 0.4f + 0.20000002f * random.nextFloat();
            float iSizeF = app.rowUnit * iSize;
            random.nextFloat(); // drawn but unused
            float duration = 1 + random.nextFloat(); //seconds
            float duration0= 0.5f + random.nextFloat(); //seconds

            // Each particle ends 15 to 25 times its own size from the centre, so size 20 travels
            // to 300 to 500 units out.
            float escape = 15.0f + 10.0f * random.nextFloat();
            float escapeX = iSizeF * escape;
            // Side 0 is left, 1 right, 2 bottom and 3 top, with y pointing up. An area less than
            // one unit wide or high makes nextInt throw.
            int side=random.nextInt(4);
            boolean startTransparent=random.nextInt(2)==0;

            float px = 0;
            float py = 0;

            if (side == 0) {
                // Left and bottom starts are shifted by the particle size, so the particle begins
                // just outside the edge.
                px = area.x - iSizeF;
                py = area.y + random.nextInt((int) area.height);
            } else if (side == 1) {
                px = area.x + area.width;
                py = area.y + random.nextInt((int) area.height);
            }
            if (side == 2) {
                px = area.x + random.nextInt((int) area.width);
                py = area.y - iSizeF;
            } else if (side == 3) {
                px = area.x + random.nextInt((int) area.width);
                py = area.y + area.height;
            }

            ParticleImage img = new ParticleImage(app, 0, particleColor, iSizeF, px, py);
            img.setOrigin(iSizeF / 2f, iSizeF / 2f);

            float cx = area.x + area.width / 2;
            float cy = area.y + area.height / 2;
            // The vector from the centre to the start point is scaled to the escape distance. The
            // target is the centre plus that vector, so every particle ends escapeX from the
            // centre wherever on the edge it began.
            v.set(px-cx, py-cy);
            v.setLength(escapeX);

            // The move lasts duration0, 0.5 to 1.5 seconds, and starts after the delay when one is
            // given.
            if (delay>0)
                img.addAction(sequence(delay(delay), moveTo(cx+v.x, cy+v.y, duration0)));
            else
            img.addAction(moveTo(cx+v.x, cy+v.y, duration0));

            float duration1= duration/2;
            RepeatAction repeat;
            // Each pulse squashes width or height to zero and back, each half lasting half of
            // duration (1 to 2 seconds), for 99 repeats.
            if (startTransparent) {
                repeat = repeat(99, sequence(scaleTo(0, 1, duration1), scaleTo(1, 1, duration1)));
            } else {
                repeat = repeat(99, sequence(scaleTo(1, 0, duration1), scaleTo(1, 1, duration1)));
            }
            img.addAction(repeat);

            // The fade and the removal both end duration0 after the start, so the actor is removed
            // as its move finishes. A delayed particle stays hidden until its delay has passed.
            if (delay>0) {
                img.setVisible(false);
                img.addAction(sequence(delay(delay), visible(true), alpha(0, duration0)));
                img.addAction(sequence(delay(duration0+delay), removeActor()));
            }else {
                img.addAction(alpha(0, duration0));
                img.addAction(sequence(delay(duration0), removeActor()));
            }
            table.addActor(img);
        }
    }
}
