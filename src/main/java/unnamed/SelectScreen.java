package unnamed;

import javax.microedition.lcdui.Graphics;

public class FlowGameScene extends GameScreen2 {


    private SpriteLayer cursor;
    private SpriteLayer pathEffect;
    private TextLayer statusText;
    public FlowGameScene() {
        animator.setSteps(6);
        keys = KeyInput.create();
        hero = new GridLayer();
        hostCanvas = new GridBoard(true);
        levelGenerator = new PatternSelector();
        pathFinder = new PathFinder(boardWidth, boardHeight);
        pathPainter = new PathTracer(boardWidth, boardHeight);
    }

    public void updateStage0() {
        super.updateStage0();
        background = new SpriteLayer();
        background.setActive(false);
        background.setBackgroundColor(0xFFFFFF);
        hero.allocate(500);
        hero.setGrid(boardWidth, boardHeight);
        hero.setSortOrder(1);
        hero.setBackgroundColor(0x505050);
        hero.setActive(false);
        hostCanvas.allocate(hero.getCellCount());
        hostCanvas.layout(hero.getX(), hero.getY(), hero.getCellSize(), boardWidth, boardHeight);
        hostCanvas.setSortOrder(2);
        hostCanvas.setActive(false);
        pathPainter.setLayout(hero.getX(), hero.getY(), hero.getCellSize() / 2, hero.getCellSize());
        pathPainter.setSortOrder(3);
        pathPainter.setActive(false);
        pathPainter.setVisible(false);

        cursor = new SpriteLayer();
        cursor.allocate(2);
        cursor.addAnimatedSprite(7171, 7169, 4, hero.getX(), hero.getY());
        cursor.addAnimatedSprite(7171, 7169, 2, hero.getX(), hero.getY());
        cursor.setPosition(0, -200, -200);
        cursor.setSortOrder(52);

        hintBar = new SlidePanel(true, true, false, false, false);
        hintBar.allocate(60);
        hintBar.setSortOrder(55);
        hintBar.setActive(false);
        hintBar.setVisible(false);
        addItem(hintBar);

        pathEffect = new SpriteLayer();
        pathEffect.allocate(1);
        pathEffect.addAnimatedSprite(7171, 7169, 8, 0, 0);
        pathEffect.setSortOrder(52);
        addItem(pathEffect);

        addItem(background);
        addItem(hero);
        addItem(hostCanvas);
        addItem(pathPainter);
        addItem(cursor);
        animator.refresh();
    }


    public void updateStage1() {
        switch (stage1Left) {
            case 0: {
                super.updateStage1();
                ++stage1Left;
                break;
            }
            case 1: {
                hero.prepare();
                hintBar.setupPanel(5122, 5120, 0xF, fontSet.get(44), score + "");
                pathPainter.prepare();
                ++stage1Left;
                animator.refresh();
                break;
            }
            case 2: {
                hostCanvas.drawTiles();
                ++stage1Left;
                animator.refresh();
                break;
            }
            case 3: {
                hostCanvas.drawHighlights();
                ++stage1Left;
                animator.refresh();
                break;
            }
            case 4: {
                hostCanvas.drawMarkers();
                ++stage1Left;
                animator.refresh();
                break;
            }
            case 5: {
                hostCanvas.drawCursor();
                ++stage1Left;
                animator.refresh();
                break;
            }
            case 6: {
                stage1Left = 0;
                animator.refresh();
                break;
            }
            default: {
                ++stage1Left;
                break;
            }
        }
        animator.refresh();
    }


