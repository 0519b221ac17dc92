/*
 * One screen class drives a three-step menu: the seven worlds, then the ten stages of the chosen
 * world, then the levels of the chosen stage. The constructor argument picks which step is shown.
 * buildContent makes one button per item, colouring it from LevelProgress stats, and opens an item
 * only when the item before it is completed. The first item is always open. A click on an open
 * button stores the choice in LevelNav and moves to the next step through Game.setScreenById.
 * onReady rebuilds the whole stage and is called again on resize and resume.
 */
package app.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.ArrayList;

import app.ui.DeviceInfo;

public class LevelSelectScreen extends BaseScreen {
	/**
	 * Replaced by the settings' primary colour in onReady.
	 */
	Color bgColor = Color.LIGHT_GRAY;
	FPSLogger fpsLogger;
	TopBar titleBar = null;
	/**
	 * buildContent declares its own local columns from the stage shape, which hides this field
	 * there.
	 */
	int columns;

	public LevelSelectScreen(Game game, int screenId) {
		// The argument maps to a screen id and a previous id one lower. For example, argument 2
		// gives PACK_SCREEN (3) with previous 2, and argument 1 gives WORLD_SCREEN with previous
		// HOME_SCREEN.
		super(game, Game.WORLD_SCREEN + screenId - 1, Game.WORLD_SCREEN + screenId - 2);
		Gdx.input.setInputProcessor(stage);
		fpsLogger = new FPSLogger();
		columns = screenId;
	}

	private String titleText() {
		GameApp context = getGame();
		if (this.screenId == Game.WORLD_SCREEN)
			return context.getString("levels_title");
		if (this.screenId == Game.PACK_SCREEN)
			return LevelData.currentLevelTitle(context);
		if (this.screenId == Game.CHAPTER_SCREEN)
			return LevelData.currentLevelLabel(context);
		return "";
	}

