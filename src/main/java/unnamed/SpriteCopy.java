/*
 * Keeps an ARGB pixel copy of a sprite region and draws it with its own alpha level and flip.
 * setAlpha and flip requests are only recorded; drawTransformed brings the pixels to the requested
 * state just before blitting. Partly transparent images keep their original alpha in a separate
 * mask, while others are normalised to opaque or a magenta marker. Transforms with bit 4 draw from
 * a lazily built transposed copy, which takes this copy's alpha at each draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class SpriteCopy extends Sprite {

    private byte alphaLevel = -1;//描述透明度

    /**
     * Alpha currently baked into pixels; 0 means the pixels have not been analysed yet, -1 (255)
     * means fully opaque.
     */
    private byte appliedAlpha;

    private byte flipMode;//描述在x y轴对称

    private int[] pixels;

    private byte[] alphaMask;

    /**
     * Built on the first transposing draw and reused afterwards.
     */
    private SpriteCopy transposedCopy;

    SpriteCopy(Sprite source) {
        source.copyTo(this);
        initFromSource(source);
    }

    private SpriteCopy() {
    }

    private void transposeFrom(SpriteCopy other) {
        other.copyTo(this);
        width = other.height;
        height = other.width;
        //宽和高反转
        int alpha = other.getAlpha();
        // The source is made opaque and unflipped so the rotated pixels start from a neutral
        // state; its requested alpha is restored afterwards and reapplied at its next draw.
        other.setAlpha(255);
        other.applyAlpha();//完全不透明化
        other.setFlip(0);

        pixels = Sprite.rotateArray(other.pixels, other.width, other.height);
        //将像素数组反转
        Sprite.reverseRows(pixels, width, height);

        other.setAlpha(alpha);
    }

    private void initFromSource(Sprite source) {
        ResourceLoader.ensureLoaded();
        pixels = new int[width * height];
        MainCanvas.blit(source.image, pixels, 0, width, source.imageX, source.imageY, width, height);
    }

    private void applyAlpha() {
        // A zero level is never drawn, so nothing needs converting.
        if (alphaLevel == 0) {
            return;
        } else if (appliedAlpha == 0) {

            // On first use a fully opaque level leaves the pixels as loaded.
            if ((alphaLevel & 0xFF) == 255) {
                return;
            }

            extractAlpha();
            appliedAlpha = -1;
        }

        if (alphaMask != null) {
            // The top byte becomes mask × (level + 1) / 256; for mask 255 and level 127 that is
            // 32640 / 256 = 127.
            int scale = ((alphaLevel & 0xFF) + 1) << 16;
            for (int i = pixels.length - 1; i >= 0; i--) {
                pixels[i] = ((alphaMask[i] & 0xFF) * scale & 0xFF000000) | (pixels[i] & 0x00FFFFFF);
            }
        } else {
            // Opaque pixels carry appliedAlpha, so XOR with both levels turns it into the new one:
            // applied 0xFF and level 0x80 give 0x7F000000, and 0xFF ^ 0x7F = 0x80.
            int mask = (alphaLevel ^ appliedAlpha) << 24;
            for (int i = pixels.length - 1; i >= 0; i--) {
                // The magenta marker pixels stay at alpha 0, so they remain transparent.
                if (pixels[i] != 0xFF00FF) {
                    pixels[i] ^= mask;
                }
            }
        }
        appliedAlpha = alphaLevel;
    }

    private void extractAlpha() {
        boolean hasAlpha = false;

        for (int i = pixels.length - 1; i >= 0; i--) {
            int alpha = pixels[i] >>> 24;
            // Only values strictly between 0 and 255 need a per-pixel mask.
            if (alpha != 0 && alpha != 255) {
                hasAlpha = true;
                break;
            }
        }

        if (hasAlpha) {
            alphaMask = new byte[pixels.length];
            //将pixels中带透明度的像素点的透明度储存在 alphaMask中
            for (int i = pixels.length - 1; i >= 0; i--) {
                alphaMask[i] = (byte) (pixels[i] >>> 24);
            }
        } else {
            // Without partial alpha, each pixel becomes either fully opaque or the transparent
            // magenta marker.
            for (int i = pixels.length - 1; i >= 0; i--) {
                int argb = pixels[i];
                if ((argb & 0xFF000000) != 0) {
                    pixels[i] = 0xFF000000 | (argb & 0x00FFFFFF);
                } else {
                    pixels[i] = 0xFF00FF;
                }
            }
        }
    }

    public void draw(Graphics graphics, int x, int y, int transform) {
        // A zero alpha level draws nothing.
        if (alphaLevel == 0) {

        } else {
            int drawX = x + getTransformedX(transform);
            int drawY = y + getTransformedY(transform);

            SpriteCopy target = this;

            // bit 4 swaps rows and columns, drawn from a rotated copy
            if ((transform & 4) != 0) {
                if (transposedCopy == null) {
                    transposedCopy = new SpriteCopy();
                    transposedCopy.transposeFrom(this);
                }
                target = transposedCopy;
                transposedCopy.alphaLevel = alphaLevel;
                transform = Sprite.swapFlipAxes(transform);
            }

            target.drawTransformed(graphics, drawX, drawY, transform);
        }

    }

    private void drawTransformed(Graphics graphics, int x, int y, int transform) {

        if (flipMode != transform) {
            setFlip(transform);
        }

        if (alphaLevel != appliedAlpha) {
            applyAlpha();
        }

        MainCanvas.blit(graphics, pixels, 0, width, x, y, width, height, true);
    }

    public void setAlpha(int alpha) {
        alphaLevel = (byte) alpha;
    }

    public int getAlpha() {
        return alphaLevel & 0xFF;
    }

    public Sprite copy() {
        // Copies are shared, not duplicated again.
        return this;
    }

    private void setFlip(int flip) {
        // XOR of the current and requested modes gives the step between them; for example, current
        // 1 and requested 3 apply 2.
        Sprite.transformArray(pixels, width, height, flipMode ^ flip);
        if (alphaMask != null) {
            // The mask is flipped with the pixels so each alpha value stays with its pixel.
            Sprite.transformArray(alphaMask, width, height, flipMode ^ flip);
        }
        flipMode = (byte) flip;
    }

    public final boolean isCopy() {
        return true;
    }
}
