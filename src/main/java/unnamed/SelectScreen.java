package unnamed;

import javax.microedition.lcdui.Graphics;

public class SelectScreen extends ArcadeScene {


    private SpriteLayer cursor;
    private SpriteLayer pathEffect;
    private Menu statusText;
    public SelectScreen() {
        renderer.setLoadSteps(6);
        input = InputState.getInstance();
        keys = KeyInput.getInstance();
        grid = new GridView();
        board = new Board(true);
        levelGenerator = new PatternSelector();
        pathFinder = new PathFinder(boardWidth, boardHeight);
        pathPainter = new PathTracer(boardWidth, boardHeight);
    }

    public void phaseOne() {
        super.phaseOne();
        background = new SpriteLayer();
        background.setBackgroundFill(false);
        background.setBgColor(0xFFFFFF);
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

        hintBar = new MenuList(true, true, false, false, false);
        hintBar.allocate(60);
        hintBar.setLayer(55);
        hintBar.setBackgroundFill(false);
        hintBar.setVisible(false);
        addSprite(hintBar);

        pathEffect = new SpriteLayer();
        pathEffect.allocate(1);
        pathEffect.addAnimated(7171, 7169, 8, 0, 0);
        pathEffect.setLayer(52);
        addSprite(pathEffect);

        addSprite(background);
        addSprite(grid);
        addSprite(board);
        addSprite(pathPainter);
        addSprite(cursor);
        renderer.advanceLoad();
    }


    public void phaseTwo() {
        switch (busy1) {
            case 0: {
                super.phaseTwo();
                ++busy1;
                break;
            }
            case 1: {
                grid.resetCells();
                hintBar.addCaption(5122, 5120, 0xF, strings.get(44), score + "");
                pathPainter.resetLayout();
                ++busy1;
                renderer.advanceLoad();
                break;
            }
            case 2: {
                board.drawTiles();
                ++busy1;
                renderer.advanceLoad();
                break;
            }
            case 3: {
                board.drawHighlights();
                ++busy1;
                renderer.advanceLoad();
                break;
            }
            case 4: {
                board.drawMarkers();
                ++busy1;
                renderer.advanceLoad();
                break;
            }
            case 5: {
                board.drawCursor();
                ++busy1;
                renderer.advanceLoad();
                break;
            }
            case 6: {
                busy1 = 0;
                renderer.advanceLoad();
                break;
            }
            default: {
                ++busy1;
                break;
            }
        }
        renderer.advanceLoad();
    }


    public void phaseThree() {
        super.phaseThree();
        statusText = new Menu();
        statusText.setItemCount(1);
        statusText.setItemStyle(0, 2);
        statusText.addText("x", 0, 0);
        statusText.setVisible(false);
        statusText.setLayer(52);
        addSprite(statusText);

        scoreLabel = new Menu();
        hintBar.setTextView(scoreLabel);
        addSprite(scoreLabel);
        startLevel();
        renderer.advanceLoad();
    }

    private int[] colorPool;

