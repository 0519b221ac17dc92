package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

// table with background and multiline text

public class NoteBox extends Table
{
	Skin skin;
	
	public NoteBox(Skin skin1)
	{
		super(skin1);
		skin = skin1;
	}

	/**
	 * Null text leaves the box unchanged. Each call appends another label cell.
	 */
	public void setNote(float dragx, float dragy, String text, Drawable backgroundDraw)
	{
		if (text == null)
			return;
		if (backgroundDraw != null)
			setBackground(backgroundDraw);
        float unit = dragx / 50f;
		Actor actor;
    	actor = new Label(text, skin, "label_small");	
        ((Label)actor).setColor(Color.WHITE);
        actor.setName("label1");
        ((Label)actor).setAlignment(Align.left);
        ((Label)actor).setWrap(true);
        // A fixed width lets the text wrap. With dragx 500, the label is 450 wide with 10 padding
        // on each side.
        add(actor).width(dragx*0.9f).padLeft(unit).padRight(unit);
        pad(unit/4);
    }
    
}
