package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

//table with background, card-image, header label and multiline bodytext
public class CardPanel extends Table
{
	Skin skin;
	
	public CardPanel(Skin skin1) 
	{ 
		super(skin1); 
		skin = skin1;
	}
	
	/**
	 * Lays out the image cell, then a column holding the header and the wrapped body, all sized
	 * from dragx. Nothing changes if head or text is null. Each call appends new cells and keeps
	 * earlier content.
	 */
	public void setCardContent(float dragx, float dragy, TextureRegion cardImage, String head, String text, 
			Drawable backgroundDraw, float imageSize)
	{
		if (head == null || text == null)
			return;
		if (backgroundDraw != null)
			setBackground(backgroundDraw);
        // With dragx 500: unit 10, slice 5, pad round(2.5)=3. The default imageS is
        // round(65.0)=65.
        float unit = Math.round(dragx / 50f);
        float slice = Math.round(unit / 2f);
        float pad = Math.round(unit / 4f);
        float imageS = Math.round((imageSize > 0f) ? imageSize : dragx * 0.13f);
		//table(this) contains: image + labels
        setTouchable(Touchable.enabled);
        Actor actor;
        if (cardImage == null)
        {	// transparent 1x1 placeholder when no image is given
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.CLEAR);
            pixmap.fill();
            actor = new Image(new SpriteDrawable(new Sprite(new Texture(pixmap))));
            pixmap.dispose();
        }
        else
        	actor = new Image(new TextureRegionDrawable(cardImage));
		// fill with image
        actor.setSize(imageS, imageS);
        ((Image)actor).setScaling(Scaling.fillX);
        // These names let findActor locate the children later.
        actor.setName("image2");
        add(actor).width(imageS).height(imageS).align(Align.center).pad(unit+slice);
        Table labels = new Table();
        	actor = new Label(head, skin);	
            ((Label)actor).setColor(Color.WHITE);
            actor.setName("label1");
            ((Label)actor).setAlignment(Align.left);
        labels.add(actor).align(Align.left);
        labels.row();
            actor = new Label(text, skin, "label_small");	
            ((Label)actor).setColor(Color.WHITE);
            actor.setName("label2");
            ((Label)actor).setWrap(true);
            ((Label)actor).setAlignment(Align.left);
        // The body gets a fixed width so that wrapping has a width to wrap to. With dragx 500,
        // imageS 65 and unit 10, this is 415.
        float available = dragx - imageS - unit - unit;
        labels.add(actor).width(available).align(Align.left).padTop(slice);
        add(labels).width(available).padTop(pad).padBottom(slice);
        pad(pad);
    }

	public void setCardContent(float dragx, float dragy, TextureRegion cardImage, String head, String text, 
			Drawable backgroundDraw)
    {
    	// Passing 0 makes the image size fall back to 13% of dragx.
    	setCardContent(dragx, dragy, cardImage, head, text, backgroundDraw, 0f);
    }
}
