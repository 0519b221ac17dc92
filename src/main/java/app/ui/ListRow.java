package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class ListRow extends Table
{
	Skin skin;
	
	public ListRow(Skin skin1)
	{
		super(skin1);
		skin = skin1;
	}

	/**
	 * The text label expands over the leftover width and the image cell is fixed at 20% of dragx.
	 * Nothing is added if text or image is null. The call ends with row(), so later content starts
	 * a new row.
	 */
	public void setRowContent(float dragx, float dragy, String itemText, TextureRegion itemImage, 
			Drawable backgroundDraw, float height)
	{
		// text label on the left, image on the right
        if (itemImage == null || itemText == null)
        	return;
    	if (backgroundDraw != null)
    		setBackground(backgroundDraw);
        // Not rounded, unlike CardPanel. dragx 500 gives 10.
        float unit = dragx/50;
        setTouchable(Touchable.enabled);
	        Actor actor;
	        actor = new Label(itemText, skin);
	        ((Label)actor).setColor(Color.WHITE);
	        actor.setName("label1");
	    add(actor).align(Align.left).padLeft(unit).expandX().height(dragy);
        // With dragx 500: 390 - 20 = 370.
        float maxlwidth =  (0.78f*dragx) - (unit*2);
        ButtonStyles.fitLabelToWidth((Label)actor, maxlwidth);
	        actor = new Image(new TextureRegionDrawable(itemImage));
	        ((Image)actor).setScaling(Scaling.fillY);
	        actor.setName("image2");
        Cell c = add(actor).pad(unit/2).padRight(unit).width(dragx * 0.2f);
        // Without a positive height, the cell keeps the image's preferred height.
        if (height > 0)
        	c.height(height);
    	row();
    }
    
	/**
	 * Finds children by the names set in setRowContent. A null argument, or a missing child,
	 * leaves that part unchanged.
	 */
	public void updateRow(String itemText, TextureRegion itemImage)
    {
		Label label = (Label) findActor("label1");
		if (label != null && itemText != null)
			label.setText(itemText);
		Image image2 = (Image) findActor("image2");
		if (image2 != null && itemImage != null)
			image2.setDrawable(new TextureRegionDrawable(itemImage));
    }
}
