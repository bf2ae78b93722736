/*
 * Rectangular touch target with position, size, alignment and visibility; its press state is
 * written into pending fields and copied into latched fields by latchInput.
 */
package unnamed;

public class HitArea {

  public int width;
  public int height;

  public byte group;

  public int code;

  public byte align;
  public byte valign;
  public int x;
  public int y;

  public boolean visible;
  public boolean enabled;

  boolean[] flags;

  boolean dirty;
  boolean[] selected;
  int count;
  short index;

  long timestamp;

  private static final Object lock = new Object();
  boolean pressed;

  Tile region;
  byte pendingState;
  boolean pendingPressed;
  boolean pendingReleased;
  byte latchedState;

  boolean latchedPressed;

  boolean latchedReleased;

  /**
   * Half-open test: with x 10 and width 5, columns 10 to 14 hit and 15 misses.
   */
  public boolean contains(int tx, int ty) {
    return tx >= x && tx < x + width && ty >= y && ty < y + height;
  }

  // Copies the pending input state and clears it under the lock
  void latchInput() {
    // The lock is static, so latching on any HitArea is serialized with every other one.
    // pendingPressed is copied but not reset, so it carries into the next latch.
    synchronized(lock) {
      latchedState = pendingState;
      latchedPressed = pendingPressed;
      latchedReleased = pendingReleased;

      pendingState = 0;
      pendingReleased = false;
    }
  }
}
