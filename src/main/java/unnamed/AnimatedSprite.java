package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one animation of a SpriteSheet: a list of (frame, dx, dy, duration) entries. The duration
 * byte counts 10 ms steps. An animation whose stored value is non-zero loops; any other ends on
 * its last entry. A single entry is a still frame.
 */
public class AnimatedSprite extends Drawable {
    private SpriteSheet sheet;
    private int animation = -1;
    private int entry;
    private int timeLeft;
    private boolean ended;
    private int x;
    private int y;
    private int rotation;

    public void setSheet(SpriteSheet sheet) {
        this.sheet = sheet;
        animation = -1;
    }

    /**
     * An id past the sheet's last animation leaves the sprite with nothing to play.
     */
    public void setAnimation(int animation) {
        this.animation = sheet != null && animation >= 0 && animation < sheet.getAnimationCount() ? animation : -1;
        entry = 0;
        ended = false;
        if (this.animation >= 0) {
            timeLeft = duration();
        }
    }

    public void advance(int ms) {
        if (animation < 0 || ended) {
            return;
        }
        timeLeft -= ms;
        while (timeLeft <= 0 && !ended) {
            if (entry + 1 < sheet.getEntryCount(animation)) {
                entry++;
            } else if (((sheet.animationInfo[animation] >> 10) & 63) != 0) {
                entry = 0;
            } else {
                ended = true;
                return;
            }
            timeLeft += duration();
        }
    }

    /**
     * -1 with no animation or a still one (a single entry), 0 once it has ended, else the time
     * left on the current entry.
     */
    public int remainingTime() {
        if (animation < 0 || sheet.getEntryCount(animation) <= 1) {
            return -1;
        }
        return ended ? 0 : Math.max(timeLeft, 1);
    }

    private int entryIndex() {
        return (sheet.animationInfo[animation] >>> 16) + entry;
    }

    private int duration() {
        return Math.max(1, sheet.entryDurations[entryIndex()] & 0xff) * 10;
    }

    private int frame() {
        return sheet.entryFrames[entryIndex()] >>> 22;
    }

    private int dx() {
        return sheet.entryFrames[entryIndex()] << 10 >> 22;
    }

    private int dy() {
        return sheet.entryFrames[entryIndex()] << 20 >> 22;
    }

    public void draw(Graphics g, int x, int y, int transform) {
        if (animation >= 0 && sheet.getEntryCount(animation) > 0) {
            sheet.paint(g, frame(), x + this.x + dx(), y + this.y + dy(), rotation ^ transform);
        }
    }

    public int getTransformedX(int transform) {
        return animation < 0 ? 0 : sheet.getSprite(frame()).getTransformedX(transform) + dx();
    }

    public int getTransformedY(int transform) {
        return animation < 0 ? 0 : sheet.getSprite(frame()).getTransformedY(transform) + dy();
    }

    public int getTransformedWidth(int transform) {
        return animation < 0 ? 0 : sheet.getSprite(frame()).getTransformedWidth(transform);
    }

    public int getTransformedHeight(int transform) {
        return animation < 0 ? 0 : sheet.getSprite(frame()).getTransformedHeight(transform);
    }

    public int fillHitBox(int transform, int[] out, int kind) {
        if (animation < 0 || sheet.getEntryCount(animation) == 0) {
            return 0;
        }
        int found = sheet.collectRegions(frame(), transform, out, kind);
        if (found > 0) {
            out[0] += dx();
            out[1] += dy();
        }
        return found;
    }

    public int getKind() {
        return 2;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
