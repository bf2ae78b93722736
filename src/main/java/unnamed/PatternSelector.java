package unnamed;

/**
 * Picks the occupied cells of the next 6x6 board, indexed [row][column]. Rows 3 to 5 mirror rows
 * 0 to 2, so both halves hold the same number of tiles, as the pair colouring needs. About a
 * quarter of the cells stay empty, and always at least one in each half, where the colouring
 * looks for a free cell.
 */
public class PatternSelector {

    public boolean[][] nextPattern() {
        boolean[][] cells = new boolean[6][6];
        int hole = Globals.random.nextInt(18);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 6; col++) {
                cells[row][col] = row * 6 + col != hole && Globals.random.nextInt(4) != 0;
                cells[5 - row][col] = cells[row][col];
            }
        }
        return cells;
    }
}
