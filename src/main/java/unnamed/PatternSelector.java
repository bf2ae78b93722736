package unnamed;

/**
 * Picks the occupied cells of the next 6x6 board, indexed [row][column]. Rows 3 to 5 mirror rows
 * 0 to 2, so both halves hold the same number of tiles, as the pair colouring needs.
 */
public class PatternSelector {

    public boolean[][] nextPattern() {
        boolean[][] cells = new boolean[6][6];
        // One board in four is full; the others leave about a quarter of the cells empty.
        boolean full = Globals.random.nextInt(4) == 0;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 6; col++) {
                cells[row][col] = full || Globals.random.nextInt(4) != 0;
                cells[5 - row][col] = cells[row][col];
            }
        }
        return cells;
    }
}
