/*
 * Starts the emulator and checks that screen 0 is an IntroScreen which, with no input, gives way
 * within ten seconds to screen 6, an OptionsScreen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoScreenMovesOnToTheSoundQuestion() {
        Emulator.start();
        assertTrue(Emulator.screen() instanceof IntroScreen);
        assertEquals(0, Emulator.screenId());
        assertTrue(Emulator.waitFor(() -> Emulator.screenId() == 6, 10000));
        assertTrue(Emulator.screen() instanceof OptionsScreen);
    }
}
