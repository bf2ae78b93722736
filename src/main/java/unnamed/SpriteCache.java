package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A glyph font: part i of the table is the glyph of character 32 + i. Characters outside the
 * table are drawn as '?'.
 */
public class SpriteCache {
    private Sprite[] sprites;

    public void setSprites(Sprite[] sprites) {
        this.sprites = sprites;
    }

    public boolean hasSprites() {
        return sprites != null;
    }

    public Sprite[] getSprites() {
        return sprites;
    }

    public int getHeight() {
        return sprites == null ? 0 : sprites[0].height;
    }

    private Sprite glyph(char ch) {
        int i = ch - 32;
        return sprites[i >= 0 && i < sprites.length ? i : '?' - 32];
    }

    public int charWidth(char ch) {
        return sprites == null ? 0 : glyph(ch).width;
    }

    /**
     * Draws len characters of s from start; the anchor's HCENTER or RIGHT makes x the middle or
     * the right end of the span, else its left end. y is the top.
     */
    public void drawSubstring(Graphics g, String s, int start, int len, int x, int y, int anchor) {
        if (sprites == null) {
            return;
        }
        int width = 0;
        for (int i = start; i < start + len; i++) {
            width += charWidth(s.charAt(i));
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        for (int i = start; i < start + len; i++) {
            Sprite glyph = glyph(s.charAt(i));
            glyph.draw(g, x - glyph.originX, y - glyph.originY, 0);
            x += glyph.width;
        }
    }
}
