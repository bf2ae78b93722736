/*
 * Drives the menu-side screens through Emulator. open builds a screen by number, tap and tapIn
 * send pointer input, and waitFor and waitScreen poll until a condition or screen id holds.
 * Several tests set statics that the screens read before opening or tapping them, such as
 * splashShown, soundOn, ArcadeScene.mode and lastScore, the Scoring tables and the unlocked flags.
 * The scores test changes the shared mode1Scores array and puts it back in a finally block. text
 * reads the private texts array of a Menu by slot.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The non-game screens, each reached through the scene factory and driven by taps and keys on
 * the canvas: start flow, main menu, help, about, scores, album, and the saved data.
 */
public class ScreensTest {

    /**
     * The scores test compares these strings, and an empty string in slot 1 is what marks the
     * blinking row while it is off.
     */
    static String text(Menu m, int slot) throws Exception {
        return ((String[]) Emulator.field(m, "texts"))[slot];
    }

    @Test
    public void soundQuestionsNoLeadsThroughTheSplashToTheMainMenu() {
        Emulator.open(6);
        // Clearing the flag makes the no answer pass through screen 8 before the menu; the last
        // assertion checks that the splash sets it again.
        Emulator.sync(() -> MenuScreen.splashShown = false);
        Emulator.tapIn(((OptionsScreen) Emulator.screen()).noRect);
        assertTrue(Emulator.waitFor(() -> Emulator.screenId() == 8, 3000));
        assertFalse(OptionsScreen.soundEnabled);
        // Screen 8 is seen first; the menu then gets a longer 6 s wait because the splash has to
        // finish.
        assertTrue(Emulator.waitScreen(1, 6000));
        assertTrue(MenuScreen.splashShown);
    }

    @Test
    public void playScreensDownRegionTogglesMuteAndItsButtonGoesOn() {
        Emulator.open(2);
        MenuScene m = (MenuScene) Emulator.screen();
        Emulator.sync(() -> {
            // Both statics are reset so the toggle starts from off, and so the later corner tap
            // goes to screen 8 rather than straight to the menu.
            MenuScene.soundOn = false;
            MenuScreen.splashShown = false;
        });
        Emulator.tapIn(m.downRect);
        assertTrue(MenuScene.soundOn);
        Emulator.tapIn(m.downRect);
        assertFalse(MenuScene.soundOn);
        // The bottom-right corner of the screen, where this screen's button that goes on sits.
        Emulator.tap(350, 630);
        assertTrue(Emulator.waitFor(() -> Emulator.screenId() == 8, 3000));
    }

    @Test
    public void mainMenuStartsTheChosenGameAndScoreTable() {
        Emulator.open(1);
        MenuScreen m = (MenuScreen) Emulator.screen();
        // Row 0 opens its sub-row on column 1; column 2 is game mode 2.
        Emulator.tapIn(m.selectRect);
        assertEquals(1, m.expanded);
        Emulator.tapIn(m.nextRect);
        Emulator.tapIn(m.selectRect);
        assertTrue(Emulator.waitFor(() -> Emulator.screenId() == 13, 3000));
        assertEquals(2, ArcadeScene.mode);

        Emulator.open(1);
        m = (MenuScreen) Emulator.screen();
        // On row 1, select opens the sub-row and previous wraps to the entry that leaves it. A
        // second select reopens the sub-row, and two nexts move to the third column, which opens
        // scores (16) with mode 3.
        Emulator.tapIn(m.nextRect);
        Emulator.tapIn(m.selectRect);
        // Previous from column 1 wraps to the last entry, which leaves the sub-row.
        Emulator.tapIn(m.prevRect);
        Emulator.tapIn(m.selectRect);
        assertEquals(0, m.expanded);
        assertEquals(1, m.currentRow());
        Emulator.tapIn(m.selectRect);
        Emulator.tapIn(m.nextRect);
        Emulator.tapIn(m.nextRect);
        Emulator.tapIn(m.selectRect);
        assertTrue(Emulator.waitScreen(16, 5000));
        assertEquals(3, ArcadeScene.mode);
    }

    @Test
    public void helpTurnsPagesBothWaysAndGoesBack() {
        Emulator.open(1);
        MenuScreen m = (MenuScreen) Emulator.screen();
        // Three previous taps from row 0 land on the row that opens help (screen 3).
        for (int i = 0; i < 3; i++) {
            Emulator.tapIn(m.prevRect);
        }
        Emulator.tapIn(m.selectRect);
        assertTrue(Emulator.waitScreen(3, 5000));
        MenuScreen3 h = (MenuScreen3) Emulator.screen();
        Emulator.tapIn(h.downRect);
        // From cursor 1, the two up taps below go to 0 and then to 3, so up from the first page
        // wraps to the last.
        assertEquals(1, h.cursor);
        assertEquals(2, h.listLayer.getFrame(1));
        Emulator.tapIn(h.upRect);
        Emulator.tapIn(h.upRect);
        assertEquals(3, h.cursor);
        Emulator.tapIn(h.backRect);
        assertTrue(Emulator.waitScreen(1, 5000));
    }

