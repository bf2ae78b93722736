package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something SpriteLayer can draw at a point with a transform: an image part (kind 0), a sheet
 * frame (kind 1) or an animation (kind 2).
 */
public abstract class Drawable {

    public abstract void draw(Graphics g, int x, int y, int transform);

    public abstract int getTransformedX(int transform);

    public abstract int getTransformedY(int transform);

    public abstract int getTransformedWidth(int transform);

    public abstract int getTransformedHeight(int transform);

    /**
     * Writes the regions of the given kind as {x, y, w, h, kind} into out; returns how many.
     */
    public abstract int fillHitBox(int transform, int[] out, int kind);

    public abstract int getKind();
}