	private Table buildContent() {
		GameApp context = getGame();
		float width = stage.getWidth() - DeviceInfo.getSideMargin();
		float height = stage.getHeight();
		Table mainTable = new Table();
		titleBar = new TopBar(this);
		// The title bar takes the top 7% of the stage and the list fills from 0.5% up to 92.5%.
		titleBar.build(context, mainTable, layoutRect(0.0f, 1.0f, 0.93f, 1.0f), titleText());
		Rectangle rectList = layoutRect(0.0f, 1.0f, 0.005f, 0.925f);


		Skin uiSkin = defaultSkin();
		Table listTable = new Table(uiSkin);

		// Each of the four 1x1 pixmaps becomes a solid-fill texture for one button state: locked,
		// done, current, and master (every hidden item found). The pixmap can be disposed right
		// away because the Texture uploads its own copy.
		Pixmap pixmapLock = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmapLock.setColor(new Color(0x20202040));
		pixmapLock.fill();
		SpriteDrawable backgroundLocked = new SpriteDrawable(new Sprite(new Texture(pixmapLock)));
		pixmapLock.dispose();

		Pixmap pixmapDone = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmapDone.setColor(new Color(0x40FF4080));
		pixmapDone.fill();
		SpriteDrawable backgroundDone = new SpriteDrawable(new Sprite(new Texture(pixmapDone)));
		pixmapDone.dispose();

		Pixmap pixmapCurrent = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmapCurrent.setColor(new Color(0x20904060));
		pixmapCurrent.fill();
		SpriteDrawable backgroundCurrent = new SpriteDrawable(new Sprite(new Texture(pixmapCurrent)));
		pixmapCurrent.dispose();

		Pixmap pixmapMaster = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmapMaster.setColor(new Color(0xD800FFA0));
		pixmapMaster.fill();
		SpriteDrawable backgroundMaster = new SpriteDrawable(new Sprite(new Texture(pixmapMaster)));
		pixmapMaster.dispose();


		// Two buttons per row in landscape and one in portrait. The world loop ignores this and
		// always gives each world its own row.
		final int columns = width > height ? 2 : 1;
		// Starts true so the first item is open. After each item it takes that item's completion,
		// so one unfinished item locks everything after it.
		boolean nextOpen = true;
		float tableWidth = Math.round(0.9f * width / columns);
		float buttonHeight = Math.round(context.rowUnit * 5);
		int languageId = context.getSettings().getLanguageId();
		String nameText;
		String infoText;
		String status;
		Drawable background;
		boolean isLocked = false, isCompleted = false;
		String summaryHint = null;
		HorizontalGroup group = null;
		TextureRegion region;
		LevelProgress.Stats stats;

		if (this.screenId == Game.WORLD_SCREEN) {
			boolean showAllGrids = false;
			for (int i = 0; i < 7; i++) {
				int chapterIndex = i + 1;
				LevelProgress.Stats worldStats = new LevelProgress(context, chapterIndex).getWorldStats();
				isCompleted = worldStats.reached(100);
				isLocked = !nextOpen;
				if (!isLocked) {
					// An open world means every earlier world is complete. Once world 3 is open,
					// showAllGrids is already true when worlds 4 to 7 are built, so they get their
					// real icon and title even while locked.
					if (chapterIndex >= 3) showAllGrids = true;
					if (isCompleted) {
						nameText = context.getString("level_label_hiddens") + " " + worldStats.count + " / " + worldStats.best;
						status = context.getString("level_label_completed");

						// The master look needs best above 0 and count at least best. A best of 0
						// never counts as mastered.
						if (worldStats.best > 0 && worldStats.count >= worldStats.best) {
							// The [#RRGGBB]…[] pairs are libGDX font colour markup.
							nameText = "[#40FF40]" + nameText + "[]";
							background = backgroundMaster;
						} else {
							background = backgroundDone;
						}
					} else {
						nameText = context.getString("level_label_notcompleted") + " " + worldStats.formatCount(100);
						status = "[#40FF40]" + context.getString("level_label_continue") + "[]";
						background = backgroundCurrent;
					}
				} else {
					nameText = "[#808080]" + context.getString("level_label_mustcomplete") + "[]";
					status = "[#808080]" + context.getString("level_label_unavailable") + "[]";
					background = backgroundLocked;
				}

				infoText = LevelData.formatLevelTitle(context, chapterIndex);
				region = CategoryLabels.findIconRegion(context.getAssetLoader(), "#" + chapterIndex);

				// later worlds stay hidden until the third world is reachable
				if (chapterIndex >= 4 && !showAllGrids) {
					region = CategoryLabels.findIconRegion(context.getAssetLoader(), "#" + 0);
					infoText = "[#808080]" + "???" + "[]";
				}
				// Always true, so each world starts a new row and group.
				if (i % 1 == 0) {
					listTable.row();
					group = new HorizontalGroup();
					group.space(context.padUnit / 2);
					listTable.add(group).padBottom(context.padUnit / 2);
				}
				// Accessibility is fixed when the button is built. A locked button only plays
				// sound 3 when clicked.
				final boolean accessible = nextOpen;
				LevelButton button = new LevelButton(uiSkin);
				button.populate(tableWidth, buttonHeight * 1.5f, "", region, infoText, nameText, status, background);

				final int chapterVal = chapterIndex;
				button.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (!accessible) {
							context.playSound(3);
							return;
						}
						context.getLevelNav().setWorld(chapterVal);
						game.setScreenById(Game.PACK_SCREEN, Game.WORLD_SCREEN);
					}
				});
				// The button starts hidden and shifted right by the list width. It then waits 2i ×
				// 0.0125 s, appears and slides back in 0.125 s. For i = 3 that is a 0.075 s wait,
				// which staggers the entrance down the list.
				button.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.moveBy(width, 0f, 0.05f), Actions.delay((1 * i + i) * 0.25f / 20f), Actions.fadeIn(0f), Actions.moveBy(-width, 0f, 0.125f, Interpolation.sine)));

				group.addActor(button);
				nextOpen = isCompleted;
			}

		} else if (this.screenId == Game.PACK_SCREEN) {
			LevelNav navigation = context.getLevelNav();
			nextOpen = true;
			for (int i = 0; i < 10; i++) {
				int stageIndex = i + 1;
				stats = new LevelProgress(context, navigation.getWorld(), stageIndex).getStageStats();
				// A stage counts as complete when its stats reach 10, against 100 for a world and
				// 1 for a level.
				isCompleted = stats.reached(10);

				isLocked = !nextOpen;
				if (!isLocked) {
					if (isCompleted) {
						nameText = context.getString("level_label_hiddens") + " " + stats.count + " / " + stats.best;
						status = context.getString("level_label_completed");

						if (stats.best > 0 && stats.count >= stats.best) {
							nameText = "[#40FF40]" + nameText + "[]";
							background = backgroundMaster;
						} else {
							background = backgroundDone;
						}
					} else {
						nameText = context.getString("level_label_notcompleted") + " " + stats.formatCount(10);
						status = "[#40FF40]" + context.getString("level_label_continue") + "[]";
						background = backgroundCurrent;
					}
				} else {
					nameText = "[#808080]" + context.getString("level_label_mustcomplete") + "[]";
					status = "[#808080]" + context.getString("level_label_unavailable") + "[]";
					background = backgroundLocked;
				}

				// Stage 4, for example, reads as the world title followed by level_label IV.
				infoText = LevelData.formatRomanLabel(context, stageIndex);
				region = CategoryLabels.findIconRegion(context.getAssetLoader(), "$" + stageIndex);

				// Starts a row every columns buttons. With two columns, i = 0, 2, 4, 6 and 8 open
				// new rows.
				if (i % columns == 0) {
					listTable.row();
					group = new HorizontalGroup();
					group.space(context.padUnit / 2);
					listTable.add(group).padBottom(context.padUnit / 2);
				}
				final boolean accessible = nextOpen;
				LevelButton button = new LevelButton(uiSkin);
				button.populate(tableWidth, buttonHeight, "", region, infoText, nameText, status, background);

				final int stageVal = stageIndex;
				button.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (!accessible) {
							context.playSound(3);
							return;
						}
						context.getLevelNav().setStage(stageVal);
						game.setScreenById(Game.CHAPTER_SCREEN, Game.PACK_SCREEN);
					}
				});
				// The wait is (columns + 1) × i × 0.0125 s, so with two columns the button at i =
				// 4 waits 0.15 s.
				button.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.moveBy(width, 0f, 0.05f), Actions.delay((columns * i + i) * 0.25f / 20f), Actions.fadeIn(0f), Actions.moveBy(-width, 0f, 0.125f, Interpolation.sine)));

				group.addActor(button);
				nextOpen = isCompleted;
			}

		} else if (this.screenId == Game.CHAPTER_SCREEN) {
			LevelNav navigation = context.getLevelNav();
			// buildLevelList returns null if any level string is null, and then no level buttons
			// are shown.
			ArrayList<LevelData.LevelEntry> levels = LevelData.buildLevelList(languageId, navigation.getWorld(), navigation.getStage());
			if (levels != null) {
				nextOpen = true;
				for (int i = 0; i < levels.size(); i++) {

					LevelData.LevelEntry levelDescription = levels.get(i);

					stats = new LevelProgress(context, navigation.getWorld(), navigation.getStage(), levelDescription.index).getLevelStats();
					isCompleted = stats.reached(1);
					// A level of size 5 gives the prefix "5x5   " in front of the status text.
					summaryHint = levelDescription.size + "x" + levelDescription.size + "   ";
					isLocked = !nextOpen;
					if (!isLocked) {
						if (isCompleted) {
							nameText = context.getString("level_label_hiddens") + " " + stats.count + " / " + stats.best;
							status = summaryHint + context.getString("level_label_completed");

							if (stats.best > 0 && stats.count >= stats.best) {
								nameText = "[#40FF40]" + nameText + "[]";
								background = backgroundMaster;
							} else {
								background = backgroundDone;
							}
						} else {
							// Unlike worlds and stages, an open but unfinished level still shows
							// its found/best count.
							nameText = context.getString("level_label_hiddens") + " " + stats.count + " / " + stats.best;
							status = summaryHint + "[#40FF40]" + context.getString("level_label_playnow") + "[]";
							background = backgroundCurrent;
						}
					} else {
						nameText = "[#808080]" + context.getString("level_label_mustcomplete") + "[]";
						status = summaryHint + "[#808080]" + context.getString("level_label_unavailable2") + "[]";
						background = backgroundLocked;
					}

					infoText = levelDescription.index + ". " + CategoryLabels.resolveCategoryText(languageId, levelDescription.name) + " ";
					region = CategoryLabels.findIconRegion(context.getAssetLoader(), levelDescription.name);
					if (i % columns == 0) {
						listTable.row();
						group = new HorizontalGroup();
						group.space(context.padUnit / 2);
						listTable.add(group).padBottom(context.padUnit / 2);
					}
					final boolean accessible = nextOpen;
					LevelButton button = new LevelButton(uiSkin);
					button.populate(tableWidth, buttonHeight, "", region, infoText, nameText, status, background);

					final LevelData.LevelEntry passLevel = levelDescription;
					button.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							if (!accessible) {
								context.playSound(3);
								return;
							}
							context.getLevelNav().setLevel(passLevel.index);
							// Progress is synced from the navigation before switching, so the play
							// screen sees the chosen world, stage and level. CHAPTER_SCREEN as the
							// previous id sets PlayScreen's flag.
							context.getProgress().syncFromNav(context.getLevelNav());
							game.setScreenById(Game.GAME_SCREEN, Game.CHAPTER_SCREEN);
						}
					});
					button.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.moveBy(width, 0f, 0.05f), Actions.delay((columns * i + i) * 0.25f / 20f), Actions.fadeIn(0f), Actions.moveBy(-width, 0f, 0.125f, Interpolation.sine)));

					group.addActor(button);

					nextOpen = isCompleted;
				}

			}
		}

		// The scroll pane is added as a free child rather than a table cell, so it keeps the size
		// and position from the list rectangle.
		ScrollPane scrollPaneList = new ScrollPane(listTable, uiSkin, "scrollpane_transparent");

		scrollPaneList.setSize(rectList.width, rectList.height);
		scrollPaneList.setPosition(rectList.x, rectList.y);
		mainTable.addActor(scrollPaneList);
		return mainTable;
	}

	@Override
	public void onReady() {

		bgColor = getGame().getSettings().getPrimaryColor();

		// The stage is recreated each time, so the whole list, including its entrance animation,
		// is built anew on every call.
		createStage();
		Stack stack = new Stack();
		stack.add(buildContent());
		stage.addActor(stack);
		Gdx.input.setInputProcessor(stage);

		addBackKeyListener(stage);
	}

	@Override
	public void render(float delta) {
		ScreenUtils.clear(bgColor.r, bgColor.g, bgColor.b, 1f);

		// update and draw the stage actors
		delta = Gdx.graphics.getDeltaTime();
		stage.act(delta);
		stage.draw();

		// The toast is advanced after the stage is drawn.
		if (toast != null) toast.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Rebuilding recomputes the column count and button widths for the new size.
		onReady();
	}

	@Override
	public void resume() {
		super.resume();
		onReady();
	}


	private Rectangle layoutRect(final float left, final float right, final float bottom, final float top) {
		// The arguments are fractions of the stage: left, right, bottom and top.
		return DeviceInfo.rectInStage(stage, left, right, bottom, top);
	}

	@Override
	public void pause() {
		super.pause();
	}

	public Skin defaultSkin() { return game.context.getSkin(); }

	/**
	 * A row table with a square icon on the left and a column of up to three labels on the right.
	 */
	public class LevelButton extends Table {
		Skin skin;

		public LevelButton(Skin skin) {
			super(skin);
			this.skin = skin;
		}

		public void populate(float width, float height, String objectName, TextureRegion region, String label1, String label2, String label3, Drawable background) {

			// With no icon or a missing first or second label, the button stays empty but is still
			// added and animated by the caller.
			if (region == null) return;
			if (label1 == null || label2 == null) {
				return;
			}

			if (background != null)
				setBackground(background);

			// The margin is one fiftieth of the width, so a width of 450 gives 9.
			float leftPad = width / 50f;
			float margin = leftPad;
			// The icon is square at 90% of the height, so a height of 100 gives 90.
			float imageWidth = Math.round(height * 0.9f);
			float imageHeight = imageWidth;

			this.pad(getGame().padUnit);
			this.setTouchable(Touchable.enabled);


			Image caption = new Image(new TextureRegionDrawable(region));
			Cell<Label> cell;
			caption.setSize(imageWidth, imageHeight);
			caption.setScaling(Scaling.fillX);
			caption.setName(objectName + "image2");


			Table additional = new Table();
			Label lblNameSys = new Label(label1, skin);
			lblNameSys.setName(objectName + "label1");
			lblNameSys.setAlignment(Align.left);

			additional.add(lblNameSys).align(Align.left);


			additional.row();


			Label lblLabel2 = new Label(label2, skin, "label_small");
			lblLabel2.setName(objectName + "label2");
			lblLabel2.setWrap(true);
			lblLabel2.setAlignment(Align.left);
			cell = additional.add(lblLabel2).align(Align.left);
			// Text cells get the width left after the icon, so wrapped labels stay beside it.
			cell.width(width - imageWidth);
			if (label3 != null) {
				additional.row();
				Label lblLabel3 = new Label(label3, skin, "label_outline");
				// Label three is shrunk to 75% and packed before wrapping is turned on.
				lblLabel3.setFontScale(0.75f);
				lblLabel3.pack();
				lblLabel3.setName(objectName + "label3");
				lblLabel3.setWrap(true);
				lblLabel3.setAlignment(Align.left);
				cell = additional.add(lblLabel3).align(Align.left);
				cell.width(width - imageWidth);
			}


			add(caption).width(imageWidth).height(imageHeight).align(Align.top);
			add(additional).padLeft(margin / 2).width((width - imageWidth));
			pad(margin / 4);


		}


	}


}
