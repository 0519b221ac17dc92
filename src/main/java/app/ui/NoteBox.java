package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

// table with background and multiline text

public class NoteBox extends Table
{
	Skin skin;
	
	public NoteBox(Skin skin)
	{
		super(skin);
		this.skin = skin;
	}

	/**
	 * Null text leaves the box unchanged. Each call appends another label cell.
	 */
	public void setNote(float width, float height, String text, Drawable backgroundDraw)
	{
		if (text == null)
			return;
		if (backgroundDraw != null)
			setBackground(backgroundDraw);
        float unit = width / 50f;
    	Label label = new Label(text, skin, "label_small");	
        label.setColor(Color.WHITE);
        label.setName("label1");
        label.setAlignment(Align.left);
        label.setWrap(true);
        // A fixed width lets the text wrap. With width 500, the label is 450 wide with 10 padding
        // on each side.
        add(label).width(width*0.9f).padLeft(unit).padRight(unit);
        pad(unit/4);
    }
    
}
