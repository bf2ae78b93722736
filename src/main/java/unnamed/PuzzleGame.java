/*
 * Runs a timed tile game on a cols by rows board: the player moves a cursor, selects cells one at
 * a time and builds a streak of equal tile values. update runs a state machine held in state: 0
 * waits for the select key, 1 judges the selected cell, 2 removes cells after a mismatch that ends
 * a streak of two or more, 3 refills empty cells and reveals around removed ones, and 4 hides
 * cells and resets the streak. Any other value falls back to 0. States 2 to 4 wait until
 * elapsedTotal reaches stateDeadline. The value 999 marks one special tile whose selection reveals
 * the whole board.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PuzzleGame extends GameScreen2 {

    private SpriteLayer cursor;
    private SpriteLayer flash;
    private TextLabel streakLabel;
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
    /**
     * Tile values for this round; cells draw only from the first tileKindCount() entries.
     */
    int[] tileKinds;
    /**
     * Cells removed in markMatches; revealAround clears each flag after revealing its neighbours.
     */
    private boolean[][] marked;
    private int[] flashBounds;
	/**
	 * Column and row of the last selected cell. handleKeys sets it from grid.cellAt, and states 1
	 * to 3 read it.
	 */
	private int[] selectedCell = new int[2];

    public PuzzleGame() {
        state = 0;
        cursorX = 0;
        cursorY = 0;
        matchValue = -1;
        streak = 1;
        loadingScreen.setTotalSteps(8);
        keys = GameSession.getInstance();
        grid = new GridLayer();
        board = new GridBoard(false);
    }

    public void updateStage0() {
        super.updateStage0();
        background = new SpriteLayer();
        background.setFillBackground(false);
        background.setBackgroundColor(16777215);
        // The switch is on the constant 176, so cols and rows are 6 and 6.
        switch (176) {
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
        grid.setGrid(cols, rows);
        grid.setPriority(1);
        grid.setBackgroundColor(5263440);
        grid.setFillBackground(false);
        board.allocate(grid.getCellCount());
        board.layout(grid.getX(), grid.getY(), grid.getCellSize(), cols, rows);
        board.setPriority(2);
        board.setFillBackground(false);
        cursor = new SpriteLayer();
        cursor.allocate(1);
        // The cursor starts at the grid origin, the top-left cell, matching cursorX and cursorY of
        // 0.
        cursor.addAnimatedSprite(7171, 7169, 2, grid.getX(), grid.getY());
        cursor.setPriority(52);
        flash = new SpriteLayer();
        flash.allocate(1);
        flash.addAnimatedSprite(7171, 7169, 8, 0, 0);
        flash.setPriority(52);
        addItem(flash);
        addItem(background);
        addItem(grid);
        addItem(board);
        addItem(cursor);
        loadingScreen.advance();
    }

    public void paint(Graphics g) {
    }

    public void updateStage1() {
        // stage1Left works as a step counter. The first call runs super.updateStage1 and sets it
        // to 1, calls 1 to 5 each build one part of the board, and call 6 resets it to 0, so
        // runPhase or init moves on after seven calls.
        switch (stage1Left) {
            case 0:
                super.updateStage1();
                stage1Left++;
                break;
            case 1:
                grid.drawCells();
                stage1Left++;
                loadingScreen.advance();
                break;
            case 2:
                board.addTiles();
                stage1Left++;
                loadingScreen.advance();
                break;
            case 3:
                board.addFaces();
                stage1Left++;
                loadingScreen.advance();
                break;
            case 4:
                board.addCovers();
                stage1Left++;
                loadingScreen.advance();
                break;
            case 5:
                board.addRemovalMarks();
                stage1Left++;
                loadingScreen.advance();
                break;
            case 6:
                stage1Left = 0;
                loadingScreen.advance();
                break;
            default:
                stage1Left++;
                break;
        }
    }

    public void updateStage2() {
        super.updateStage2();
        streakLabel = new TextLabel();
        streakLabel.setFont(1);
        streakLabel.setAnchor(0, 2);
        streakLabel.setText("x", 0, 0);
        streakLabel.setActive(false);
        streakLabel.setPriority(52);
        addItem(streakLabel);
        layoutBoard();
        loadingScreen.advance();
    }

    public void layoutBoard() {
        // The y value centres the time bar in the space under the grid: with a grid bottom of 170
        // and a bar height of 10, y is 170 + (208 - 180) / 2 = 184.
        timeBarLayer.setPosition(0, 0, grid.getY() + grid.getHeight() + (208 - (grid.getY() + grid.getHeight() + timeBarLayer.getSpriteHeight(0))) / 2);
        timeBarLayer.setPosition(1, 0, grid.getY() + grid.getHeight() + (208 - (grid.getY() + grid.getHeight() + timeBarLayer.getSpriteHeight(0))) / 2);
        tileKinds = randomTileValues(6, false);
        for (int i = 0; i < 6; i++) {
            Animator.register(board.getImageId(tileKinds[i]), 9217);
        }
        Animator.register(9218, 9216);
        for (int j = 0; j < rows; j++) {
            for (int k = 0; k < cols; k++) {
                selectedCell = new int[]{k, j};
                // Each cell gets a random kind and is revealed. The loop leaves state at 4 with a
                // deadline 1000 ahead, so resetStreak hides the cells once elapsedTotal passes
                // that deadline.
                int tile = tileKinds[GameEngine.nextRandom() % tileKindCount()];
                board.setValueAt(k, j, tile);
                board.revealAt(k, j);
                stateDeadline = elapsedTotal + 1000;
                state = 4;
            }
        }
        // 999 marks the special tile
        hintX = GameEngine.nextRandom() % cols;
        hintY = GameEngine.nextRandom() % rows;
        // The special tile overwrites one random cell.
        board.setValueAt(hintX, hintY, 999);
        streakLabel.setActive(false);
        loadingScreen.advance();
        setMode(4);
    }

    public void update() {
        super.update();
        if (phaseMode) {
            return;
        }
        // Input and the state machine stop while locked or once the round is over.
        if (locked || roundOver) {
            return;
        }
        updateLabel();
        handleKeys();
        switch (state) {
            case 0:
                stepIdle();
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
                break;
        }
    }

    public void updateLabel() {
        // The label follows the flash: while the flash sits at frame 7, which a matching pick
        // sets, the label shows "x" and the streak over the flash's cell.
        if (flash.getFrame(0) == 7) {
            flashBounds = flash.getBounds(0, 0);
            streakLabel.setText(0, new StringBuffer("x").append(streak).toString(), flashBounds[0], flashBounds[1], GridBoard.cellWidth, GridBoard.cellHeight);
            streakLabel.setActive(true);
            return;
        }
        streakLabel.setActive(false);
    }

    public int tileKindCount() {
        // Variety rises with the multiplier: 4 or less gives 4 kinds, 5 to 8 gives 5, above 8
        // gives 6. For example, multiplier 6 picks from tileKinds[0] to tileKinds[4].
        if (getMultiplier() <= 4) {
            return 4;
        }
        if (getMultiplier() > 4 && getMultiplier() <= 8) {
            return 5;
        }
        return 6;
    }

    public void handleKeys() {
        if (locked && roundOver) {
            return;
        }
        if (pauseMenuText.isActive()) {
            return;
        }

        // Keys move cursor over the grid
        if (keys.isKeyPressed(15)) {
            if (cursorX > 0) {
                cursorX--;
                // Cells are indexed row by row, so cursor (2, 1) on a 6-column board uses index 2
                // + 1 * 6 = 8.
                cursor.setPosition(0, board.getCellX(cursorX + cursorY * cols), board.getCellY(cursorX + cursorY * cols));
            }
        } else if (keys.isKeyPressed(16)) {
            if (cursorX < cols - 1) {
                cursorX++;
                cursor.setPosition(0, board.getCellX(cursorX + cursorY * cols), board.getCellY(cursorX + cursorY * cols));
            }
        } else if (keys.isKeyPressed(14)) {
            if (cursorY > 0) {
                cursorY--;
                cursor.setPosition(0, board.getCellX(cursorX + cursorY * cols), board.getCellY(cursorX + cursorY * cols));
            }
        } else if (keys.isKeyPressed(17)) {
            if (cursorY < rows - 1) {
                cursorY++;
                cursor.setPosition(0, board.getCellX(cursorX + cursorY * cols), board.getCellY(cursorX + cursorY * cols));
            }
        } else if (state == 0 && keys.isKeyPressed(18)) {

            // Selection only works in state 0, so a select press during states 1 to 4 is ignored.
            // The cursor switches to frame 1 and state becomes 1.
            cursor.setFrame(0, 1);
            selectedCell = grid.cellAt(grid.getX() + grid.getCellSize() * cursorX, grid.getY() + grid.getCellSize() * cursorY);
            state++;
        }
    }

    public void stepIdle() {
    }

    public void resolveMatch() {
        // A cell that is not the special tile and for which isEnabled is true sends state back to
        // 0 and nothing else happens; only the 999 tile or a cell with isEnabled false goes on.
        if (board.getValueAt(selectedCell[0], selectedCell[1]) != 999 && board.isEnabled(selectedCell[0], selectedCell[1])) {
            state = 0;
            return;
        }
        board.revealAt(selectedCell[0], selectedCell[1]);
        // Picking the special tile turns it into a normal random tile, sets hintX and hintY to -1,
        // reveals every cell and waits 2000 before resetStreak.
        if (board.getValueAt(selectedCell[0], selectedCell[1]) == 999) {
            int tile = tileKinds[GameEngine.nextRandom() % tileKindCount()];
            board.removeAt(hintX, hintY);
            board.fillAt(hintX, hintY, tile);
            hintX = -1;
            hintY = -1;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    board.revealAt(c, r);
                }
            }
            stateDeadline = elapsedTotal + 2000;
            state = 4;
            return;
        }
        // The first pick of a streak only records its value.
        if (matchValue == -1) {
            matchValue = board.getValueAt(selectedCell[0], selectedCell[1]);
            state = 0;
            return;
        }
        // An equal value lengthens the streak and moves the flash to that cell at frame 7, which
        // updateLabel turns into the streak label.
        if (board.getValueAt(selectedCell[0], selectedCell[1]) == matchValue) {
            streak++;
            flash.setPosition(0, board.getCellX(selectedCell[0] + selectedCell[1] * cols), board.getCellY(selectedCell[0] + selectedCell[1] * cols));
            flash.setFrame(0, 7);
            state = 0;
            return;
        }
        // A different value when streak is 2 or more, that is after at least one matching pick,
        // reports a combo of that size and goes to markMatches. With streak 1, state goes straight
        // to 4.
        if (board.getValueAt(selectedCell[0], selectedCell[1]) != matchValue && streak >= 2) {
            setCombo(true);
            setComboCount(streak);
            stateDeadline = elapsedTotal + 1000;
            state++;
            return;
        }
        stateDeadline = elapsedTotal + 1000;
        state = 4;
    }

    /**
     * Returns true when no cell holds 999.
     */
    public boolean hintTileMissing() {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (board.getValueAt(c, r) == 999) {
                    return false;
                }
            }
        }
        return true;
    }

    public void markMatches() {
        // Once the deadline passes, every enabled cell except the selected one and the special
        // tile is removed, its value is passed to unlockItem, and the cell is marked for
        // revealAround.
        if (elapsedTotal >= stateDeadline) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (selectedCell[0] != c || selectedCell[1] != r) {
                        if (board.getValueAt(c, r) != 999 && board.isEnabled(c, r)) {
                            unlockItem(board.getValueAt(c, r));
                            board.removeAt(c, r);
                            marked[c][r] = true;
                        }
                    }
                }
            }
            onScored();
            state++;
        }
    }

    public void spawnTiles() {
        boolean hintPlaced = false;
        // roll is drawn on every call, even before the deadline has passed.
        int roll = GameEngine.nextRandom() % 2;
        if (elapsedTotal >= stateDeadline) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    // Only cells whose value reads -1 are refilled, and the selected cell is
                    // skipped.
                    if (board.getValueAt(c, r) == -1 && (selectedCell[0] != c || selectedCell[1] != r) && board.getValueAt(c, r) != 999) {
                        if (roll == 1 && !hintPlaced && hintTileMissing()) {
                            board.fillAt(c, r, 999);
                            board.revealAt(c, r);
                            hintX = c;
                            hintY = r;
                            hintPlaced = true;
                        }
                        int tile = tileKinds[GameEngine.nextRandom() % tileKindCount()];
                        board.fillAt(c, r, tile);
                    }
                }
            }
            // The neighbours of marked cells are revealed in a second pass, after every refill is
            // done.
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (marked[c][r]) {
                        revealAround(c, r);
                    }
                }
            }
            stateDeadline = elapsedTotal + 1000;
            state++;
        }
    }

    public void revealAround(int col, int row) {
        // col - 1 != -1 means col is at least 1. Each of the eight neighbours is revealed only if
        // it lies on the board, so corner (0, 0) reveals just three.
        if (col - 1 != -1 && row - 1 != -1) {
            board.revealAt(col - 1, row - 1);
        }
        if (row - 1 != -1) {
            board.revealAt(col, row - 1);
        }
        if (row - 1 != -1 && col + 1 < cols) {
            board.revealAt(col + 1, row - 1);
        }
        if (col - 1 != -1) {
            board.revealAt(col - 1, row);
        }
        if (col + 1 < cols) {
            board.revealAt(col + 1, row);
        }
        if (col - 1 != -1 && row + 1 < rows) {
            board.revealAt(col - 1, row + 1);
        }
        if (row + 1 < rows) {
            board.revealAt(col, row + 1);
        }
        if (col + 1 < cols && row + 1 < rows) {
            board.revealAt(col + 1, row + 1);
        }
        marked[col][row] = false;
    }

    public void resetStreak() {
        if (elapsedTotal >= stateDeadline) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    // Enabled cells other than the special tile are hidden. streak and matchValue
                    // go back to their starting values, and state becomes 5, which update turns
                    // into 0.
                    if (board.getValueAt(c, r) != 999 && board.isEnabled(c, r)) {
                        board.hideAt(c, r);
                    }
                }
            }
            streak = 1;
            matchValue = -1;
            state++;
        }
    }
}
