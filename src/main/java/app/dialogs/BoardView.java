package app.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * Lays out one row of letter tiles per group of puzzle words, and flashes tiles as their letters
 * are revealed.
 */
public class BoardView {
	// PROPERTIES
	GameApp owner = null; // application object

	LevelState model = null;
	Table table = null;

	Assets assets = null;

	// Board area.
	Rectangle bounds = null;

	// Block tiles.
	float cellWidth = 0;
	float cellHeight = 0;

	// Grid tiles.
	Actor[][] cells = null;

	// CONSTANTS
	private static final Color tileColor = new Color(0.85f, 0.85f, 0.40f, 0.85f);
	private static final Color flipTint = new Color(0.65f, 0.45f, 0.90f, 0.85f);

	// PRIVATE METHODS

	/**
	 * Compute how many text characters will be displayed in a row based on grid
	 * layout.
	 */
	private int rowTextLength(Puzzle puzzle, int rowCount, int row) {
		int start, rowWords, length;
		start = startIndex(puzzle, rowCount, row);
		rowWords = countInRow(puzzle, rowCount, row);
		length = 0;
		for (int i = 0; i < rowWords; i++) {
			if (i > 0)
				length++;
			length += puzzle.words.get(start + i).key.length();
		}
		return length;
	}

	/**
	 * Get the index of the first word on row.
	 */
	private int startIndex(Puzzle puzzle, int rowCount, int row) {
		int wordCount = puzzle.words.size();
		if (wordCount == rowCount)
			return row;
		else if (row == 0)
			return 0;
		int v = wordCount + 1;
		int n = v / rowCount;
		return row * n;
	}

	/**
	 * Get how many words are on row.
	 */
	private int countInRow(Puzzle puzzle, int rowCount, int row) {
		int wordCount = puzzle.words.size();
		if (wordCount == rowCount)
			return 1;
		int startIndex = startIndex(puzzle, rowCount, row);
		int nextRow = row + 1;
		int endIndex = startIndex(puzzle, rowCount, nextRow);
		if (endIndex > wordCount)
			endIndex = wordCount;
		return endIndex - startIndex;
	}

	/**
	 * Momentarily highlight a letter cell.
	 * 
	 * @param wordIndex the letter's word index
	 * @param letterIndex the letter index
	 * @param fastest true used for quick animations
	 */
	private void flashCell(int wordIndex, int letterIndex, boolean fastest) {
		char letter;
		Puzzle.WordEntry entry;
		Actor anim;
		TextureRegion region;
		float w0, h0, w1, h1;
		float dx, dy;
		float f1, f2;

		entry = model.getSession().words.get(wordIndex);
		letter = entry.key.charAt(letterIndex);

		region = assets.getTileRegion(LetterUtils.letterCode(letter));
		anim = new Image(region);
		anim.setSize(cells[wordIndex][letterIndex].getWidth(), cells[wordIndex][letterIndex].getHeight());
		anim.setPosition(cells[wordIndex][letterIndex].getX(), cells[wordIndex][letterIndex].getY());
		anim.setColor(flipTint);
		table.addActor(anim);

		f1 = 0.05f;
		if (fastest)
			f1 = 0.025f;
		f2 = f1 * 2;

		w0 = anim.getWidth();
		h0 = anim.getHeight();
		w1 = w0 * 1.10f;
		h1 = h0 * 1.10f;
		// Moving by half the growth keeps the tile centred, e.g. a width of 40 grows to 44 with dx
		// = 2.
		dx = (w1 - w0) / 2;
		dy = (h1 - h0) / 2;
		anim.addAction(Actions.sequence( //
			Actions.parallel( //
				Actions.sizeTo(w1, h1, f2, Interpolation.sine), //
				Actions.moveBy(-dx, -dy, f2, Interpolation.sine)), //
			Actions.parallel( //
				Actions.sizeTo(w0, h0, f2, Interpolation.sine), //
				Actions.moveBy(dx, dy, f2, Interpolation.sine))));
	}