    @Test
    public void helpIgnoresTapsWhileItLoads() {
        Emulator.open(3);
        // Help is opened once only to read its down rect, then the test restarts from the menu so
        // that help is entered while it is still loading.
        final int[] down = ((MenuScreen3) Emulator.screen()).downRect;
        Emulator.open(1);
        Emulator.sync(() -> {
            // State 3 and one update make help the current screen while its phase is still 0.
            Globals.scene.setState((short) 3);
            Globals.getInstance().update();
            MenuScreen3 h = (MenuScreen3) Emulator.screen();
            // The rect is in screen coordinates, so the global offsets are added to reach the raw
            // pointer position that dispatch takes; byte 1 is the press and byte 3 below is the
            // release.
            PointerInput.dispatch((byte) 0, down[0] + 5 + Globals.offsetX, down[1] + 5 + Globals.offsetY, (byte) 1, 0);
            InputState.getInstance().update();
            // Updates run until phase 1, so the press has landed before the rects exist.
            while (h.phase < 1) {
                Globals.getInstance().update();
            }
            // The release lands in the update whose phaseTwo sets the rects, before the labels exist.
            PointerInput.dispatch((byte) 0, down[0] + 5 + Globals.offsetX, down[1] + 5 + Globals.offsetY, (byte) 3, 0);
            InputState.getInstance().update();
            Globals.getInstance().update();
            // Phase 2 shows that the update ran, and cursor 0 shows that the release did not move
            // the list.
            assertEquals(2, h.phase);
            assertEquals(0, h.cursor);
        });
    }

    @Test
    public void aboutScrollsOnDragAndGoesBack() throws Exception {
        Emulator.open(4);
        final Menu panel = Emulator.screen().hud;
        // The placeholder texts fit the panel; a body longer than the panel can scroll.
        Emulator.sync(() -> panel.setBody(new String(new char[100]).replace("\0", "line\n")));
        // Dragging from y 450 up to 380 moves the pointer 70 px up, which must leave the panel a
        // positive scroll target.
        Emulator.press(180, 450);
        Emulator.drag(180, 380);
        Emulator.release(180, 380);
        assertTrue((Integer) Emulator.field(panel, "target") > 0);
        // (30, 620), near the bottom-left corner, is the back spot that several screens here
        // share.
        Emulator.tap(30, 620);
        assertTrue(Emulator.waitScreen(1, 5000));
    }

    @Test
    public void scoresListTheModesTableAndBackClearsBest() throws Exception {
        // The first three entries of the shared static table are overwritten below, so a copy is
        // kept and restored in finally.
        final int[] saved = Scoring.mode1Scores.clone();
        try {
            Emulator.sync(() -> {
                Scoring.mode1Scores[0] = 500;
                Scoring.mode1Scores[1] = 300;
                Scoring.mode1Scores[2] = 100;
                ArcadeScene.mode = 1;
                ArcadeScene.lastScore = 350;
            });
            Emulator.open(16);
            final LevelScreen l = (LevelScreen) Emulator.screen();
            assertEquals("500", text(l.scoreText, 0));
            assertEquals("300", text(l.scoreText, 1));
            assertEquals("100", text(l.scoreText, 2));
            // 350 reaches rank 2, whose row blinks.
            assertEquals(2, l.rank);
            assertTrue(Emulator.waitFor(() -> "".equals(text(l.scoreText, 1)), 3000));
            assertEquals("500", text(l.scoreText, 0));
            Emulator.tap(30, 620);
            assertTrue(Emulator.waitScreen(1, 5000));
            assertEquals(0, ArcadeScene.lastScore);
        } finally {
            System.arraycopy(saved, 0, Scoring.mode1Scores, 0, 3);
        }
    }

    @Test
    public void albumOpensTheTappedPageAndComesBack() throws Exception {
        Emulator.start();
        // Entry 12 is unlocked before the album opens; on the page it leads to, cell (2,0) then
        // holds 12 and cell (1,0) holds -1.
        Emulator.sync(() -> Scoring.unlocked[12] = true);
        Emulator.open(17);
        BoardScreen2 album = (BoardScreen2) Emulator.screen();
        // The middle of album tile 1 is its cell position plus half of the shared cell size.
        int x = album.tiles.getCellX(1) + Board.cellWidth / 2;
        int y = album.tiles.getCellY(1) + Board.cellHeight / 2;
        // The first tap picks tile 1 (value 10), the second opens it.
        Emulator.tap(x, y);
        assertEquals(17, Emulator.screenId());
        Emulator.tap(x, y);
        assertTrue(Emulator.waitScreen(18, 5000));
        assertEquals(10, Scoring.lastSlot);
        BoardScreen page = (BoardScreen) Emulator.screen();
        assertEquals(12, page.tileMap.getValueAt(2, 0));
        assertEquals(-1, page.tileMap.getValueAt(1, 0));
        // A tap beside the grid leaves the cursor on its cell, so the arrows still move it.
        Emulator.tap(page.board.getX() - 5, page.board.getY() + 5);
        Emulator.key(16);
        Emulator.key(17);
        assertEquals(1, Emulator.field(page, "cursorCol"));
        assertEquals(1, Emulator.field(page, "cursorRow"));
        Emulator.tap(30, 620);
        assertTrue(Emulator.waitScreen(17, 5000));
    }

    @Test
    public void scoringReadsBackWhatItSaved() {
        Emulator.start();
        Emulator.sync(() -> {
            Scoring.mode2Scores[1] = 4321;
            Scoring.unlocked[299] = true;
            // After chunk 0 is saved, the in-memory score is zeroed and a new Scoring is built.
            // The assertions pass only if that constructor loads the saved chunk back into the
            // static arrays, unlocked flags included.
            Globals.saveData.saveChunk(0);
            Scoring.mode2Scores[1] = 0;
            Globals.saveData = new Scoring();
            assertEquals(4321, Scoring.mode2Scores[1]);
            assertTrue(Scoring.unlocked[299]);
        });
    }
}
