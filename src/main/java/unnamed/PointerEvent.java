package unnamed;

/**
 * One queued pointer event of PointerInput: position, type (1 press, 2 drag, 3 release), button
 * and the time since PointerInput started.
 */
public class PointerEvent {
    public short x;
    public short y;
    public byte type;
    public byte button;
    public int timeOffset;

    public PointerEvent(Object source) {
    }
}