	// PUBLIC METHODS
	/**
	 * Construct the layout.
	 * 
	 * @param app application object
	 * @param stage
	 * @param boardTable the container table
	 * @param boardBounds the extents of the board area
	 * @param gameModel the view model from which this view will be constructed
	 */
	public void layout(GameApp app, Stage stage, Table boardTable, Rectangle boardBounds, LevelState gameModel) {
		String text;
		char ch;
		TextureRegion region;
		Actor cell;
		int rowCount, rowWords;
		int rowTextLen;
		float totalW, totalH;
		float marginY;
		float cursorX, cursorY;
		int wordLen;
		int idx;
		int letterIndex;
		int maxTextLen;

		owner = app;
		assets = owner.getAssetLoader();
		model = gameModel;
		table = boardTable;
		bounds = boardBounds;

		totalW = bounds.width;
		totalH = bounds.height;

		// Config data
		Puzzle puzzle = model.getSession();
		int wordCount = puzzle.words.size();
		// Two rows by default, one row for fewer than two words, and one word per row when the
		// stage is wider than it is tall.
		rowCount = 2;
		if (wordCount < 2)
			rowCount = 1;
		if (stage.getWidth() > stage.getHeight())
			rowCount = wordCount;

		// 1. Determine sizes
		cells = new Actor[wordCount][];
		maxTextLen = 0;
		for (int i = 0; i < rowCount; i++) {
			rowTextLen = rowTextLength(puzzle, rowCount, i);
			if (rowTextLen > maxTextLen)
				maxTextLen = rowTextLen;
		}
		// The floor of 6 keeps short words from producing oversized tiles.
		if (maxTextLen < 6)
			maxTextLen = 6;

		// Uses 90% of the board, then takes the smaller side so tiles are square.
		cellWidth = totalW * 0.9f / maxTextLen;
		cellHeight = totalH * 0.9f / rowCount;
		if (cellWidth < cellHeight)
			cellHeight = cellWidth;
		else if (cellHeight < cellWidth)
			cellWidth = cellHeight;

		// 2. Create Actors and assign positions and sizes
		Vector2 centerXY = bounds.getCenter(new Vector2());

		marginY = (cellHeight * 0.10f);

		region = assets.getTileRegion("000");

		// Starts at the centre of the top row so the block of rows is vertically centred. With 2
		// rows of height 50 and a margin of 5, the block is 105 tall and the top row centre sits
		// 27.5 above the board centre.
		cursorY = centerXY.y + ((rowCount * cellHeight) + ((rowCount - 1) * marginY)) / 2 - (cellHeight / 2);
		idx = 0;

		for (int i = 0; i < rowCount; i++) {
			rowWords = countInRow(puzzle, rowCount, i);
			rowTextLen = rowTextLength(puzzle, rowCount, i);
			// Starts each row so that its letters and gaps are centred horizontally.
			cursorX = bounds.x + (bounds.width / 2) - (cellWidth * rowTextLen / 2);

			for (int k = 0; k < rowWords; k++) {
				wordLen = puzzle.words.get(idx).key.length();
				cells[idx] = new Actor[wordLen];

				letterIndex = 0;
				text = puzzle.words.get(idx).text;
				for (int j = 0; j < text.length(); j++) {

					// Note: Do not create actors on non-letters.
					ch = text.charAt(j);
					// Non-letters still advance cursorX, but letterIndex does not, so cells[idx] holds
					// the letters of the key in order.
					if (LetterUtils.isLetter(ch)) {
						cell = new Image(region);
						cell.setColor(tileColor);
						cell.setSize(cellWidth, cellHeight);
						cell.setOrigin(cell.getWidth() / 2, cell.getHeight() / 2);

						cell.setPosition(cursorX + cellWidth / 2, cursorY, Align.center);
						table.addActor(cell);
						cells[idx][letterIndex] = cell;
						letterIndex++;
					}
					cursorX += cellWidth;
				}
				idx++;

				// word break space
				cursorX += cellWidth;
			}
			cursorY -= (cellHeight + marginY);
		}

		// 3. Assign revealed letters.
		for (int i = 0; i < puzzle.words.size(); i++) {
			if (puzzle.words.get(i).revealed > 0) {
				for (int k = 0; k < puzzle.words.get(i).revealed; k++) {
					flashCell(i, k, true);
				}
			}
		}
	}

	/**
	 * Reveal a letter.
	 * 
	 * @param wordIndex the index of the word to reveal a letter
	 */
	public void revealLetter(int wordIndex) {
		Puzzle puzzle;
		Puzzle.WordEntry entry;
		int letterIndex;

		puzzle = model.getSession();
		if (puzzle == null)
			return;

		if (wordIndex < 0 || wordIndex >= puzzle.words.size())
			return;

		if (cells == null || wordIndex >= cells.length)
			return;

		entry = puzzle.words.get(wordIndex);
		if (entry.revealed < 1 || entry.revealed > cells[wordIndex].length)
			return;

		letterIndex = entry.revealed - 1;
		if (letterIndex < 0 || letterIndex >= entry.key.length())
			return;
		owner.playSound(3);

		flashCell(wordIndex, letterIndex, false);
	}

	// ACCESSORS

	/**
	 * @return Array of letter grid cells.
	 */
	public Actor[][] getCells() {
		return cells;
	}
}
