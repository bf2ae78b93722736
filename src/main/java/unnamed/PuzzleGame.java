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
        animator.setTotalSteps(8);
        keys = GameSession.getInstance();
        grid = new GridLayer();
        board = new GridBoard(false);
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
        tileTypes = randomTileValues(6, false);
        grid.allocate(500);
        grid.setGrid(cols, rows);
        grid.setPriority(1);
        grid.setBackgroundColor(5263440);
        grid.setFillBackground(false);
        board.allocate(grid.getCellCount());
        board.layout(grid.getX(), grid.getY(), grid.getCellSize(), cols, rows);
        board.setPriority(2);
        board.setFillBackground(false);
        cursorSprite = new SpriteLayer();
        cursorSprite.allocate(1);
        cursorSprite.addAnimatedSprite(7171, 7169, 2, grid.getX(), grid.getY());
        cursorSprite.setPriority(52);
        markerSprite = new SpriteLayer();
        markerSprite.allocate(1);
        markerSprite.addAnimatedSprite(7171, 7169, 8, 0, 0);
        markerSprite.setPriority(52);
        addItem(markerSprite);
        addItem(background);
        addItem(grid);
        addItem(board);
        addItem(cursorSprite);
        animator.advance();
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
                grid.drawCells();
                stage1Left++;
                animator.advance();
                break;
            case 2:
                board.addTiles();
                stage1Left++;
                animator.advance();
                break;
            case 3:
                board.addFaces();
                stage1Left++;
                animator.advance();
                break;
            case 4:
                board.addCovers();
                stage1Left++;
                animator.advance();
                break;
            case 5:
                board.addRemovalMarks();
                stage1Left++;
                animator.advance();
                break;
            case 6:
                stage1Left = 0;
                animator.advance();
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
        animator.advance();
    }

    public void layoutBoard() {
        timeBarLayer.setPosition(0, 0, grid.getY() + grid.getHeight() + (208 - (grid.getY() + grid.getHeight() + timeBarLayer.getSpriteHeight(0))) / 2);
        timeBarLayer.setPosition(1, 0, grid.getY() + grid.getHeight() + (208 - (grid.getY() + grid.getHeight() + timeBarLayer.getSpriteHeight(0))) / 2);
        tileTypes = randomTileValues(6, false);
        for (int i = 0; i < 6; i++) {
            Animator.register(board.getImageId(tileTypes[i]), 9217);
        }
        Animator.register(9218, 9216);
        for (int j = 0; j < rows; j++) {
            for (int k = 0; k < cols; k++) {
                selectedCell = new int[]{k, j};
                int tile = tileTypes[GameEngine.nextRandom() % tileTypeCount()];
                board.setValueAt(k, j, tile);
                board.revealAt(k, j);
                nextActionTime = elapsedTotal + 1000;
                moveStep = 4;
            }
        }
        // 999 marks the special tile
        specialX = GameEngine.nextRandom() % cols;
        specialY = GameEngine.nextRandom() % rows;
        board.setValueAt(specialX, specialY, 999);
        hintLabel.setActive(false);
        animator.advance();
        setMode(4);
    }

    public void update() {
        super.update();
        if (phaseMode) {
            return;
        }
        if (locked || roundOver) {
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
        if (getMultiplier() <= 4) {
            return 4;
        }
        if (getMultiplier() > 4 && getMultiplier() <= 8) {
            return 5;
        }
        return 6;
    }

    public void handleInput2() {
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
                cursorSprite.setPosition(0, board.getCellX(cursorX + cursorY * cols), board.getCellY(cursorX + cursorY * cols));
            }
        } else if (keys.isKeyPressed(16)) {
            if (cursorX < cols - 1) {
                cursorX++;
                cursorSprite.setPosition(0, board.getCellX(cursorX + cursorY * cols), board.getCellY(cursorX + cursorY * cols));
            }
        } else if (keys.isKeyPressed(14)) {
            if (cursorY > 0) {
                cursorY--;
                cursorSprite.setPosition(0, board.getCellX(cursorX + cursorY * cols), board.getCellY(cursorX + cursorY * cols));
            }
        } else if (keys.isKeyPressed(17)) {
            if (cursorY < rows - 1) {
                cursorY++;
                cursorSprite.setPosition(0, board.getCellX(cursorX + cursorY * cols), board.getCellY(cursorX + cursorY * cols));
            }
        } else if (moveStep == 0 && keys.isKeyPressed(18)) {

            cursorSprite.setFrame(0, 1);
            selectedCell = grid.cellAt(grid.getX() + grid.getCellSize() * cursorX, grid.getY() + grid.getCellSize() * cursorY);
            moveStep++;
        }
    }

    public void stepIdle() {
    }

    public void handleSelection() {
        if (board.getValueAt(selectedCell[0], selectedCell[1]) != 999 && board.isEnabled(selectedCell[0], selectedCell[1])) {
            moveStep = 0;
            return;
        }
        board.revealAt(selectedCell[0], selectedCell[1]);
        if (board.getValueAt(selectedCell[0], selectedCell[1]) == 999) {
            int tile = tileTypes[GameEngine.nextRandom() % tileTypeCount()];
            board.removeAt(specialX, specialY);
            board.fillAt(specialX, specialY, tile);
            specialX = -1;
            specialY = -1;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    board.revealAt(c, r);
                }
            }
            nextActionTime = elapsedTotal + 2000;
            moveStep = 4;
            return;
        }
        if (firstTileType == -1) {
            firstTileType = board.getValueAt(selectedCell[0], selectedCell[1]);
            moveStep = 0;
            return;
        }
        if (board.getValueAt(selectedCell[0], selectedCell[1]) == firstTileType) {
            chainLength++;
            markerSprite.setPosition(0, board.getCellX(selectedCell[0] + selectedCell[1] * cols), board.getCellY(selectedCell[0] + selectedCell[1] * cols));
            markerSprite.setFrame(0, 7);
            moveStep = 0;
            return;
        }
        if (board.getValueAt(selectedCell[0], selectedCell[1]) != firstTileType && chainLength >= 2) {
            setCombo(true);
            setComboCount(chainLength);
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
                if (board.getValueAt(c, r) == 999) {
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
                        if (board.getValueAt(c, r) != 999 && board.isEnabled(c, r)) {
                            unlockItem(board.getValueAt(c, r));
                            board.removeAt(c, r);
                            pendingClears[c][r] = true;
                        }
                    }
                }
            }
            onScored();
            moveStep++;
        }
    }

    public void refillBoard() {
        boolean placed = false;
        int roll = GameEngine.nextRandom() % 2;
        if (elapsedTotal >= nextActionTime) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (board.getValueAt(c, r) == -1 && (selectedCell[0] != c || selectedCell[1] != r) && board.getValueAt(c, r) != 999) {
                        if (roll == 1 && !placed && isBoardFull()) {
                            board.fillAt(c, r, 999);
                            board.revealAt(c, r);
                            specialX = c;
                            specialY = r;
                            placed = true;
                        }
                        int tile = tileTypes[GameEngine.nextRandom() % tileTypeCount()];
                        board.fillAt(c, r, tile);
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
        pendingClears[col][row] = false;
    }

    public void finishCombo() {
        if (elapsedTotal >= nextActionTime) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (board.getValueAt(c, r) != 999 && board.isEnabled(c, r)) {
                        board.hideAt(c, r);
                    }
                }
            }
            chainLength = 1;
            firstTileType = -1;
            moveStep++;
        }
    }
}
