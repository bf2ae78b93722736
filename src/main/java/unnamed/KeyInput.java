package unnamed;

/**
 * The keys pressed in one frame. The canvas reports each key as an index (0-9 digits, 10 '*',
 * 11 '#', 12 and 13 the soft keys, 14 up, 15 left, 16 right, 17 down, 18 fire) and latches them
 * once a frame.
 */
public class KeyInput {
    private static KeyInput instance;
    private boolean[] queued = new boolean[19];
    private boolean[] pressed = new boolean[19];

    public static KeyInput getInstance() {
        if (instance == null) {
            instance = new KeyInput();
        }
        return instance;
    }

    public synchronized void press(int key) {
        if (key >= 0) {
            queued[key] = true;
        }
    }

    public synchronized void update() {
        for (int i = 0; i < queued.length; i++) {
            pressed[i] = queued[i];
            queued[i] = false;
        }
    }

    public boolean isKeyPressed(int key) {
        return pressed[key];
    }
}
