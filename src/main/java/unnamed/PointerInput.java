/*
 * Buffers pointer presses, drags and releases in a fixed ring of 20 reusable event objects and
 * hands them out one at a time. dispatch converts screen coordinates into the active region and
 * turns a drag that leaves the region while held into a clamped release. It then calls push, which
 * writes into the ring through makeRoom and records each button's held state and last position.
 * poll copies the oldest event into the current fields that the getters read. initialize must run
 * before dispatch or releaseAll, and setEnabled(true) before any event is stored; queueLock guards
 * the ring and stateLock the region.
 */
package unnamed;

public final class PointerInput {
    /**
     * Ring capacity; head and tail wrap modulo this value.
     */
    private static final int QUEUE_SIZE = 20;
    private static int width;
    private static int height;
    /**
     * Sizes last passed to setRegion; a negative value means that dimension follows the display
     * size.
     */
    private static int requestedWidth;
    private static int requestedHeight;

    private static final Object queueLock = new Object();
    private static final Object stateLock = new Object();

    /**
     * While false the ring is null, and push and poll skip all queue work inside the lock.
     */
    private static boolean enabled;
    private static int regionX;
    private static int regionY;

    private static PointerEvent[] events;
    /**
     * head is the next slot poll reads, tail is the last slot written, and count is the number of
     * queued events.
     */
    private static int head;
    private static int tail;
    /**
     * Per-button state indexed by button: pressed becomes true after a press (type 1) or drag
     * (type 2) and false after a release (type 3).
     */
    private static boolean[] pressed;
    private static long[] timestamps;
    private static int[] lastX;
    private static int[] lastY;
    private static long[] lastTimes;
    private static boolean[] flags;
    /**
     * When false, dispatch accepts only button 0.
     */
    private static boolean extended;
    /**
     * While paused, poll returns false and leaves the queue untouched; while suppressed, dispatch
     * drops everything.
     */
    private static boolean paused;
    private static boolean suppressed;

    /**
     * Subtracted from incoming coordinates in dispatch; resetRegion reloads it from the display.
     */
    private static int offsetX;
    private static int offsetY;

    private static int count;
    /**
     * Copy of the event most recently returned by poll; currentTime is absolute milliseconds, or
     * -1 after clearQueue.
     */
    private static int currentX;
    private static int currentY;
    private static byte currentType;
    private static long currentTime;
    private static byte currentButton;

    /**
     * Event times are stored as an int offset from this class-load time.
     */
    private static final long startTime = System.currentTimeMillis();

    private PointerInput() {
    }