    private int[] assignPairColors(boolean[][] cells) {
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

        for (int k = 0; k < total / 2; k++) {
            if (result[k] != -2) {
                if (colorIndex >= colorPool.length) {
                    colorIndex = 0;
                }

                int first, second;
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

    private boolean hasPossiblePath() {
        int found = 0;
        int current;
        for (int i = 0; i < board.getCount() - 1; i++) {
            if (board.getValue2(i) != -1) {
                current = board.getValue2(i);
                for (int k = i + 1; k < board.getCount(); k++) {
                    if (board.getValue2(k) == current) {
                        pathFinder.setPoints(i % boardWidth, i / boardWidth, k % boardWidth, k / boardWidth);
                        if (pathFinder.isReachable(openCells)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void startLevel() {
        timeBarLayer.setPosition(0, 0, grid.getY() + grid.getHeight() + (640 - ((grid.getY() + grid.getHeight()) + timeBarLayer.getBoundsHeight(0))) / 2);
        timeBarLayer.setPosition(1, 0, grid.getY() + grid.getHeight() + (640 - ((grid.getY() + grid.getHeight()) + timeBarLayer.getBoundsHeight(0))) / 2);
        phase = 0;
        pathValid = false;
        colorPool = randomTileValues(9, false);
        for (int row = 0; row < boardHeight; row++) {
            for (int col = 0; col < boardWidth; col++) {
                lastCell = new int[]{col, row};
            }
        }
        layoutBoard();
        statusText.setVisible(false);


        renderer.advanceLoad();
        setMode(2);
    }

    private PatternSelector levelGenerator;

    public void layoutBoard() {
        openCells = levelGenerator.nextPattern();
        int[] colors = assignPairColors(openCells);
        board.clearEnabled();
        if (levelTimeMs > 14000) {
            levelTimeMs -= 1000;
        }
        boardCleared = false;
        deadline = totalTime + levelTimeMs;
        for (int row = 0; row < boardHeight; row++) {
            for (int col = 0; col < boardWidth; col++) {
                if (openCells[row][col]) {
                    board.occupyAt(col, row, colors[col + row * boardWidth]);
                }
            }
        }
    }


    private int boardWidth = 6;
    private int boardHeight = 6;
    private int[] firstPick = new int[]{-1, -1, -1};
    private int[] secondPick = new int[]{-1, -1, -1};
    private boolean restartPending = false;
    public void onTimeUp() {
        if (deadlineTime < totalTime) {
            restartPending = true;
            hintBar.close();
            if (musicPaused) {
                PathGuide.getInstance().resume();
                musicPaused = false;
            }
            deadline = totalTime + savedTimeLeft;
            ++phase;
        }
    }

    public void onBoardChanged() {
        if (restartPending) {
            restartPending = false;
            layoutBoard();
            setCombo(false);
            ++phase;
        }
        if (board.isIdle()) {
            statusText.setVisible(false);
            pathPainter.clearAll();
            if (board.getDestroyed() == boardWidth * boardHeight&&!roundOver) {
                hintBar.setText(1, score+"");
                hintBar.open();
                deadlineTime = totalTime + 3000;
                boardCleared = true;
                savedTimeLeft = getRemainingSeconds() * 1000;
                phase = -1;
            }
            else if (!boardCleared && !hasPossiblePath()&& !roundOver&&board.getDestroyed()!=boardWidth*boardHeight) {
                roundOver=true;
                resultText.setText(1,getScore()+"");
                resultLayer.setVisible(true);
                resultText.setVisible(true);
            } else {
                ++phase;
            }
        }
    }

    private boolean[][] openCells;

    public void onAwaitFirstPick() {
    }

    public void onAwaitSecondPick() {
    }

    private boolean pathValid = false;
    private PathFinder pathFinder;

    public void checkSelectedPair() {
        if (firstPick[2] != secondPick[2] || firstPick[0] == secondPick[0] && firstPick[1] == secondPick[1]) {
            pathValid = false;
        } else {
            pathFinder.setPoints(firstPick[0], firstPick[1], secondPick[0], secondPick[1]);
            if (pathFinder.isReachable(openCells)) {
                pathValid = true;
            }
        }
        ++phase;
    }

    private PathTracer pathPainter;


    public void commitPair() {
        if (pathValid) {
            board.occupy(firstPick[0], firstPick[1]);
            openCells[firstPick[1]][firstPick[0]] = false;
            board.occupy(secondPick[0], secondPick[1]);
            openCells[secondPick[1]][secondPick[0]] = false;
            pathPainter.setPath(pathFinder.getResultType(), pathFinder.getHitPoint(), pathFinder.getEndPoint(), pathFinder.getStartPoint(), pathFinder.getEndCell());
            unlockItem(firstPick[2]);
            unlockItem(secondPick[2]);
            pathEffect.setPosition(0, secondPick[0] * Board.cellWidth + grid.getX(), secondPick[1] * Board.cellHeight + grid.getY());
            pathEffect.setFrame(0, 7);
            pathPainter.play();
            statusText.setVisible(true);
            onScored();
            pathValid = false;
        } else {
            setCombo(false);
        }
        cursor.setPosition(0, -200, -200);
        phase = 0;

    }


    protected void paint(Graphics g) {

    }

    private static final int IDLE = 0;
    private static final int CHOOSING_FIRST = 1;
    private static final int CHOOSING_SECOND = 2;
    private static final int EVALUATING = 3;
    private static final int PLAYING = 4;
    private static final int TIMEOUT = -1;

    private int[] cursorPos;
    public void update() {
        super.update();
        if (suspended) {
            return;
        }
        switch (phase) {
            case TIMEOUT: {
                onTimeUp();
                break;
            }
            case IDLE: {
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
            case PLAYING: {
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
                updateHintText();
                handleInput4();
                onPostUpdate2();
            }
        }
    }

    public void updateHintText() {
        if (pathEffect.getFrame(0) == 7) {
            cursorPos = pathEffect.computeBounds(0, 0);
            statusText.setTextAt(0, "x" + (comboCount - 1), cursorPos[0], cursorPos[1], Board.cellWidth, Board.cellHeight);
            statusText.setVisible(true);
        } else {
            statusText.setVisible(false);
        }
    }

    public void handleInput4() {
        if (!paused && !roundOver) {
            if (keys.isKeyPressed(0)) {
                layoutBoard();
            }
            boolean tapped = false;
            if (input.pressed[0]) {
                int[] cell = grid.cellAt(input.getPointerX(0), input.getPointerY(0));
                if (cell[0] != -1 && cell[0] < boardWidth && cell[1] < boardHeight) {
                    cursorX = cell[0];
                    cursorY = cell[1];
                    cursor.setPosition(1, board.getX3(cursorX + cursorY * boardWidth), board.getY3(cursorX + cursorY * boardWidth));
                    tapped = true;
                }
            }

            if (keys.isKeyPressed(15)) {
                cursorX--;
                if (cursorX < 0) {
                    cursorX = boardWidth - 1;
                }
                cursor.setPosition(1, board.getX3(cursorX + cursorY * boardWidth), board.getY3(cursorX + cursorY * boardWidth));
            } else if (keys.isKeyPressed(16)) {
                cursorX = (cursorX + 1) % boardWidth;
                cursor.setPosition(1, board.getX3(cursorX + cursorY * boardWidth), board.getY3(cursorX + cursorY * boardWidth));
            } else if (keys.isKeyPressed(14)) {
                cursorY--;
                if (cursorY < 0) {
                    cursorY = boardHeight - 1;
                }
                cursor.setPosition(1, board.getX3(cursorX + cursorY * boardWidth), board.getY3(cursorX + cursorY * boardWidth));
            } else if (keys.isKeyPressed(17)) {
                cursorY = (cursorY + 1) % boardHeight;
                cursor.setPosition(1, board.getX3(cursorX + cursorY * boardWidth), board.getY3(cursorX + cursorY * boardWidth));
            } else if (phase==CHOOSING_FIRST&&(keys.isKeyPressed(18)||tapped)) {
                cursor.setFrame(1, 1);
                if (board.isEnabled(cursorX, cursorY)) {
                    firstPick[0] = cursorX;
                    firstPick[1] = cursorY;
                    firstPick[2] = board.getValueAt(cursorX, cursorY);
                    cursor.setPosition(0, board.getX3(cursorX + cursorY * boardWidth), board.getY3(cursorX + cursorY * boardWidth));
                    phase++;
                }

            } else if (phase==CHOOSING_SECOND&&(keys.isKeyPressed(18)||tapped)) {
                cursor.setFrame(1, 1);
                secondPick[0] = cursorX;
                secondPick[1] = cursorY;
                secondPick[2] = board.getValueAt(cursorX, cursorY);
                phase++;
            }
        }

    }

    public void onPostUpdate2() {

    }
    private Menu scoreLabel;
    private MenuList hintBar;
    private int deadlineTime;
    private int phase;
    private int levelTimeMs = 30000;
    private int cursorX = 0;
    private int cursorY = 0;
    private int[] lastCell = new int[2];
}
