package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The main menu's last row opens the quit dialog: no closes it, yes ends the program. */
public class QuitTest {

    @Test
    public void quitDialogsNoClosesItAndYesEndsTheProgram() {
        Emulator.open(1);
        MenuScreen menu = (MenuScreen) Emulator.screen();
        Thread loop = Emulator.loop();
        while (menu.currentRow() != 6) {
            Emulator.tapIn(menu.prevRect);
        }
        Emulator.tapIn(menu.selectRect);
        assertTrue(Emulator.waitFor(() -> menu.quitDialog.isOpen(), 3000));
        Emulator.tapIn(menu.quitDialog.getLeftBounds());
        assertFalse(menu.quitDialog.isOpen());
        Emulator.tapIn(menu.nextRect);
        assertEquals(0, menu.currentRow());

        Emulator.tapIn(menu.prevRect);
        Emulator.tapIn(menu.selectRect);
        assertTrue(Emulator.waitFor(() -> menu.quitDialog.isOpen(), 3000));
        Emulator.tapIn(menu.quitDialog.getRightBounds());
        // destroyApp ran (it clears the engine's statics) and the loop has ended.
        assertTrue(Emulator.waitFor(() -> Globals.canvas == null && !loop.isAlive(), 5000));
        assertNull(Globals.scene);
    }
}
