package unnamed;

/**
 * The touch state for one frame, latched by the canvas before each update from PointerInput's
 * queue. held is the level, pressed and released are the edges of this frame. A frame takes at
 * most one press or release, so a tap's press and release fall in different frames.
 */
public class InputState {
    private static InputState instance;
    public boolean[] held = new boolean[1];
    public boolean[] pressed = new boolean[1];
    public boolean[] released = new boolean[1];
    private int[] x = new int[1];
    private int[] y = new int[1];
    private int[] pressY = new int[1];

    public static InputState getInstance() {
        if (instance == null) {
            instance = new InputState();
        }
        return instance;
    }

    public void update() {
        consume();
        while (PointerInput.poll()) {
            int i = PointerInput.getCurrentButton();
            x[i] = PointerInput.getCurrentX();
            y[i] = PointerInput.getCurrentY();
            byte type = PointerInput.getCurrentType();
            if (type == 1) {
                held[i] = true;
                pressed[i] = true;
                pressY[i] = y[i];
                break;
            } else if (type == 3) {
                held[i] = false;
                released[i] = true;
                break;
            }
        }
    }

    /**
     * True when the pointer is inside {x, y, w, h}; the right and bottom edges are outside.
     */
    public boolean hit(int[] rect, int i) {
        return x[i] >= rect[0] && y[i] >= rect[1] && x[i] < rect[0] + rect[2] && y[i] < rect[1] + rect[3];
    }

    public int getPointerX(int i) {
        return x[i];
    }

    public int getPointerY(int i) {
        return y[i];
    }

    public int getPressY(int i) {
        return pressY[i];
    }

    public void consume() {
        for (int i = 0; i < pressed.length; i++) {
            pressed[i] = false;
            released[i] = false;
        }
    }
}
