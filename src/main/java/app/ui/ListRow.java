package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
	
	public ListRow(Skin skin)
	{
		super(skin);
		this.skin = skin;
	}

	/**
	 * The text label expands over the leftover width and the image cell is fixed at 20% of width.
	 * Nothing is added if text or image is null. The call ends with row(), so later content starts
	 * a new row.
	 */
	public void setRowContent(float width, float rowHeight, String itemText, TextureRegion itemImage, 
			Drawable backgroundDraw, float height)
	{
		// text label on the left, image on the right
        if (itemImage == null || itemText == null)
        	return;
    	if (backgroundDraw != null)
    		setBackground(backgroundDraw);
        // Not rounded, unlike CardPanel. width 500 gives 10.
        float unit = width/50;
        setTouchable(Touchable.enabled);
	        Label label = new Label(itemText, skin);
	        label.setColor(Color.WHITE);
	        label.setName("label1");
	    add(label).align(Align.left).padLeft(unit).expandX().height(rowHeight);
        // With width 500: 390 - 20 = 370.
        float maxlwidth =  (0.78f*width) - (unit*2);
        ButtonStyles.fitLabelToWidth(label, maxlwidth);
	        Image image = new Image(new TextureRegionDrawable(itemImage));
	        image.setScaling(Scaling.fillY);
	        image.setName("image2");
        Cell c = add(image).pad(unit/2).padRight(unit).width(width * 0.2f);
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
		Label label = findActor("label1");
		if (label != null && itemText != null)
			label.setText(itemText);
		Image image2 = findActor("image2");
		if (image2 != null && itemImage != null)
			image2.setDrawable(new TextureRegionDrawable(itemImage));
    }
}
