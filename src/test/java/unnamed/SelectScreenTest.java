/*
 * Tests mode 2 on a 6x6 board whose cells are indexed 0 to 35, with col = i % 6 and row = i / 6.
 * The helpers read game.board directly and find pairs by checking every pair of indexes. Before
 * each tap, waitIdle waits for the board to go idle and then two more frames. deal re-lays the
 * board until the pairs a test needs exist, and findJoinable tests candidate pairs with the
 * program's own PathFinder on the screen's private occupiedCells grid. @Before opens the menu and
 * then screen 13, so each test starts on a freshly dealt board.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Screen 13, game mode 2: connect pairs of equal tiles by a path with at most two turns. */
public class SelectScreenTest {
    private SelectScreen game;

    @Before
    public void open() throws Exception {
        Emulator.open(1);
        Emulator.open(13);
        game = (SelectScreen) Emulator.screen();
    }

    private int value(int col, int row) {
        return game.board.getValueAt(col, row);
    }

    private boolean occupied(int col, int row) {
        // Cells outside the 6x6 grid count as empty, and -1 marks an empty cell inside it.
        return col >= 0 && row >= 0 && col < 6 && row < 6 && value(col, row) != -1;
    }

    private boolean enclosed(int col, int row) {
        // Each side must be an edge or an occupied neighbour. For example, (0,0) is enclosed once
        // (1,0) and (0,1) are occupied. The blocked-pair test takes such a tile, when its twin is
        // not next to it, as one that no path can leave.
        return (col == 0 || occupied(col - 1, row)) && (col == 5 || occupied(col + 1, row))
                && (row == 0 || occupied(col, row - 1)) && (row == 5 || occupied(col, row + 1));
    }

    private void waitIdle() throws Exception {
        assertTrue(Emulator.waitFor(() -> game.board.isIdle(), 5000));
        Emulator.frames(2);
    }

    /** Finds {a, b} cell indexes of equal tiles: adjacent ones, or two enclosed non-adjacent ones. */
    private int[] findPair(boolean adjacent) {
        for (int a = 0; a < 36; a++) {
            for (int b = a + 1; b < 36; b++) {
                int ca = a % 6, ra = a / 6, cb = b % 6, rb = b / 6;
                // A Manhattan distance of 1 means orthogonal neighbours: indexes 7 (1,1) and 13
                // (1,2) give 0 + 1 = 1.
                boolean next = Math.abs(ca - cb) + Math.abs(ra - rb) == 1;
                // Checking a alone is enough: its value is not -1, so a b with an equal value is
                // occupied too. For a non-adjacent pair only a has to be enclosed.
                if (occupied(ca, ra) && value(ca, ra) == value(cb, rb)
                        && (adjacent ? next : !next && enclosed(ca, ra))) {
                    return new int[]{a, b};
                }
            }
        }
        return null;
    }

    @Test
    public void boardHasEqualHalvesOfPairedTiles() throws Exception {
        final int[] counts = new int[3]; // top half, bottom half, tiles whose value is odd in number
        Emulator.sync(() -> {
            for (int i = 0; i < 36; i++) {
                if (game.board.getValue(i) != -1) {
                    counts[i < 18 ? 0 : 1]++;
                    int same = 0;
                    // Each tile adds same % 2, so any value present an odd number of times makes
                    // the count nonzero. Three tiles of value 4 add 1 three times.
                    for (int k = 0; k < 36; k++) if (game.board.getValue(k) == game.board.getValue(i)) same++;
                    counts[2] += same % 2;
                }
            }
        });
        assertTrue(counts[0] > 0);
        assertEquals(counts[0], counts[1]);
        assertEquals(0, counts[2]);
    }

