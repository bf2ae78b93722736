package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Game modes 1, 3 and 4 (screens 12, 14, 15): a round each through the program's own classes,
 * driven by taps on the board cells.
 */
public class GamesTest {

    static void waitTrue(Callable<Boolean> c, long ms) {
        assertTrue(Emulator.waitFor(c, ms));
    }

    /** Runs the clock out, taps the result panel's OK and checks the score in the mode's table. */
    static void endRound(final ArcadeScene s) {
        final int[] table = new int[][] {Scoring.mode1Scores, Scoring.mode2Scores, Scoring.mode3Scores, Scoring.mode4Scores}[ArcadeScene.mode - 1];
        Emulator.sync(() -> {
            java.util.Arrays.fill(table, 0);
            s.deadline = s.totalTime;
        });
        waitTrue(() -> s.roundOver, 3000);
        assertTrue(s.resultLayer.isVisible());
        int score = s.getScore();
        assertTrue(score > 0);
        Emulator.tapIn(s.resultButtonRect);
        waitTrue(() -> Emulator.screenId() == 16, 5000);
        assertEquals(score, table[0]);
        assertEquals(score, ArcadeScene.lastScore);
    }

    /** {col, row} of a tile that matches (or, with match false, misses) the current target. */
    static int[] pick(final PuzzleScreen2 s, final boolean match) {
        return (int[]) Emulator.read(() -> {
            int target = ((Integer) Emulator.field(s, "target")).intValue();
            boolean group = ((Boolean) Emulator.field(s, "groupMode")).booleanValue();
            for (int r = 0; r < 7; r++) {
                for (int c = 0; c < 6; c++) {
                    int v = s.board.getValueAt(c, r);
                    if (v != -1 && (group ? s.groupTextId(c, r) == target : v == target) == match) {
                        return new int[] {c, r};
                    }
                }
            }
            return null;
        });
    }

    @Test
    public void tileHuntScoresResetsTheComboOnAMissAndEnds() throws Exception {
        Emulator.open(12);
        final PuzzleScreen2 s = (PuzzleScreen2) Emulator.screen();
        assertEquals(1, ArcadeScene.mode);

        // A correct pick scores 100 and starts the combo; its 5 s bonus is capped at 31 s.
        int[] hit = pick(s, true);
        Emulator.tapCell(s, hit[0], hit[1]);
        waitTrue(() -> s.getScore() == 100, 2000);
        assertTrue(s.comboActive);
        int left = (Integer) Emulator.read(() -> s.deadline - s.totalTime);
        assertTrue(left <= 31000 && left > 29000);

        // A wrong pick scores nothing and resets the combo (spawns add a tile every 3 s).
        waitTrue(() -> (Integer) Emulator.field(s, "action") == 0 && pick(s, false) != null, 8000);
        int[] miss = pick(s, false);
        Emulator.tapCell(s, miss[0], miss[1]);
        waitTrue(() -> !s.comboActive, 2000);
        assertEquals(1, s.comboCount);
        assertEquals(100, s.getScore());

        // On a full board a spawn finds no empty cell and returns.
        Emulator.sync(() -> {
            for (int i = 0; i < 42; i++) {
                s.board.fillAt(i % 6, i / 6, 5);
            }
            s.spawnTile();
        });
        assertEquals(0, s.board.getDestroyed());

        endRound(s);
    }

    @Test
    public void memoryChainScoresAndEnds() throws Exception {
        Emulator.open(15);
        final PuzzleScreen s = (PuzzleScreen) Emulator.screen();
        final Board b = s.board;
        // The dealt board is hidden after a second, all but the 999 tile.
        waitTrue(() -> (Boolean) Emulator.read(() -> {
            for (int i = 0; i < 42; i++) {
                if (b.getValueAt(i % 6, i / 6) != 999 && b.isEnabled(i % 6, i / 6)) {
                    return false;
                }
            }
            return true;
        }), 4000);
        Emulator.frames(2);

        // Two tiles of one kind, then one of another kind: after a second the chain of two is
        // cleared and scores 1000 * 2.
        int[] cells = (int[]) Emulator.read(() -> {
            int[] out = new int[] {-1, -1, -1};
            for (int i = 0; i < 42; i++) {
                int v = b.getValueAt(i % 6, i / 6);
                int k = out[0] == -1 ? 0 : v == b.getValueAt(out[0] % 6, out[0] / 6) ? 1 : 2;
                if (v != 999 && out[k] == -1) {
                    out[k] = i;
                }
            }
            return out;
        });
        assertTrue(cells[1] != -1 && cells[2] != -1);
        for (int i = 0; i < 3; i++) {
            Emulator.tapCell(s, cells[i] % 6, cells[i] / 6);
            assertTrue(b.isEnabled(cells[i] % 6, cells[i] / 6));
        }
        waitTrue(() -> s.getScore() == 2000, 3000);

        // A mismatch at the start of a chain scores nothing; the board is hidden again.
        waitTrue(() -> !b.isEnabled(cells[2] % 6, cells[2] / 6), 4000);
        Emulator.frames(2);
        int[] pair = (int[]) Emulator.read(() -> {
            int first = b.getValueAt(0, 0) == 999 ? 1 : 0;
            int i = first + 1;
            while (b.getValueAt(i % 6, i / 6) == 999 || b.getValueAt(i % 6, i / 6) == b.getValueAt(first, 0)) {
                i++;
            }
            return new int[] {first, i};
        });
        Emulator.tapCell(s, pair[0], 0);
        Emulator.tapCell(s, pair[1] % 6, pair[1] / 6);
        assertTrue(b.isEnabled(pair[1] % 6, pair[1] / 6));
        waitTrue(() -> !b.isEnabled(pair[1] % 6, pair[1] / 6), 3000);
        assertEquals(2000, s.getScore());

        endRound(s);
    }

