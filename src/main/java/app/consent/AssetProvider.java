/*
 * Gives access to the controls texture atlas and the screen metrics holder.
 */
package app.consent;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.ui.ScreenMetrics;

public interface AssetProvider {
    TextureAtlas getControlsAtlas();
    ScreenMetrics getSkinHolder();
}
