package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
	
	public CardPanel(Skin skin) 
	{ 
		super(skin); 
		this.skin = skin;
	}
	
	/**
	 * Lays out the image cell, then a column holding the header and the wrapped body, all sized
	 * from width. Nothing changes if head or text is null. Each call appends new cells and keeps
	 * earlier content.
	 */
	public void setCardContent(float width, float height, TextureRegion cardImage, String head, String text, 
			Drawable backgroundDraw, float imageSize)
	{
		if (head == null || text == null)
			return;
		if (backgroundDraw != null)
			setBackground(backgroundDraw);
        // With width 500: unit 10, slice 5, pad round(2.5)=3. The default imageS is
        // round(65.0)=65.
        float unit = Math.round(width / 50f);
        float slice = Math.round(unit / 2f);
        float pad = Math.round(unit / 4f);
        float imageS = Math.round((imageSize > 0f) ? imageSize : width * 0.13f);
		//table(this) contains: image + labels
        setTouchable(Touchable.enabled);
        Image image;
        if (cardImage == null)
        {	// transparent 1x1 placeholder when no image is given
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.CLEAR);
            pixmap.fill();
            image = new Image(new SpriteDrawable(new Sprite(new Texture(pixmap))));
            pixmap.dispose();
        }
        else
        	image = new Image(new TextureRegionDrawable(cardImage));
		// fill with image
        image.setSize(imageS, imageS);
        image.setScaling(Scaling.fillX);
        // These names let findActor locate the children later.
        image.setName("image2");
        add(image).width(imageS).height(imageS).align(Align.center).pad(unit+slice);
        Table labels = new Table();
        	Label headLabel = new Label(head, skin);	
            headLabel.setColor(Color.WHITE);
            headLabel.setName("label1");
            headLabel.setAlignment(Align.left);
        labels.add(headLabel).align(Align.left);
        labels.row();
            Label textLabel = new Label(text, skin, "label_small");	
            textLabel.setColor(Color.WHITE);
            textLabel.setName("label2");
            textLabel.setWrap(true);
            textLabel.setAlignment(Align.left);
        // The body gets a fixed width so that wrapping has a width to wrap to. With width 500,
        // imageS 65 and unit 10, this is 415.
        float available = width - imageS - unit - unit;
        labels.add(textLabel).width(available).align(Align.left).padTop(slice);
        add(labels).width(available).padTop(pad).padBottom(slice);
        pad(pad);
    }

	public void setCardContent(float width, float height, TextureRegion cardImage, String head, String text, 
			Drawable backgroundDraw)
    {
    	// Passing 0 makes the image size fall back to 13% of width.
    	setCardContent(width, height, cardImage, head, text, backgroundDraw, 0f);
    }
}
