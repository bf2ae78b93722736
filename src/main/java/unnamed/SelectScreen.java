/*
 * Runs a pair-matching board: the player picks two cells of equal value, and if the path finder
 * reports them reachable on occupiedCells, both are removed and a path is drawn between them.
 * Loading is split over phaseOne, the staged phaseTwo and phaseThree, which must run in that order
 * because each uses objects the earlier one builds; phaseThree ends by laying out the first board.
 * Each update advances a small state machine (idle, first pick, second pick, evaluate, commit,
 * then idle again), while handleBoardInput moves the cursor and records the picks. occupiedCells
 * is shared: layoutBoard fills it, path searches read it and commitPair clears removed cells in
 * it. A board whose cells are all destroyed opens a panel and is replaced about three seconds
 * later; a board with no joinable pair ends the round.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SelectScreen extends ArcadeScene {


    /**
     * Sprite 0 marks the first pick and is parked off-screen at (-200, -200) while no pick is
     * held; sprite 1 follows the cursor.
     */
    private SpriteLayer cursor;
    /**
     * Frame 7 of its single sprite signals a pair just removed; updateComboText shows the combo
     * count only while that frame is set.
     */
    private SpriteLayer matchEffect;
    private Menu comboText;
    public SelectScreen() {
        // Over the three phases advanceLoad is called 15 times in all, more than these six steps.
        loadingScreen.setLoadSteps(6);
        input = InputState.getInstance();
        keys = KeyInput.getInstance();
        grid = new GridView();
        board = new Board(true);
        levelGenerator = new PatternSelector();
        // Field initialisers run before this body, so the 6 x 6 board size is already set here.
        pathFinder = new PathFinder(boardWidth, boardHeight);
        pathPainter = new PathTracer(boardWidth, boardHeight);
    }

    public void phaseOne() {
        super.phaseOne();
        background = new SpriteLayer();
        background.setBackgroundFill(false);
        background.setBgColor(0xFFFFFF);
        // The board and path layers below take their positions and cell size from the grid, so the
        // grid must be sized first.
        grid.allocate(500);
        grid.setGridSize(boardWidth, boardHeight);
        grid.setLayer(1);
        grid.setBgColor(0x505050);
        grid.setBackgroundFill(false);
        board.allocate(grid.getCellCount());
        board.layout(grid.getX(), grid.getY(), grid.getCellSize(), boardWidth, boardHeight);
        board.setLayer(2);
        board.setBackgroundFill(false);
        pathPainter.setLayout(grid.getX(), grid.getY(), grid.getCellSize() / 2, grid.getCellSize());
        pathPainter.setLayer(3);
        pathPainter.setBackgroundFill(false);
        pathPainter.setVisible(false);

        cursor = new SpriteLayer();
        cursor.allocate(2);
        cursor.addAnimated(7171, 7169, 4, grid.getX(), grid.getY());
        cursor.addAnimated(7171, 7169, 2, grid.getX(), grid.getY());
        cursor.setPosition(0, -200, -200);
        cursor.setLayer(52);

        // Hidden until a board is cleared; phaseTwo adds its caption and phaseThree attaches its
        // text view, so both depend on it being built here.
        clearedPanel = new MenuList(true, true, false, false, false);
        clearedPanel.allocate(60);
        clearedPanel.setLayer(55);
        clearedPanel.setBackgroundFill(false);
        clearedPanel.setVisible(false);
        addSprite(clearedPanel);

        matchEffect = new SpriteLayer();
        matchEffect.allocate(1);
        matchEffect.addAnimated(7171, 7169, 8, 0, 0);
        matchEffect.setLayer(52);
        addSprite(matchEffect);

        addSprite(background);
        addSprite(grid);
        addSprite(board);
        addSprite(pathPainter);
        addSprite(cursor);
        loadingScreen.advanceLoad();
    }


    public void phaseTwo() {
        // busy1 is the stage counter: each call runs one stage and moves it on, and stage 6 sets
        // it back to 0, so a further call would start again at stage 0. The trailing advanceLoad
        // adds a second step on every call.
        switch (busy1) {
            case 0: {
                super.phaseTwo();
                ++busy1;
                break;
            }
            case 1: {
                grid.resetCells();
                // The score shown here is replaced through setText(1, ...) when the panel opens in
                // onBoardChanged.
                clearedPanel.addCaption(5122, 5120, 0xF, strings.get(44), score + "");
                pathPainter.addSegments();
                ++busy1;
                loadingScreen.advanceLoad();
                break;
            }
            case 2: {
                board.addTiles();
                ++busy1;
                loadingScreen.advanceLoad();
                break;
            }
            case 3: {
                board.addFaces();
                ++busy1;
                loadingScreen.advanceLoad();
                break;
            }
            case 4: {
                board.addCovers();
                ++busy1;
                loadingScreen.advanceLoad();
                break;
            }
            case 5: {
                board.addRemovalMarks();
                ++busy1;
                loadingScreen.advanceLoad();
                break;
            }
            case 6: {
                busy1 = 0;
                loadingScreen.advanceLoad();
                break;
            }
            default: {
                ++busy1;
                break;
            }
        }
        loadingScreen.advanceLoad();
    }


    public void phaseThree() {
        super.phaseThree();
        // Built before startLevel, which hides it; its "x" text is rewritten by updateComboText.
        comboText = new Menu();
        comboText.setItemCount(1);
        comboText.setItemStyle(0, 2);
        comboText.addText("x", 0, 0);
        comboText.setVisible(false);
        comboText.setLayer(52);
        addSprite(comboText);

        clearedText = new Menu();
        clearedPanel.setTextView(clearedText);
        addSprite(clearedText);
        startLevel();
        loadingScreen.advanceLoad();
    }

    /**
     * Nine random tile values drawn in startLevel; pairs take them in order and wrap round to the
     * first.
     */
    private int[] colorPool;

    /**
     * Gives occupied cells values that come in pairs, one cell in the upper half of the flat index
     * range and one in the lower; empty cells end as -2. The number of pairs equals the occupied
     * cells in the upper half, so the lower half must hold at least as many occupied cells or the
     * search for a second cell never ends.
     */
    private int[] assignPairColors(boolean[][] cells) {
        // Indexes are row-major by boardWidth, so cells must be boardHeight rows of boardWidth
        // columns; for 6 x 6, total is 36 and the halves are 0-17 and 18-35.
        int total = cells.length * cells[0].length;
        int[] result = new int[total];
        int colorIndex = 0;
        for (int k = 0; k < total; k++) {
            if (cells[k / boardWidth][k % boardWidth]) {
                result[k] = -1;
            } else {
                result[k] = -2;
            }
        }

        // Assigned cells never return to -2, so each occupied upper-half cell triggers exactly one
        // pair, even if it was already coloured by an earlier pair.
        for (int k = 0; k < total / 2; k++) {
            if (result[k] != -2) {
                // With a nine-value pool the tenth pair reuses the first value, so one value can
                // sit on more than two cells.
                if (colorIndex >= colorPool.length) {
                    colorIndex = 0;
                }

                int first, second;
                // Retries random upper-half cells until it finds one still marked -1.
                for (first = Globals.nextRandom() % (total / 2); result[first] != -1; first = Globals.nextRandom() % (total / 2)) {
                }
                result[first] = colorPool[colorIndex];

                for (second = total / 2 + Globals.nextRandom() % (total / 2); result[second] != -1; second = total / 2 + Globals.nextRandom() % (total / 2)) {
                }

                if (second == (first + boardWidth + 1) || second == (first + boardWidth - 1)) {
                    int third;
                    for (third = total / 2 + Globals.nextRandom() % (total / 2); result[third] != -2 || third == second
                            || (result[third] == colorPool[colorIndex]); third = total / 2 + Globals.nextRandom() % (total / 2)) {
                    }

                    result[second] = result[third];
                }

                result[second] = colorPool[colorIndex];

                colorIndex++;
            }
        }
        return result;
    }

    /**
     * Tries every pair of equal-valued cells in index order and returns true at the first pair the
     * path finder reaches on occupiedCells; cells holding -1 are skipped.
     */
    private boolean hasPossiblePath() {
        int current;
        for (int i = 0; i < board.getCount() - 1; i++) {
            if (board.getValue(i) != -1) {
                current = board.getValue(i);
                for (int k = i + 1; k < board.getCount(); k++) {
                    if (board.getValue(k) == current) {
                        // Flat index i is column i % boardWidth, row i / boardWidth; with width 6,
                        // index 14 is column 2, row 2.
                        pathFinder.setPoints(i % boardWidth, i / boardWidth, k % boardWidth, k / boardWidth);
                        if (pathFinder.isReachable(occupiedCells)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void startLevel() {
        // Both time bar parts get the same y, centring part 0 in the space below the grid: with
        // the grid ending at 500 and a 40-pixel part, y = 500 + (640 - 540) / 2 = 550.
        timeBarLayer.setPosition(0, 0, grid.getY() + grid.getHeight() + (640 - ((grid.getY() + grid.getHeight()) + timeBarLayer.getBoundsHeight(0))) / 2);
        timeBarLayer.setPosition(1, 0, grid.getY() + grid.getHeight() + (640 - ((grid.getY() + grid.getHeight()) + timeBarLayer.getBoundsHeight(0))) / 2);
        state = IDLE;
        pathValid = false;
        colorPool = randomTileValues(9, false);
        // Leaves lastCell at the last cell visited, {boardWidth - 1, boardHeight - 1}, which is
        // {5, 5}.
        for (int row = 0; row < boardHeight; row++) {
            for (int col = 0; col < boardWidth; col++) {
                lastCell = new int[]{col, row};
            }
        }
        layoutBoard();
        comboText.setVisible(false);


        loadingScreen.advanceLoad();
        setMode(2);
    }

    private PatternSelector levelGenerator;

    public void layoutBoard() {
        // commitPair writes removed cells back into this array, so it tracks the live board.
        occupiedCells = levelGenerator.nextPattern();
        int[] colors = assignPairColors(occupiedCells);
        board.clearEnabled();
        // Each new board, including the first one from startLevel and any reshuffle by key 0,
        // takes a second off: 30000 becomes 29000 for the first board, and the 14000 floor is
        // reached on the sixteenth.
        if (levelTimeMs > 14000) {
            levelTimeMs -= 1000;
        }
        boardCleared = false;
        deadline = totalTime + levelTimeMs;
        for (int row = 0; row < boardHeight; row++) {
            for (int col = 0; col < boardWidth; col++) {
                if (occupiedCells[row][col]) {
                    // colors uses the same row-major index as assignPairColors.
                    board.fillAt(col, row, colors[col + row * boardWidth]);
                }
            }
        }
    }


    private int boardWidth = 6;
    private int boardHeight = 6;
    /**
     * Picks hold {column, row, value}; -1 marks an unset pick.
     */
    private int[] firstPick = new int[]{-1, -1, -1};
    private int[] secondPick = new int[]{-1, -1, -1};
    /**
     * Set when the clear delay ends; the next IDLE update lays out the new board.
     */
    private boolean restartPending = false;
    public void onBoardCleared() {
        // Until the delay set in onBoardChanged has passed, nothing happens and the state stays
        // BOARD_CLEARED.
        if (nextBoardTime < totalTime) {
            restartPending = true;
            clearedPanel.close();
            if (musicPaused) {
                PathGuide.getInstance().resume();
                musicPaused = false;
            }
            deadline = totalTime + savedTimeLeft;
            // BOARD_CLEARED is -1, so this increment lands on IDLE.
            ++state;
        }
    }

    public void onBoardChanged() {
        // Runs before the idle check, so the fresh board is examined in the same update.
        if (restartPending) {
            restartPending = false;
            layoutBoard();
            setCombo(false);
            ++state;
        }
        // Until the board reports idle, the state stays IDLE and no pick is accepted.
        if (board.isIdle()) {
            comboText.setVisible(false);
            pathPainter.clearAll();
            // A cleared board is checked before the dead-end test below, and roundOver blocks
            // both, so each can fire once per round.
            if (board.getDestroyed() == boardWidth * boardHeight&&!roundOver) {
                clearedPanel.setText(1, score+"");
                clearedPanel.open();
                nextBoardTime = totalTime + 3000;
                boardCleared = true;
                savedTimeLeft = getRemainingSeconds() * 1000;
                state = BOARD_CLEARED;
            }
            else if (!boardCleared && !hasPossiblePath()&& !roundOver&&board.getDestroyed()!=boardWidth*boardHeight) {
                // No equal pair can be joined, so the round ends and the result layer shows the
                // score; update then stops most states from advancing.
                roundOver=true;
                resultText.setText(1,getScore()+"");
                resultLayer.setVisible(true);
                resultText.setVisible(true);
            } else {
                // The board is playable, so the state moves on to CHOOSING_FIRST.
                ++state;
            }
        }
    }

    private boolean[][] occupiedCells;

    /**
     * Empty: both picks are taken in handleBoardInput, which advances the state itself.
     */
    public void onAwaitFirstPick() {
    }

    public void onAwaitSecondPick() {
    }

    private boolean pathValid = false;
    private PathFinder pathFinder;

    /**
     * Rejects different values or the same cell picked twice. pathValid is only set true here, so
     * it relies on commitPair and startLevel having left it false.
     */
    public void checkSelectedPair() {
        if (firstPick[2] != secondPick[2] || firstPick[0] == secondPick[0] && firstPick[1] == secondPick[1]) {
            pathValid = false;
        } else {
            pathFinder.setPoints(firstPick[0], firstPick[1], secondPick[0], secondPick[1]);
            if (pathFinder.isReachable(occupiedCells)) {
                pathValid = true;
            }
        }
        // Moves to COMMITTING_PAIR whether or not the pair is valid; commitPair handles both
        // outcomes.
        ++state;
    }

    private PathTracer pathPainter;


    public void commitPair() {
        if (pathValid) {
            board.removeAt(firstPick[0], firstPick[1]);
            // Keeps occupiedCells in step with the board for later path searches; it is indexed
            // [row][column].
            occupiedCells[firstPick[1]][firstPick[0]] = false;
            board.removeAt(secondPick[0], secondPick[1]);
            occupiedCells[secondPick[1]][secondPick[0]] = false;
            // Reads the result of the last path search, which checkSelectedPair ran on this same
            // pair in the previous state.
            pathPainter.setPath(pathFinder.getResultType(), pathFinder.getFirstCorner(), pathFinder.getSecondCorner(), pathFinder.getStartPoint(), pathFinder.getEndCell());
            unlockItem(firstPick[2]);
            unlockItem(secondPick[2]);
            // The effect sits on the second cell; frame 7 is what updateComboText looks for.
            matchEffect.setPosition(0, secondPick[0] * Board.cellWidth + grid.getX(), secondPick[1] * Board.cellHeight + grid.getY());
            matchEffect.setFrame(0, 7);
            pathPainter.play();
            comboText.setVisible(true);
            onScored();
            pathValid = false;
        } else {
            setCombo(false);
        }
        // Both outcomes park the first-pick marker off-screen and return to IDLE, which waits for
        // the board to be idle again.
        cursor.setPosition(0, -200, -200);
        state = IDLE;

    }


    protected void paint(Graphics g) {

    }

    /**
     * States advance by increment in this numeric order, so the values from IDLE to
     * COMMITTING_PAIR must stay consecutive.
     */
    private static final int IDLE = 0;
    private static final int CHOOSING_FIRST = 1;
    private static final int CHOOSING_SECOND = 2;
    private static final int EVALUATING = 3;
    private static final int COMMITTING_PAIR = 4;
    private static final int BOARD_CLEARED = -1;

    private int[] effectBounds;
    public void update() {
        super.update();
        if (suspended) {
            return;
        }
        switch (state) {
            case BOARD_CLEARED: {
                onBoardCleared();
                break;
            }
            case IDLE: {
                // Once roundOver is set, IDLE, second pick, evaluate and commit stop advancing,
                // while BOARD_CLEARED and CHOOSING_FIRST still run their handlers.
                if (roundOver) {
                    return;
                }
                onBoardChanged();
                break;
            }
            case CHOOSING_FIRST: {
                onAwaitFirstPick();
                break;
            }
            case CHOOSING_SECOND: {
                if (roundOver) {
                    return;
                }
                onAwaitSecondPick();
                break;
            }
            case EVALUATING: {
                if (roundOver) {
                    return;
                }
                checkSelectedPair();

                break;
            }
            case COMMITTING_PAIR: {
                if (roundOver) {
                    return;
                }
                commitPair();

                break;
            }
        }
        if (!paused) {
            if (roundOver) {

            } else if (justResumed) {
                justResumed = false;
            } else {
                updateComboText();
                handleBoardInput();
                onPostUpdate();
            }
        }
    }

    public void updateComboText() {
        // Shows comboCount - 1, so a count of 3 reads "x2", placed at the effect's computed bounds
        // in a one-cell box.
        if (matchEffect.getFrame(0) == 7) {
            effectBounds = matchEffect.computeBounds(0, 0);
            comboText.setTextAt(0, "x" + (comboCount - 1), effectBounds[0], effectBounds[1], Board.cellWidth, Board.cellHeight);
            comboText.setVisible(true);
        } else {
            comboText.setVisible(false);
        }
    }

    public void handleBoardInput() {
        if (!paused && !roundOver) {
            if (keys.isKeyPressed(0)) {
                // Key 0 lays out a fresh board, which also shortens the level time, without
                // resetting the picks or the state.
                layoutBoard();
            }
            boolean tapped = false;
            if (input.pressed[0]) {
                // A column of -1 means the press fell outside the grid.
                int[] cell = grid.cellAt(input.getPointerX(0), input.getPointerY(0));
                if (cell[0] != -1 && cell[0] < boardWidth && cell[1] < boardHeight) {
                    cursorX = cell[0];
                    cursorY = cell[1];
                    cursor.setPosition(1, board.getCellX(cursorX + cursorY * boardWidth), board.getCellY(cursorX + cursorY * boardWidth));
                    tapped = true;
                }
            }

            // Only one branch of this chain runs per frame, so a direction key wins over selecting
            // in the same frame. Moves wrap round: left from column 0 goes to column 5.
            if (keys.isKeyPressed(15)) {
                cursorX--;
                if (cursorX < 0) {
                    cursorX = boardWidth - 1;
                }
                cursor.setPosition(1, board.getCellX(cursorX + cursorY * boardWidth), board.getCellY(cursorX + cursorY * boardWidth));
            } else if (keys.isKeyPressed(16)) {
                cursorX = (cursorX + 1) % boardWidth;
                cursor.setPosition(1, board.getCellX(cursorX + cursorY * boardWidth), board.getCellY(cursorX + cursorY * boardWidth));
            } else if (keys.isKeyPressed(14)) {
                cursorY--;
                if (cursorY < 0) {
                    cursorY = boardHeight - 1;
                }
                cursor.setPosition(1, board.getCellX(cursorX + cursorY * boardWidth), board.getCellY(cursorX + cursorY * boardWidth));
            } else if (keys.isKeyPressed(17)) {
                cursorY = (cursorY + 1) % boardHeight;
                cursor.setPosition(1, board.getCellX(cursorX + cursorY * boardWidth), board.getCellY(cursorX + cursorY * boardWidth));
            } else if (state==CHOOSING_FIRST&&(keys.isKeyPressed(18)||tapped)) {
                cursor.setFrame(1, 1);
                // The first pick must be an enabled cell; otherwise the state stays CHOOSING_FIRST
                // and the player picks again.
                if (board.isEnabled(cursorX, cursorY)) {
                    firstPick[0] = cursorX;
                    firstPick[1] = cursorY;
                    firstPick[2] = board.getValueAt(cursorX, cursorY);
                    cursor.setPosition(0, board.getCellX(cursorX + cursorY * boardWidth), board.getCellY(cursorX + cursorY * boardWidth));
                    state++;
                }

            } else if (state==CHOOSING_SECOND&&(keys.isKeyPressed(18)||tapped)) {
                cursor.setFrame(1, 1);
                // The second pick skips the enabled check; checkSelectedPair then compares the
                // values and the cells.
                secondPick[0] = cursorX;
                secondPick[1] = cursorY;
                secondPick[2] = board.getValueAt(cursorX, cursorY);
                state++;
            }
        }

    }

    public void onPostUpdate() {

    }
    private Menu clearedText;
    private MenuList clearedPanel;
    private int nextBoardTime;
    /**
     * Starts at 0, which is IDLE.
     */
    private int state;
    /**
     * Time per board in milliseconds, cut by layoutBoard down to 14000.
     */
    private int levelTimeMs = 30000;
    private int cursorX = 0;
    private int cursorY = 0;
    private int[] lastCell = new int[2];
}
