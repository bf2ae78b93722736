/*
 * Drives the game from one thread that showNotify starts on the first show. run latches input and
 * updates Globals under the canvas lock, then repaints and waits for the paint before sleeping out
 * the rest of a 40 ms frame. paint takes the same lock, so a frame's update and its drawing never
 * overlap. Touch and key callbacks only queue events into PointerInput and KeyInput, which the
 * loop drains on its next frame. Callers must set the static buffers and positions before reading
 * or writing, and every caller shares them.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import com.jalvito.common.CommonMIDlet;

/**
 * The full-screen canvas and the game loop. Each frame measures its time, latches touch and keys,
 * updates Globals and repaints. Pointer events go to PointerInput and keys to KeyInput. It also
 * serves the saved data: records of the record store "data" and big-endian read and write
 * buffers. State 3 stops the loop; when the game asked for it, the MIDlet is then destroyed.
 */
public class MainCanvas extends Canvas implements Runnable {
    /**
     * readInt and readBoolean consume bytes from readPos forward, and each read advances readPos.
     */
    public static byte[] readBuffer;
    public static int readPos;
    public static byte[] writeBuffer;
    public static int writePos;
    /**
     * The target frame length; run sleeps whatever part of it the frame's work left, at least 1
     * ms.
     */
    private static final int FRAME_MS = 40;
    private CommonMIDlet midlet;
    private Thread loop;
    /**
     * volatile so that a setState from another thread is seen by the loop, which stops on the next
     * check once the state is 3.
     */
    private volatile int state;
    private int frameDelta;
    private int offsetX;
    private int offsetY;

    public MainCanvas(CommonMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (state != 3) {
            long now = System.currentTimeMillis();
            // The time since the previous frame, capped so a long stall gives one 200 ms step: 40
            // at full rate, 200 after a 3 s stall.
            frameDelta = (int) Math.min(now - last, 200);
            last = now;
            synchronized (this) {
                InputState.getInstance().update();
                KeyInput.getInstance().update();
                if (Globals.getInstance() != null) {
                    Globals.getInstance().update();
                }
            }
            repaint();
            // serviceRepaints blocks until the requested paint has run, so the sleep that follows
            // is measured after drawing.
            serviceRepaints();
            // If update and paint took 15 ms, the loop sleeps 25 ms; if they took 45 ms, rest is
            // -5 and it still sleeps 1 ms.
            long rest = FRAME_MS - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(rest > 1 ? rest : 1);
            } catch (InterruptedException e) {
            }
        }
        // destroyApp clears Globals.canvas, so a destroy that began outside the game ends here.
        if (Globals.canvas != null) {
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    protected void paint(Graphics g) {
        synchronized (this) {
            if (Globals.getInstance() != null) {
                Globals.getInstance().paint(g);
            }
        }
    }

    public void showNotify() {
        // Only the first show creates the thread; later shows reuse the running loop.
        if (loop == null) {
            loop = new Thread(this);
            loop.start();
        }
        Globals.needsLayout = true;
        if (Globals.getInstance() != null) {
            Globals.getInstance().resume();
            // onShow runs the scene's resumeMusic, which brings the music back.
            Globals.getInstance().onShow();
        }
    }

    public void hideNotify() {
        if (Globals.getInstance() != null) {
            Globals.getInstance().pause();
        }
        PathGuide.getInstance().pause();
        PointerInput.releaseAll();
    }

    protected void sizeChanged(int w, int h) {
        Globals.needsLayout = true;
    }

    protected void pointerPressed(int x, int y) {
        // Pointer 0 with type 1 press, 2 drag and 3 release; InputState acts on types 1 and 3.
        PointerInput.dispatch((byte) 0, x, y, (byte) 1, System.currentTimeMillis());
    }

    protected void pointerDragged(int x, int y) {
        PointerInput.dispatch((byte) 0, x, y, (byte) 2, System.currentTimeMillis());
    }

    protected void pointerReleased(int x, int y) {
        PointerInput.dispatch((byte) 0, x, y, (byte) 3, System.currentTimeMillis());
    }

    protected void keyPressed(int keyCode) {
        // Digit keys map to 0-9 (KEY_NUM5 gives 5), keycode -6 to 12, and the game actions to
        // 14-18; anything else stays -1, which press ignores.
        int key = -1;
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            key = keyCode - KEY_NUM0;
        } else if (keyCode == -6) {
            key = 12;
        } else {
            switch (getGameAction(keyCode)) {
                case UP:
                    key = 14;
                    break;
                case LEFT:
                    key = 15;
                    break;
                case RIGHT:
                    key = 16;
                    break;
                case DOWN:
                    key = 17;
                    break;
                case FIRE:
                    key = 18;
                    break;
            }
        }
        KeyInput.getInstance().press(key);
    }

