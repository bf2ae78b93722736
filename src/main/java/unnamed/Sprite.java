/*
 * Holds one frame cut from a shared image: origin offset, size, hit box and place inside the
 * image, filled by readFrom. Geometry and drawing take a transform 0 to 7 whose bit 4 swaps axes,
 * bit 2 mirrors x and bit 1 mirrors y; FLIP_TRANSFORMS turns it into a Nokia DirectGraphics
 * manipulation, and rotateTransform moves it by quarter turns. Static helpers apply the flips to
 * row-major pixel arrays, and rotateArray turns one a quarter clockwise. copy and makeUnique
 * replace shared instances with SpriteCopy objects.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Drawable
{
    public short originX;
    public short originY;
    public short width;
    public short height;
    /**
     * Hit box offsets are measured from the origin; a width or height of 0 or less means no hit
     * box.
     */
    public short hitX;
    public short hitY;
    public short hitWidth;
    public short hitHeight;
    /**
     * Top bit of values[8] in readFrom; holds 0 or -1.
     */
    public byte frameFlag;
    /**
     * Frame's top-left inside image; draw shifts the image by it so only this frame lies within
     * the clip.
     */
    short imageX;
    short imageY;
    private static int seed = 55524;
    private static byte[] rotateTableCw;
    private static byte[] rotateTableCcw;
    Image image;

    
    static final short[] FLIP_TRANSFORMS;

    // Swaps the horizontal and vertical flip bits of a transform
    static int swapFlipAxes(final int transform) {
        // Only the low two bits are returned, so the transpose bit is dropped: 5 gives 2, 6 gives
        // 1, 3 stays 3.
        int axes = transform & 3;
        if (axes == 2) {
            axes = 1;
        }
        else if (axes == 1) {
            axes = 2;
        }
        return axes;
    }

    /**
     * Copies geometry, hit box and flag only; imageX, imageY and image on target are left
     * unchanged.
     */
    void copyTo(final Sprite target) {
        target.originX = this.originX;
        target.originY = this.originY;
        target.width = this.width;
        target.height = this.height;
        target.hitX = this.hitX;
        target.hitY = this.hitY;
        target.hitWidth = this.hitWidth;
        target.hitHeight = this.hitHeight;
        target.frameFlag = this.frameFlag;
    }

    // Maps a transform index through a rotation table once per step
    public static int rotateTransform(int transform, final int quarterTurns) {
        if (quarterTurns > 0) {
            // Turns count modulo 4, so 5 acts as 1 and 4 leaves transform unchanged; one clockwise
            // step takes 0 to 5, and four go 0, 5, 3, 6, 0.
            int steps = quarterTurns & 3;
            if (Sprite.rotateTableCw == null) {
                // Built on first use; transform must be 0 to 7 or the lookup throws.
                Sprite.rotateTableCw = new byte[] { 5, 4, 7, 6, 2, 3, 0, 1 };
            }
            while (steps > 0) {
                --steps;
                transform = Sprite.rotateTableCw[transform];
            }
        }
        else if (quarterTurns < 0) {
            int steps = -quarterTurns & 3;
            if (Sprite.rotateTableCcw == null) {
                // Each entry undoes the clockwise one, so a step back takes 5 to 0.
                Sprite.rotateTableCcw = new byte[] { 6, 7, 4, 5, 1, 0, 3, 2 };
            }
            while (steps > 0) {
                --steps;
                transform = Sprite.rotateTableCcw[transform];
            }
        }
        return transform;
    }
    
    public static boolean hasTransposeFlag(final int transform) {
        return (transform & 0x4) != 0x0;
    }
    
    public int getTransformedX(final int transform) {
        if ((transform & 0x4) != 0x0) {
            return ((transform & 0x1) != 0x0) ? (-(this.originY + this.height)) : this.originY;
        }
        // Mirroring reflects the range about 0: originX 4 and width 6 cover 4 to 10, and with bit
        // 2 cover -10 to -4.
        return ((transform & 0x2) != 0x0) ? (-(this.originX + this.width)) : this.originX;
    }
    
    public int getTransformedY(final int transform) {
        if ((transform & 0x4) != 0x0) {
            return ((transform & 0x2) != 0x0) ? (-(this.originX + this.width)) : this.originX;
        }
        return ((transform & 0x1) != 0x0) ? (-(this.originY + this.height)) : this.originY;
    }
    
    public int getTransformedWidth(final int transform) {
        return ((transform & 0x4) != 0x0) ? this.height : this.width;
    }
    
    public int getTransformedHeight(final int transform) {
        return ((transform & 0x4) != 0x0) ? this.width : this.height;
    }
    
    public final int getHitX(final int transform) {
        if ((transform & 0x4) != 0x0) {
            return ((transform & 0x1) != 0x0) ? (-(this.originY + this.hitY + this.hitHeight)) : (this.originY + this.hitY);
        }
        // The hit box lies at origin plus hit offset: originX -8, hitX 2, hitWidth 10 span -6 to
        // 4, and bit 2 gives -(-8 + 2 + 10) = -4.
        return ((transform & 0x2) != 0x0) ? (-(this.originX + this.hitX + this.hitWidth)) : (this.originX + this.hitX);
    }
    
    public final int getHitY(final int transform) {
        if ((transform & 0x4) != 0x0) {
            return ((transform & 0x2) != 0x0) ? (-(this.originX + this.hitX + this.hitWidth)) : (this.originX + this.hitX);
        }
        return ((transform & 0x1) != 0x0) ? (-(this.originY + this.hitY + this.hitHeight)) : (this.originY + this.hitY);
    }
    
    public final int getHitWidth(final int transform) {
        return ((transform & 0x4) != 0x0) ? this.hitHeight : this.hitWidth;
    }
    
    public final int getHitHeight(final int transform) {
        return ((transform & 0x4) != 0x0) ? this.hitWidth : this.hitHeight;
    }
    
    public int fillHitBox(final int transform, final int[] out, final int kind) {
        final boolean hasHitBox = this.hitWidth > 0 && this.hitHeight > 0;
        // out gets x, y, width, height and -1 only when it has five or more slots; the result is 1
        // for a non-empty box, else 0.
        if (hasHitBox && out.length >= 5) {
            out[0] = this.getHitX(transform);
            out[1] = this.getHitY(transform);
            out[2] = this.getHitWidth(transform);
            out[3] = this.getHitHeight(transform);
            out[4] = -1;
        }
        return hasHitBox ? 1 : 0;
    }
    
    public int getKind() {
        return 0;
    }
    
    static void transformArray(final int[] array, final int width, final int height, final int transform) {
        // Reversing the whole row-major buffer flips both axes in one pass, so transform 3 takes
        // that path; bit 4 is not applied here.
        if (transform == 3) {
            reverseArray(array, width, height);
        }
        else {
            if ((transform & 0x2) != 0x0) {
                reverseRows(array, width, height);
            }
            if ((transform & 0x1) != 0x0) {
                reverseColumns(array, width, height);
            }
        }
    }
    
    static void reverseArray(final int[] array, final int width, final int height) {
        // Uses the array length, not width and height; an odd middle element stays.
        int end = array.length - 1;
        for (int i = 0; i < end; ++i, --end) {
            final int tmp = array[i];
            array[i] = array[end];
            array[end] = tmp;
        }
    }
    
    static void reverseRows(final int[] array, final int width, final int height) {
        // Mirrors each row in place; with width 3 entries 0 and 2 swap and the middle column
        // stays.
        for (int offset = 0, i = 0; i < height; ++i, offset += width) {
            int left = offset;
            int right = offset + width - 1;
            for (int j = 0, half = width >>> 1; j < half; ++j, ++left, --right) {
                final int tmp = array[left];
                array[left] = array[right];
                array[right] = tmp;
            }
        }
    }
    
    static void reverseColumns(final int[] array, final int width, final int height) {
        for (int i = 0; i < width; ++i) {
            int top = i;
            // Walks top and bottom toward each other in steps of width, swapping rows pairwise; an
            // odd middle row stays.
            int bottom = i + width * (height - 1);
            for (int j = 0, half = height >>> 1; j < half; ++j, top += width, bottom -= width) {
                final int tmp = array[top];
                array[top] = array[bottom];
                array[bottom] = tmp;
            }
        }
    }
    
    static int[] rotateArray(final int[] array, final int width, final int height) {
        ResourceLoader.ensureLoaded();
        // Output is height wide and width tall: source row i, column j lands at row j, column
        // height-1-i, a clockwise quarter turn, so rows ab, cd, ef become eca and fdb.
        final int[] rotated = new int[width * height];
        int i = 0;
        int sourceOffset = 0;
        while (i < height) {
            int targetOffset = height - 1;
            for (int j = 0; j < width; ++j) {
                rotated[targetOffset - i] = array[sourceOffset + j];
                targetOffset += height;
            }
            sourceOffset += width;
            ++i;
        }
        return rotated;
    }
    
    /**
     * Byte twin of the int version; it and the helpers below follow the same rules.
     */
    static void transformArray(final byte[] array, final int width, final int height, final int transform) {
        if (transform == 3) {
            reverseArray(array, width, height);
        }
        else {
            if ((transform & 0x2) != 0x0) {
                reverseRows(array, width, height);
            }
            if ((transform & 0x1) != 0x0) {
                reverseColumns(array, width, height);
            }
        }
    }
    
    static void reverseArray(final byte[] array, final int width, final int height) {
        int end = array.length - 1;
        for (int i = 0; i < end; ++i, --end) {
            final byte tmp = array[i];
            array[i] = array[end];
            array[end] = tmp;
        }
    }
    
    static void reverseRows(final byte[] array, final int width, final int height) {
        for (int offset = 0, i = 0; i < height; ++i, offset += width) {
            int left = offset;
            int right = offset + width - 1;
            for (int j = 0, half = width >>> 1; j < half; ++j, ++left, --right) {
                final byte tmp = array[left];
                array[left] = array[right];
                array[right] = tmp;
            }
        }
    }
    
    static void reverseColumns(final byte[] array, final int width, final int height) {
        for (int i = 0; i < width; ++i) {
            int top = i;
            int bottom = i + width * (height - 1);
            for (int j = 0, half = height >>> 1; j < half; ++j, top += width, bottom -= width) {
                final byte tmp = array[top];
                array[top] = array[bottom];
                array[bottom] = tmp;
            }
        }
    }
    
    public void draw(final Graphics graphics, final int x, final int y, final int transform) {
        int left = x + this.getTransformedX(transform);
        int top = y + this.getTransformedY(transform);
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        int translateX = 0;
        int translateY = 0;
        // For transformed draws the Graphics translation is removed and folded into left, top and
        // the clip, then put back after drawing.
        if (transform != 0) {
            translateX = graphics.getTranslateX();
            translateY = graphics.getTranslateY();
            if (translateX != 0 || translateY != 0) {
                graphics.translate(-translateX, -translateY);
                left += translateX;
                top += translateY;
                graphics.setClip(clipX + translateX, clipY + translateY, clipWidth, clipHeight);
            }
        }
        // Narrowing the clip to the frame's rectangle hides the rest of the shared image; the
        // saved clip is restored at the end.
        graphics.clipRect(left, top, this.getTransformedWidth(transform), this.getTransformedHeight(transform));
        
        // Mirrored, the image is placed so the frame's far edge meets left: image width 100,
        // imageX 20, width 30 give -50, so after mirroring image column 49 lands at left.
        final int offsetX = ((transform & 0x2) == 0x0) ? (-this.imageX) : (this.imageX + this.width - this.image.getWidth());
        final int offsetY = ((transform & 0x1) == 0x0) ? (-this.imageY) : (this.imageY + this.height - this.image.getHeight());
        
	// A transpose swaps which offset applies along each screen axis.
	final int drawX = left + ((transform & 0x4) == 0x0 ? offsetX : offsetY);
	final int drawY = top + ((transform & 0x4) == 0x0 ? offsetY : offsetX);
        if (transform == 0) {
	    graphics.drawImage(this.image, drawX, drawY, Graphics.TOP | Graphics.LEFT);
        }
        else {
            DirectUtils.getDirectGraphics(graphics).drawImage(this.image, drawX, drawY, Graphics.TOP | Graphics.LEFT, Sprite.FLIP_TRANSFORMS[transform]);
        }
        if (transform != 0 && (translateX != 0 || translateY != 0)) {
            graphics.translate(translateX, translateY);
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
    
    static {
        FLIP_TRANSFORMS = new short[] { 0, DirectGraphics.FLIP_VERTICAL, DirectGraphics.FLIP_HORIZONTAL, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.FLIP_VERTICAL, DirectGraphics.FLIP_VERTICAL | 90, 270, 90, DirectGraphics.FLIP_VERTICAL | 270 };
    }
    
    /**
     * Every sprite gets the same Image loaded for imageId with palette.
     */
    static void loadSharedImage(final Sprite[] sprites, final int imageId, final byte[] palette, final DataInputStream stream) {
        final Image loaded = ResourceLoader.loadImage(imageId, palette);
        for (int i = 0; i < sprites.length; ++i) {
            sprites[i].image = loaded;
        }
    }

    /**
     * Reads ten values: origin, image position, size, hit offset, hit size; values[8] packs hit
     * width in its low 15 bits and the flag on top. The short is sign-extended before >>> 15, so a
     * value with bits 0x800A gives hitWidth 10 and frameFlag -1.
     */
    void readFrom(final short[] values) {
        this.originX = values[0];
        this.originY = values[1];
        this.imageX = values[2];
        this.imageY = values[3];
        this.width = values[4];
        this.height = values[5];
        this.hitX = values[6];
        this.hitY = values[7];
        this.hitWidth = (short)(values[8] & 0x7FFF);
        this.hitHeight = values[9];
        this.frameFlag = (byte)(values[8] >>> 15);
    }

    public Sprite copy() {
        ResourceLoader.ensureLoaded();
        return new SpriteCopy(this);
    }
    
    public boolean isCopy() {
        return false;
    }

    public void setAlpha(final int alpha) {
        
    }
    
    public int getAlpha() {
        return 255;
    }
    
    /**
     * Only the first element is checked; if it is already a copy nothing is replaced, and an empty
     * array is left as is.
     */
    public static void makeUnique(final Sprite[] sprites) {
        if (sprites.length > 0 && !sprites[0].isCopy()) {
            for (int i = 0; i < sprites.length; ++i) {
                sprites[i] = sprites[i].copy();
            }
        }
    }
    
    Sprite() {
    }
}
