package unnamed;

import javax.microedition.lcdui.Graphics;

public class PuzzleGame extends GameScreen2 {

    private SpriteLayer cursorSprite;
    private SpriteLayer markerSprite;
    private TextLabel hintLabel;
    private int moveStep;
    private int cursorX;
    private int cursorY;
    private int firstTileType;
    private int chainLength;
    private int specialX;
    private int specialY;
    private int nextActionTime;
    private int cols;
    private int rows;
    int[] tileTypes;
    private boolean[][] pendingClears;
    private int[] markerPos;
	private int[] selectedCell = new int[2];

    public PuzzleGame() {
        moveStep = 0;
        cursorX = 0;
        cursorY = 0;
        firstTileType = -1;
        chainLength = 1;
        loadingScreen.setTotalSteps(8);
        keys = GameSession.getInstance();
        hero = new GridLayer();
        hostCanvas = new GridBoard(false);
    }

    public void updateStage0() {
        super.updateStage0();
        background = new SpriteLayer();
        background.setFillBackground(false);
        background.setBackgroundColor(16777215);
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
        pendingClears = new boolean[cols][rows];
        tileTypes = randomDistinct(6, false);
        hero.allocate(500);
        hero.setGrid(cols, rows);
        hero.setPriority(1);
        hero.setBackgroundColor(5263440);
        hero.setFillBackground(false);
        hostCanvas.allocate(hero.getCellCount());
        hostCanvas.layout(hero.getX(), hero.getY(), hero.getCellSize(), cols, rows);
        hostCanvas.setPriority(2);
        hostCanvas.setFillBackground(false);
        cursorSprite = new SpriteLayer();
        cursorSprite.allocate(1);
        cursorSprite.addAnimatedSprite(7171, 7169, 2, hero.getX(), hero.getY());
        cursorSprite.setPriority(52);
        markerSprite = new SpriteLayer();
        markerSprite.allocate(1);
        markerSprite.addAnimatedSprite(7171, 7169, 8, 0, 0);
        markerSprite.setPriority(52);
        addItem(markerSprite);
        addItem(background);
        addItem(hero);
        addItem(hostCanvas);
        addItem(cursorSprite);
        loadingScreen.advance();
    }

    public void paint(Graphics g) {
    }

