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
            Emulator.tapIn(menu.prevKeys);
        }
        Emulator.tapIn(menu.selectKeys);
        assertTrue(Emulator.waitFor(() -> menu.soundMenu.isOpen(), 3000));
        Emulator.tapIn(menu.soundMenu.getLeftBounds());
        assertFalse(menu.soundMenu.isOpen());
        Emulator.tapIn(menu.nextKeys);
        assertEquals(0, menu.currentRow());

        Emulator.tapIn(menu.prevKeys);
        Emulator.tapIn(menu.selectKeys);
        assertTrue(Emulator.waitFor(() -> menu.soundMenu.isOpen(), 3000));
        Emulator.tapIn(menu.soundMenu.getRightBounds());
        // destroyApp ran (it clears the engine's statics) and the loop has ended.
        assertTrue(Emulator.waitFor(() -> Globals.canvas == null && !loop.isAlive(), 5000));
        assertNull(Globals.scene);
    }
}
