/*
 * Checks the sound question and the canvas's hide and show against the music player. The first
 * test uses reflection to put a RecordingWalker into PathGuide's private player field, so it can
 * check the resource id and loop count that PathGuide passes to start. player() then reads the
 * private players array of that same object and returns its first entry, and the MIDP Player state
 * checks run on it. answer opens screen 6, taps the middle of the yes or no rect, and checks the
 * static soundEnabled flag only after the screen has changed. The second test calls hideNotify and
 * showNotify inside Emulator.sync and reads the private paused flag of Globals.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The sound question (screen 6): yes starts the track through PathGuide, no stops it; the canvas
 * pauses the game and the music while it is hidden.
 */
public class MusicTest
{
    /** Records what PathGuide asks its walker to play, then plays it. */
    static class RecordingWalker extends PathWalker
    {
        /**
         * Stays -1 until start runs, so the assertion on it also shows that PathGuide reached the
         * walker at all.
         */
        int resourceId = -1;
        int loops;

        RecordingWalker()
        {
            super(Globals.canvas, 10);
        }

        /**
         * The arguments are recorded before the superclass call, so real playback still happens
         * and the Player state checks below have something to observe.
         */
        public void start(int channel, int resourceId, int loops, int x)
        {
            this.resourceId = resourceId;
            this.loops = loops;
            super.start(channel, resourceId, loops, x);
        }
    }

    static Player player() throws Exception
    {
        // Two private fields are read by name, first PathGuide's player and then that object's
        // players array, and element 0 is the Player whose state every check here reads.
        return ((Player[]) Emulator.field(Emulator.field(PathGuide.getInstance(), "player"), "players"))[0];
    }

    static void answer(final boolean yes) throws Exception
    {
        Emulator.open(6);
        OptionsScreen screen = (OptionsScreen) Emulator.screen();
        // Each rect is {x, y, width, height}, as the tap below shows: for {100, 200, 80, 40} it
        // taps (100 + 40, 200 + 20) = (140, 220).
        int[] r = yes ? screen.yesRect : screen.noRect;
        Emulator.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        // A screen id other than 6 shows that the tap was handled, and only then is soundEnabled
        // compared.
        assertTrue(Emulator.waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return Emulator.screenId() != 6;
            }
        }, 5000));
        assertEquals(yes, OptionsScreen.soundEnabled);
    }

    @Test
    public void yesPlaysTrack6144AndNoStopsIt() throws Exception
    {
        Emulator.start();
        final RecordingWalker walker = new RecordingWalker();
        Emulator.sync(new Runnable()
        {
            public void run()
            {
                try
                {
                    Field f = PathGuide.class.getDeclaredField("player");
                    // player is not public, so setAccessible must come before set. Any reflection
                    // failure is rethrown unchecked so the test fails.
                    f.setAccessible(true);
                    f.set(PathGuide.getInstance(), walker);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });

        answer(true);
        assertTrue(PathGuide.getInstance().isEnabled());
        assertTrue(((Boolean) Emulator.field(PathGuide.getInstance(), "started")).booleanValue());
        assertEquals(6144, walker.resourceId);
        assertEquals(-1, walker.loops);
        assertEquals(Player.STARTED, player().getState());

        // The same PathGuide and walker are still in place, so this answer shows no stopping the
        // track that yes started.
        answer(false);
        assertFalse(((Boolean) Emulator.field(PathGuide.getInstance(), "started")).booleanValue());
        assertTrue(player().getState() != Player.STARTED);
    }

    @Test
    public void hidingPausesTheGameAndTheMusicAndShowingBringsTheMusicBack() throws Exception
    {
        answer(true);
        final MainCanvas canvas = Globals.canvas;
        Emulator.sync(new Runnable()
        {
            public void run()
            {
                // Called directly on the canvas, as a display would call it, so that pausing can
                // be checked without hiding anything.
                canvas.hideNotify();
            }
        });
        assertTrue(((Boolean) Emulator.field(Globals.getInstance(), "paused")).booleanValue());
        assertTrue(player().getState() != Player.STARTED);
        Emulator.sync(new Runnable()
        {
            public void run()
            {
                canvas.showNotify();
            }
        });
        assertFalse(((Boolean) Emulator.field(Globals.getInstance(), "paused")).booleanValue());
        assertEquals(Player.STARTED, player().getState());
    }
}
