package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuitTest {

    static void tapIn(int[] r) {
        Emulator.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    public void quitDialogsYesEndsTheProgram() {
        Emulator.open(1);
        MenuScreen menu = (MenuScreen) Emulator.screen();
        Thread loop = findLoop();
        while (menu.currentRow() != 6) {
            tapIn(menu.prevKeys);
        }
        tapIn(menu.selectKeys);
        assertTrue(Emulator.waitFor(() -> menu.soundMenu.isOpen(), 3000));
        tapIn(menu.soundMenu.getRightBounds());
        // destroyApp ran (it clears the engine's statics) and the loop has ended.
        assertTrue(Emulator.waitFor(() -> Globals.canvas == null && !loop.isAlive(), 5000));
        assertNull(Globals.scene);
    }

    private static Thread findLoop() {
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++) {
            StackTraceElement[] stack = threads[i].getStackTrace();
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(MainCanvas.class.getName()) && e.getMethodName().equals("run")) {
                    return threads[i];
                }
            }
        }
        throw new AssertionError("no game loop");
    }
}
