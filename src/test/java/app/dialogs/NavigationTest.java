/*
 * Drives the menus with real taps: the world, pack and level lists and their locking, the play
 * screen's top bar, the six entries of the options dialog, the first-play help and the stats
 * count. Each test starts from fresh preferences. Checks go by screen ids, actor types and names,
 * and the requests the Platform recorded.
 */
package app.dialogs;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

import java.util.ArrayList;

import app.ui.BaseDialog;

/** The level lists, the top bar, the options dialog, help and stats. */
public class NavigationTest extends GameHarness {

	ArrayList<LevelSelectScreen.LevelButton> buttons() {
		// Runs 20 frames before every gathering, so after each screen change the list is read
		// anew.
		frames(20);
		return all(LevelSelectScreen.LevelButton.class);
	}

	@Test
	public void levelListsGoFromWorldsToPacksToLevelsAndLockUntilCompleted() {
		startFresh();
		Sound tick = mockSound("tickSound");
		game.setScreenById(Game.WORLD_SCREEN, Game.HOME_SCREEN);
		assertEquals(7, buttons().size());
		// The first world opens its pack list. A tap on the second pack only plays the tick and
		// stays on the pack list; the first pack opens its ten levels.
		click(buttons().get(0));
		assertEquals(Game.PACK_SCREEN, screen().screenId);
		click(buttons().get(1));
		verify(tick).play(anyFloat());
		assertEquals(Game.PACK_SCREEN, screen().screenId);
		click(buttons().get(0));
		assertEquals(Game.CHAPTER_SCREEN, screen().screenId);

		ArrayList<LevelSelectScreen.LevelButton> levels = buttons();
		assertEquals(10, levels.size());
		LevelData.PuzzleData first = LevelData.findPuzzle(1, 1, 1, 1);
		Label info = levels.get(0).findActor("label1");
		Label status = levels.get(0).findActor("label3");
		assertTrue(info.getText().toString().contains(CategoryLabels.resolveCategoryText(1, first.subtitle)));
		// The status label starts with the grid size, for example "5x5" for a size of 5.
		assertTrue(status.getText().toString().startsWith(first.size + "x" + first.size));
		click(levels.get(1));
		// Level 2 is still locked, so the tap plays a second tick instead of opening it.
		verify(tick, times(2)).play(anyFloat());

		new LevelProgress(game.context, 1, 1, 1).recordStats(3, 3);
		// Recording stats for level 1 and rebuilding the screen unlocks level 2, which then opens
		// on the play screen.
		screen().onReady();
		click(buttons().get(1));
		assertTrue(screen() instanceof PlayScreen);
		assertEquals(2, ((PlayScreen) screen()).levelState.getKey().level);
		screen().goBack();
		assertEquals(Game.CHAPTER_SCREEN, screen().screenId);
	}

	@Test
	public void topBarButtonsAct() {
		startFresh();
		game.context.getPreferences().putBoolean("shown_help", true);
		game.setScreenById(Game.GAME_SCREEN, 0);
		ArrayList<ImageButton> bar = all(ImageButton.class);
		// Top bar buttons by index: 2 cycles the theme, 3 toggles night mode, 1 opens options and
		// 0 goes home. The list is fetched again after each click rather than reusing bar.
		click(bar.get(2));
		assertEquals(2, game.context.getSettings().theme);
		TextureAtlas tiles = game.context.getAssetLoader().tilesAtlas;
		Object controls = game.context.getAssetLoader().uiControlsAtlas;
		click(all(ImageButton.class).get(3));
		assertTrue(game.context.getSettings().nightMode);
		// Night mode replaces the tiles atlas and leaves the old one with no textures, while the
		// controls atlas stays the same object.
		assertNotSame(tiles, game.context.getAssetLoader().tilesAtlas);
		assertEquals(0, tiles.getTextures().size);
		assertSame(controls, game.context.getAssetLoader().uiControlsAtlas);
		click(((PlayScreen) screen()).topBar.plusButton);
		find(ShopDialog.class).remove();
		click(all(ImageButton.class).get(1));
		find(OptionsDialog.class).remove();
		click(all(ImageButton.class).get(0));
		assertTrue(screen() instanceof MainMenuScreen);
	}

	@Test
	public void optionsDialogShowsIconsAndEachButtonActs() {
		startFresh();
		game.context.getPreferences().putBoolean("shown_help", true);
		game.setScreenById(Game.GAME_SCREEN, 0);
		// The expected dialog's simple name for buttons 1 to 6, with null where no dialog should
		// open.
		String[] results = {null, null, "HelpDialog", "SettingsDialog", "StatsDialog", null};
		for (int i = 1; i <= 6; i++) {
			screen().showOptions(stage());
			OptionsDialog options = find(OptionsDialog.class);
			if (i == 1) {
				// Only on the first pass: checks for six icons and that the dialog fits its
				// bounds.
				assertEquals(6, all(options, Image.class).size());
				sizedWithinBounds(options);
			}
			click(named("optionsmenu_but" + i));
			// Eight frames let the action finish. Each dialog is then removed, so the next pass
			// finds only its own.
			frames(8);
			if (results[i - 1] != null) {
				assertNotNull(find(BaseDialog.class));
				assertEquals(results[i - 1], find(BaseDialog.class).getClass().getSimpleName());
				find(BaseDialog.class).remove();
			}
		}
		// One of the entries is passed to the platform as request 3 with no payload.
		assertTrue(platform.requests.contains("3 null"));
		assertTrue(screen() instanceof PlayScreen);
	}

	void sizedWithinBounds(BaseDialog dialog) {
		BaseDialog.Bounds b = dialog.getBounds(stage());
		// The dialog must stay within its maximum size and not reach past the stage's left or
		// bottom edge.
		assertTrue(dialog.getWidth() <= b.maxWidth && dialog.getHeight() <= b.maxHeight);
		assertTrue(dialog.getX() >= 0 && dialog.getY() >= 0);
	}

	@Test
	public void helpOpensOnFirstPlayOnlyAndStatsCountCompletedLevels() {
		startFresh();
		// A fresh start has no "shown_help" preference, so help opens the first time and not the
		// second.
		game.setScreenById(Game.GAME_SCREEN, 0);
		HelpDialog help = find(HelpDialog.class);
		assertNotNull(help);
		sizedWithinBounds(help);
		game.setScreenById(Game.GAME_SCREEN, 0);
		assertNull(find(HelpDialog.class));

		new LevelProgress(game.context, 1, 1, 1).recordStats(3, 3);
		screen().showStats();
		boolean shown = false;
		// 700 is 7 worlds × 10 stages × 10 levels, the ranges that LevelGeneratorTest loads for
		// each mode.
		for (Label l : all(Label.class)) shown |= l.getText().toString().startsWith("1 / 700");
		assertTrue(shown);
	}
}
