package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

/**
 * Test harness: starts the game once per JVM in MicroEmulator's headless mode (360x640, records
 * in memory) and drives it as a user would, through the canvas's pointer and key paths. step runs
 * one frame of the game loop on the calling thread, under the lock that the loop itself takes.
 */
public class Emulator {
    private static boolean started;

    public static synchronized void start() {
        if (!started) {
            started = true;
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[]{"--rms", "memory", "--device", "org/microemu/device/resizable/device.xml",
                    "--resizableDevice", "360", "640", "--appclassloader", "system", "unnamed.GameMIDlet"});
            waitFor(() -> Globals.scene != null && Globals.scene.screen != null, 30000);
        }
    }

    public static void sync(Runnable r) {
        synchronized (Globals.canvas) {
            r.run();
        }
    }

    public static void step() {
        sync(() -> {
            InputState.getInstance().update();
            KeyInput.getInstance().update();
            Globals.getInstance().update();
        });
    }

    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            step();
        }
    }

    /**
     * Asks for the screen and waits until it has loaded.
     */
    public static void open(int id) {
        start();
        PointerInput.releaseAll();
        sync(() -> Globals.scene.setState((short) id));
        waitFor(() -> screenId() == id && !screen().suspended, 30000);
    }

    public static BaseScreen screen() {
        return Globals.scene.screen;
    }

    public static int screenId() {
        return Globals.scene.screenId;
    }

    private static void pointer(int x, int y, int type) {
        PointerInput.dispatch((byte) 0, x + Globals.offsetX, y + Globals.offsetY, (byte) type, System.currentTimeMillis());
        frames(1);
    }

    public static void press(int x, int y) {
        pointer(x, y, 1);
    }

    public static void drag(int x, int y) {
        pointer(x, y, 2);
    }

    public static void release(int x, int y) {
        pointer(x, y, 3);
    }

    public static void tap(int x, int y) {
        press(x, y);
        release(x, y);
    }

    /** Taps the centre of the box {x, y, w, h}. */
    public static void tapIn(int[] r) {
        tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    /** Taps the centre of a cell of the game's grid, then runs the frames that judge it. */
    public static void tapCell(ArcadeScene s, int col, int row) {
        int size = s.grid.getCellSize();
        tap(s.grid.getX() + col * size + size / 2, s.grid.getY() + row * size + size / 2);
        frames(3);
    }

    public static boolean waitScreen(final int id, long ms) {
        return waitFor(() -> screenId() == id && !screen().suspended, ms);
    }

    private static Object result;

    /** Runs the call between two frames and returns its result. */
    public static Object read(final Callable<?> call) {
        sync(() -> {
            try {
                result = call.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result;
    }

    /** A private field of the owner's class or of the nearest superclass that declares it. */
    public static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** The canvas's game loop thread. */
    public static Thread loop() {
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++) {
            for (StackTraceElement e : threads[i].getStackTrace()) {
                if (e.getClassName().equals(MainCanvas.class.getName()) && e.getMethodName().equals("run")) {
                    return threads[i];
                }
            }
        }
        throw new AssertionError("no game loop");
    }

    public static void key(int index) {
        KeyInput.getInstance().press(index);
        frames(1);
    }

    public static boolean waitFor(Callable<Boolean> condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            try {
                Boolean[] ok = new Boolean[1];
                Object lock = Globals.canvas != null ? Globals.canvas : Emulator.class;
                synchronized (lock) {
                    ok[0] = condition.call();
                }
                if (ok[0]) {
                    return true;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                // not ready yet
            }
        }
        return false;
    }
}
