/*
 * Runs a match-three board where the player picks a 2x2 block of gems to rotate clockwise; rows
 * and columns of three or more equal gems are then marked, scored and removed, and the board
 * settles and is checked again until no run remains. Loading passes through phaseOne, the staged
 * phaseTwo and phaseThree, which ends by filling the board in resetBoard. update drives a state
 * counter. While skipAnim is set, it keeps finding and refilling runs in place so a fresh board
 * starts without runs; otherwise it steps through selection, rotation, waiting, matching, removal
 * and settling. findMatches and the clear methods share the marked grid with removeMarked and
 * refillMarked, and matchFound tells the settle steps whether to go back to matching.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MatchGameScreen extends ArcadeScene {
    private int cols;
    /**
     * Indexed [column][row]; findMatches and the clear methods set cells, and removeMarked or
     * refillMarked act on them and clear them again.
     */
    private boolean[][] marked;
    private int rows;
    /**
     * Six tile values chosen for each board; only the first gemVariety of them are placed in
     * cells.
     */
    static int[] gemTypes;
    /**
     * Set to 4, 5 or 6 as a side effect of getGemKindCount; at its default of 0 the modulo in
     * randomGem would throw ArithmeticException.
     */
    static int gemVariety;
    private SpriteLayer selector;
    private SpriteLayer matchEffect;
    private Menu streakLabel;
    /**
     * Step of the cycle that update drives: 0 select, 1 rotate, 2 wait for moves, 3 match, 4
     * remove, 5 settle, and any other value resets to 0; during skipAnim only 0 (find) and 1
     * (refill) are used.
     */
    private int state = 0;
    private int selCol = 0;
    private int selRow = 0;
    private boolean anyCleared = false;
    private int nextTime;
    private boolean refreshPending;
    private int[] effectBounds;
    /**
     * Column and row of the chosen block's top-left cell; handleSelection treats -1 in either slot
     * as outside the grid.
     */
    private int[] gridPos = new int[2];

    public MatchGameScreen() {
        // Eight load steps cover phaseOne, phaseThree and the advanceLoad calls made by the
        // staged phaseTwo.
        loadingScreen.setLoadSteps(8);
        this.input = InputState.getInstance();
        this.keys = KeyInput.getInstance();
        this.grid = new GridView();
        this.board = new Board(true);
    }

    public void phaseOne() {
        super.phaseOne();
        this.background = new SpriteLayer();
        this.background.setBackgroundFill(false);
        this.background.setBgColor(16777215);
        // The switch value is the constant 360, so the default branch gives 6 columns and 7 rows;
        // the clamps of column 5 and row 6 in handleSelection rely on this size.
        switch (360) {
            case 176:
                this.cols = 6;
                this.rows = 6;
                break;
            default:
                this.cols = 6;
                this.rows = 7;
                break;
        }
        this.marked = new boolean[this.cols][this.rows];
        gemTypes = randomTileValues(6, false);
        this.grid.allocate(500);
        this.grid.setGridSize(this.cols, this.rows);
        this.grid.setLayer(1);
        this.grid.setBgColor(5263440);
        this.grid.setBackgroundFill(false);
        // One board slot per grid cell, laid out on the grid's origin and cell size;
        // handleSelection addresses board cells as column + row * cols.
        this.board.allocate(this.grid.getCellCount());
        this.board.layout(this.grid.getX(), this.grid.getY(), this.grid.getCellSize(), this.cols, this.rows);
        this.board.setLayer(2);
        this.board.setBackgroundFill(false);
        this.selector = new SpriteLayer();
        this.selector.allocate(1);
        // The selector starts hidden and handleSelection shows it when a press lands on the grid.
        this.selector.addAnimated(7171, 7169, 5, this.grid.getX(), this.grid.getY());
        this.selector.setVisible(false);
        this.selector.setLayer(52);
        this.matchEffect = new SpriteLayer();
        this.matchEffect.allocate(1);
        // The clear methods move this effect onto each run and set frame 7, which updateLabel
        // checks for before it shows the streak label.
        this.matchEffect.addAnimated(7171, 7169, 8, 0, 0);
        this.matchEffect.setLayer(52);
        addSprite(this.matchEffect);
        addSprite(this.background);
        addSprite(this.grid);
        addSprite(this.board);
        addSprite(this.selector);
        loadingScreen.advanceLoad();
    }

    public void paint(Graphics g) {
        // Nothing is drawn here; each paint only passes the board's moving and dropped flags to
        // the grid and leaves drawing to the added sprites.
        this.grid.updateCellStates(this.board.getMovingFlags(), this.board.getDroppedFlags());
    }

    // Loads the board in stages, one per call
    public void phaseTwo() {
        // Cases 1 to 5 each do one load job and report progress; case 6 goes back to 0 so the next
        // call starts over.
        switch (this.busy1) {
            case 0:
                super.phaseTwo();
                this.busy1++;
                return;
            case 1:
                this.grid.resetCells();
                this.busy1++;
                loadingScreen.advanceLoad();
                return;
            case 2:
                this.board.addTiles();
                this.busy1++;
                loadingScreen.advanceLoad();
                return;
            case 3:
                this.board.addFaces();
                this.busy1++;
                loadingScreen.advanceLoad();
                return;
            case 4:
                this.board.addCovers();
                this.busy1++;
                loadingScreen.advanceLoad();
                return;
            case 5:
                this.board.addRemovalMarks();
                this.busy1++;
                loadingScreen.advanceLoad();
                return;
            case 6:
                this.busy1 = 0;
                loadingScreen.advanceLoad();
                return;
            default:
                // A value outside 0 to 6 only increments busy1 and reports no progress.
                this.busy1++;
                return;
        }
    }

    public void phaseThree() {
        super.phaseThree();
        // The streak label must exist before resetBoard runs, because resetBoard hides it.
        this.streakLabel = new Menu();
        this.streakLabel.setItemCount(1);
        this.streakLabel.setItemStyle(0, 2);
        this.streakLabel.addText("x", 0, 0);
        this.streakLabel.setVisible(false);
        this.streakLabel.setLayer(52);
        addSprite(this.streakLabel);
        resetBoard();
        loadingScreen.advanceLoad();
    }

    public void resetBoard() {
        // The time bar sprites are centred vertically in the space between the bottom of the grid
        // and a screen height of 640.
        this.timeBarLayer.setPosition(0, 0, this.grid.getY() + this.grid.getHeight() + ((640 - (this.grid.getY() + this.grid.getHeight() + this.timeBarLayer.getBoundsHeight(0))) / 2));
        this.timeBarLayer.setPosition(1, 0, this.grid.getY() + this.grid.getHeight() + ((640 - (this.grid.getY() + this.grid.getHeight() + this.timeBarLayer.getBoundsHeight(0))) / 2));
        // skipAnim makes update run the silent find-and-refill loop instead of the normal cycle
        // until the board has no runs left.
        this.skipAnim = true;
        // New values are picked and their images loaded before any cell is filled with them.
        gemTypes = randomTileValues(6, false);
        for (int i = 0; i < 6; i++) {
            Renderer.load(this.board.tileCode(gemTypes[i]), 9217);
        }
        for (int y = 0; y < this.rows; y++) {
            for (int x = 0; x < this.cols; x++) {
                this.gridPos = new int[]{x, y};
                // Each cell gets one of the first getGemKindCount() values; for example, a
                // multiplier of 3 gives 5 kinds, so the index is nextRandom() % 5, one of
                // gemTypes[0] to gemTypes[4].
                this.board.setValueAt(x, y, gemTypes[Globals.nextRandom() % getGemKindCount()]);
            }
        }
        this.bonusText.setVisible(false);
        this.streakLabel.setVisible(false);
        this.comboCount = 0;
        setMode(3);
        // From state 0 this moves state to 1, so the next update begins the skipAnim loop at the
        // refill step.
        findMatches();
    }

    public void update() {
        // The base update runs while paused or once skipAnim is off; the silent settle does not
        // call it.
        if (this.paused) {
            super.update();
        } else if (!this.skipAnim) {
            super.update();
        } else {
            // Silently clear matches left on a freshly filled board
            switch (this.state) {
                case 0:
                    // findMatches marks the runs and moves state on to 1.
                    findMatches();
                    break;
                case 1:
                    // refillMarked gives marked cells new random values in place and moves state
                    // to 2, but both branches below set state back to 0.
                    refillMarked();
                    // matchFound false means nothing was refilled, so the board is steady; score,
                    // combo and streak are reset so the silent clears earn nothing.
                    if (!this.matchFound) {
                        setMode(3);
                        this.skipAnim = false;
                        this.score = 0;
                        this.state = 0;
                        this.comboCount = 0;
                        this.streakCount = 0;
                        setCombo(false);
                        this.refreshPending = true;
                        break;
                    } else {
                        // Refilled cells can form new runs, so the loop goes back to finding them.
                        this.matchFound = false;
                        this.state = 0;
                        break;
                    }
                default:
                    this.anyCleared = false;
                    this.matchFound = false;
                    this.state = 0;
                    break;
            }
        }
        if (!this.suspended) {
            // Input and the match cycle wait while the round is paused or over, or the
            // board is still settling.
            if (this.paused || this.roundOver || this.skipAnim) {
                return;
            }
            updateLabel();
            onIdle();
            switch (this.state) {
                case 0:
                    this.selector.setVisible(false);
                    this.streakLabel.setVisible(false);
                    handleSelection();
                    return;
                case 1:
                    rotateBlock();
                    return;
                case 2:
                    // Matching waits until the board reports that no move from the rotation is
                    // still running.
                    if (this.board.getActiveMoves() == 0) {
                        this.state++;
                        return;
                    }
                    return;
                case 3:
                    findMatches();
                    return;
                case 4:
                    removeMarked();
                    return;
                case 5:
                    // The return value is dropped; the call refreshes gemVariety, which randomGem
                    // reads, from the current multiplier before the board resolves shifts.
                    getGemKindCount();
                    this.board.resolveShifts();
                    // Settling needs both the 300 time units set by removeMarked and a settled
                    // board. A pass that removed gems goes back to state 3 to catch chain runs,
                    // and a pass that removed nothing goes to 6 and so back to 0.
                    if (this.totalTime >= this.nextTime && this.board.isSettled()) {
                        if (this.matchFound) {
                            this.matchFound = false;
                            this.state = 3;
                            return;
                        }
                        this.state++;
                        return;
                    }
                    return;
                default:
                    this.anyCleared = false;
                    this.matchFound = false;
                    this.state = 0;
                    return;
            }
        }
    }

    public void updateLabel() {
        // Frame 7 is set when a run is found; the label then shows x and the streak count at the
        // effect's bounds, one cell in size.
        if (this.matchEffect.getFrame(0) == 7) {
            this.effectBounds = this.matchEffect.computeBounds(0, 0);
            this.streakLabel.setTextAt(0, new StringBuffer("x").append(this.streakCount).toString(), this.effectBounds[0], this.effectBounds[1], Board.cellWidth, Board.cellHeight);
            this.streakLabel.setVisible(true);
        } else {
            this.streakLabel.setVisible(false);
        }
        // refreshPending is set when the silent settle ends; it hides the label for one call and
        // is then cleared.
        if (this.skipAnim || this.refreshPending) {
            this.streakLabel.setVisible(false);
            this.refreshPending = false;
        }
    }

    public int getGemKindCount() {
        // A multiplier up to 2 gives 4 kinds, above 2 and up to 4 gives 5, and above 4 gives 6;
        // each branch also stores the count in gemVariety.
        if (getMultiplier() <= 2) {
            gemVariety = 4;
            return 4;
        } else if (getMultiplier() > 2 && getMultiplier() <= 4) {
            gemVariety = 5;
            return 5;
        } else {
            gemVariety = 6;
            return 6;
        }
    }

    public void onIdle() {
    }

    // The selection covers a 2x2 block, so it is kept off the last column and row
    public void handleSelection() {
        // A press shows the selector on the 2x2 block under the pointer, pulling column 5 back to
        // 4 and row 6 back to 5 so the block fits the 6 by 7 grid.
        if (this.input.pressed[0]) {
            this.gridPos = this.grid.cellAt(this.input.getPointerX(0), this.input.getPointerY(0));
            if (this.gridPos[0] > -1 && this.gridPos[1] > -1) {
                if (!this.selector.isVisible()) {
                    this.selector.setVisible(true);
                }
                this.selCol = this.gridPos[0] == 5 ? this.gridPos[0] - 1 : this.gridPos[0];
                this.selRow = this.gridPos[1] == 6 ? this.gridPos[1] - 1 : this.gridPos[1];
                this.selector.setPosition(0, this.board.getCellX(this.selCol + (this.selRow * this.cols)), this.board.getCellY(this.selCol + (this.selRow * this.cols)));
            }
        }
        // A release counts only while gridPos holds a cell, and the cell is read again at the
        // release point. Each edge case shifts the block left, up or both so that the released
        // cell stays inside it, and then state moves on to rotation.
        if (this.gridPos[0] != -1 && this.gridPos[1] != -1 && this.input.released[0]) {
            this.gridPos = this.grid.cellAt(this.input.getPointerX(0), this.input.getPointerY(0));
            // The index bound keeps column + row * cols inside the board's cols * rows cells.
            if (this.gridPos[0] != -1 && this.gridPos[1] != -1 && this.gridPos[0] + (this.gridPos[1] * this.cols) < this.cols * this.rows) {
                // For example, a release on column 5, row 6 gives selCol 4 and selRow 5, and a
                // release on column 5, row 3 gives 4 and 3.
                if (this.gridPos[0] == this.cols - 1 && this.gridPos[1] == this.rows - 1) {
                    this.selCol = this.gridPos[0] - 1;
                    this.selRow = this.gridPos[1] - 1;
                    // gridPos is moved to the block's top-left cell, which rotateBlock rotates about.
                    this.gridPos = this.grid.cellAt(this.grid.getX() + (this.grid.getCellSize() * this.selCol), this.grid.getY() + (this.grid.getCellSize() * this.selRow));
                    this.selector.setPosition(0, this.board.getCellX(this.selCol + (this.selRow * this.cols)), this.board.getCellY(this.selCol + (this.selRow * this.cols)));
                    this.state++;
                } else if (this.gridPos[0] == this.cols - 1) {
                    this.selCol = this.gridPos[0] - 1;
                    this.selRow = this.gridPos[1];
                    this.gridPos = this.grid.cellAt(this.grid.getX() + (this.grid.getCellSize() * this.selCol), this.grid.getY() + (this.grid.getCellSize() * this.selRow));
                    this.selector.setPosition(0, this.board.getCellX(this.selCol + (this.selRow * this.cols)), this.board.getCellY(this.selCol + (this.selRow * this.cols)));
                    this.state++;
                } else if (this.gridPos[1] == this.rows - 1) {
                    this.selCol = this.gridPos[0];
                    this.selRow = this.gridPos[1] - 1;
                    this.gridPos = this.grid.cellAt(this.grid.getX() + (this.grid.getCellSize() * this.selCol), this.grid.getY() + (this.grid.getCellSize() * this.selRow));
                    this.selector.setPosition(0, this.board.getCellX(this.selCol + (this.selRow * this.cols)), this.board.getCellY(this.selCol + (this.selRow * this.cols)));
                    this.state++;
                } else {
                    // For an inner cell, the block starts at the released cell itself.
                    this.gridPos = this.grid.cellAt(this.input.getPointerX(0), this.input.getPointerY(0));
                    this.selCol = this.gridPos[0];
                    this.selRow = this.gridPos[1];
                    this.selector.setPosition(0, this.board.getCellX(this.selCol + (this.selRow * this.cols)), this.board.getCellY(this.selCol + (this.selRow * this.cols)));
                    this.state++;
                }
            }
        }
    }

    // Rotates the four cells of the 2x2 block at gridPos
    public void rotateBlock() {
        this.selector.setFrame(0, 5);
        // The moves run clockwise: top-left to top-right, top-right to bottom-right, bottom-right
        // to bottom-left and bottom-left to top-left; state 2 then waits for them to finish.
        this.board.moveTile(this.gridPos[0], this.gridPos[1], this.gridPos[0] + 1, this.gridPos[1]);
        this.board.moveTile(this.gridPos[0] + 1, this.gridPos[1], this.gridPos[0] + 1, this.gridPos[1] + 1);
        this.board.moveTile(this.gridPos[0], this.gridPos[1] + 1, this.gridPos[0], this.gridPos[1]);
        this.board.moveTile(this.gridPos[0] + 1, this.gridPos[1] + 1, this.gridPos[0], this.gridPos[1] + 1);
        this.state++;
    }

    // Scans rows, then columns, for runs of three or more equal cells
    public void findMatches() {
        // count is the length of the run that ends at the current cell; every row and column ends
        // in a branch that sets it back to 1, so a run never crosses into the next line.
        int count = 1;
        for (int y = 0; y < this.rows; y++) {
            for (int x = 0; x < this.cols; x++) {
                if (x + 1 != this.cols) {
                    // A run ends at x when the next cell differs or x is empty (-1), so empty
                    // cells never build a run. For example, in row A A A B B B, columns 0 to 2 are
                    // cleared at x 2 with count 3, and columns 3 to 5 at the last column.
                    if (this.board.getValueAt(x, y) != this.board.getValueAt(x + 1, y) || this.board.getValueAt(x, y) == -1) {
                        if (count >= 3) {
                            clearHorizontal(x, y, count);
                            count = 1;
                        } else {
                            count = 1;
                        }
                    } else {
                        count++;
                    }
                } else if (count >= 3) {
                    clearHorizontal(x, y, count);
                    count = 1;
                } else {
                    count = 1;
                }
            }
        }
        // Columns are scanned the same way; a cell that lies in both a row run and a column run is
        // simply flagged twice in marked.
        for (int x2 = 0; x2 < this.cols; x2++) {
            for (int y2 = 0; y2 < this.rows; y2++) {
                if (y2 + 1 != this.rows) {
                    if (this.board.getValueAt(x2, y2) != this.board.getValueAt(x2, y2 + 1) || this.board.getValueAt(x2, y2) == -1) {
                        if (count >= 3) {
                            clearVertical(x2, y2, count);
                            count = 1;
                        } else {
                            count = 1;
                        }
                    } else {
                        count++;
                    }
                } else if (count >= 3) {
                    clearVertical(x2, y2, count);
                    count = 1;
                } else {
                    count = 1;
                }
            }
        }
        this.state++;
    }

    /**
     * x and y give the last cell of a run of size cells that ends at column x in row y.
     */
    public void clearHorizontal(int x, int y, int size) {
        unlockItem(this.board.getValueAt(x, y));
        // fillStart is the column just before the run, so the loop below marks columns x down to
        // fillStart + 1; for example, x 5 and size 4 mark columns 5, 4, 3 and 2.
        int fillStart = x - size;
        updateStreak();
        // A run that starts at column 0 gives fillStart -1, so column 0's position is used for the
        // left end of the effect's horizontal midpoint.
        if (fillStart < 0) {
            this.matchEffect.setPosition(0, (this.board.getCellX(0 + (y * this.cols)) + this.board.getCellX(x + (y * this.cols))) / 2, this.board.getCellY(x + (y * this.cols)));
            this.matchEffect.setFrame(0, 7);
        } else {
            this.matchEffect.setPosition(0, (this.board.getCellX(fillStart + (y * this.cols)) + this.board.getCellX(x + (y * this.cols))) / 2, this.board.getCellY(x + (y * this.cols)));
            this.matchEffect.setFrame(0, 7);
        }
        // Sizes 3 and 4 pass their own value to setComboCount and any run of 5 or more passes 5,
        // each followed by onScored.
        if (size == 3) {
            setComboCount(3);
            onScored();
        } else if (size == 4) {
            setComboCount(4);
            onScored();
        } else if (size >= 5) {
            setComboCount(5);
            onScored();
        }
        for (int fillX = x; fillX > fillStart; fillX--) {
            this.marked[fillX][y] = true;
        }
    }

    /**
     * Works like clearHorizontal with rows in place of columns: y is the run's bottom cell and
     * fillStart is the row just above the run.
     */
    public void clearVertical(int x, int y, int size) {
        unlockItem(this.board.getValueAt(x, y));
        int fillStart = y - size;
        updateStreak();
        if (fillStart < 0) {
            this.matchEffect.setPosition(0, this.board.getCellX(x + (y * this.cols)), (this.board.getCellY(x + (0 * this.cols)) + this.board.getCellY(x + (y * this.cols))) / 2);
            this.matchEffect.setFrame(0, 7);
        } else {
            this.matchEffect.setPosition(0, this.board.getCellX(x + (y * this.cols)), (this.board.getCellY(x + (fillStart * this.cols)) + this.board.getCellY(x + (y * this.cols))) / 2);
            this.matchEffect.setFrame(0, 7);
        }
        if (size == 3) {
            setComboCount(3);
            onScored();
        } else if (size == 4) {
            setComboCount(4);
            onScored();
        } else if (size >= 5) {
            setComboCount(5);
            onScored();
        }
        for (int fillY = y; fillY > fillStart; fillY--) {
            this.marked[x][fillY] = true;
        }
    }

    public void removeMarked() {
        for (int x = 0; x < this.cols; x++) {
            for (int y = 0; y < this.rows; y++) {
                if (this.marked[x][y]) {
                    // matchFound set here is what sends state 5 back to matching once the gems
                    // have fallen.
                    this.anyCleared = true;
                    this.board.removeAt(x, y);
                    this.marked[x][y] = false;
                    this.streakLabel.setVisible(true);
                    this.matchFound = true;
                }
            }
        }
        // State 5 cannot finish until at least 300 time units after these removals.
        this.nextTime = this.totalTime + 300;
        this.state++;
    }

    /**
     * Chooses among the same first gemVariety values that the last getGemKindCount call allowed
     * for the cells.
     */
    public static int randomGem() {
        return gemTypes[Globals.nextRandom() % gemVariety];
    }

    /**
     * Used only by the silent settle: marked cells get a new random value in place with no removal
     * or falling, and matchFound records the change so update goes back to finding runs.
     */
    public void refillMarked() {
        for (int x = 0; x < this.cols; x++) {
            for (int y = 0; y < this.rows; y++) {
                if (this.marked[x][y]) {
                    this.anyCleared = true;
                    this.board.setValueAt(x, y, gemTypes[Globals.nextRandom() % getGemKindCount()]);
                    this.marked[x][y] = false;
                    this.matchFound = true;
                }
            }
        }
        this.state++;
    }
}
