/*
 * A scene2d image of a particle region from the app's asset loader; it is placed, sized and tinted
 * once, when it is built.
 */
package app.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A square image placed directly in screen coordinates,
 * with the given colour.
 */
public class ParticleImage extends Image {

    final GameApp app;

    /**
     * The same size is applied to both sides, so the tile is always square. The colour tints the
     * particle region.
     */
    ParticleImage(GameApp app, int resId, Color color, float size, float x, float y) {
        // The region is looked up by resId, so app must already have its asset loader.
        super(app.getAssetLoader().getParticleRegion(resId));
        this.app = app;
        setPosition(x, y);
        setSize(size, size);
        setColor(color);
    }
}
