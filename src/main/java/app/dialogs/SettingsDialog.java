/*
 * Builds a scrollable settings dialog from two lists of rows. The first list holds toggle and
 * picker rows, each showing its current setting as an icon; the second holds card rows for help,
 * share, rate, privacy and an about entry. buildContent creates every row with its click handler,
 * and refreshSettings later re-reads the settings and swaps the text and icon of each named toggle
 * row in place. Changes are written to game's settings object and then reported to listener as
 * action strings, and sub-dialogs get a wrapper that refreshes the rows first. The three one-pixel
 * textures made in buildContent are shared by all rows and disposed in remove.
 */
package app.dialogs;

import app.fonts.FontSizeDialog;
import app.ui.ActionCallback;
import app.ui.BaseDialog;
import app.ui.CardPanel;
import app.ui.ListRow;
import app.ui.NoteBox;
import app.ui.VolumeSliderPanel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

public class SettingsDialog extends BaseDialog {
	
	
	/**
	 * Used for toggleNotifications and queryPlatform; game is its context, taken once in the
	 * constructor.
	 */
	final Game owner;
	final GameApp game;
	final ActionCallback listener;
	
	/**
	 * Assigned when the sound row is built; its slider writes the sound volume straight into the
	 * settings.
	 */
	VolumeSliderPanel pan = null;
	// The row fills: divider, spacer, highlight. Released when the dialog is removed.
	Texture[] textures = null;
	
