/*
 * Runs a grid matching game. The board is dealt face up, then hidden. The player taps cells to
 * reveal them, and a run of matching kinds builds a streak. update drives a state machine: 0 waits
 * for a tap, 1 judges the revealed tile, 2 clears revealed tiles, 3 refills empty cells, 4 hides
 * the board and resets the streak, and 5 falls to the default branch back to 0. The timed states
 * wait until totalTime passes stateDeadline. Tile value 999 is a special marker cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PuzzleScreen extends ArcadeScene {
    private SpriteLayer cursor;
    private SpriteLayer flash;
    private Menu streakLabel;
    private int state;
    private int cursorX;
    private int cursorY;
    private int matchValue;
    private int streak;
    private int hintX;
    private int hintY;
    private int stateDeadline;
    private int cols;
    private int rows;
    int[] tileKinds;
    private boolean[][] marked;
    private int[] flashBounds;
    private int[] cell;

    public PuzzleScreen() {
        this.state = 0;
        this.cursorX = 0;
        this.cursorY = 0;
        // matchValue -1 means no first tile has been picked in the current run. streak starts at 1
        // because one tile counts as a run of one.
        this.matchValue = -1;
        this.streak = 1;
        this.cell = new int[2];

        // Eight steps: one in phaseOne, six in phaseTwo (cases 1 to 6) and two from phaseThree and
        // layoutBoard.
        loadingScreen.setLoadSteps(8);
        input = InputState.getInstance();
        keys = KeyInput.getInstance();
        grid = new GridView();
        board = new Board(false);
    }

    public void phaseOne() {
        super.phaseOne();
        background = new SpriteLayer();
        background.setBackgroundFill(false);
        background.setBgColor(16777215);
        // The switch value is fixed, so the default branch always runs and the grid is 6 columns
        // by 7 rows.
        switch (360) {
            case 176:
                cols = 6;
                rows = 6;
                break;
            default:
                cols = 6;
                rows = 7;
                break;
        }

        marked = new boolean[cols][rows];
        tileKinds = randomTileValues(6, false);
        grid.allocate(500);
        grid.setGridSize(cols, rows);
        grid.setLayer(1);
        grid.setBgColor(5263440);
        grid.setBackgroundFill(false);
        // The board gets one entry per grid cell and is placed over the grid's origin and cell
        // size, so board and grid cells line up.
        board.allocate(grid.getCellCount());
        board.layout(grid.getX(), grid.getY(), grid.getCellSize(), cols, rows);
        board.setLayer(2);
        board.setBackgroundFill(false);
        cursor = new SpriteLayer();
        cursor.allocate(1);
        cursor.addAnimated(7171, 7169, 2, grid.getX(), grid.getY());
        // Parks the cursor off screen until the first tap moves it.
        cursor.setPosition(0, -200, -200);
        cursor.setLayer(52);
        flash = new SpriteLayer();
        flash.allocate(1);
        flash.addAnimated(7171, 7169, 8, 0, 0);
        flash.setLayer(52);
        addSprite(flash);
        addSprite(background);
        addSprite(grid);
        addSprite(board);
        addSprite(cursor);
        loadingScreen.advanceLoad();
    }

    public void paint(Graphics graphics) {
    }

    /**
     * Does one loading step per call. busy1 counts through the steps and returns to 0 after step
     * 6, which lets runPhase or init move on to phase three.
     */
    public void phaseTwo() {
        switch (busy1) {
            case 0:
                super.phaseTwo();
                ++busy1;
                break;
            case 1:
                grid.resetCells();
                ++busy1;
                loadingScreen.advanceLoad();
                break;
            case 2:
                board.addTiles();
                ++busy1;
                loadingScreen.advanceLoad();
                break;
            case 3:
                board.addFaces();
                ++busy1;
                loadingScreen.advanceLoad();
                break;
            case 4:
                board.addCovers();
                ++busy1;
                loadingScreen.advanceLoad();
                break;
            case 5:
                board.addRemovalMarks();
                ++busy1;
                loadingScreen.advanceLoad();
                break;
            case 6:
                busy1 = 0;
                loadingScreen.advanceLoad();
                break;
            default:
                ++busy1;
        }
    }

    public void phaseThree() {
        super.phaseThree();
        streakLabel = new Menu();
        streakLabel.setItemCount(1);
        streakLabel.setItemStyle(0, 2);
        streakLabel.addText("x", 0, 0);
        streakLabel.setVisible(false);
        streakLabel.setLayer(52);
        addSprite(streakLabel);
        layoutBoard();
        loadingScreen.advanceLoad();
    }

    public void layoutBoard() {
        // Centres the time bar vertically in the space below the grid. For example, a grid
        // bottom of 500 and an item height of 80 give y = 500 + (640 - 580) / 2 = 530.
        timeBarLayer.setPosition(0, 0, grid.getY() + grid.getHeight() + (640 - (grid.getY() + grid.getHeight() + timeBarLayer.getBoundsHeight(0))) / 2);
        timeBarLayer.setPosition(1, 0, grid.getY() + grid.getHeight() + (640 - (grid.getY() + grid.getHeight() + timeBarLayer.getBoundsHeight(0))) / 2);

        // Picks six tile kinds and loads an image for each of them.
        tileKinds = randomTileValues(6, false);

        for (int i = 0; i < 6; i++) {
            Renderer.load(board.tileCode(tileKinds[i]), 9217);
        }

        Renderer.load(9218, 9216);

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                cell = new int[]{j, i};

                // tileKinds[random % count] draws only from the first tileKindCount entries, so
                // fewer kinds appear while the multiplier is low.
                board.setValueAt(j, i, tileKinds[Globals.nextRandom() % tileKindCount()]);
                board.revealAt(j, i);
                stateDeadline = totalTime + 1000;
                state = 4;
            }
        }

        // One random cell is overwritten with the 999 marker after the board is dealt.
        hintX = Globals.nextRandom() % cols;
        hintY = Globals.nextRandom() % rows;
        board.setValueAt(hintX, hintY, 999);
        streakLabel.setVisible(false);
        loadingScreen.advanceLoad();
        // State was set to 4 with a deadline one second ahead, so the dealt board stays visible
        // for about a second before resetStreak hides it.
        setMode(4);
    }

    public void update() {
        super.update();

        if (suspended) {
            return;
        } else {
            // The state machine runs only when the screen is not suspended and both paused and
            // roundOver are false.
            if (!paused && !roundOver) {
                if (cursor.getFrame(0) == 2) {
                    cursor.setFrame(0, 0);
                }

                updateLabel();
                afterUpdate();

                switch (state) {
                    case 0:
                        pickCell();
                        break;
                    case 1:
                        resolveMatch();
                        break;
                    case 2:
                        markMatches();
                        break;
                    case 3:
                        spawnTiles();
                        break;
                    case 4:
                        resetStreak();
                        break;
                    default:
                        state = 0;
                }

                return;
            }

            return;
        }
    }

    /**
     * Shows "x" plus the current streak at the flash position while the flash sprite is on frame
     * 7, which resolveMatch sets on a match.
     */
    public void updateLabel() {
        if (flash.getFrame(0) == 7) {
            flashBounds = flash.computeBounds(0, 0);
            streakLabel.setTextAt(0, new StringBuffer("x").append(streak).toString(), flashBounds[0], flashBounds[1], Board.cellWidth, Board.cellHeight);
            streakLabel.setVisible(true);
        } else {
            streakLabel.setVisible(false);
        }
    }

    /**
     * Multiplier up to 4 gives 4 kinds, 5 to 8 gives 5, and above 8 gives 6. For example, a
     * multiplier of 6 gives 5.
     */
    public int tileKindCount() {
        if (getMultiplier() <= 4) {
            return 4;
        }
        return getMultiplier() > 4 && getMultiplier() <= 8 ? 5 : 6;
    }

    public void afterUpdate() {
    }

    /**
     * Ignores taps while pauseMenuText is visible. A tap maps the pointer to a cell. The cell is
     * accepted only if both coordinates are valid and its linear index column + row * cols lies
     * inside the grid. With 6 columns, cell (2,3) gives 20, which is below 42.
     */
    public void pickCell() {
        if (pauseMenuText.isVisible()) {
            return;
        } else {
            if (input.pressed[0]) {
                cell = grid.cellAt(input.getPointerX(0), input.getPointerY(0));
                if (cell[0] != -1) {
                    if (cell[1] != -1) {
                        if (cell[0] + cell[1] * cols < cols * rows) {
                            cursor.setPosition(0, board.getCellX(cell[0] + cell[1] * cols), board.getCellY(cell[0] + cell[1] * cols));
                            cursor.setFrame(0, 1);
                            ++state;
                        }
                    }
                }
            }

            return;
        }
    }

    /**
     * Handles the tapped cell only if it holds the marker or is still hidden. Tapping a cell that
     * is already revealed just returns to state 0.
     */
    public void resolveMatch() {
        if ((board.getValueAt(cell[0], cell[1]) == 999) || !board.isEnabled(cell[0], cell[1])) {
            board.revealAt(cell[0], cell[1]);
            // The marker swaps the hint cell for a normal tile, reveals the whole board for two
            // seconds and then goes straight to the reset state.
            if (board.getValueAt(cell[0], cell[1]) == 999) {
                int kind = tileKinds[Globals.nextRandom() % tileKindCount()];
                board.removeAt(hintX, hintY);
                board.fillAt(hintX, hintY, kind);
                hintX = -1;
                hintY = -1;

                for (int j = 0; j < rows; j++) {
                    for (int k = 0; k < cols; k++) {
                        board.revealAt(k, j);
                    }
                }

                stateDeadline = totalTime + 2000;
                state = 4;
                return;
            } else if (matchValue == -1) {
                matchValue = board.getValueAt(cell[0], cell[1]);
                state = 0;
                return;
            } else if (board.getValueAt(cell[0], cell[1]) == matchValue) {
                ++streak;
                flash.setPosition(0, board.getCellX(cell[0] + cell[1] * cols), board.getCellY(cell[0] + cell[1] * cols));
                flash.setFrame(0, 7);
                state = 0;
                return;
            } else if ((board.getValueAt(cell[0], cell[1]) != matchValue) && (streak >= 2)) {
                setCombo(true);
                setComboCount(streak);
                stateDeadline = totalTime + 1000;
                ++state;
            } else {
                stateDeadline = totalTime + 1000;
                state = 4;
            }

            return;
        } else {
            state = 0;
        }
    }

    /**
     * Returns true only when no cell holds the 999 marker.
     */
    public boolean hintTileMissing() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (board.getValueAt(j, i) == 999) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * After the deadline, every revealed normal tile except the last tapped cell is passed to
     * unlockItem, cleared and marked for revealAround.
     */
    public void markMatches() {
        if (totalTime >= stateDeadline) {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if ((cell[0] != j) || (cell[1] != i)) {
                        if (board.getValueAt(j, i) != 999) {
                            if (board.isEnabled(j, i)) {
                                unlockItem(board.getValueAt(j, i));
                                board.removeAt(j, i);
                                marked[j][i] = true;
                            }
                        }
                    }
                }
            }

            onScored();
            ++state;
        }
    }

    public void spawnTiles() {
        boolean hintPlaced = false;
        // Drawn on every call, even before the deadline has passed.
        int coin = Globals.nextRandom() % 2;

        if (totalTime >= stateDeadline) {
            for (int j = 0; j < rows; j++) {
                for (int k = 0; k < cols; k++) {
                    // Refills empty cells (value -1) other than the last tapped cell. When the
                    // coin is 1 and no marker is on the board, the first such cell is also
                    // recorded as the hint position.
                    if ((board.getValueAt(k, j) == -1) && ((cell[0] != k) || (cell[1] != j)) && (board.getValueAt(k, j) != 999)) {
                        if ((coin == 1) && !hintPlaced && hintTileMissing()) {
                            board.fillAt(k, j, 999);
                            board.revealAt(k, j);
                            hintX = k;
                            hintY = j;
                            hintPlaced = true;
                        }

                        board.fillAt(k, j, tileKinds[Globals.nextRandom() % tileKindCount()]);
                    }
                }
            }

            // Marked cells reveal their neighbours only after the refill, so the revealed
            // neighbours already hold their new kinds.
            for (int j = 0; j < rows; j++) {
                for (int k = 0; k < cols; k++) {
                    if (marked[k][j]) {
                        revealAround(k, j);
                    }
                }
            }

            stateDeadline = totalTime + 1000;
            ++state;
        }
    }

    /**
     * Reveals up to eight neighbours and skips those off the grid. Corner (0,0) gets three, an
     * edge cell five. Then it clears the cell's mark.
     */
    public void revealAround(int column, int row) {
        if ((column - 1 != -1) && (row - 1 != -1)) {
            board.revealAt(column - 1, row - 1);
        }

        if (row - 1 != -1) {
            board.revealAt(column, row - 1);
        }

        if ((row - 1 != -1) && (column + 1 < cols)) {
            board.revealAt(column + 1, row - 1);
        }

        if (column - 1 != -1) {
            board.revealAt(column - 1, row);
        }

        if (column + 1 < cols) {
            board.revealAt(column + 1, row);
        }

        if ((column - 1 != -1) && (row + 1 < rows)) {
            board.revealAt(column - 1, row + 1);
        }

        if (row + 1 < rows) {
            board.revealAt(column, row + 1);
        }

        if ((column + 1 < cols) && (row + 1 < rows)) {
            board.revealAt(column + 1, row + 1);
        }

        marked[column][row] = false;
    }

    /**
     * After the deadline, hides every revealed normal tile and starts a new run. State moves to 5,
     * which update's default branch turns into 0 on the next tick.
     */
    public void resetStreak() {
        if (totalTime >= stateDeadline) {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (board.getValueAt(j, i) != 999) {
                        if (board.isEnabled(j, i)) {
                            board.hideAt(j, i);
                        }
                    }
                }
            }

            streak = 1;
            matchValue = -1;
            ++state;
        }
    }
}
