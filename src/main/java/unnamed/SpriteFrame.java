/*
 * Holds one frame of a sprite sheet: its offset and size from an anchor, a pivot-based bounds box,
 * and its source rectangle in a shared sheet image, and draws it with MIDP drawRegion. A three-bit
 * transform value drives every getter, so draw position, size and bounds come back in transformed
 * space: bit 4 swaps axes, bit 2 mirrors horizontally and bit 1 mirrors vertically. readFrame
 * fills the geometry from a ten-short record, and loadImages then shares one sheet image across
 * frames; both must run before paint can draw. Static helpers mirror or reverse row-major int and
 * byte pixel buffers in place, or rotate one into a new array.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteFrame extends Sprite {

  /**
   * Eight entries, filled once by the static initializer; index 0 is left at zero.
   */
  static final short[] ROTATION_FLAGS;

  // --- frame bounds & pivot ---
  public short offsetX;
  public short offsetY;
  public short width;
  public short height;
  public short pivotX;
  public short pivotY;

  // --- pixel span; bit 15 of the packed value holds the mirror flag ---
  public short extentX;
  public short extentY;
  public byte mirror;

  // --- source rect in sprite sheet ---
  short srcX;
  short srcY;

  private static int seed;

  static {
    short[] table = new short[8];
    table[1] = 0x4000;
    table[2] = 0x2000;
    table[3] = 0x6000;
    table[4] = 0x405A;
    table[5] = 0x010E;
    table[6] = 0x005A;
    table[7] = 0x410E;
    ROTATION_FLAGS = table;
    seed = 55524;
  }

  /**
   * Keeps only the low two bits and exchanges 1 and 2, leaving 0 and 3 alone: 6 masks to 2 and
   * returns 1, while 7 masks to 3 and returns 3. In the numbering the getters use, this swaps the
   * vertical and horizontal mirror bits.
   */
  static int swapFlipAxes(int transform) {
    int axes = transform & 3;
    if (axes == 2) {
      axes = 1;
    } else if (axes == 1) {
      axes = 2;
    }
    return axes;
  }

  /**
   * Copies bounds, pivot, extents and the mirror flag only; srcX, srcY and image stay as they were
   * on other, so it keeps its own sheet and source position.
   */
  void copyTo(SpriteFrame other) {
    other.offsetX = this.offsetX;
    other.offsetY = this.offsetY;
    other.width = this.width;
    other.height = this.height;
    other.pivotX = this.pivotX;
    other.pivotY = this.pivotY;
    other.extentX = this.extentX;
    other.extentY = this.extentY;
    other.mirror = this.mirror;
  }

  SpriteFrame() {
  }

  /**
   * Maps a transform value through a lookup table once per step, using the clockwise table for
   * positive steps and the counter-clockwise table for negative ones; zero returns flags
   * unchanged. flags is used as an array index, so it must be 0 to 7. Tracing rotate(0, 2): 0 maps
   * to 5, then 5 maps to 3.
   */
  public static int rotate(int flags, int steps) {
    if (steps > 0) {
      // Only the low two bits of steps count, so 5 behaves like 1.
      int count = steps & 3;
      // Both tables are built lazily on first use and then kept in static fields shared by every
      // caller.
      if (rotateCwTable == null) {
        byte[] table = new byte[8];
        table[0] = 5;
        table[1] = 4;
        table[2] = 7;
        table[3] = 6;
        table[4] = 2;
        table[5] = 3;
        table[7] = 1;
        rotateCwTable = table;
      }
      while (count > 0) {
        --count;
        flags = rotateCwTable[flags];
      }
    } else if (steps < 0) {
      int count = -steps & 3;
      if (rotateCcwTable == null) {
        byte[] table = new byte[8];
        table[0] = 6;
        table[1] = 7;
        table[2] = 4;
        table[3] = 5;
        table[4] = 1;
        table[6] = 3;
        table[7] = 2;
        rotateCcwTable = table;
      }
      while (count > 0) {
        --count;
        flags = rotateCcwTable[flags];
      }
    }
    return flags;
  }

  private static byte[] rotateCwTable;
  private static byte[] rotateCcwTable;

  public static boolean isTransposed(int flags) {
    if ((flags & 4) != 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Without transposition, x comes from offsetX, and a horizontal mirror (bit 2) reflects the span
   * about the anchor to -(offsetX + width); for offsetX -5 and width 20 that gives -15. With bit 4
   * set, the roles move to offsetY, height and bit 1.
   */
  public int getDrawX(int flags) {
    if ((flags & 4) != 0) {
      return (flags & 1) == 0 ? (int) offsetY : -(offsetY + height);
    } else {
      return (flags & 2) == 0 ? (int) offsetX : -(offsetX + width);
    }
  }

  /**
   * Counterpart of getDrawX: transposed frames take y from offsetX and width under bit 2,
   * otherwise from offsetY and height under bit 1.
   */
  public int getDrawY(int flags) {
    if ((flags & 4) != 0) {
      return (flags & 2) == 0 ? (int) offsetX : -(offsetX + width);
    } else {
      return (flags & 1) == 0 ? (int) offsetY : -(offsetY + height);
    }
  }

  public int getRotatedWidth(int flags) {
    return (flags & 4) == 0 ? (int) width : (int) height;
  }

  public int getRotatedHeight(int flags) {
    return (flags & 4) == 0 ? (int) height : (int) width;
  }

  /**
   * Same reflection rule as getDrawX, applied to the pivot-shifted box: for offsetX 2, pivotX 3,
   * extentX 10 and bit 2 set, the result is -15.
   */
  public final int getBoundsX(int flags) {
    if ((flags & 4) != 0) {
      return (flags & 1) == 0 ? offsetY + pivotY : -(offsetY + pivotY + extentY);
    } else {
      return (flags & 2) == 0 ? offsetX + pivotX : -(offsetX + pivotX + extentX);
    }
  }

  public final int getBoundsY(int flags) {
    if ((flags & 4) != 0) {
      return (flags & 2) == 0 ? offsetX + pivotX : -(offsetX + pivotX + extentX);
    } else {
      return (flags & 1) == 0 ? offsetY + pivotY : -(offsetY + pivotY + extentY);
    }
  }

  public final int getBoundsWidth(int flags) {
    return (flags & 4) == 0 ? (int) extentX : (int) extentY;
  }

  public final int getBoundsHeight(int flags) {
    return (flags & 4) == 0 ? (int) extentY : (int) extentX;
  }

  /**
   * Writes x, y, width, height and -1 into out[0..4] only when both extents are positive and out
   * has at least five slots. The return value depends on the extents alone, so a return of 1 with
   * a short array leaves out untouched.
   */
  public int fillBounds(int flags, int[] out, int baseOffset) {
    boolean valid = extentX > 0 && extentY > 0;
    if (valid && out.length >= 5) {
      out[0] = getBoundsX(flags);
      out[1] = getBoundsY(flags);
      out[2] = getBoundsWidth(flags);
      out[3] = getBoundsHeight(flags);
      out[4] = -1;
    }
    return valid ? 1 : 0;
  }

  public int getKind() {
    return 0;
  }

  public boolean isFixed() {
    return false;
  }

  /**
   * Value 3 asks for both mirrors, which for a row-major buffer equals reversing it end to end, so
   * one pass replaces the two reversals.
   */
  static void applyIntTransform(int[] buf, int width, int height, int flags) {
    if (flags == 3) {
      reverseIntArray(buf, width, height);
    } else {
      if ((flags & 2) != 0) {
        reverseIntRows(buf, width, height);
      }
      if ((flags & 1) != 0) {
        reverseIntColumns(buf, width, height);
      }
    }
  }

  /**
   * Swaps from both ends toward the middle; an odd middle element stays put, and an empty array
   * never enters the loop.
   */
  static void reverseIntArray(int[] buf, int width, int height) {
    int end = buf.length - 1;
    for (int i = 0; i < end; ++i, --end) {
      int tmp = buf[i];
      buf[i] = buf[end];
      buf[end] = tmp;
    }
  }

  /**
   * Reverses each row of width entries in place with width/2 swaps, mirroring left to right.
   */
  static void reverseIntRows(int[] buf, int width, int height) {
    int offset = 0;
    for (int row = 0; row < height; ++row) {
      int left = offset;
      int right = offset + width - 1;
      int n = width >>> 1;
      for (int k = 0; k < n; ++k) {
        int tmp = buf[left];
        buf[left] = buf[right];
        buf[right] = tmp;
        ++left;
        --right;
      }
      offset += width;
    }
  }

  /**
   * Walks each column inward from its top and bottom cells in steps of width, using height/2
   * swaps, mirroring top to bottom.
   */
  static void reverseIntColumns(int[] buf, int width, int height) {
    for (int col = 0; col < width; ++col) {
      int top = col;
      int bottom = col + width * (height - 1);
      int n = height >>> 1;
      for (int k = 0; k < n; ++k) {
        int tmp = buf[top];
        buf[top] = buf[bottom];
        buf[bottom] = tmp;
        top += width;
        bottom -= width;
      }
    }
  }

  /**
   * Builds a new array with the axes exchanged: source cell (row, col) lands at col * height +
   * (height - 1 - row), a quarter turn clockwise. With width 2 and height 3, src[0] goes to dst[2]
   * and src[5] goes to dst[3].
   */
  static int[] rotateIntMatrix(int[] src, int width, int height) {
    ResourceLoader.ensureLoaded();
    int[] dst = new int[height * width];
    int srcOffset = 0;
    for (int row = 0; row < height; ++row) {
      int dstOffset = height - 1;
      for (int col = 0; col < width; ++col) {
        dst[dstOffset - row] = src[srcOffset + col];
        dstOffset += height;
      }
      srcOffset += width;
    }
    return dst;
  }

  static void applyByteTransform(byte[] buf, int width, int height, int flags) {
    if (flags == 3) {
      reverseByteArray(buf, width, height);
    } else {
      if ((flags & 2) != 0) {
        reverseByteRows(buf, width, height);
      }
      if ((flags & 1) != 0) {
        reverseByteColumns(buf, width, height);
      }
    }
  }

  static void reverseByteArray(byte[] buf, int width, int height) {
    int end = buf.length - 1;
    for (int i = 0; i < end; ++i, --end) {
      byte tmp = buf[i];
      buf[i] = buf[end];
      buf[end] = tmp;
    }
  }

  static void reverseByteRows(byte[] buf, int width, int height) {
    int offset = 0;
    for (int row = 0; row < height; ++row) {
      int left = offset;
      int right = offset + width - 1;
      int n = width >>> 1;
      for (int k = 0; k < n; ++k) {
        byte tmp = buf[left];
        buf[left] = buf[right];
        buf[right] = tmp;
        ++left;
        --right;
      }
      offset += width;
    }
  }

  static void reverseByteColumns(byte[] buf, int width, int height) {
    for (int col = 0; col < width; ++col) {
      int top = col;
      int bottom = col + width * (height - 1);
      int n = height >>> 1;
      for (int k = 0; k < n; ++k) {
        byte tmp = buf[top];
        buf[top] = buf[bottom];
        buf[bottom] = tmp;
        top += width;
        bottom -= width;
      }
    }
  }

  /**
   * Adds the transformed draw offset to the world position and passes flags straight to drawRegion
   * as its transform; anchor 20 is Graphics.TOP | Graphics.LEFT. Frames with no positive width or
   * height are skipped, and image must already have been set by loadImages.
   */
  public void paint(Graphics g, int worldX, int worldY, int flags) {
    int x = worldX + getDrawX(flags);
    int y = worldY + getDrawY(flags);
    int w = width;
    int h = height;
    int sx = srcX;
    int sy = srcY;
    if (w > 0 && h > 0) {
      g.drawRegion(image, sx, sy, w, h, flags, x, y, 20);
    }
  }

  // --- Sprite sheet source image ---
  Image image;

  /**
   * Loads the sheet once and gives the same Image to every frame, so each element of frames must
   * be non-null.
   */
  static void loadImages(SpriteFrame[] frames, int imageId, byte[] palette, DataInputStream dis) {
    Image loaded = ResourceLoader.loadImage(imageId, palette);
    for (int i = 0; i < frames.length; ++i) {
      frames[i].image = loaded;
    }
  }

  /**
   * buf holds ten shorts in field order; index 8 packs extentX in its low 15 bits and the mirror
   * flag in bit 15. The short is sign-extended before the unsigned shift, so a set bit leaves
   * mirror at -1: 0x8010 gives extentX 16 and mirror -1.
   */
  void readFrame(short[] buf) {
    offsetX = buf[0];
    offsetY = buf[1];
    srcX = buf[2];
    srcY = buf[3];
    width = buf[4];
    height = buf[5];
    pivotX = buf[6];
    pivotY = buf[7];
    extentX = (short) (buf[8] & 0x7FFF);
    extentY = buf[9];
    mirror = (byte) (buf[8] >>> 15);
  }

  public SpriteFrame toMirrored() {
    ResourceLoader.ensureLoaded();
    return new MirroredFrame(this);
  }

  public void setAlpha(int alpha) {
  }

  public int getAlpha() {
    return 255;
  }

  /**
   * Replaces each element in place with its toMirrored result. An empty array, or one whose first
   * frame reports isFixed, is left as it is; only the first frame is checked.
   */
  public static void makeMirrored(SpriteFrame[] frames) {
    if (frames.length <= 0 || frames[0].isFixed()) {
      return;
    }
    for (int i = 0; i < frames.length; ++i) {
      frames[i] = frames[i].toMirrored();
    }
  }
}