	/**
	 * Title and skin are read from owner.context, so owner and its context must be set before
	 * construction. Every row checks listener for null, language and orientation results included.
	 */
	public SettingsDialog(Game owner, ActionCallback listener) {
		super(owner.context.getString("window_settings_title"), owner.context.getSkin(), "dialog");
		this.owner = owner;
		this.game = owner.context;
		this.listener = listener;
	}
	
	
	@Override
	public void buildContent(Stage stage) {
		
		// The top padding is three times the side padding.
		pad(game.padUnit);
		padTop(game.padUnit*3);
		
		Skin skin = getSkin();
		
		// mainTable expands to take the free space, and the tableButtons row under it holds only
		// the close button.
		Table mainTable = new Table(skin);
		add(mainTable).expand().fill();
		
		row();
		
		Table tableButtons = new Table(skin);
		add(tableButtons);
		
		Table listTable = new Table(skin);
		
		Pixmap px = null;
		Pixmap pxClear = null;
		Pixmap pxHL = null;
		
		// Each one-pixel fill is stretched by Image or SpriteDrawable to whatever size it is
		// given: opaque white, fully clear, and a translucent grey.
		px = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		px.setColor(Color.WHITE);
		px.fill();
		pxClear = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pxClear.setColor(Color.CLEAR);
		pxClear.fill();
		pxHL = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pxHL.setColor(new Color(0xAAAAAA40));
		pxHL.fill();

		textures = new Texture[] { new Texture(px), new Texture(pxClear), new Texture(pxHL) };
		// The pixmaps can be freed at once because each Texture keeps its own uploaded copy; the
		// textures stay alive until remove.
		px.dispose(); pxClear.dispose(); pxHL.dispose();

		// == for highlighting
		SpriteDrawable itemHL = new SpriteDrawable(new Sprite(textures[2]));

		// sub-dialogs refresh the rows before passing their result on
		ActionCallback refreshAndForward = new ActionCallback() {
			@Override
			public void onAction(String action) {
				// The refresh runs before forwarding, so by the time listener sees the action the
				// rows already show the new value.
				refreshSettings();
				if(listener!=null) listener.onAction(action);
			}
		};
				
		// button size: in units (1/unit)
		float dialog_button_width  = Math.round(Math.min(stage.getWidth()*0.8f, game.unit * 30 ));
		// Both sizes are rounded to whole pixels. For example, a stage 500 wide with unit 20 gives
		// a width of min(400, 600) = 400.
		float dialog_button_height = Math.round(game.rowUnit * 4); 
		ScrollPane scroll = new ScrollPane(listTable, skin);
		// The scrollbars are drawn over the rows instead of taking space beside them.
		scroll.setScrollbarsOnTop(true);

		// fill fixed items
		for(int id=0; id<7; id++) {
			
			// itemId runs from 1 to 7 so the cases, row names and click handlers share one
			// numbering; id 2 is skipped and never gets a row.
			int itemId = id+1;
			
			if(itemId==2) continue;
			
			// The font size row is not built on iOS.
			if(itemId==5 && game.isIos)         continue;
			
			String text = "";
			
			TextureRegion icon = null;
			SpriteDrawable background = null;

			// Icons reflect the current setting: checkbox regions for on and off, and region names
			// made by appending the setting value for orientation and font size. Every row built
			// here gets the highlight background.
			switch(id+1) {
			case 1: {
				text = game.getString("window_settings_sounds");
		        if(game.getSettings().soundEnabled) icon = game.getAssetLoader().uiControlsAtlas.findRegion("blue_boxCheckmark");
		        else                         icon = game.getAssetLoader().uiControlsAtlas.findRegion("grey_box");
		        background = itemHL;
		        }
		        break;
			
			case 3: {
				text = game.getString("window_settings_language");				
				icon = game.getAssetLoader().getLocalizedRegion(game.getLocale());
		        background = itemHL;
		        break;
				}
			case 4: {
				text = game.getString("window_settings_orientation");
				icon = game.getAssetLoader().uiControlsAtlas.findRegion("orientation"+game.getSettings().orientation);
		        background = itemHL;
		        break;
			}
			
			case 5: {
				text = game.getString("window_settings_fontsize");
				icon = game.getAssetLoader().uiControlsAtlas.findRegion("fontsize"+game.getSettings().fontSize);
		        background = itemHL;
		        break;
			}
			
			case 6: {
				text = game.getString("window_settings_fullscreen");				
				if(game.getSettings().fullscreen==1) icon = game.getAssetLoader().uiControlsAtlas.findRegion("blue_boxCheckmark");
		        else                                  icon = game.getAssetLoader().uiControlsAtlas.findRegion("grey_box");
		        background = itemHL;
		        }
		        break;
			
			case 7: {
				text = game.getString("window_settings_notifications");
		        if(game.getSettings().notificationsEnabled) icon = game.getAssetLoader().uiControlsAtlas.findRegion("blue_boxCheckmark");
		        else                                 icon = game.getAssetLoader().uiControlsAtlas.findRegion("grey_box");
		        background = itemHL;
		        break;
			}
			
			}	 // switch(id)

			float pad_bottom = 0;
			// Rows 1, 6 and 7 get two row units of extra bottom padding passed into the row.
			if(itemId==1 || itemId==2 ||
			   itemId==6 || itemId==7) {
				pad_bottom = game.rowUnit*2;
			}

			ListRow setting = new ListRow(skin);
			setting.pad(game.padUnit);
			setting.setRowContent(dialog_button_width, dialog_button_height, text, icon, background, pad_bottom);
			// This name is the key refreshSettings searches for, so changing the prefix here
			// without changing it there stops the rows from updating.
			setting.setName("WINDOW_SETTING"+itemId);
			setting.addListener(new ClickListener() {
			    @Override
			    public void clicked(InputEvent event, float x, float y) {
					// itemId is a new local on each pass of the loop, so each listener keeps the
					// id of its own row.
					switch(itemId) {
					
						case 1: {
							// The toggle is applied and reported first; then the row is redrawn
							// from the new settings.
							game.getSettings().toggleSounds();
							if(listener!=null) listener.onAction("sounds");
							refreshSettings();
							break;
							}
											
						case 3: {
							// The language and orientation dialogs report back through
							// refreshAndForward, so the row updates once a choice is made.
							LanguageDialog win_dialog = new LanguageDialog(game, refreshAndForward);
							win_dialog.open(stage);
							break;
							}

						case 4: {
							OrientationDialog win_dialog = new OrientationDialog(game, refreshAndForward);
							win_dialog.open(stage);
							break;
							}

						case 5: {
							// The font size result goes only to the settings and
							// game.sendEventNoData(16); it is not passed to listener, and the rows
							// are not refreshed here.
							FontSizeDialog win_dialog = new FontSizeDialog(game, new FontSizeDialog.FontSizeListener(){
								@Override
								public void onFontSizeSelected(int selectedSize) {
									game.getSettings().setFontSize(selectedSize);
									game.sendEventNoData(16);
								}});
							win_dialog.open(stage);
							break;
							}
												
						case 6: {
							game.getSettings().toggleFullscreen();
							game.sendEventNoData(16);
							refreshSettings();
							break;
							}
							
						case 7: {
							game.getSettings().toggleNotifications(owner);
							if(listener!=null) listener.onAction("notifications");
							refreshSettings();
							break;
							}
						}
			    	}
				});
					
			listTable.row();
			// A clear spacer between rows, at least one pixel tall. For example, a row height of
			// 80 gives 80/100 = 0.8, which is raised to 1.
			listTable.add(new Image(textures[1])).size(dialog_button_width, Math.max(1, dialog_button_height/100)).pad(game.padUnit/4);
			listTable.row();
			listTable.add(setting).size(dialog_button_width, dialog_button_height).padLeft(game.padUnit/4).padRight(game.padUnit/4);
			
			if(itemId==1) {
				 pan = new VolumeSliderPanel(skin);
				 pan.pad(game.padUnit);
				 // The volume slider is half a row tall and sits directly under the sound row,
				 // using the same highlight background.
				 Slider slider = pan.createSlider(dialog_button_width, dialog_button_height/2, background, dialog_button_height/2);
				 listTable.row();
				 listTable.add(pan).size(dialog_button_width, dialog_button_height/2).padLeft(game.padUnit/4).padRight(game.padUnit/4);	
                 // The slider works on the stored volume times 100, and a change stores the slider
                 // value divided by 100. For example, a stored 0.6 shows as 60, and dragging to 75
                 // stores 0.75.
                 pan.setSliderValue(game.getSettings().soundVolume*100f);
                 slider.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                    	float value = slider.getValue();
                        // Every change event writes the setting immediately, not only when the
                        // drag ends.
                        pan.setValue(value);
                        game.getSettings().setSoundVolume(value/100.0f);
                    }
                });				
                 // for the scrollPane: allow cancel-on-move after the whole dialog actor is consuming by default
                 scroll.addListener(new InputListener() {
                 	@Override
                 	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                 		// touchDown returns true, and that is what lets the scroll pane receive
                 		// the matching touchUp, where cancelling touch focus is switched back on.
                 		// This block runs only for row 1, so the listener is added once.
                 		scroll.setCancelTouchFocus(false);
     					return true;         
                 		}
                 	@Override
                 	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                 		scroll.setCancelTouchFocus(true);
                 		}});

			}
			
			if(itemId==7) {
				// information
				String notif_text = game.getString("window_settings_notifications_text");
				NoteBox noteBox = new NoteBox(game.getSkin());
				noteBox.setNote(dialog_button_width, dialog_button_height, notif_text, background);
				listTable.row();
				listTable.add(noteBox).width(dialog_button_width).padLeft(game.padUnit/4).padRight(game.padUnit/4).align(Align.top);
			}
		}

		// The second list uses ids 10 to 14 for card rows with a title and description. They get
		// no name, so refreshSettings never touches them.
		for(int id=0; id<5; id++) {
			
			int itemId = id+10;
			
			String text = "";
			String desc = "";
			
			TextureAtlas.AtlasRegion icon = null;
					
			switch(itemId) {
			
			case 10: {
					text = game.getString("set_help");
					desc = game.getString("set_help_desc");
					icon = game.getAssetLoader().uiControlsAtlas.findRegion("buthelp");
					break;
					}
			case 11: {
					text = game.getString("set_share");
					desc = game.getString("set_share_desc");
					icon = game.getAssetLoader().uiControlsAtlas.findRegion("butshare");
					break;
					}
			case 12: {
					text = game.getString("set_rate");
					desc = game.getString("set_rate_desc");
					icon = game.getAssetLoader().uiControlsAtlas.findRegion("butrate");
					break;
					}
			case 13: {
					text = game.getString("set_privacy");
					desc = game.getString("set_privacy_desc");
					icon = game.getAssetLoader().uiControlsAtlas.findRegion("butprivacy");
					break;
					}
			case 14: {
	    			text = game.getString("set_about");
	     			// The about text joins the NAME and VERSION strings; the NOADS_VERSION line is
	     			// added only when isPlatformReady returns true.
	     			desc = "\""+game.getString("NAME")+"\" v."+game.getString("VERSION")+
	    			       "\nSample Studio \u00A9 2017-2023";
	    			if(game.isPlatformReady()) {
	    				desc += "\n"+game.getString("NOADS_VERSION");
	    			}
					icon = game.getAssetLoader().uiControlsAtlas.findRegion("ic_launcher");
					break;
					}
			}	 // switch(id)

			CardPanel setting = new CardPanel(skin);
			setting.setCardContent(dialog_button_width, dialog_button_height, icon, text, desc, null);
			// click
			setting.addListener(new ClickListener() {
			    @Override
			    public void clicked(InputEvent event, float x, float y) {
					switch(itemId) {

					case 10: {
						if(listener!=null) listener.onAction("SHOW_HELP");
						break;
						}					
						
					case 11: {
						// Share and rate go to owner.queryPlatform with codes 3 and 2. The other
						// cards only send action strings, so they do nothing when listener is
						// null.
						owner.queryPlatform(3);
						break;
						}					
					
					case 12: {
						owner.queryPlatform(2);
						break;
						}					
					
					case 13: {
						if(listener!=null) listener.onAction("SHOW_PRIVACY");
						break;
						}					
					
					case 14: {
						if(listener!=null) listener.onAction("SHOW_LOG");
						break;
						}					
					
				
					}
			    	}
				});
					
			listTable.row();
			// Cards are separated by an opaque white divider, unlike the clear spacers between the
			// toggle rows.
			listTable.add(new Image(textures[0])).size(dialog_button_width, Math.max(1, dialog_button_height/100)).pad(game.padUnit/4);
			listTable.row();
			// Only the width is fixed here; the card's height comes from its own content.
			listTable.add(setting).width(dialog_button_width).padLeft(game.padUnit/4).padRight(game.padUnit/4).padTop(game.padUnit/4);
		}

		// The scroll pane goes into mainTable after all rows have been added to listTable.
		mainTable.add(scroll);

		Actor button;

		button = new TextButton(game.getString("but_label_close"), skin, "button_big");
		button.addListener(new ClickListener() {
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	hide();
		    	}
			});
		// The close button is sized to 1.5 times its width and 1.3 times its height; hide closes
		// the dialog without reporting anything to listener.
		tableButtons.add(button).size(button.getWidth()*1.5f, button.getHeight()*1.3f).padTop(game.padUnit);


	}
	
	@Override
	public boolean remove() {
		// textures is still null if buildContent never ran. The textures are disposed before
		// super.remove detaches the dialog.
		if (textures != null) for (Texture t : textures) t.dispose();
		return super.remove();
	}

	/**
	 * Repeats the text and icon choices of buildContent for ids 1 to 7, without touching
	 * backgrounds, sizes or listeners. Ids with no row (2, and 5 on iOS) find no actor and are
	 * skipped, and before buildContent has run nothing is found at all.
	 */
	public void refreshSettings() {

		for(int id=0; id<7; id++) {
			
			int itemId = id+1;
					
			String text = "";
			
			TextureRegion icon = null;

			switch(id+1) {
			case 1: {
				text = game.getString("window_settings_sounds");
		        if(game.getSettings().soundEnabled) icon = game.getAssetLoader().uiControlsAtlas.findRegion("blue_boxCheckmark");
		        else                         icon = game.getAssetLoader().uiControlsAtlas.findRegion("grey_box");
		        }
		        break;
			
			case 3: {
				text = game.getString("window_settings_language");				
				icon = game.getAssetLoader().getLocalizedRegion(game.getLocale());
		        break;
				}
			case 4: {
				text = game.getString("window_settings_orientation");
				icon = game.getAssetLoader().uiControlsAtlas.findRegion("orientation"+game.getSettings().orientation);
		        break;
			}
			
			case 5: {
				text = game.getString("window_settings_fontsize");
				icon = game.getAssetLoader().uiControlsAtlas.findRegion("fontsize"+game.getSettings().fontSize);
		        break;
			}
			
			case 6: {
				text = game.getString("window_settings_fullscreen");				
				if(game.getSettings().fullscreen==1) icon = game.getAssetLoader().uiControlsAtlas.findRegion("blue_boxCheckmark");
		        else                                  icon = game.getAssetLoader().uiControlsAtlas.findRegion("grey_box");
		        }
		        break;
			
			case 7: {
				text = game.getString("window_settings_notifications");
		        if(game.getSettings().notificationsEnabled) icon = game.getAssetLoader().uiControlsAtlas.findRegion("blue_boxCheckmark");
		        else                                 icon = game.getAssetLoader().uiControlsAtlas.findRegion("grey_box");
		        break;
			}
			}	 // switch(id)

			// This assumes only ListRow actors carry these names.
			ListRow item = findActor("WINDOW_SETTING"+itemId); 
			if(item!=null) item.updateRow(text, icon);
		}
		
		
	}
	
}