    /**
     * Fresh event objects are allocated only on a real off-to-on change, so repeated calls don't
     * discard queued events; turning off drops the ring and zeroes count. Always returns true.
     */
    public static boolean setEnabled(boolean value) {
        synchronized (queueLock) {
            if (enabled != value) {
                enabled = value;
                if (value) {
                    events = new PointerEvent[QUEUE_SIZE];
                    for (int i = events.length - 1; i >= 0; i--) {
                        events[i] = new PointerEvent(null);
                    }
                    clearQueue();
                } else {
                    events = null;
                    count = 0;
                }
            }
        }
        return true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * setRegion is re-run only when a dimension follows the display, so the region picks up a new
     * display size; the offset is reloaded from the display in every case.
     */
    public static void resetRegion() {
        if (requestedWidth < 0 || requestedHeight < 0) {
            setRegion(regionX, regionY, requestedWidth, requestedHeight);
        }
        setOffset(Globals.canvas.getOffsetX(), Globals.canvas.getOffsetY());
    }

    public static void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Always returns true. The region is half-open: x runs from regionX up to, but not including,
     * regionX + width.
     */
    public static boolean setRegion(int x, int y, int requestedWidth, int requestedHeight) {
        synchronized (stateLock) {
            PointerInput.requestedWidth = requestedWidth;
            PointerInput.requestedHeight = requestedHeight;
            regionX = x;
            regionY = y;
            if (requestedWidth < 0) {
                width = Globals.canvas.getWidth();
            } else {
                width = requestedWidth;
            }
            if (requestedHeight < 0) {
                height = Globals.canvas.getHeight();
            } else {
                height = requestedHeight;
            }
        }
        return true;
    }

    /**
     * count and paused are read without the lock as a quick exit. enabled is re-checked under the
     * lock because setEnabled(false) nulls the ring. Returns true only when an event was copied
     * out.
     */
    public static boolean poll() {
        if (count > 0 && !paused) {
            boolean polled = false;
            synchronized (queueLock) {
                if (enabled) {
                    PointerEvent event = events[head];
                    currentX = event.x;
                    currentY = event.y;
                    currentType = event.type;
                    currentTime = event.timeOffset + startTime;
                    currentButton = event.button;
                    count--;
                    head = (head + 1) % QUEUE_SIZE;
                    polled = true;
                }
            }
            return polled;
        }
        return false;
    }

    /**
     * tail starts one slot before head because makeRoom advances tail before each write, so the
     * first push lands in slot 0; currentButton keeps its value.
     */
    public static void clearQueue() {
        synchronized (queueLock) {
            count = 0;
            tail = QUEUE_SIZE - 1;
            head = 0;
            currentX = 0;
            currentY = 0;
            currentType = 0;
            currentTime = -1L;
        }
    }

    public static int getCurrentX() {
        return currentX;
    }

    public static int getCurrentY() {
        return currentY;
    }

    public static byte getCurrentType() {
        return currentType;
    }

    public static byte getCurrentButton() {
        return currentButton;
    }

    public static boolean not(boolean value) {
        return !value;
    }

    /**
     * Must run before dispatch, releaseAll or push, which index the per-button arrays; the region
     * starts out following the display.
     */
    public static void initialize() {
        requestedWidth = -1;
        requestedHeight = -1;
        width = Globals.canvas.getWidth();
        height = Globals.canvas.getHeight();
        timestamps = new long[1];
        lastX = new int[1];
        lastY = new int[1];
        lastTimes = new long[1];
        flags = new boolean[1];
        pressed = new boolean[1];
    }

    /**
     * Events for buttons other than 0 are ignored unless extended is set; coordinates become
     * region-relative by subtracting the offset.
     */
    public static void dispatch(byte button, int x, int y, byte type, long timestamp) {
        if (!suppressed) {
            if (extended || button == 0) {
                int localX = x - offsetX;
                int localY = y - offsetY;
                boolean inside;
                synchronized (stateLock) {
                    inside = localX >= regionX && localY >= regionY
                            && localX < regionX + width && localY < regionY + height;
                    // While the button is held, leaving the region becomes a release at the
                    // nearest edge. Example: with region 0,0 size 240x320 and a drag to (250, -5),
                    // the release is pushed at (239, 0).
                    if (!inside && pressed[button]) {
                        type = 3;
                        if (localX < regionX) {
                            localX = regionX;
                        } else if (localX >= regionX + width) {
                            localX = regionX + width - 1;
                        }
                        if (localY < regionY) {
                            localY = regionY;
                        } else if (localY >= regionY + height) {
                            localY = regionY + height - 1;
                        }
                        inside = true;
                    }
                }
                if (inside) {
                    // When the button isn't held, a release is dropped and a drag is promoted to a
                    // press, so every accepted sequence starts with a press.
                    if (!pressed[button]) {
                        if (type == 3) {
                            return;
                        }
                        if (type == 2) {
                            type = 1;
                        }
                    }
                    // A press while already held first emits a release at the previous position
                    // and time, which keeps presses and releases paired.
                    if (type == 1 && pressed[button]) {
                        push(button, lastX[button], lastY[button], (byte) 3, lastTimes[button]);
                    }
                    push(button, localX, localY, type, timestamp);
                }
            }
        }
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    /**
     * For every held button, emits a release at the last known position, stamped with the current
     * time; push then clears each pressed flag.
     */
    public static void releaseAll() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < pressed.length; i++) {
            if (pressed[i]) {
                push((byte) i, lastX[i], lastY[i], (byte) 3, now);
            }
        }
    }

    public static void setSuppressed(boolean value) {
        suppressed = value;
    }

    /**
     * The per-button state is updated even when disabled, so held tracking keeps following
     * dispatch without a ring. Coordinates are truncated to short and time to an int offset.
     */
    private static void push(byte button, int x, int y, byte type, long timestamp) {
        synchronized (queueLock) {
            if (enabled) {
                makeRoom();
                count++;
                PointerEvent event = events[tail];
                event.x = (short) x;
                event.y = (short) y;
                event.type = type;
                event.button = button;
                event.timeOffset = (int) (timestamp - startTime);
            }
        }
        pressed[button] = type == 1 || type == 2;
        lastX[button] = x;
        lastY[button] = y;
        lastTimes[button] = timestamp;
    }

    // When the queue is full, discards the oldest event or the oldest press/release pair.
    private static void makeRoom() {
        // Because tail advances first, tail equals head exactly when all 20 slots are full. The
        // slot at the old head then receives the new event, so whatever sits there after the swaps
        // is discarded.
        tail = (tail + 1) % QUEUE_SIZE;
        if (count > 0 && tail == head) {
            int step = 1;
            int open = head;
            byte type = events[open].type;
            int releaseAtHead = 0;
            // A release at head is kept: the search for a press moves one slot on, and
            // releaseAtHead records that the release must be swapped forward afterwards.
            if (type == 3) {
                open = (open + 1) % QUEUE_SIZE;
                type = events[open].type;
                releaseAtHead = 1;
            }
            // A press followed by a release is dropped together with it (step 2). A press followed
            // by anything else is swapped one slot later, so the following event is discarded
            // instead.
            if (type == 1) {
                int next = (open + 1) % QUEUE_SIZE;
                if (events[next].type == 3) {
                    step = 2;
                } else {
                    swap(open, next);
                }
            }
            // Example: with head holding release R1, then press P, then release R2, step is 2 and
            // R1 swaps into head + 2. head then advances by 2, so P and R2 are dropped and R1
            // survives.
            if (releaseAtHead != 0) {
                if (step == 2) {
                    open = (open + 1) % QUEUE_SIZE;
                }
                swap(head, open);
            }
            head = (head + step) % QUEUE_SIZE;
            count -= step;
        }
    }

    private static void swap(int first, int second) {
        PointerEvent temp = events[first];
        events[first] = events[second];
        events[second] = temp;
    }
}
