package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The main menu's quit dialog: it opens on the last row, shows a press on its right button and
 * closes on its left one.
 */
public class MenuListTest
{
    static int centreX(int[] r)
    {
        return r[0] + r[2] / 2;
    }

    static int centreY(int[] r)
    {
        return r[1] + r[3] / 2;
    }

    @Test
    public void quitDialogOpensShowsRightPressAndCloses() throws Exception
    {
        Emulator.start();
        Emulator.open(1);
        final MenuScreen menu = (MenuScreen) Emulator.screen();
        final MenuList dialog = menu.soundMenu;

        // Previous wraps round to the last row, whose select opens the dialog.
        for (int i = 0; i < 7 && menu.currentRow() != 6; i++)
        {
            Emulator.tap(centreX(menu.prevKeys), centreY(menu.prevKeys));
        }
        assertEquals(6, menu.currentRow());
        Emulator.tap(centreX(menu.selectKeys), centreY(menu.selectKeys));
        assertTrue(Emulator.waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return dialog.isOpen();
            }
        }, 3000));
        assertTrue(dialog.isVisible());

        // Slots: 0 the caption, 1 the left button (frames 20/21), 2 the right one (18/19).
        int[] right = dialog.getRightBounds();
        Emulator.press(centreX(right), centreY(right));
        Emulator.frames(2);
        assertTrue(InputState.getInstance().hit(dialog.getRightBounds(), 0));
        assertEquals(19, dialog.getFrame(2));
        assertEquals(20, dialog.getFrame(1));

        // Releasing on the left button (no) closes the dialog instead of quitting.
        int[] left = dialog.getLeftBounds();
        Emulator.drag(centreX(left), centreY(left));
        Emulator.frames(2);
        assertEquals(21, dialog.getFrame(1));
        Emulator.release(centreX(left), centreY(left));
        Emulator.frames(2);
        assertFalse(dialog.isOpen());
        assertEquals(20, dialog.getFrame(1));
        assertEquals(18, dialog.getFrame(2));
        assertTrue(Emulator.waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return !dialog.isVisible();
            }
        }, 3000));
        assertEquals(1, Emulator.screenId());
    }
}
