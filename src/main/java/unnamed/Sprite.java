package unnamed;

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
    public short hitX;
    public short hitY;
    public short hitWidth;
    public short hitHeight;
    public byte frameFlag;
    short imageX;
    short imageY;
    private static int seed = 55524;
    private static byte[] rotateTableCw;
    private static byte[] rotateTableCcw;
    Image image;

    
    static final short[] FLIP_TRANSFORMS;

    // Swaps the horizontal and vertical flip bits of a transform
    static int swapFlipAxes(final int n) {
        int axes = n & 3;
        if (axes == 2) {
            axes = 1;
        }
        else if (axes == 1) {
            axes = 2;
        }
        return axes;
    }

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
    public static int rotateTransform(int n, final int n2) {
        if (n2 > 0) {
            int steps = n2 & 3;
            if (Sprite.rotateTableCw == null) {
                Sprite.rotateTableCw = new byte[] { 5, 4, 7, 6, 2, 3, 0, 1 };
            }
            while (steps > 0) {
                --steps;
                n = Sprite.rotateTableCw[n];
            }
        }
        else if (n2 < 0) {
            int steps = -n2 & 3;
            if (Sprite.rotateTableCcw == null) {
                Sprite.rotateTableCcw = new byte[] { 6, 7, 4, 5, 1, 0, 3, 2 };
            }
            while (steps > 0) {
                --steps;
                n = Sprite.rotateTableCcw[n];
            }
        }
        return n;
    }
    
    public static boolean hasTransposeFlag(final int n) {
        return (n & 0x4) != 0x0;
    }
    
    public int getTransformedX(final int n) {
        if ((n & 0x4) != 0x0) {
            return ((n & 0x1) != 0x0) ? (-(this.originY + this.height)) : this.originY;
        }
        return ((n & 0x2) != 0x0) ? (-(this.originX + this.width)) : this.originX;
    }
    
    public int getTransformedY(final int n) {
        if ((n & 0x4) != 0x0) {
            return ((n & 0x2) != 0x0) ? (-(this.originX + this.width)) : this.originX;
        }
        return ((n & 0x1) != 0x0) ? (-(this.originY + this.height)) : this.originY;
    }
    
    public int getTransformedWidth(final int n) {
        return ((n & 0x4) != 0x0) ? this.height : this.width;
    }
    
    public int getTransformedHeight(final int n) {
        return ((n & 0x4) != 0x0) ? this.width : this.height;
    }
    
    public final int getHitX(final int n) {
        if ((n & 0x4) != 0x0) {
            return ((n & 0x1) != 0x0) ? (-(this.originY + this.hitY + this.hitHeight)) : (this.originY + this.hitY);
        }
        return ((n & 0x2) != 0x0) ? (-(this.originX + this.hitX + this.hitWidth)) : (this.originX + this.hitX);
    }
    
    public final int getHitY(final int n) {
        if ((n & 0x4) != 0x0) {
            return ((n & 0x2) != 0x0) ? (-(this.originX + this.hitX + this.hitWidth)) : (this.originX + this.hitX);
        }
        return ((n & 0x1) != 0x0) ? (-(this.originY + this.hitY + this.hitHeight)) : (this.originY + this.hitY);
    }
    
    public final int getHitWidth(final int n) {
        return ((n & 0x4) != 0x0) ? this.hitHeight : this.hitWidth;
    }
    
    public final int getHitHeight(final int n) {
        return ((n & 0x4) != 0x0) ? this.hitWidth : this.hitHeight;
    }
    
    public int fillHitBox(final int n, final int[] array, final int n2) {
        final boolean b = this.hitWidth > 0 && this.hitHeight > 0;
        if (b && array.length >= 5) {
            array[0] = this.getHitX(n);
            array[1] = this.getHitY(n);
            array[2] = this.getHitWidth(n);
            array[3] = this.getHitHeight(n);
            array[4] = -1;
        }
        return b ? 1 : 0;
    }
    
    public int getKind() {
        return 0;
    }
    
    static void transformArray(final int[] array, final int n, final int n2, final int n3) {
        if (n3 == 3) {
            reverseArray(array, n, n2);
        }
        else {
            if ((n3 & 0x2) != 0x0) {
                reverseRows(array, n, n2);
            }
            if ((n3 & 0x1) != 0x0) {
                reverseColumns(array, n, n2);
            }
        }
    }
    
    static void reverseArray(final int[] array, final int n, final int n2) {
        int length = array.length - 1;
        for (int i = 0; i < length; ++i, --length) {
            final int n3 = array[i];
            array[i] = array[length];
            array[length] = n3;
        }
    }
    
    static void reverseRows(final int[] array, final int n, final int n2) {
        for (int n3 = 0, i = 0; i < n2; ++i, n3 += n) {
            int n4 = n3;
            int n5 = n3 + n - 1;
            for (int j = 0, n6 = n >>> 1; j < n6; ++j, ++n4, --n5) {
                final int n7 = array[n4];
                array[n4] = array[n5];
                array[n5] = n7;
            }
        }
    }
    
    static void reverseColumns(final int[] array, final int n, final int n2) {
        for (int i = 0; i < n; ++i) {
            int n3 = i;
            int n4 = i + n * (n2 - 1);
            for (int j = 0, n5 = n2 >>> 1; j < n5; ++j, n3 += n, n4 -= n) {
                final int n6 = array[n3];
                array[n3] = array[n4];
                array[n4] = n6;
            }
        }
    }
    
    static int[] rotateArray(final int[] array, final int n, final int n2) {
        ResourceLoader.ensureLoaded();
        final int[] array2 = new int[n * n2];
        int i = 0;
        int n3 = 0;
        while (i < n2) {
            int n4 = n2 - 1;
            for (int j = 0; j < n; ++j) {
                array2[n4 - i] = array[n3 + j];
                n4 += n2;
            }
            n3 += n;
            ++i;
        }
        return array2;
    }
    
    static void transformArray(final byte[] array, final int n, final int n2, final int n3) {
        if (n3 == 3) {
            reverseArray(array, n, n2);
        }
        else {
            if ((n3 & 0x2) != 0x0) {
                reverseRows(array, n, n2);
            }
            if ((n3 & 0x1) != 0x0) {
                reverseColumns(array, n, n2);
            }
        }
    }
    
    static void reverseArray(final byte[] array, final int n, final int n2) {
        int length = array.length - 1;
        for (int i = 0; i < length; ++i, --length) {
            final byte b = array[i];
            array[i] = array[length];
            array[length] = b;
        }
    }
    
    static void reverseRows(final byte[] array, final int n, final int n2) {
        for (int n3 = 0, i = 0; i < n2; ++i, n3 += n) {
            int n4 = n3;
            int n5 = n3 + n - 1;
            for (int j = 0, n6 = n >>> 1; j < n6; ++j, ++n4, --n5) {
                final byte b = array[n4];
                array[n4] = array[n5];
                array[n5] = b;
            }
        }
    }
    
    static void reverseColumns(final byte[] array, final int n, final int n2) {
        for (int i = 0; i < n; ++i) {
            int n3 = i;
            int n4 = i + n * (n2 - 1);
            for (int j = 0, n5 = n2 >>> 1; j < n5; ++j, n3 += n, n4 -= n) {
                final byte b = array[n3];
                array[n3] = array[n4];
                array[n4] = b;
            }
        }
    }
    
    public void draw(final Graphics graphics, final int n, final int n2, final int n3) {
        int n4 = n + this.getTransformedX(n3);
        int n5 = n2 + this.getTransformedY(n3);
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        int n6 = 0;
        int n7 = 0;
        if (n3 != 0) {
            n6 = graphics.getTranslateX();
            n7 = graphics.getTranslateY();
            if (n6 != 0 || n7 != 0) {
                graphics.translate(-n6, -n7);
                n4 += n6;
                n5 += n7;
                graphics.setClip(clipX + n6, clipY + n7, clipWidth, clipHeight);
            }
        }
        graphics.clipRect(n4, n5, this.getTransformedWidth(n3), this.getTransformedHeight(n3));
        
        final int n8 = ((n3 & 0x2) == 0x0) ? (-this.imageX) : (this.imageX + this.width - this.image.getWidth());
        final int n9 = ((n3 & 0x1) == 0x0) ? (-this.imageY) : (this.imageY + this.height - this.image.getHeight());
        
	final int drawX = n4 + ((n3 & 0x4) == 0x0 ? n8 : n9);
	final int drawY = n5 + ((n3 & 0x4) == 0x0 ? n9 : n8);
        if (n3 == 0) {
	    graphics.drawImage(this.image, drawX, drawY, 20);
        }
        else {
            DirectUtils.getDirectGraphics(graphics).drawImage(this.image, drawX, drawY, 20, (int) Sprite.FLIP_TRANSFORMS[n3]);
        }
        if (n3 != 0 && (n6 != 0 || n7 != 0)) {
            graphics.translate(n6, n7);
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
    
    static {
        FLIP_TRANSFORMS = new short[] { 0, 16384, 8192, 24576, 16474, 270, 90, 16654 };
    }
    
    static void loadSharedImage(final Sprite[] array, final int n, final byte[] array2, final DataInputStream dataInputStream) {
        final Image loadImage = ResourceLoader.loadImage(n, array2);
        for (int i = 0; i < array.length; ++i) {
            array[i].image = loadImage;
        }
    }

    void readFrom(final short[] array) {
        this.originX = array[0];
        this.originY = array[1];
        this.imageX = array[2];
        this.imageY = array[3];
        this.width = array[4];
        this.height = array[5];
        this.hitX = array[6];
        this.hitY = array[7];
        this.hitWidth = (short)(array[8] & 0x7FFF);
        this.hitHeight = array[9];
        this.frameFlag = (byte)(array[8] >>> 15);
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
    
    public static void makeUnique(final Sprite[] array) {
        if (array.length > 0 && !array[0].isCopy()) {
            for (int i = 0; i < array.length; ++i) {
                array[i] = array[i].copy();
            }
        }
    }
    
    Sprite() {
    }
}
