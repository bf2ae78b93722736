/*
 * Lays out a rectangular grid of cells over a backdrop sprite and maps screen points to cells.
 * setGridSize must follow allocate and come before any other sprite is added. It reads the
 * backdrop's bounds at sprite index 0 to derive the cell size and centres the grid in a width of
 * 360. resetCells then adds one sprite per cell, which updateCellStates addresses as index i + 1.
 */
package unnamed;

public class GridView extends SpriteLayer {

    private int columns;
    private int rows;
    private int cellCount;

    private int gridX;
    private int gridY;
    private int gridWidth;
    private int gridHeight;

    private int cellSize;
    private boolean[] changed;

    /**
     * changed is sized to the sprite capacity and indexed like the sprites, so slot 0 belongs to
     * the backdrop.
     */
    public void allocate(int capacity) {
        super.allocate(capacity);
        changed = new boolean[capacity];
    }

    public void setGridSize(int columns, int rows) {
        // The backdrop frame depends on the grid shape: 19 for 6x5 or 5x6, 20 for 2x5 or 5x2,
        // otherwise 11 for tall, 12 for wide and 10 for square grids.
        if ((columns == 6 && rows == 5) || (columns == 5 && rows == 6)) {
            addStatic(7171, 7169, 19, 180, 320);
        } else if ((columns == 2 && rows == 5) || (columns == 5 && rows == 2)) {
            addStatic(7171, 7169, 20, 180, 320);
        } else if (columns < rows) {
            addStatic(7171, 7169, 11, 180, 320);
        } else if (columns > rows) {
            addStatic(7171, 7169, 12, 180, 320);
        } else if (columns == rows) {
            addStatic(7171, 7169, 10, 180, 320);
        }

        this.columns = columns;
        this.rows = rows;
        cellCount = this.rows * this.columns;
        gridWidth = computeBounds(0, 0)[2];
        gridHeight = computeBounds(0, 0)[3];
        // Example: a backdrop 300 wide with 6 columns gives cellSize 50 and gridX (360 - 300) / 2
        // = 30.
        cellSize = gridWidth / this.columns;
        gridX = (360 - gridWidth) / 2;
        gridY = computeBounds(spriteCount - 1, 0)[1];
    }

    public void resetCells() {
        for (int i = 0; i < cellCount; i++) {
            // Cells are placed in row-major order: cell 7 of a 6-column grid sits in column 1, row
            // 1.
            addAnimated(7170, 7168, 4, ((i % columns) * cellSize) + gridX, ((i / columns) * cellSize) + gridY);
            changed[i + 1] = false;
        }
    }

    public int getX() {
        return gridX;
    }

    public int getY() {
        return gridY;
    }

    public int getHeight() {
        return gridHeight;
    }

    public int getCellSize() {
        return cellSize;
    }

    public int getCellCount() {
        return cellCount;
    }

    /**
     * Returns {column, row}, or {-1, -1} outside the grid; the far (right and bottom) edges lie outside.
     */
    public int[] cellAt(int x, int y) {
        int[] cell = new int[2];
        if (x < gridX || x >= gridX + gridWidth || y < gridY || y >= gridY + gridHeight) {
            cell[0] = -1;
            cell[1] = -1;
        } else {
            cell[0] = (x - gridX) / cellSize;
            cell[1] = (y - gridY) / cellSize;
        }
        return cell;
    }

    public void updateCellStates(boolean[] states, boolean[] flags) {
        for (int i = 0; i < cellCount; i++) {
            if (states[i] || flags[i]) {
                setFrame(i + 1, 2);
                changed[i + 1] = true;
            } else {
                setFrame(i + 1, 4);
                changed[i + 1] = false;
            }
        }
    }

    public void update() {
        super.update();
    }
}
