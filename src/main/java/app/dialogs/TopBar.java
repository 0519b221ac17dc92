/*
 * Lays out a top bar of absolutely positioned actors over a translucent strip. Back and menu
 * buttons sit at the edges; a theme button, and on the game screen a night-mode button, sit to the
 * left of menu; then come a coin count, a coin icon, a plus button and a title. Every click is
 * handed to host. build must run before any other method except hidePlus, because it sets game,
 * table, bounds and the coin actors that the animations and count updates use. The count label is
 * right-aligned to coinX each time its text changes.
 */
package app.dialogs;

import app.ui.ButtonStyles;
import app.ui.DeviceInfo;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class TopBar {
	
	GameApp game;
	Assets assets;
	Rectangle bounds;
	
	final BaseScreen host;
	Label titleLabel;
	Label countLabel;
	Image plusButton;
	/**
	 * hidePlus sets this flag, so a call made before build still hides the plus button that build
	 * creates later.
	 */
	boolean hidden = false;
	/**
	 * The right edge of the count label and the left edge of the coin icon, fixed once in build.
	 */
	float coinX;
    Image coinIcon;
	Table table;

	public TopBar(BaseScreen host) {
		this.host = host;
	}
	
	/**
	 * Flies a coin from the given rectangle onto coinIcon over 0.5s, then fades it for another
	 * 0.5s and removes it, one second in all. The target position is read once at the call, so a
	 * later move of coinIcon is not followed.
	 */
	public void animateCoin(float x, float y, float w, float h) {
        Image coin = new Image(game.getAssetLoader().getUiControlsRegion("coin2"));
        coin.setSize(w,h);
        coin.setPosition(x, y);
        table.addActor(coin);
        float dur = 0.5f;
        float x1 = coinIcon.getX();
        float y1 = coinIcon.getY();
        Interpolation inter = Interpolation.sine;
        coin.addAction(Actions.parallel(
        		Actions.moveTo(x1, y1, dur, inter),
        		Actions.sizeTo(coinIcon.getWidth(), coinIcon.getHeight(), dur, inter)));
        // Actions added separately run side by side. The delay equals the flight time, so the fade
        // starts as the coin arrives.
        coin.addAction(Actions.sequence(Actions.delay(dur),
        		Actions.fadeOut(0.5f, inter),
        		Actions.removeActor()));
		
	}

	/**
	 * Uses the same flight, but duration sets both the move and the fade. On arrival count is
	 * shown through setCountText, which also plays a sound.
	 */
	public void animateCoinAndCount(float x, float y, float w, float h, float duration, int count) {
        Image coin = new Image(game.getAssetLoader().getUiControlsRegion("coin2"));
        coin.setSize(w,h);
        coin.setPosition(x, y);
        table.addActor(coin);
        float x1 = coinIcon.getX();
        float y1 = coinIcon.getY();
        Interpolation inter = Interpolation.sine;
        coin.addAction(Actions.parallel(
        		Actions.moveTo(x1, y1, duration, inter),
        		Actions.sizeTo(coinIcon.getWidth(), coinIcon.getHeight(), duration, inter)));
        coin.addAction(Actions.sequence(Actions.delay(duration),
        		Actions.fadeOut(duration, inter),
        		Actions.removeActor()));
        // A third parallel sequence fires at the moment of arrival, before the fade ends.
        coin.addAction(Actions.sequence(Actions.delay(duration),
        		Actions.run(new Runnable() {
        			@Override
        			public void run() {
        				setCountText(count);
        			}})));
		
	}

	public void hidePlus() {
		hidden = true;
		if(plusButton!=null) plusButton.setVisible(false);
	}
	
	/**
	 * Adds actors to table using bounds coordinates; calling it again adds a second set instead of
	 * replacing the first.
	 */
	public void build(GameApp game, Table table, Rectangle bounds, String title) {

		this.game = game;
		this.assets = game.getAssetLoader();
		this.bounds = bounds;
		this.table = table;
		
		float mx = DeviceInfo.getMarginX();
		float my = DeviceInfo.getMarginY();
		// The background strip reaches half the horizontal margin past the left of bounds, and is
		// wider and taller than bounds by the full margins.
		float pk = mx/2;
		
		Actor button = null;
		
		Pixmap px = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		px.setColor(new Color(0x404040A0));
		px.fill();
		button = new Image(new Texture(px));
		px.dispose();
		button.setPosition(bounds.x-pk, bounds.y);
		button.setSize(bounds.width+mx, bounds.height+my);
		table.addActor(button);

		boolean isWide = DeviceInfo.isWide();
		float h = 0.85f*bounds.height;
		// Buttons are 85% of the bar height, and wide devices get narrower buttons. For example, a
		// height of 100 gives h = 85, with w = 68 when wide or about 113 otherwise.
		float w = isWide ? 0.8f*h :  h*1.33f;
		
		// back button
		button = new ImageButton(new TextureRegionDrawable(game.getAssetLoader().getUiControlsRegion("butback")));
		button.addListener(new ClickListener() {
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	host.onBack();
		    	}
			});
		button.setSize(w, h);
		button.setPosition(pk, bounds.y+bounds.height/2-button.getHeight()/2);
		table.addActor(button);

		// menu button
		button = new ImageButton(new TextureRegionDrawable(game.getAssetLoader().getUiControlsRegion("butmenu")));
		button.addListener(new ClickListener() {
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	host.showOptions(table.getStage());
		    	}
			});
		button.setSize(w, h);
		button.setPosition(bounds.getWidth()-w+pk, bounds.y+bounds.height/2-button.getHeight()/2);
		table.addActor(button);
		
		// Slots fill right to left from the menu button, and x_position tracks the leftmost button
		// so the coin group can be placed to its left.
		float x_position = bounds.getWidth()-w-w+pk;
		
		// theme button (graphic scheme)
		button = new ImageButton(new TextureRegionDrawable(game.getAssetLoader().getUiControlsRegion("buttheme")));
		button.addListener(new ClickListener() {
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	host.cycleTheme();
		    	}
			});
		button.setSize(w, h);
		button.setPosition(x_position, bounds.y+bounds.height/2-button.getHeight()/2);
		table.addActor(button);

		// night button (if Game)
		if(host.screenId==Game.GAME_SCREEN) {
			String n = "0";
			if(game.getSettings().nightMode) n = "1";
			button = new ImageButton(new TextureRegionDrawable(game.getAssetLoader().getUiControlsRegion("butnight"+n)));
	        button.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	host.toggleNightMode();
	            }
	        });
			button.setSize(w, h);
			x_position = x_position-w;
			button.setPosition(x_position, bounds.y+bounds.height/2-button.getHeight()/2);
			table.addActor(button);
		}
		
		String text = game.getWallet().formatCoinsLabel(false);

		// coin label
		Label coinLabel = new Label(text, game.getSkin());
		this.countLabel = coinLabel;
		final GlyphLayout layout = new GlyphLayout(coinLabel.getStyle().font, text);
		float d = coinLabel.getHeight();
		float pad = game.padUnit/4;
		// d is the label height and is also used as the size of the coin and plus images. The coin
		// starts at coinX and the plus at coinX+d, so the plus ends at x_position+pad.
		coinX = x_position-d*2+pad;
		// Subtracting the text width puts the label's right edge on coinX.
		coinLabel.setPosition(coinX-layout.width, bounds.y+bounds.height/2-d/2);
		coinLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	host.showShop(table.getStage());
            }
        });
		table.addActor(coinLabel);
		
		// coin button
        Image coinButton = new Image(game.getAssetLoader().getUiControlsRegion("coin2"));
        this.coinIcon = coinButton;
        coinButton.setSize(d,d);
        coinButton.setPosition(coinX, bounds.y+bounds.height/2-d/2);
        coinButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	host.showShop(table.getStage());
            }
        });
        table.addActor(coinButton);

		// plus button
        Image plusBtn = new Image(game.getAssetLoader().getUiControlsRegion("butplus"));
        plusButton = plusBtn;
        plusBtn.setSize(d,d);
        plusBtn.setColor(CoinWallet.highlightColor);
        plusBtn.setPosition(coinX+d, bounds.y+bounds.height/2-d/2);
        plusBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	host.showShop(table.getStage());
            }
        });
        table.addActor(plusBtn);
        if(hidden) plusButton.setVisible(false);
	
		// title
        float fontSize = 6f;
        // button is now the last button made (night or theme), so its width is w. The title gets
        // the space from the back button to the plus button, less six units plus 6*pad.
        float titleWidth = plusButton.getX()-button.getWidth()-game.unit*fontSize+6*pad;
		Label lbl = new Label(title, game.getSkin(), "label_big");
		ButtonStyles.fitLabelToWidth(lbl, titleWidth);
		lbl.pack();
		lbl.setColor(Color.SKY);
		lbl.setPosition(mx/2+button.getWidth()-pad*2, bounds.y+bounds.height/2-lbl.getHeight()/2);
		// The title ignores touches, so taps over it reach the actors below.
		lbl.setTouchable(Touchable.disabled);
		table.addActor(lbl);
		this.titleLabel = lbl;
		
	}
	
    /**
     * The text comes from the wallet, not from c. c only decides the bounce, which rises by a third
     * of the icon height and falls back over 0.2s.
     */
    public void bumpCount(int c) {
        // Returns quietly until build has set the label and the icon.
        if (countLabel == null || coinIcon == null) return;
        String text = game.getWallet().formatCoinsLabel(false);
        countLabel.setText(text);
        final GlyphLayout layout = new GlyphLayout(countLabel.getStyle().font, text);
        countLabel.setPosition(coinX-layout.width, bounds.y+bounds.height/2-countLabel.getHeight()/2);
        if(c>0) {
        	// moveBy is relative, so the icon rises by a third and drops back by the same amount,
        	// ending where it started.
        	float h = this.coinIcon.getImageHeight();
        	Interpolation inp = Interpolation.bounce;
        	this.coinIcon.addAction(Actions.sequence(
        			Actions.moveBy(0, h/3, 0.1f, inp),
        			Actions.moveBy(0, -h/3, 0.1f, inp)));
        }
	}

    /**
     * Unlike bumpCount, this formats the given count rather than the wallet's value and has no
     * null check, so build must have run. Each call plays sound 8.
     */
    public void setCountText(int count) {
        String label = CoinWallet.formatCoinsMarked(count, false); 
        countLabel.setText(label);
    	final GlyphLayout layout = new GlyphLayout(countLabel.getStyle().font, label);
        countLabel.setPosition(coinX-layout.width, bounds.y+bounds.height/2-countLabel.getHeight()/2);		
        game.playSound(8);
    }
}