    @Test
    public void tapsOnTheFarEdgesOfTheGridPickNothingAndTheGameRuns() throws Exception {
        Emulator.open(14);
        final MatchGameScreen s = (MatchGameScreen) Emulator.screen();
        Thread loop = Emulator.loop();
        int right = s.grid.getX() + 6 * s.grid.getCellSize();
        int bottom = s.grid.getY() + s.grid.getHeight();
        Emulator.tap(right, bottom - 10);
        Emulator.tap(right - 10, bottom);
        Emulator.frames(10);
        assertTrue(loop.isAlive());
        assertEquals(0, Emulator.field(s, "state"));
    }

    /** Sets the board to rows of the pattern, values taken from the screen's six kinds. */
    static void setBoard(final MatchGameScreen s, final int[][] kinds) {
        Emulator.sync(() -> {
            for (int r = 0; r < 7; r++) {
                for (int c = 0; c < 6; c++) {
                    s.board.setValueAt(c, r, MatchGameScreen.gemTypes[kinds[r][c]]);
                }
            }
        });
    }

    static int kind(MatchGameScreen s, int c, int r) {
        int v = s.board.getValueAt(c, r);
        for (int i = 0; i < 6; i++) {
            if (MatchGameScreen.gemTypes[i] == v) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void matchRotatesBlockCascadesAndPauses() throws Exception {
        Emulator.open(14);
        final MatchGameScreen s = (MatchGameScreen) Emulator.screen();
        assertEquals(3, ArcadeScene.mode);
        assertEquals(1, s.getMultiplier());
        assertEquals(0, s.getScore());

        // Kind (c + 2r) % 4: no run anywhere, nor after turning the block at (0,0).
        int[][] kinds = new int[7][6];
        for (int r = 0; r < 7; r++) {
            for (int c = 0; c < 6; c++) {
                kinds[r][c] = (c + 2 * r) % 4;
            }
        }
        setBoard(s, kinds);
        Emulator.tapCell(s, 0, 0);
        // Clockwise: (0,0) -> (1,0) -> (1,1) -> (0,1) -> (0,0).
        waitTrue(() -> (Boolean) Emulator.read(() -> kind(s, 1, 0) == 0 && kind(s, 1, 1) == 1 && kind(s, 0, 1) == 3
                && kind(s, 0, 0) == 2), 3000);
        Emulator.frames(30);
        assertEquals(0, s.getScore());

        // Turning the block at (1,3) makes kind 4 a row of three in row 3; once it is cleared,
        // column 0 falls into three of kind 5, which the next pass clears too.
        kinds[1][0] = 5;
        kinds[2][0] = 5;
        kinds[4][0] = 5;
        kinds[3][0] = 4;
        kinds[3][1] = 4;
        kinds[4][1] = 4;
        setBoard(s, kinds);
        Emulator.tapCell(s, 1, 3);
        waitTrue(() -> s.getScore() >= 600, 6000);
        assertFalse(s.roundOver);
        waitTrue(() -> (Integer) Emulator.field(s, "state") == 0, 5000);

        // Pause: the clock stops and the board takes no taps; resume keeps the time that was left.
        int[] pause = (int[]) Emulator.read(() -> new int[] {s.pauseButtonLayer.getSpriteX(0) - s.pauseButtonLayer.getBoundsWidth(0),
                s.pauseButtonLayer.getSpriteY(0) - s.pauseButtonLayer.getBoundsHeight(0), s.pauseButtonLayer.getBoundsWidth(0),
                s.pauseButtonLayer.getBoundsHeight(0)});
        Emulator.tapIn(pause);
        waitTrue(() -> s.paused && s.pauseMenu.isOpen(), 3000);
        int before = (Integer) Emulator.read(() -> s.getRemainingSeconds());
        int corner = (Integer) Emulator.read(() -> s.board.getValueAt(0, 0));
        Emulator.tapCell(s, 0, 0);
        Emulator.frames(60);
        assertEquals(before, Emulator.read(() -> s.getRemainingSeconds()));
        Emulator.tapIn((int[]) Emulator.read(() -> s.pauseMenu.getLeftBounds()));
        waitTrue(() -> !s.paused, 3000);
        assertTrue(Math.abs(before - (Integer) Emulator.read(() -> s.getRemainingSeconds())) <= 1);
        Emulator.frames(30);
        assertEquals(corner, Emulator.read(() -> s.board.getValueAt(0, 0)));

        endRound(s);
    }
}
