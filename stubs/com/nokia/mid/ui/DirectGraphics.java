/*
 * Stand-in for the Nokia UI API's DirectGraphics (see DirectUtils): drawImage only.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int FLIP_VERTICAL = 0x4000;
    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /**
     * manipulation = a counter-clockwise rotation in degrees (0, 90, 180, 270) plus the flip
     * flags; the image is rotated first, then flipped. The result is kept as the 2x2 matrix
     * (xx, xy, yx, yy) and matched with one of MIDP's eight transforms.
     */
    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        int xx = 1, xy = 0, yx = 0, yy = 1;
        for (int turns = (manipulation & 0x1ff) / 90; turns > 0; turns--) {
            // (x, y) -> (y, -x): a quarter turn counter-clockwise on a y-down screen
            int nxx = yx, nxy = yy;
            yx = -xx;
            yy = -xy;
            xx = nxx;
            xy = nxy;
        }
        if ((manipulation & FLIP_HORIZONTAL) != 0) {
            xx = -xx;
            xy = -xy;
        }
        if ((manipulation & FLIP_VERTICAL) != 0) {
            yx = -yx;
            yy = -yy;
        }
        int transform;
        if (xy == 0) {
            transform = xx == 1 ? (yy == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR_ROT180)
                    : (yy == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_ROT180);
        } else {
            transform = xy == 1 ? (yx == 1 ? Sprite.TRANS_MIRROR_ROT270 : Sprite.TRANS_ROT270)
                    : (yx == 1 ? Sprite.TRANS_ROT90 : Sprite.TRANS_MIRROR_ROT90);
        }
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }
}
