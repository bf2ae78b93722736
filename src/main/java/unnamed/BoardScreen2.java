/*
 * Shows 30 tiles on a 6 by 5 grid and lets the player move a cursor with keys or taps and open a
 * tile. phaseOne builds the sprite layers, phaseTwo loads the board over several calls, and
 * phaseThree adds the two labels and fills the tiles. After that, each update handles keys and
 * then the pointer; both move the cursor to the tiles' positions and refresh the prompt text.
 * Opening a tile stores its value in Scoring.lastSlot and switches to scene 18; the back key or
 * the back button switches to scene 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BoardScreen2 extends BaseScreen {
    InputState pointer;
    KeyInput keys;

    private SpriteLayer cursorSprite;
    private SpriteLayer backButton;
    private SpriteLayer frameSprite;
    private Menu titleLabel;
    private Menu promptLabel;

    /**
     * The linear tile index of the cursor is cursorCol + cursorRow * columnCount.
     */
    private int cursorCol = 0;
    private int cursorRow = 0;
    private int columnCount;
    private int rowCount;
    private int selectedIndex = -1;
    /**
     * Value of the previously tapped tile. It starts at 0, so a first tap on a cell whose value is
     * 0 opens it at once.
     */
    private int lastSelected;
    protected GridView board;
    protected Board tiles;

    private int[] hitCell = new int[2];

    public BoardScreen2() {
        loadingScreen.setLoadSteps(7);
        pointer = InputState.getInstance();
        keys = KeyInput.getInstance();
        board = new GridView();
        tiles = new Board(true);
    }

    @Override
    public void phaseOne() {
        background = new SpriteLayer();
        background.allocate(1);
        background.setBgColor(0x505050);
        background.setBackgroundFill(false);
        columnCount = 6;
        rowCount = 5;
        // The grid is allocated before setGridSize, which adds the backdrop as sprite 0; the tile
        // layer then takes its origin, cell size and dimensions from the grid.
        board.allocate(500);
        board.setGridSize(columnCount, rowCount);
        board.setLayer(1);
        board.setBgColor(0x505050);
        board.setBackgroundFill(false);
        tiles.allocate(board.getCellCount());
        tiles.layout(board.getX(), board.getY(), board.getCellSize(), columnCount, rowCount);
        tiles.setLayer(2);
        tiles.setBackgroundFill(false);
        cursorSprite = new SpriteLayer();
        cursorSprite.allocate(1);
        cursorSprite.addAnimated(7171, 7169, 3, board.getX(), board.getY());
        cursorSprite.setLayer(52);
        backButton = new SpriteLayer();
        backButton.allocate(1);
        backButton.addStatic(5122, 5120, 22, 0, 640);
        backButton.setLayer(52);
        frameSprite = new SpriteLayer();
        frameSprite.allocate(1);
        frameSprite.addStatic(7171, 7169, 28, 0, 640);
        frameSprite.setLayer(52);
        addSprite(frameSprite);
        addSprite(background);
        addSprite(board);
        addSprite(tiles);
        addSprite(cursorSprite);
        addSprite(backButton);
        loadingScreen.advanceLoad();
    }

    @Override
    public void paint(Graphics graphics) {

    }

    @Override
    public void phaseTwo() {
        // One stage runs per call. Stage 1 creates the cell sprites, stages 2 to 5 start the four
        // tile animation groups, and each of stages 1 to 6 draws five tile images; stage 6 wraps
        // busy1 back to 0.
        switch (busy1) {
            case 0:
                busy1++;
                break;
            case 1:
                board.resetCells();
                for (int i = 0; i < 5; i++) {
                    // getImageId(i * 10) yields 10240 + 1024 * i, e.g. 13312 for i = 3.
                    Renderer.load(getImageId(i * 10), 9217);
                }
                busy1++;
                loadingScreen.advanceLoad();
                break;
            case 2:
                tiles.addTiles();
                for (int i = 5; i < 10; i++) {
                    Renderer.load(getImageId(i * 10), 9217);
                }
                busy1++;
                loadingScreen.advanceLoad();
                break;
            case 3:
                tiles.addFaces();
                for (int i = 10; i < 15; i++) {
                    Renderer.load(getImageId(i * 10), 9217);
                }
                busy1++;
                loadingScreen.advanceLoad();
                break;
            case 4:
                tiles.addCovers();
                for (int i = 15; i < 20; i++) {
                    Renderer.load(getImageId(i * 10), 9217);
                }
                busy1++;
                loadingScreen.advanceLoad();
                break;
            case 5:
                tiles.addRemovalMarks();
                for (int i = 20; i < 25; i++) {
                    Renderer.load(getImageId(i * 10), 9217);
                }
                busy1++;
                loadingScreen.advanceLoad();
                break;
            case 6:
                busy1 = 0;
                for (int i = 25; i < 30; i++) {
                    Renderer.load(getImageId(i * 10), 9217);
                }
                loadingScreen.advanceLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void phaseThree() {
        // Entries 0 to 3 of each bounds array become a label's rectangle; the second set's entry 1
        // also gives frameSprite its vertical position.
        int[] bounds = board.computeBounds(0, 1);
        titleLabel = new Menu();
        titleLabel.setItemCount(1);
        titleLabel.addTextArea(50, bounds[0], bounds[1], bounds[2], bounds[3]);
        titleLabel.setLayer(52);
        titleLabel.setVisible(true);
        addSprite(titleLabel);
        int[] promptBounds = board.computeBounds(0, 2);
        frameSprite.setPosition(0, 180, promptBounds[1]);
        promptLabel = new Menu();
        promptLabel.setItemCount(1);
        promptLabel.setItemStyle(0, 1);
        promptLabel.addTextArea(61, promptBounds[0], promptBounds[1], promptBounds[2], promptBounds[3]);
        promptLabel.setLayer(52);
        promptLabel.setVisible(true);
        addSprite(promptLabel);
        fillGrid();
        loadingScreen.advanceLoad();
    }

    /**
     * Tile i gets value i * 10, which getTitleIdAt maps back to string id i + 61.
     */
    public void fillGrid() {
        tiles.clearEnabled();
        for (int i = 0; i < 30; i++) {
            tiles.setValue(i, (i * 10));
        }
    }

    @Override
    public void update() {
        super.update();
        // Input is ignored while suspended.
        if (suspended) {
            return;
        }
        handleKeys();
        handlePointer();
    }

    public void updateHint() {
        // An empty cell shows string 0; otherwise the string comes from getTitleIdAt.
        if (tiles.getValueAt(cursorCol, cursorRow) == -1) {
            promptLabel.setText(0, strings.get(0));
        } else {
            promptLabel.setText(0, strings.get((getTitleIdAt(cursorCol, cursorRow))));
        }
    }

    public void openSelected() {
        // Scoring.lastSlot is set before the scene switch.
        Scoring.lastSlot = selectedIndex;
        Globals.scene.setState((short) 18);
    }

    /**
     * The keys form one else-if chain, so only one key acts per update. 15 and 16 move left and
     * right and 14 and 17 move up and down, within the grid edges; 18 opens the cursor's tile if
     * it holds one, and 12 returns to scene 1.
     */
    public void handleKeys() {
        if (keys.isKeyPressed(15)) {
            if (cursorCol > 0) {
                cursorCol--;
                cursorSprite.setPosition(0, tiles.getCellX(cursorCol + (cursorRow * columnCount)),
                        tiles.getCellY(cursorCol + (cursorRow * columnCount)));
                updateHint();
            }
        } else if (keys.isKeyPressed(16)) {
            if (cursorCol < columnCount - 1) {
                cursorCol++;
                cursorSprite.setPosition(0, tiles.getCellX(cursorCol + (cursorRow * columnCount)),
                        tiles.getCellY(cursorCol + (cursorRow * columnCount)));
                updateHint();
            }
        } else if (keys.isKeyPressed(14)) {
            if (cursorRow > 0) {
                cursorRow--;
                cursorSprite.setPosition(0, tiles.getCellX(cursorCol + (cursorRow * columnCount)),
                        tiles.getCellY(cursorCol + (cursorRow * columnCount)));
                updateHint();
            }
        } else if (keys.isKeyPressed(17)) {
            if (cursorRow < rowCount - 1) {
                cursorRow++;
                cursorSprite.setPosition(0, tiles.getCellX(cursorCol + (cursorRow * columnCount)),
                        tiles.getCellY(cursorCol + (cursorRow * columnCount)));
                updateHint();
            }
        } else if (keys.isKeyPressed(18)) {
            hitCell = board.cellAt(board.getX() + (board.getCellSize() * cursorCol), board.getY() + (board.getCellSize() * cursorRow));
            if (tiles.getValueAt(cursorCol, cursorRow) != -1) {
                selectedIndex = tiles.getValueAt(cursorCol, cursorRow);
                openSelected();
            }
        } else if (keys.isKeyPressed(12)) {
            Globals.scene.setState((short) 1);
        }
    }

    public void handlePointer() {
        // Hit rectangle of the back button as {x, top, width, height}; the top is the sprite's
        // lower edge minus its height, and the fifth entry stays 0.
        int[] buttonRect = new int[5];
        buttonRect[0] = backButton.getSpriteX(0);
        buttonRect[1] = backButton.getSpriteY(0) - backButton.getBoundsHeight(0);
        buttonRect[2] = backButton.getBoundsWidth(0);
        buttonRect[3] = backButton.getBoundsHeight(0);

        hitCell = board.cellAt(pointer.getPointerX(0), pointer.getPointerY(0));
        // While the pointer is held, the back button shows frame 23 over its rectangle and 22
        // elsewhere.
        if (pointer.held[0]) {
            if (pointer.hit(buttonRect, 0)) {
                backButton.setFrame(0, 23);
            } else {
                backButton.setFrame(0, 22);
            }
        }
        // A release on the back button takes priority over a release on a grid cell.
        if (pointer.released[0] && pointer.hit(buttonRect, 0)) {
            Globals.scene.setState((short) 1);
        } else if (hitCell[0] != -1 && hitCell[1] != -1) {
            // Only a release acts on the grid: the cursor jumps to the tapped cell and the hint is
            // refreshed.
            if (pointer.released[0]) {
                cursorCol = hitCell[0];
                cursorRow = hitCell[1];
                if (tiles.getValueAt(cursorCol, cursorRow) > -1 && tiles.getValueAt(cursorCol, cursorRow) < 300) {
                    /* only when it exists */
                    cursorSprite.setPosition(0, tiles.getCellX(cursorCol + (cursorRow * columnCount)),
                            tiles.getCellY(cursorCol + (cursorRow * columnCount)));
                }
                updateHint();
                // Values 0 to 299 select the tile: it opens if it matches the previously tapped
                // tile, otherwise it is recorded for the next tap. A value of exactly -1, an empty
                // cell, only moves the cursor.
                if (tiles.getValueAt(cursorCol, cursorRow) > -1 && tiles.getValueAt(cursorCol, cursorRow) < 300) {
                    selectedIndex = tiles.getValueAt(cursorCol, cursorRow);
                    if (selectedIndex == lastSelected) {
                        /* tapped twice: open it */
                        selectedIndex = tiles.getValueAt(cursorCol, cursorRow);
                        openSelected();
                    } else {
                        lastSelected = tiles.getValueAt(cursorCol, cursorRow);
                        cursorSprite.setPosition(0, tiles.getCellX(cursorCol + (cursorRow * columnCount)),
                                tiles.getCellY(cursorCol + (cursorRow * columnCount)));
                        updateHint();
                    }
                } else if (tiles.getValueAt(cursorCol, cursorRow) > -2 && tiles.getValueAt(cursorCol, cursorRow) < 300) {
                    /* otherwise just move the cursor here */
                    cursorSprite.setPosition(0, tiles.getCellX(cursorCol + (cursorRow * columnCount)),
                            tiles.getCellY(cursorCol + (cursorRow * columnCount)));
                    updateHint();
                }

            }
        }
    }

    /**
     * Maps a cell's tile value to a string id: values 10k to 10k + 9 give 61 + k, e.g. 35 gives
     * 64. Anything outside 0 to 299, including -1, gives 0.
     */
    public int getTitleIdAt(int column, int row) {
        int item = tiles.getValueAt(column, row);
        for (int k = 0; k < 30; k++) {
            if (item >= k * 10 && item < 10 * k + 10) {
                return k + 61;
            }
        }
        return 0;
    }

    /**
     * Example: item 27 gives 10240 + 2048 + 7 = 12295.
     */
    public int getImageId(int item) {
        return 10240 + (1024 * (item / 10) + item % 10);
    }
}
