/*
 * Builds a touch-driven letter grid from the current puzzle, lets the player drag through
 * neighbouring tiles to spell a word, and animates what happens when the word is found, is a
 * bonus, or is repeated. setup must run before any input arrives, because it builds the tiles, the
 * connector images, the word frame and the word label that every other method reads. Touch events
 * convert screen y to stage y and go through handleTouch, which grows or shrinks selectedPath and
 * currentWord together and judges the word on release. Solved tiles stay marked solved, so later
 * touches skip them, and once every word is solved showWin drops the remaining tiles and offers
 * next and restart buttons.
 */
package app.dialogs;

import app.ui.ButtonStyles;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class WordBoard implements InputProcessor {

    /**
     * Eight neighbour offsets in (col, row) steps, so the index in this array is also the index
     * into each tile's connectors. Opposite directions share an axis name, so both use the same
     * "line" + axis image.
     */
    private static final Direction[] DIRECTIONS = {

            new Direction(0, -1, "v"),
            new Direction(1, -1, "d2"),

            new Direction(1,0, "h"),
            new Direction(1,1, "d1"),

            new Direction(0, 1,"v"),
            new Direction(-1, -1, "d1"),

            new Direction(-1, 0, "h"),
            new Direction(-1, 1, "d2")
    };
    private static float labelFontScale = 1.5f;
    PlayScreen screen;
    GameApp gameContext;
    Table root;
    Assets assets;
    /**
     * Indexed [row][col]; row 0 is the bottom row on screen because y grows upward.
     */
    Tile[][] tiles;
    Rectangle tilesBounds;
    LevelState level;
    Puzzle session;
    float offsetX;
    float offsetY;
    /**
     * Tiles in the order they were dragged through; it always lines up letter for letter with
     * currentWord.
     */
    ArrayList<Tile> selectedPath;
    /**
     * One array of target actors per puzzle word, used as landing spots when a found word's tiles
     * fly off the board.
     */
    Actor[][] wordLabels;
    Label wordLabel;
    Rectangle wordBounds;
    Image wordFrame;
    int cols = 5;
    int rows = 5;
    /**
     * Stage height, used only to flip screen y into stage y; setup's local of the same name is the
     * board rectangle's height instead.
     */
    int boardHeight;
    /**
     * size is the tile width and unit the tile height; setup makes them equal.
     */
    float unit, size;
    String currentWord = "";
    /**
     * The tail of selectedPath, or null when nothing is selected, so the next tile does not need
     * to be adjacent to anything.
     */
    Tile lastSelected = null;

    /**
     * Must run once before touch input is handled; it reads the grid size from the puzzle config
     * and builds every actor relative to bounds.
     */
    public void setup(PlayScreen screen, GameApp context, Table rootTable, Rectangle bounds, LevelState state, Actor[][] labels) {
        this.screen = screen;
        this.gameContext = context;
        this.root = rootTable;
        this.assets = context.getAssetLoader();
        this.tilesBounds = bounds;
        this.level = state;
        this.session = state.getSession();
        this.wordLabels = labels;
        this.selectedPath = new ArrayList<Tile>();
        PuzzleConfig cfg = session.config;
        cols = cfg.columns;
        rows = cfg.rows;

        this.boardHeight = (int) screen.stage.getHeight();

        // Space kept free above the tiles for the word frame, which is also rowUnit * 2.5 plus
        // padding high.
        float topPadding = gameContext.rowUnit * 2.5f + gameContext.padUnit * 4f;
        float boardWidth = bounds.width;
        float boardHeight = bounds.height;

        // Example: bounds 500 wide and 700 high with topPadding 100 on a 5x5 grid gives size 100
        // and unit 120, so unit drops to 100 and the tiles come out 100 square.
        this.size = boardWidth / cols;
        this.unit = (boardHeight - topPadding) / rows;
        // keep tiles square
        if (size < unit) {
            // adjust height
            unit = size;
        } else
        if (unit < size) {
            // adjust width
            size = unit;
        }
        float inset = size * 0.05f;

        // center the board
        offsetX = (boardWidth - cols * size) / 2;
        // Centers the grid in the height left over, then lowers it by 45% of topPadding to make
        // room for the frame above.
        offsetY = (boardHeight - rows * unit) / 2 - topPadding * 0.45f;

        tiles = new Tile[rows][cols];
        // Hit boxes cover only the middle 70% of a tile, leaving a 15% margin on each side, so a
        // diagonal drag across a tile corner is less likely to catch a side neighbour.
        float hitWidth = size * 0.7f;
        float hitHeight = unit * 0.7f;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                float x = bounds.x + offsetX + col * size;
                float y = bounds.y + offsetY + row * unit;

                // Rows count up from the bottom, but the puzzle grid is read at rows - row - 1, so
                // grid row 0 shows as the top row.
                Tile tile = new Tile(col, row);
                tiles[row][col] = tile;

                // get the letter at position
                char letter = session.grid[col][rows - row - 1];
                tile.letter = letter;
                // build actor
                Image image = new Image(assets.getTileRegion(LetterUtils.letterCode(letter)));
                tile.face = image;
                image.setSize(size - inset - inset, unit - inset - inset);
                image.setOrigin(image.getWidth() /2f, image.getHeight() /2f);
                image.setPosition(x + size / 2f, y + unit / 2f, Align.center);
                image.setTouchable(Touchable.disabled);

                // Rectangle x and y are the bottom-left corner, so adding half the spare width and
                // height centers the hit box in the cell.
                tile.hitBox = new Rectangle(x + (size - hitWidth) / 2f, y + (unit - hitHeight) / 2f, hitWidth, hitHeight);

                // setup glow actor
                Image highlight = new Image(assets.selectGlowRegion);
                tile.highlight = highlight;
                highlight.setSize(size - inset - inset, unit - inset - inset);
                highlight.setOrigin(highlight.getWidth() /2f, highlight.getHeight() /2f);
                highlight.setPosition(x + size/2f, y + unit/2f, Align.center);
                // The glow starts fully transparent and is only faded in by Tile.setSelected.
                highlight.setColor(highlight.getColor().r, highlight.getColor().g, highlight.getColor().b, 0);
                highlight.setTouchable(Touchable.disabled);

                // init connectors map
                tile.connectors = new Image[DIRECTIONS.length];
                // One slot per direction; createConnector returns null for directions that would
                // leave the board, so edge tiles hold some null entries.
                for (int i = 0; i < tile.connectors.length; i++) {
                    tile.connectors[i] = createConnector(i, col, row);
                }
            }
        }

        // add connectors first (everything else should overlap)
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                Tile tile = tiles[row][col];
                for (int i = 0; i < tile.connectors.length; i++) {
                    Image connector = tile.connectors[i];
                    // Null entries are the off-board directions and have no actor to add.
                    if (connector != null) {
                        root.addActor(connector);
                    }
                }
            }
        }

        // add tiles on top of connectors
        for (int row = 0; row < rows; row++) {
            // Faces are added after the connectors so they draw over them; each highlight goes
            // right after its own face.
            for (int col = 0; col < cols; col++) {
                Tile tile = tiles[row][col];
                root.addActor(tile.face);
                root.addActor(tile.highlight);
            }
        }

        // Row rows - 1 is the top row, so the frame sits one padUnit above the tops of the top
        // tiles and spans from the left edge of the first face to the right edge of the last.
        float frameLeft = tiles[rows - 1][0].face.getX();
        float frameRight = tiles[rows - 1][cols - 1].face.getX() + tiles[rows - 1][cols - 1].face.getWidth();
        float frameBottom = tiles[rows - 1][0].face.getY() + tiles[rows - 1][0].face.getHeight() + gameContext.padUnit;
        float frameTop = frameBottom + gameContext.padUnit + gameContext.rowUnit * 2.5f;
        wordBounds = new Rectangle(frameLeft, frameBottom, frameRight - frameLeft, frameTop - frameBottom);

        // add word bounds rect
        Image rect = new Image(assets.getUiControlsRegion("rectrans"));
        rect.setSize(wordBounds.width, wordBounds.height);
        rect.setPosition(wordBounds.x, wordBounds.y);
        rect.setTouchable(Touchable.disabled);
        root.addActor(rect);
        wordFrame = rect;

        // setup word label
        wordLabel = new Label("", gameContext.getSkin(), "label_outline");
        // The scale is set before pack so the label's measured size matches the scaled text.
        wordLabel.setFontScale(labelFontScale);
        wordLabel.pack();
        root.addActor(wordLabel);

        // restore already solved words
        for (int i = 0; i < session.words.size(); i++) {
            // Rebuilds the look of words solved earlier in this session, with the short instant
            // timings.
            if (session.words.get(i).solved) {
                // selectedPath is reused here to hand each solved word's tiles to showFoundWord.
                // The tiles are not marked selected, and the list is cleared after the last word.
                selectedPath.clear();
                // Cells are stored as (col, row) pairs, matching how handleTouch records a solved
                // path.
                ArrayList<GridPoint2> cells = session.words.get(i).cells;
                if (cells != null) {
                    for (GridPoint2 p : cells) {
                        // Cells outside the current grid are skipped rather than read.
                        if (p.y >= 0 && p.y < tiles.length
                                && p.x >= 0 && p.x < tiles[p.y].length) {
                            Tile t = tiles[p.y][p.x];
                            selectedPath.add(t);
                        }
                    }
                }
                // showFoundWord reads selectedPath, so the path must be filled before this call.
                showFoundWord(i, true);
            }
        }
        selectedPath.clear();
        // A session already fully solved goes straight to the win display.
        if (session.allSolved()) {
            showWin(true);
        }
    }

    /**
     * Returns the faint line drawn from a tile toward its neighbour in direction i, or null when
     * that neighbour is off the board; it relies on size, unit and the offsets already set by
     * setup.
     */
    private Image createConnector(int i, int col, int row) {
        // try create
        Direction dir = DIRECTIONS[i];
        int dx = dir.dx;
        int dy = dir.dy;
        String direction = dir.axis;
        int nextCol = col + dx;
        int nextRow = row + dy;
        if (nextCol < 0 || nextRow < 0
        || nextCol >= cols || nextRow >= rows) {
            // out of board
            return null;
        }

        float x = tilesBounds.x + offsetX;
        float y = tilesBounds.y + offsetY;
        // create connector actor
        Image connector = new Image(assets.tilesAtlas.findRegion("line" + direction));
        connector.setSize(size, unit);
        connector.setOrigin(connector.getWidth() /2f, connector.getHeight() /2f);
        // The center is moved half a tile in the direction, landing on the shared edge. Example:
        // col 1, dx 1, size 100 gives x + 100 + 50 + 50, the border between columns 1 and 2.
        connector.setPosition(x + col * size + size / 2f + (size / 2f) * dx,
                y + row * unit + unit / 2f + (unit /2f) * dy,
                Align.center);
        Color color = connector.getColor();
        // Hidden until Tile.connect fades it in.
        connector.setColor(color.r, color.g, color.b, 0);
        connector.setTouchable(Touchable.disabled);
        return connector;
    }

    /**
     * instant halves every timing step, which is used when restoring a level that was already
     * finished.
     */
    private void showWin(boolean instant) {
        float actionDelay = instant ? 0.025f : 0.05f;

        // hide word frame
        gameContext.playSoundDelayed(root, 4, actionDelay * 20);
        // The frame starts fading after 20 steps; with actionDelay 0.05 that is after 1 second.
        wordFrame.addAction(Actions.sequence(
                Actions.delay(actionDelay * 20),
                Actions.fadeOut(actionDelay * 10, Interpolation.sine)));
        // Each unsolved tile starts one step after the previous one. Example: with actionDelay
        // 0.05 and 25 tiles left, the last starts at 1.0 + 25 * 0.05 = 2.25 s.
        float delay = actionDelay * 20;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                Tile tile = tiles[row][col];
                // Marking the tile solved here also makes tileAt ignore it from now on.
                if (!tile.solved) {
                    tile.solved = true;
                    delay += actionDelay;
                    Image face = tile.face;
                    // The tile falls to one tile height below y = 0 while the second action
                    // wobbles it.
                    face.addAction(Actions.sequence(
                            Actions.delay(delay),
                            Actions.moveTo(face.getX(), 0 - size, actionDelay * 15, Interpolation.sine)));
                    // The rotations add up to -20 degrees, so each tile ends its fall tilted.
                    face.addAction(Actions.sequence(
                            Actions.delay(delay),
                            Actions.sequence(
                                    Actions.rotateBy(-20, actionDelay * 5, Interpolation.sine),
                                    Actions.rotateBy(40, actionDelay * 5, Interpolation.sine),
                                    Actions.rotateBy(-40, actionDelay * 5, Interpolation.sine),
                                    Actions.rotateBy(40, actionDelay * 5, Interpolation.sine),
                                    Actions.rotateBy(-40, actionDelay * 5, Interpolation.sine)
                            )
                    ));
                }
            }
        }

        // show win label etc after tiles gone
        delay += actionDelay * 10;

        // The bracketed parts are libGDX color markup and take effect only if markup is enabled on
        // the skin's font.
        Label winLabel = new Label("[#CCFF00]" + gameContext.randomFinishMessage() + "[]", gameContext.getSkin(), "label_outline");
        // center horizontally, near the top of the board
        float winLabelX = tilesBounds.x + tilesBounds.width * 0.5f;
        float winLabelY = tilesBounds.y + tilesBounds.height * 0.8f;
        winLabel.setPosition(winLabelX, winLabelY, Align.center);
        winLabel.setOrigin(winLabel.getWidth(), winLabel.getHeight());
        // The label stays hidden until the counted delay, which runs on from the last tile's start
        // time, not from the end of its fall.
        winLabel.setVisible(false);
        root.addActor(winLabel);
        winLabel.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.visible(true)));

        // add next
        float nextButtonY = winLabelY - tilesBounds.height * 0.3f;
        TextButton nextButton = new TextButton(gameContext.getString("but_label_next"), gameContext.getSkin(), "button_big");
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onNext();
            }
        });
        nextButton.setSize(tilesBounds.width * 0.80f, tilesBounds.height * 0.20f);
        // The button begins one board width left of x = 0 and slides in to the label's center line
        // once shown.
        nextButton.setPosition(0f - tilesBounds.width, nextButtonY, Align.center);
        nextButton.setOrigin(winLabel.getWidth(), winLabel.getHeight());
        nextButton.setVisible(false);
        root.addActor(nextButton);
        nextButton.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.visible(true),
                Actions.moveToAligned(winLabelX, nextButtonY, Align.center, actionDelay * 20, Interpolation.circleOut)));

        // The restart button, if any, appears another 10 steps later.
        delay += actionDelay * 10;
        // restart (only if not full)
        int current = level.bonusWordCount();
        int max = level.wordCount();
        // Restart is offered only while bonusWordCount is below wordCount.
        boolean secondary = current < max;
        // Restart is offered only while bonusWordCount is below wordCount.
        if (secondary) {
            TextButton restartButton = new TextButton(gameContext.getString("but_label_restart"), gameContext.getSkin(), "button_normal");
            // The style from the constructor is replaced by the one ButtonStyles picks for this
            // button.
            restartButton.setStyle(ButtonStyles.styleFor(restartButton, gameContext.getAssetLoader().skinHolder.skin));
            restartButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onRestart();
                }
            });
            restartButton.setSize(tilesBounds.width * 0.80f, gameContext.rowUnit * 4);
            // Placed below the next button with a gap of two padUnits.
            float restartButtonY = nextButtonY - (restartButton.getHeight() + gameContext.padUnit * 2f);
            restartButton.setPosition(0f - tilesBounds.width, restartButtonY, Align.center);
            restartButton.setOrigin(winLabel.getWidth(), winLabel.getHeight());
            restartButton.setVisible(false);
            root.addActor(restartButton);
            restartButton.addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.visible(true),
                    Actions.moveToAligned(winLabelX, restartButtonY, Align.center, actionDelay * 20, Interpolation.circleOut)));
        }

        // Called after the win actors are queued so the hint panel reflects the finished state.
        this.screen.hintPanel.refresh();
    }

    /**
     * Per-cell state; selected and connectorIndex change as the player drags, while solved only
     * ever goes from false to true.
     */
    private class Tile {
        int col,row;
        char letter;
        Image face;
        Image highlight;
        Rectangle hitBox;
        Image[] connectors;
        boolean solved;
        boolean selected = false;
        /**
         * Index into connectors of the line currently shown from this tile to the next one in the
         * path, or -1 when none is shown.
         */
        int connectorIndex = -1;

        public Tile(int col, int row) {
            this.col = col;
            this.row = row;
        }

        /**
         * Fades in one connector and records it, so setSelected(false) or clearConnector can fade
         * the same one back out.
         */
        public void connect(int connectorIndex) {
            this.connectorIndex = connectorIndex;
            connectors[connectorIndex].addAction(Actions.fadeIn(0.2f));
        }

        /**
         * Returns early when the state does not change, so repeated drag events over a tile do not
         * queue more animations.
         */
        public void setSelected(boolean selected) {
            if (selected == this.selected) {
                return;
            }
            this.selected = selected;
            if (selected) {
                // animate tile
                this.face.addAction(Actions.scaleTo(1.1f, 1.1f, 0.2f));
                this.highlight.addAction(Actions.parallel(
                        Actions.fadeIn(0.2f),
                        Actions.scaleTo(1.1f, 1.1f, 0.2f)));
            } else {
                // hide when selected false
                this.face.addAction(Actions.scaleTo(1f, 1f, 0.2f));
                this.highlight.addAction(Actions.parallel(
                        Actions.fadeOut(0.2f),
                        Actions.scaleTo(1f, 1f, 0.2f)));
                // Deselecting also hides the outgoing connector, since the tile no longer leads
                // anywhere.
                if (connectorIndex >= 0) {
                    connectors[connectorIndex].addAction(Actions.fadeOut(0.2f));
                    connectorIndex = -1;
                }
            }
        }

        /**
         * Hides the outgoing line but keeps the tile selected; used when the tile it pointed to is
         * removed from the path.
         */
        public void clearConnector() {
            if (connectorIndex >= 0) {
                connectors[connectorIndex].addAction(Actions.fadeOut(0.2f));
                connectorIndex = -1;
            }
        }
    }

    private static class Direction {
        int dx, dy;
        String axis;
        public Direction(int dx, int dy, String axis) {
            this.dx = dx;
            this.dy = dy;
            this.axis = axis;
        }
    }

    /**
     * All key and mouse-move handlers return false, so they report those events as unhandled to
     * libGDX.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * A touch starts a selection only inside the board rectangle; anywhere else it is not handled.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // find our if started on a tile
        float x = screenX;
        // Screen y grows downward and stage y upward, so y is mirrored against the stage height.
        float y = boardHeight - screenY;
        if (tilesBounds.contains(x, y)) {
            // touch is on board - handle first tile
            return handleTouch(x, y, 1);
        }
        return false;
    }

    /**
     * The release is judged only if some tile is still selected, so a release after a touch that
     * never selected anything is ignored.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // end selection process
        float y = boardHeight - screenY;
        // if first selection was on board, then just mark last word (if valid) as selected
        if (hasSelection()) {
            // x is passed unchanged; only y needs flipping.
            return handleTouch(screenX, y, 3);
        }
        return false;
    }

    /**
     * A cancelled touch is handled like a release, so the word built so far is still judged.
     */
    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // process selection touches
        float x = screenX;
        float y = boardHeight - screenY;
        // Drags are not checked against the board rectangle; handleTouch returns false when no
        // tile is under the point.
        return handleTouch(x, y, 2);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Null until setup has run.
     */
    public Rectangle getWordBounds() {
        return this.wordBounds;
    }

    // event: 1 = touch start, 2 = drag, 3 = touch end
    private boolean handleTouch(float x, float y, int event) {
        // if point is within tile actor, get tile touched
        Tile touchedTile = tileAt(x, y);
        // A miss ends start and drag events, but a release off the tiles falls through so the word
        // is still judged.
        if (touchedTile == null) {
            if (event == 2 || event == 1) return false;
        }
        // a new touch starts a new selection
        if (event == 1) {
            // Clears any leftover selection, including one left by a touch that was never
            // released.
            resetSelection();
        }
        // skip solved tiles
        if (touchedTile != null && touchedTile.solved) {
            return false;
        }

        // When the touched tile is already selected, only a step back to the tile before the last
        // one counts; the last tile itself and earlier ones are ignored, so staying on a tile
        // during a drag adds nothing.
        if (touchedTile != null) {
            // if tile is in selected, then check if backtrack, otherwise ignore
            if (touchedTile.selected) {
                // if next to last selected, then backtrack
                if (isBacktrack(touchedTile)) {
                    // Dragging back onto the previous tile removes the last one. Example: path A,
                    // B, C, touch B again, and the path becomes A, B.
                    undoLast();
                }
            } else {
                // is adjacent?
                selectTile(touchedTile);
            }
        }

        // The order below matters: showFoundWord reads selectedPath and showWordResult reads
        // currentWord, and both are cleared by resetSelection at the end.
        if (event == 3) {
            // test current word
            int wordIndex = session.indexOfWord(currentWord);
            // A negative index means the word is not one of the puzzle's target words.
            if (wordIndex >= 0) {
                // finish selection
                ArrayList<GridPoint2> points = new ArrayList<>();
                // Stored as (col, row) so setup can rebuild the path with tiles[p.y][p.x].
                for (Tile t : selectedPath) {
                    points.add(new GridPoint2(t.col, t.row));
                }

                session.markSolved(wordIndex, points);

                // solve this word
                showFoundWord(wordIndex, false);

                gameContext.playSound(5);

                // show the found word
                showWordResult(false);

                if (session.allSolved()) {
                    showWin(false);
                    // record result
                    int totalAttempts = session.countSolved();
                    // The count of solved words is passed as the first argument and the level's
                    // word count as the second.
                    int totalWords = level.wordCount();
                    gameContext.getProgress().recordStats(totalAttempts, totalWords);
                }

            } else {
                // bonus ?
                String word = currentWord;
                // Words that are neither targets nor level words get no feedback and are simply
                // cleared.
                if (level.hasWord(word)) {
                    // award coin
                    if (!session.hasBonusWord(word)) {
                        // A new bonus word is added and a coin granted; the coin animation starts
                        // from the release point at a third of the tile size.
                        this.screen.addBonusWord(word);
                        // check bonus
                        this.screen.addBonusCoin();
                        showWordResult(false);
                        // animate coin
                        this.screen.topBar.animateCoin(x, y, this.size/3, this.size/3);
                    } else {
                        // A bonus word already found shows the shaking yellow result instead.
                        showWordResult(true);
                    }
                }
            }

            // Runs for every release, found or not, so the next touch starts empty.
            resetSelection();
        }
        return true;
    }

    /**
     * Clears the word, the path and every selected tile, then blanks the label.
     */
    private void resetSelection() {
        currentWord = "";
        lastSelected = null;
        deselectAll();
        selectedPath.clear();
        updateWordLabel();
    }

    /**
     * Needs at least two tiles, so the first tile of a path cannot be undone this way.
     */
    private void undoLast() {
        if (selectedPath.size() >= 2) {
            // reverse selection
            Tile tile = selectedPath.get(selectedPath.size() - 1);
            // deselect
            tile.setSelected(false);
            // remove last letter
            currentWord = currentWord.substring(0, currentWord.length() - 1);
            // deselect
            selectedPath.remove(selectedPath.size() - 1);
            // The new tail's connector pointed at the removed tile, so it is hidden while the tile
            // itself stays selected.
            lastSelected = selectedPath.get(selectedPath.size() - 1);
            lastSelected.clearConnector();
            updateWordLabel();

            // Picks one of eight sounds, 10 to 17, by word length capped at 8. Example: a 3-letter
            // word plays sound 12.
            int soundIndex = 10 + Math.min(currentWord.length(), 8) - 1;
            gameContext.playSound(soundIndex);
        }
    }

    /**
     * Animates the tiles in selectedPath as the word at wordIndex and marks them solved; instant
     * halves the timings.
     */
    private void showFoundWord(int wordIndex, boolean instant) {
        Actor[] screenLabels = null;
        if (wordLabels != null && wordIndex >= 0 && wordIndex < wordLabels.length) {
            screenLabels = wordLabels[wordIndex];
        }
        // Tiles move only when there are no target labels or exactly one label per tile; if the
        // counts differ nothing is animated and no tile is marked solved.
        if (screenLabels == null || screenLabels.length == selectedPath.size()) {
            float actionTime = instant ? 0.025f : 0.05f;
            for (int i = 0; i < selectedPath.size(); i++) {
                Tile tile = selectedPath.get(i);
                tile.solved = true;
                Actor faceActor = tile.face;
                // Tiles start in path order, six steps apart. Example: with actionTime 0.05 the
                // third tile starts at 0.6 s and reaches its label at 1.1 s.
                float startDelay = i * (actionTime * 6) ;
                if (screenLabels != null) {
                    Actor labelActor = screenLabels[i];
                    faceActor.addAction(Actions.sequence(
                            Actions.delay(startDelay),
                            Actions.parallel(Actions.run(new Runnable() {
                                        // Raising the z index lets the moving tile draw over the
                                        // other tiles; scene2d moves an index past the end to the
                                        // top.
                                        @Override
                                        public void run() {
                                            // set highest z order
                                            faceActor.setZIndex(9999);
                                        }
                                    }),
                                    Actions.moveTo(labelActor.getX(), labelActor.getY(), actionTime * 10, Interpolation.sine),
                                    Actions.sizeTo(labelActor.getWidth(), labelActor.getHeight(), actionTime * 10, Interpolation.sine))));
                }
                // When the flight ends the tile turns green and plays sound 3; with no labels the
                // tile stays in place and only changes color.
                faceActor.addAction(Actions.sequence(
                        Actions.delay(startDelay + actionTime * 10),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                faceActor.setColor(0.4f, 1, 0.4f, 1);
                                gameContext.playSound(3);
                            }
                        })));
            }
        }
    }

    /**
     * True only when the touched tile is the second-to-last one in the path, that is, the tile the
     * player just came from.
     */
    private boolean isBacktrack(Tile touchedTile) {
        if (touchedTile == null) return false;
        if (selectedPath.size() >= 2) {
            // if second last selected tile is this one, then we try undo backtrack
            Tile lastButOne = selectedPath.get(selectedPath.size() - 2);
            if (lastButOne.col == touchedTile.col
             && lastButOne.row == touchedTile.row) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first tile of a path may be any tile; every later one must touch the current tail in one
     * of the eight directions.
     */
    private void selectTile(Tile touchedTile) {
        if (lastSelected == null
            || isAdjacent(lastSelected, touchedTile)) {
            lastSelected = touchedTile;
            touchedTile.setSelected(true);
            currentWord = currentWord + touchedTile.letter;
            selectedPath.add(touchedTile);
            updateWordLabel();
            int soundIndex = 10 + Math.min(currentWord.length(), 8) - 1;
            gameContext.playSound(soundIndex);
        }
    }

    /**
     * Beyond testing, a match shows the connector from lastSelected toward touchedTile, so this is
     * only called when the tile is about to be added.
     */
    private boolean isAdjacent(Tile lastSelected, Tile touchedTile) {
        for (int i = 0; i < DIRECTIONS.length; i++) {
            Direction dir = DIRECTIONS[i];
            int nextCol = lastSelected.col + dir.dx;
            int nextRow = lastSelected.row + dir.dy;
            if (nextCol == touchedTile.col && nextRow == touchedTile.row) {
                // show connector towards the touched tile
                lastSelected.connect(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Goes through every tile rather than selectedPath, so every selected tile is cleared even if
     * it is not in the path.
     */
    private void deselectAll() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                Tile tile = tiles[row][col];
                if (tile.selected) {
                    tile.setSelected(false);
                }
            }
        }
    }

    /**
     * Returns the first unsolved tile whose hit box holds the point; points between hit boxes and
     * points on solved tiles give null.
     */
    private Tile tileAt(float x, float y) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (tiles[row][col].hitBox.contains(x, y)) {
                    Tile t = tiles[row][col];
                    if (!t.solved) return t;
                }
            }
        }
        return null;
    }

    /**
     * Scans the tiles' selected flags rather than checking selectedPath.
     */
    private boolean hasSelection() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (tiles[row][col].selected) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * pack resizes the label to the new text before it is centered, so the text stays centered in
     * the frame as it grows.
     */
    private void updateWordLabel() {
        wordLabel.setText(currentWord);
        // assume anchor/origin center
        wordLabel.pack();
        wordLabel.setPosition(wordBounds.x + wordBounds.width / 2, wordBounds.y + wordBounds.height / 2, Align.center);
    }

    /**
     * Called by the restart button shown in showWin.
     */
    public void onRestart() {
        this.screen.restartLevel();
    }

    /**
     * Called by the next button shown in showWin.
     */
    public void onNext() {
        this.screen.nextLevel();
    }

    /**
     * Shows a copy of the current word that animates away and then removes itself; wrong selects
     * the yellow shake, otherwise it is the green slide.
     */
    private void showWordResult(boolean wrong) {
        // create a new actor with word
        Label wordActor = new Label("", gameContext.getSkin(), "label_outline");
        wordActor.setFontScale(labelFontScale);
        wordActor.pack();
        root.addActor(wordActor);
        wordActor.setText(currentWord);

        if (wrong) {
            wordActor.setColor(0.93f, 0.83f, 0, 1);
        } else {
            wordActor.setColor(0.47f, 0.92f, 0.04f, 1);
        }

        // Starts where the word label currently sits, so the copy replaces the text the player
        // just built.
        wordActor.setPosition(wordLabel.getX(), wordLabel.getY());
        if (wrong) {
            // shake then fade out
            float shiftX = gameContext.unit * 0.50f;
            wordActor.addAction(Actions.sequence(
                    Actions.delay(0.2f),
                    Actions.repeat(4,
                            Actions.sequence(
                                    Actions.moveBy(0-shiftX, 0, 0.025f, Interpolation.sine),
                                    Actions.moveBy(shiftX, 0, 0.025f, Interpolation.sine),
                                    Actions.moveBy(shiftX, 0, 0.025f, Interpolation.sine),
                                    Actions.moveBy(0-shiftX, 0, 0.025f, Interpolation.sine)
                            )
                    ),
                    Actions.fadeOut(0.050f, Interpolation.sine),
                    Actions.removeActor()));
        } else {
            // animate off screen
            float nextX = screen.stage.getWidth() * 1.25f;
            // After one second the label swings past the right edge, at 1.25 times the stage
            // width, then fades and is removed.
            wordActor.addAction(Actions.sequence(
                    Actions.delay(1f),
                    Actions.moveTo(nextX, wordActor.getY(), 0.75f, Interpolation.swing),
                    Actions.fadeOut(0.050f, Interpolation.sine),
                    Actions.removeActor()));
        }
    }

}