    /** Deals boards until one has an adjacent pair and, if asked, an enclosed non-adjacent pair. */
    private int[][] deal(final boolean blocked) throws Exception {
        final int[][] pairs = new int[2][];
        // The loop stops once an adjacent pair exists and, when blocked is asked for, an enclosed
        // pair too; 300 deals bound the search, and the asserts below fail if it runs out.
        for (int tries = 0; tries < 300 && (pairs[0] == null || blocked && pairs[1] == null); tries++) {
            Emulator.sync(() -> {
                // The deal and both searches run in one sync, so the pairs describe the board that
                // was just laid out.
                game.layoutBoard();
                pairs[0] = findPair(true);
                pairs[1] = findPair(false);
            });
            waitIdle();
        }
        assertNotNull(pairs[0]);
        assertTrue(!blocked || pairs[1] != null);
        return pairs;
    }

    /** {a, b} cell indexes of equal tiles that a path with at most two turns joins. */
    private int[] findJoinable() throws Exception {
        // Despite the local name, this is the screen's occupiedCells array, passed unchanged to
        // isReachable.
        boolean[][] open = (boolean[][]) Emulator.field(game, "occupiedCells");
        PathFinder paths = new PathFinder(6, 6);
        for (int a = 0; a < 36; a++) {
            for (int b = a + 1; b < 36; b++) {
                if (occupied(a % 6, a / 6) && value(a % 6, a / 6) == value(b % 6, b / 6)) {
                    paths.setPoints(a % 6, a / 6, b % 6, b / 6);
                    if (paths.isReachable(open)) {
                        return new int[]{a, b};
                    }
                }
            }
        }
        return null;
    }

    private void tapPair(int[] pair) throws Exception {
        Emulator.tapCell(game, pair[0] % 6, pair[0] / 6);
        Emulator.tapCell(game, pair[1] % 6, pair[1] / 6);
    }

    @Test
    public void joinedPairScoresAndBlockedPairIsRefused() throws Exception {
        int[][] pairs = deal(true);
        // The blocked pair comes first: it must score nothing and leave both tiles, before the
        // adjacent pair shows that a join works.
        tapPair(pairs[1]);
        waitIdle();
        assertEquals(0, game.score);
        assertTrue(occupied(pairs[1][0] % 6, pairs[1][0] / 6) && occupied(pairs[1][1] % 6, pairs[1][1] / 6));

        tapPair(pairs[0]);
        assertTrue(Emulator.waitFor(() -> game.score == 100, 3000));
        assertFalse(occupied(pairs[0][0] % 6, pairs[0][0] / 6));
        assertFalse(occupied(pairs[0][1] % 6, pairs[0][1] / 6));
    }

    @Test
    public void clearedBoardDealsANextBoardWithLessTimeWhoseFirstTwoTapsJoinAPair() throws Exception {
        final int[][] pairs = deal(false);
        final int[] left = new int[1];
        // Leave only the adjacent pair on the board, then join it.
        Emulator.sync(() -> {
            // The time left on this board is recorded here, so the next board can be shown to give
            // less.
            left[0] = game.deadline - game.totalTime;
            // All 34 other cells are emptied, so joining the adjacent pair clears the board.
            for (int i = 0; i < 36; i++) if (i != pairs[0][0] && i != pairs[0][1]) game.board.removeAt(i % 6, i / 6);
        });
        waitIdle();
        tapPair(pairs[0]);
        // boardCleared turning true, then a destroyed count below 36, shows that a new board was
        // dealt; boardCleared must be false again by then.
        assertTrue(Emulator.waitFor(() -> game.boardCleared, 5000));
        assertTrue(Emulator.waitFor(() -> game.board.getDestroyed() < 36, 6000));
        assertFalse(game.boardCleared);
        assertTrue(game.deadline - game.totalTime < left[0]);

        // The first two taps on the new board pick a pair, which is removed and scores.
        final int[] pair = (int[]) Emulator.read(() -> findJoinable());
        final int before = game.score;
        tapPair(pair);
        assertTrue(Emulator.waitFor(() -> game.score > before, 3000));
        assertFalse(occupied(pair[0] % 6, pair[0] / 6));
        assertFalse(occupied(pair[1] % 6, pair[1] / 6));
    }
}