    public void updateStage1() {
        switch (stage1Left) {
            case 0:
                super.updateStage1();
                stage1Left++;
                break;
            case 1:
                hero.drawCells();
                stage1Left++;
                loadingScreen.advance();
                break;
            case 2:
                hostCanvas.addTiles();
                stage1Left++;
                loadingScreen.advance();
                break;
            case 3:
                hostCanvas.addFaces();
                stage1Left++;
                loadingScreen.advance();
                break;
            case 4:
                hostCanvas.addCovers();
                stage1Left++;
                loadingScreen.advance();
                break;
            case 5:
                hostCanvas.addRemovalMarks();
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
        hintLabel = new TextLabel();
        hintLabel.setFont(1);
        hintLabel.setAnchor(0, 2);
        hintLabel.setText("x", 0, 0);
        hintLabel.setActive(false);
        hintLabel.setPriority(52);
        addItem(hintLabel);
        layoutBoard();
        loadingScreen.advance();
    }

    public void layoutBoard() {
        stageLayer.setPosition(0, 0, hero.getY() + hero.getHeight() + (208 - (hero.getY() + hero.getHeight() + stageLayer.getSpriteHeight(0))) / 2);
        stageLayer.setPosition(1, 0, hero.getY() + hero.getHeight() + (208 - (hero.getY() + hero.getHeight() + stageLayer.getSpriteHeight(0))) / 2);
        tileTypes = randomDistinct(6, false);
        for (int i = 0; i < 6; i++) {
            Animator.register(hostCanvas.getImageId(tileTypes[i]), 9217);
        }
        Animator.register(9218, 9216);
        for (int j = 0; j < rows; j++) {
            for (int k = 0; k < cols; k++) {
                selectedCell = new int[]{k, j};
                int tile = tileTypes[GameEngine.nextRandom() % tileTypeCount()];
                hostCanvas.setValueAt(k, j, tile);
                hostCanvas.revealAt(k, j);
                nextActionTime = elapsedTotal + 1000;
                moveStep = 4;
            }
        }
        // 999 marks the special tile
        specialX = GameEngine.nextRandom() % cols;
        specialY = GameEngine.nextRandom() % rows;
        hostCanvas.setValueAt(specialX, specialY, 999);
        hintLabel.setActive(false);
        loadingScreen.advance();
        setMode(4);
    }

    public void update() {
        super.update();
        if (phaseMode) {
            return;
        }
        if (locked || finished) {
            return;
        }
        updateMarker();
        handleInput2();
        switch (moveStep) {
            case 0:
                stepIdle();
                break;
            case 1:
                handleSelection();
                break;
            case 2:
                markMatches();
                break;
            case 3:
                refillBoard();
                break;
            case 4:
                finishCombo();
                break;
            default:
                moveStep = 0;
                break;
        }
    }

    public void updateMarker() {
        if (markerSprite.getFrame(0) == 7) {
            markerPos = markerSprite.getBounds(0, 0);
            hintLabel.setText(0, new StringBuffer("x").append(chainLength).toString(), markerPos[0], markerPos[1], GridBoard.cellWidth, GridBoard.cellHeight);
            hintLabel.setActive(true);
            return;
        }
        hintLabel.setActive(false);
    }

    public int tileTypeCount() {
        if (getLevel() <= 4) {
            return 4;
        }
        if (getLevel() > 4 && getLevel() <= 8) {
            return 5;
        }
        return 6;
    }

    public void handleInput2() {
        if (locked && finished) {
            return;
        }
        if (menuLabel.isActive()) {
            return;
        }

        // Keys move cursor over the grid
        if (keys.isKeyPressed(15)) {
            if (cursorX > 0) {
                cursorX--;
                cursorSprite.setPosition(0, hostCanvas.getCellX(cursorX + cursorY * cols), hostCanvas.getCellY(cursorX + cursorY * cols));
            }
        } else if (keys.isKeyPressed(16)) {
            if (cursorX < cols - 1) {
                cursorX++;
                cursorSprite.setPosition(0, hostCanvas.getCellX(cursorX + cursorY * cols), hostCanvas.getCellY(cursorX + cursorY * cols));
            }
        } else if (keys.isKeyPressed(14)) {
            if (cursorY > 0) {
                cursorY--;
                cursorSprite.setPosition(0, hostCanvas.getCellX(cursorX + cursorY * cols), hostCanvas.getCellY(cursorX + cursorY * cols));
            }
        } else if (keys.isKeyPressed(17)) {
            if (cursorY < rows - 1) {
                cursorY++;
                cursorSprite.setPosition(0, hostCanvas.getCellX(cursorX + cursorY * cols), hostCanvas.getCellY(cursorX + cursorY * cols));
            }
        } else if (moveStep == 0 && keys.isKeyPressed(18)) {

            cursorSprite.setFrame(0, 1);
            selectedCell = hero.cellAt(hero.getX() + hero.getCellSize() * cursorX, hero.getY() + hero.getCellSize() * cursorY);
            moveStep++;
        }
    }

    public void stepIdle() {
    }

    public void handleSelection() {
        if (hostCanvas.getValueAt(selectedCell[0], selectedCell[1]) != 999 && hostCanvas.isEnabled(selectedCell[0], selectedCell[1])) {
            moveStep = 0;
            return;
        }
        hostCanvas.revealAt(selectedCell[0], selectedCell[1]);
        if (hostCanvas.getValueAt(selectedCell[0], selectedCell[1]) == 999) {
            int tile = tileTypes[GameEngine.nextRandom() % tileTypeCount()];
            hostCanvas.removeAt(specialX, specialY);
            hostCanvas.fillAt(specialX, specialY, tile);
            specialX = -1;
            specialY = -1;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    hostCanvas.revealAt(c, r);
                }
            }
            nextActionTime = elapsedTotal + 2000;
            moveStep = 4;
            return;
        }
        if (firstTileType == -1) {
            firstTileType = hostCanvas.getValueAt(selectedCell[0], selectedCell[1]);
            moveStep = 0;
            return;
        }
        if (hostCanvas.getValueAt(selectedCell[0], selectedCell[1]) == firstTileType) {
            chainLength++;
            markerSprite.setPosition(0, hostCanvas.getCellX(selectedCell[0] + selectedCell[1] * cols), hostCanvas.getCellY(selectedCell[0] + selectedCell[1] * cols));
            markerSprite.setFrame(0, 7);
            moveStep = 0;
            return;
        }
        if (hostCanvas.getValueAt(selectedCell[0], selectedCell[1]) != firstTileType && chainLength >= 2) {
            setStreakActive(true);
            setStreak(chainLength);
            nextActionTime = elapsedTotal + 1000;
            moveStep++;
            return;
        }
        nextActionTime = elapsedTotal + 1000;
        moveStep = 4;
    }

    public boolean isBoardFull() {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (hostCanvas.getValueAt(c, r) == 999) {
                    return false;
                }
            }
        }
        return true;
    }

    public void markMatches() {
        if (elapsedTotal >= nextActionTime) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (selectedCell[0] != c || selectedCell[1] != r) {
                        if (hostCanvas.getValueAt(c, r) != 999 && hostCanvas.isEnabled(c, r)) {
                            unlockItem(hostCanvas.getValueAt(c, r));
                            hostCanvas.removeAt(c, r);
                            pendingClears[c][r] = true;
                        }
                    }
                }
            }
            scoreHit();
            moveStep++;
        }
    }

    public void refillBoard() {
        boolean placed = false;
        int roll = GameEngine.nextRandom() % 2;
        if (elapsedTotal >= nextActionTime) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (hostCanvas.getValueAt(c, r) == -1 && (selectedCell[0] != c || selectedCell[1] != r) && hostCanvas.getValueAt(c, r) != 999) {
                        if (roll == 1 && !placed && isBoardFull()) {
                            hostCanvas.fillAt(c, r, 999);
                            hostCanvas.revealAt(c, r);
                            specialX = c;
                            specialY = r;
                            placed = true;
                        }
                        int tile = tileTypes[GameEngine.nextRandom() % tileTypeCount()];
                        hostCanvas.fillAt(c, r, tile);
                    }
                }
            }
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (pendingClears[c][r]) {
                        clearAround(c, r);
                    }
                }
            }
            nextActionTime = elapsedTotal + 1000;
            moveStep++;
        }
    }

    public void clearAround(int col, int row) {
        if (col - 1 != -1 && row - 1 != -1) {
            hostCanvas.revealAt(col - 1, row - 1);
        }
        if (row - 1 != -1) {
            hostCanvas.revealAt(col, row - 1);
        }
        if (row - 1 != -1 && col + 1 < cols) {
            hostCanvas.revealAt(col + 1, row - 1);
        }
        if (col - 1 != -1) {
            hostCanvas.revealAt(col - 1, row);
        }
        if (col + 1 < cols) {
            hostCanvas.revealAt(col + 1, row);
        }
        if (col - 1 != -1 && row + 1 < rows) {
            hostCanvas.revealAt(col - 1, row + 1);
        }
        if (row + 1 < rows) {
            hostCanvas.revealAt(col, row + 1);
        }
        if (col + 1 < cols && row + 1 < rows) {
            hostCanvas.revealAt(col + 1, row + 1);
        }
        pendingClears[col][row] = false;
    }

    public void finishCombo() {
        if (elapsedTotal >= nextActionTime) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (hostCanvas.getValueAt(c, r) != 999 && hostCanvas.isEnabled(c, r)) {
                        hostCanvas.hideAt(c, r);
                    }
                }
            }
            chainLength = 1;
            firstTileType = -1;
            moveStep++;
        }
    }
}