    public int getFrameDelta() {
        return frameDelta;
    }

    /**
     * Runs after every screen's renderAll, even while it loads; nothing is drawn over the
     * screens.
     */
    public void drawOverlay(Graphics g) {
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        // Keeps PointerInput's offset in step with the canvas's.
        PointerInput.setOffset(x, y);
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public static int parseInt(String s, int otherwise) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well, so a null string
            // also yields otherwise.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * A vertical gradient from c1 to c2 over a translucent black, so what is below shows dimmed.
     * x and y are device coordinates.
     */
    public void fillGradient(Graphics g, int x, int y, int w, int h, int c1, int c2) {
        int[] row = new int[w];
        for (int i = 0; i < h; i++) {
            int color = 0;
            // Only the three colour bytes are blended here; alpha is set to 0x80 separately below.
            for (int shift = 0; shift < 24; shift += 8) {
                int a = c1 >> shift & 0xff;
                int b = c2 >> shift & 0xff;
                // Each channel moves linearly by row: going from 0 to 255 over h 4 gives 0, 63,
                // 127 and 191, so the last row stops short of c2.
                color |= (a + (b - a) * i / h) << shift;
            }
            for (int j = 0; j < w; j++) {
                row[j] = 0x80000000 | color;
            }
            // drawRGB takes coordinates relative to the current translation, so subtracting it
            // keeps x and y in device coordinates.
            g.drawRGB(row, 0, w, x - g.getTranslateX(), y - g.getTranslateY() + i, w, 1, true);
        }
    }

    public static void blit(Image image, int[] pixels, int offset, int scan, int x, int y, int w, int h) {
        image.getRGB(pixels, offset, scan, x, y, w, h);
    }

    public static void blit(Graphics g, int[] pixels, int offset, int scan, int x, int y, int w, int h, boolean alpha) {
        g.drawRGB(pixels, offset, scan, x, y, w, h, alpha);
    }

    /**
     * Record index + 1 of the store, or null when it has none.
     */
    public byte[] readRecord(int index) {
        try {
            // Opens the store, creating it if missing; record ids start at 1, so index 0 is record
            // 1.
            RecordStore store = RecordStore.openRecordStore("data", true);
            byte[] data = store.getNumRecords() > index ? store.getRecord(index + 1) : null;
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public void writeRecord(int index, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore("data", true);
            // Pads with empty records until record index + 1 exists: with one record and index 2,
            // it adds records 2 and 3, then sets record 3.
            while (store.getNumRecords() <= index) {
                store.addRecord(new byte[0], 0, 0);
            }
            store.setRecord(index + 1, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Big-endian; & 0xff stops sign extension, so the bytes 00 00 01 02 give 258.
            value = value << 8 | readBuffer[readPos++] & 0xff;
        }
        return value;
    }

    public static boolean readBoolean() {
        // Any non-zero byte reads as true.
        return readBuffer[readPos++] != 0;
    }

    public static void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            // Highest byte first, so writeInt(258) writes 00 00 01 02, which readInt reads back.
            writeBuffer[writePos++] = (byte) (value >> shift);
        }
    }

    public static void writeBoolean(boolean value) {
        writeBuffer[writePos++] = (byte) (value ? 1 : 0);
    }
}