    public void updateStage2() {
        super.updateStage2();
        statusText = new TextLayer();
        statusText.setFont(1);
        statusText.setPadding(0, 2);
        statusText.setText("x", 0, 0);
        statusText.setVisible(false);
        statusText.setSortOrder(52);
        addItem(statusText);

        scoreLabel = new TextLayer();
        hintBar.addItem(scoreLabel);
        addItem(scoreLabel);
        startLevel();
        animator.refresh();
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
                for (first = GameEngine.nextRandom() % (total / 2); result[first] != -1; first = GameEngine.nextRandom() % (total / 2)) {
                }
                result[first] = colorPool[colorIndex];

                for (second = total / 2 + GameEngine.nextRandom() % (total / 2); result[second] != -1; second = total / 2 + GameEngine.nextRandom() % (total / 2)) {
                }

                if (second == (first + boardWidth + 1) || second == (first + boardWidth - 1)) {
                    int third;
                    for (third = total / 2 + GameEngine.nextRandom() % (total / 2); result[third] != -2 || third == second
                            || (result[third] == colorPool[colorIndex]); third = total / 2 + GameEngine.nextRandom() % (total / 2)) {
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
        for (int i = 0; i < hostCanvas.getCount() - 1; i++) {
            if (hostCanvas.getValue2(i) != -1) {
                current = hostCanvas.getValue2(i);
                for (int k = i + 1; k < hostCanvas.getCount(); k++) {
                    if (hostCanvas.getValue2(k) == current) {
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
        stageLayer.setPosition(0, 0, hero.getY() + hero.getHeight() + (208 - ((hero.getY() + hero.getHeight()) + stageLayer.getSpriteHeight(0))) / 2);
        stageLayer.setPosition(1, 0, hero.getY() + hero.getHeight() + (208 - ((hero.getY() + hero.getHeight()) + stageLayer.getSpriteHeight(0))) / 2);
        phase = 0;
        pathValid = false;
        colorPool = randomDistinct(9, false);
        for (int row = 0; row < boardHeight; row++) {
            for (int col = 0; col < boardWidth; col++) {
                lastCell = new int[]{col, row};
            }
        }
        layoutBoard();
        statusText.setVisible(false);


        animator.refresh();
        setMode(2);
    }

    private PatternSelector levelGenerator;

    public void layoutBoard() {
        openCells = levelGenerator.nextPattern();
        int[] colors = assignPairColors(openCells);
        hostCanvas.clearEnabled();
        if (levelTimeMs > 14000) {
            levelTimeMs -= 1000;
        }
        stopped = false;
        timerEnd = elapsedTotal + levelTimeMs;
        for (int row = 0; row < boardHeight; row++) {
            for (int col = 0; col < boardWidth; col++) {
                if (openCells[row][col]) {
                    hostCanvas.occupyAt(col, row, colors[col + row * boardWidth]);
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
        if (deadlineTime < elapsedTotal) {
            restartPending = true;
            hintBar.close();
            if (paused) {
                PathGuide.getInstance().resume();
                paused = false;
            }
            timerEnd = elapsedTotal + timeBudgetMs;
            ++phase;
        }
    }

    public void onBoardChanged() {
        if (restartPending) {
            restartPending = false;
            layoutBoard();
            setStreakActive(false);
            ++phase;
        }
        if (hostCanvas.isIdle()) {
            statusText.setVisible(false);
            pathPainter.clearAll();
            if (hostCanvas.getDestroyed() == boardWidth * boardHeight&&!finished) {
                hintBar.setText(1, score+"");
                hintBar.open();
                deadlineTime = elapsedTotal + 3000;
                stopped = true;
                timeBudgetMs = getSecondsLeft() * 1000;
                phase = -1;
            }
            else if (!stopped && !hasPossiblePath()&& !finished&&hostCanvas.getDestroyed()!=boardWidth*boardHeight) {
                finished=true;
                messageText.setText(1,getScore()+"");
                targetLayer.setVisible(true);
                messageText.setVisible(true);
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
            hostCanvas.removePending(firstPick[0], firstPick[1]);
            openCells[firstPick[1]][firstPick[0]] = false;
            hostCanvas.removePending(secondPick[0], secondPick[1]);
            openCells[secondPick[1]][secondPick[0]] = false;
            pathPainter.setPath(pathFinder.getResultType(), pathFinder.getHitPoint(), pathFinder.getEndPoint(), pathFinder.getStartPoint(), pathFinder.getEndCell());
            unlockItem(hostCanvas.getValueAt(firstPick[0], firstPick[1]));
            unlockItem(hostCanvas.getValueAt(secondPick[0], secondPick[1]));
            pathEffect.setPosition(0, secondPick[0] * GridBoard.cellWidth + hero.getX(), secondPick[1] * GridBoard.cellHeight + hero.getY());
            pathEffect.setFrame(0, 7);
            pathPainter.play();
            statusText.setVisible(true);
            scoreHit();
            pathValid = false;
        } else {
            setStreakActive(false);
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
        if (phaseMode) {
            return;
        }
        switch (phase) {
            case TIMEOUT: {
                onTimeUp();
                break;
            }
            case IDLE: {
                if (finished) {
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
                if (finished) {
                    return;
                }
                onAwaitSecondPick();
                break;
            }
            case EVALUATING: {
                if (finished) {
                    return;
                }
                checkSelectedPair();

                break;
            }
            case PLAYING: {
                if (finished) {
                    return;
                }
                commitPair();

                break;
            }
        }
        if (!timing) {
            if (finished) {

            } else if (resumeReady) {
                resumeReady = false;
            } else {
                updateHintText();
                handleInput4();
                onPostUpdate2();
            }
        }
    }

    public void updateHintText() {
        if (pathEffect.getFrame(0) == 7) {
            cursorPos = pathEffect.getBounds(0, 0);
            statusText.showText(0, "x" + (streak - 1), cursorPos[0], cursorPos[1], GridBoard.cellWidth, GridBoard.cellHeight);
            statusText.setVisible(true);
        } else {
            statusText.setVisible(false);
        }
    }

    public void handleInput4() {
        if (!timing||!finished) {
            if (keys.isPressed(0)) {
                layoutBoard();
            }

            if (keys.isPressed(15)) {
                cursorX--;
                if (cursorX < 0) {
                    cursorX = boardWidth - 1;
                }
                cursor.setPosition(1, hostCanvas.getX3(cursorX + cursorY * boardWidth), hostCanvas.getY3(cursorX + cursorY * boardWidth));
            } else if (keys.isPressed(16)) {
                cursorX = (cursorX + 1) % boardWidth;
                cursor.setPosition(1, hostCanvas.getX3(cursorX + cursorY * boardWidth), hostCanvas.getY3(cursorX + cursorY * boardWidth));
            } else if (keys.isPressed(14)) {
                cursorY--;
                if (cursorY < 0) {
                    cursorY = boardHeight - 1;
                }
                cursor.setPosition(1, hostCanvas.getX3(cursorX + cursorY * boardWidth), hostCanvas.getY3(cursorX + cursorY * boardWidth));
            } else if (keys.isPressed(17)) {
                cursorY = (cursorY + 1) % boardHeight;
                cursor.setPosition(1, hostCanvas.getX3(cursorX + cursorY * boardWidth), hostCanvas.getY3(cursorX + cursorY * boardWidth));
            } else if (phase==CHOOSING_FIRST&&keys.isPressed(18)) {
                cursor.setFrame(1, 1);
                if (hostCanvas.isEnabled(cursorX, cursorY)) {
                    firstPick[0] = cursorX;
                    firstPick[1] = cursorY;
                    firstPick[2] = hostCanvas.getValueAt(cursorX, cursorY);
                    cursor.setPosition(0, hostCanvas.getX3(cursorX + cursorY * boardWidth), hostCanvas.getY3(cursorX + cursorY * boardWidth));
                    phase++;
                }

            } else if (phase==CHOOSING_SECOND&&keys.isPressed(18)) {
                cursor.setFrame(1, 1);
                secondPick[0] = cursorX;
                secondPick[1] = cursorY;
                secondPick[2] = hostCanvas.getValueAt(cursorX, cursorY);
                phase++;
            }
        }

    }

    public void onPostUpdate2() {

    }
    private TextLayer scoreLabel;
    private SlidePanel hintBar;
    private int deadlineTime;
    private int phase;
    private int levelTimeMs = 30000;
    private int cursorX = 0;
    private int cursorY = 0;
    private int[] lastCell = new int[2];
}
