/*
 * Keeps a fixed number of sprite slots, each holding either a sprite taken from a Renderer sheet
 * or an AnimatedSprite, with parallel per-slot arrays for rotation, frame, position, clip box and
 * an optional timed frame sequence. allocate must run before any add or place call, because it
 * builds every array those calls write into. addStatic and addAnimated fill slots in call order,
 * and draw paints them in that order, so later slots land on top. update steps frames or sequences
 * each tick, and releaseSprite and dispose hand the Renderer indices back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SpriteLayer extends Widget {

    /**
     * Slots filled so far by the add methods; draw and update only visit slots below it. Adding
     * past the capacity set in allocate throws an ArrayIndexOutOfBoundsException.
     */
    protected int spriteCount = 0;
    protected int capacity = 0;
    protected Drawable[] sprites;
    protected int[] rotations;
    protected int[] frames;
    protected int[] imageIndices;
    protected int[] sheetIndices;
    protected int[][] positions;
    protected AnimatedSprite[] animSprites;
    /**
     * Four used entries per slot: x, y, width, height. A zero width or height means the slot is
     * drawn unclipped.
     */
    protected int[][] clipBoxes;
    protected boolean clearFrame = false;
    /**
     * Slot before which the tiles are drawn; with -1, or any value not below spriteCount, they are
     * drawn after every sprite.
     */
    protected int highlightIndex = -1;
    protected int colorFrom = 1;
    protected int colorTo = 0;
    /**
     * Reused buffer for the clip that draw restores after a clipped slot, so no array is built per
     * frame.
     */
    protected int[] clipSaved = new int[5];
    protected int[] tileColors;
    /**
     * Each entry is x, y, width, height of a filled rectangle whose colour is the tileColors entry
     * of the same index; null entries are skipped.
     */
    protected int[][] tiles;
    protected int[][] frameSeqs;
    /**
     * Per slot and per sequence step, a countdown in ms that update lowers by Widget.frameTime.
     */
    protected int[][] frameTimers;
    protected int[] seqIndex;
    /**
     * Scroll offset subtracted from every drawn x and y, including clip boxes and tiles.
     */
    protected int[] offsets;

    public SpriteLayer() {
        resetOffsets();
    }

    public void resetOffsets() {
        if (offsets == null) {
            offsets = new int[2];
        }
        for (int i = 0; i < 2; i++) {
            offsets[i] = 0;
        }
    }

    /**
     * Copies the first four entries of box, so box needs at least four. ArcadeScene passes {0, 0,
     * w, 640}, which shows only the left w pixels of slot 1.
     */
    public void setClipBox(int slot, int[] box) {
        for (int i = 0; i < 4; i++) {
            clipBoxes[slot][i] = box[i];
        }
    }

    /**
     * Replaces every per-slot array, so earlier slots are dropped and spriteCount restarts at 0.
     * Sequence and timer arrays stay null per slot.
     */
    public void allocate(int capacity) {
        this.capacity = capacity;
        spriteCount = 0;
        sprites = new Drawable[this.capacity];
        rotations = new int[this.capacity];
        imageIndices = new int[this.capacity];
        sheetIndices = new int[this.capacity];
        animSprites = new AnimatedSprite[this.capacity];
        positions = new int[this.capacity][2];
        frames = new int[this.capacity];
        clipBoxes = new int[this.capacity][5];
        frameTimers = new int[this.capacity][];
        frameSeqs = new int[this.capacity][];
        seqIndex = new int[this.capacity];

        for (int i = 0; i < this.capacity; i++) {
            for (int j = 0; j < 4; j++) {
                clipBoxes[i][j] = 0;
            }
            // -1 marks a slot with nothing loaded from Renderer.
            imageIndices[i] = -1;
            sheetIndices[i] = -1;
        }
    }

    public int getSpriteCount() {
        return spriteCount;
    }

    /**
     * Frees whatever the slot held first, then records the image and sheet indices Renderer
     * reports for this load, so releaseSprite can later give back exactly these.
     */
    public void placeStatic(int slot, int imageId, int sheetId, int frame, int x, int y) {
        releaseSprite(slot);
        Renderer.load(imageId, sheetId);
        imageIndices[slot] = Renderer.getImageIndex();
        sheetIndices[slot] = Renderer.getSheetIndex();
        sprites[slot] = Renderer.sheets[sheetIndices[slot]].getSprite(frame);
        rotations[slot] = 0;
        positions[slot][0] = x;
        positions[slot][1] = y;
        frames[slot] = frame;
    }

    /**
     * The slot is always the next free one, so call order sets draw order.
     */
    public void addStatic(int imageId, int sheetId, int frame, int x, int y) {
        placeStatic(spriteCount, imageId, sheetId, frame, x, y);
        spriteCount++;
    }

    /**
     * The position lives in the AnimatedSprite; positions stays 0 so computeBounds, which adds
     * both, counts it once.
     */
    public void placeAnimated(int slot, int imageId, int sheetId, int frame, int x, int y) {
        releaseSprite(slot);
        Renderer.load(imageId, sheetId);
        imageIndices[slot] = Renderer.getImageIndex();
        sheetIndices[slot] = Renderer.getSheetIndex();

        animSprites[slot] = new AnimatedSprite();
        animSprites[slot].setSheet(Renderer.sheets[sheetIndices[slot]]);
        animSprites[slot].setAnimation(frame);
        animSprites[slot].setX(x);
        animSprites[slot].setY(y);
        sprites[slot] = animSprites[slot];

        rotations[slot] = 0;
        positions[slot][0] = 0;
        positions[slot][1] = 0;
        frames[slot] = frame;
    }

    public void addAnimated(int imageId, int sheetId, int frame, int x, int y) {
        placeAnimated(spriteCount, imageId, sheetId, frame, x, y);
        spriteCount++;
    }

    /**
     * Changes the rotation, wrapped by Sprite.rotateTransform.
     */
    public void rotate(int slot, boolean positive, int amount) {
        if (sprites.length > slot && sprites[slot] != null) {
            if (sprites[slot].getKind() == 2) {
                animSprites[slot].setRotation(Sprite.rotateTransform(animSprites[slot].getRotation(), positive ? amount : -amount));
            } else {
                rotations[slot] = Sprite.rotateTransform(rotations[slot], positive ? amount : -amount);
            }
        }
    }

    /**
     * Returns -1 for an empty slot or one at or beyond the capacity.
     */
    public int getRotation(int slot) {
        if (sprites.length > slot && sprites[slot] != null) {
            if (sprites[slot].getKind() == 2) {
                return animSprites[slot].getRotation();
            }
            return rotations[slot];
        }
        return -1;
    }

    /**
     * Ignored for an empty or out-of-range slot.
     */
    public void setPosition(int slot, int x, int y) {
        if (sprites.length > slot && sprites[slot] != null) {
            if (sprites[slot].getKind() == 2) {
                animSprites[slot].setX(x);
                animSprites[slot].setY(y);
            } else {
                positions[slot][0] = x;
                positions[slot][1] = y;
            }
        }
    }

    /**
     * Does nothing when the frame is unchanged, which keeps the per-tick calls from update from
     * reloading or restarting an animation. Kind 0 swaps to an entry of Renderer.images, kind 1 to
     * another sprite of the same sheet, kind 2 restarts the AnimatedSprite on the new animation.
     */
    public void setFrame(int slot, int frame) {
        if (sprites.length > slot && sprites[slot] != null && frames[slot] != frame) {
            switch (sprites[slot].getKind()) {
                case 0:
                    sprites[slot] = Renderer.images[imageIndices[slot]][frame];
                    frames[slot] = frame;
                    break;
                case 1:
                    sprites[slot] = Renderer.sheets[sheetIndices[slot]].getSprite(frame);
                    frames[slot] = frame;
                    break;
                case 2:
                    animSprites[slot].setAnimation(frame);
                    frames[slot] = frame;
                    break;
            }
        }
    }

    /**
     * Returns 0 for an empty slot, so callers cannot tell it from a real 0.
     */
    public int getSpriteX(int slot) {
        if (sprites.length > slot && sprites[slot] != null) {
            if (sprites[slot].getKind() == 2) {
                return animSprites[slot].getX();
            }
            return positions[slot][0];
        }
        return 0;
    }

    public int getSpriteY(int slot) {
        if (sprites.length > slot && sprites[slot] != null) {
            if (sprites[slot].getKind() == 2) {
                return animSprites[slot].getY();
            }
            return positions[slot][1];
        }
        return 0;
    }

    /**
     * Always asks for the size with transform 0, so rotation does not change the result.
     */
    public int getBoundsWidth(int slot) {
        if (sprites.length > slot && sprites[slot] != null) {
            return sprites[slot].getTransformedWidth(0);
        }
        return 0;
    }

    public int getBoundsHeight(int slot) {
        if (sprites.length > slot && sprites[slot] != null) {
            return sprites[slot].getTransformedHeight(0);
        }
        return 0;
    }

    /**
     * Returns the stored frame for every kind, or -1 for an empty slot; ArcadeScene compares it
     * with 7 to show the bonus text.
     */
    public int getFrame(int slot) {
        if (sprites.length > slot && sprites[slot] != null) {
            switch (sprites[slot].getKind()) {
                case 0:
                    return frames[slot];
                case 1:
                    return frames[slot];
                case 2:
                    return frames[slot];
            }
        }
        return -1;
    }

    /**
     * Returns a new 5-element array; index picks which region of the frame is measured, and an
     * empty slot gives all zeros. Example: an animated sprite at (100, 50) whose region starts at
     * (10, 5) yields x 110, y 55.
     */
    public int[] computeBounds(int slot, int index) {
        int[] result = new int[5];
        if (sprites.length > slot && sprites[slot] != null) {
            switch (sprites[slot].getKind()) {
                case 0:
                    sprites[slot].fillHitBox(getRotation(slot), result, index);
                    break;
                case 1:
                    Renderer.sheets[sheetIndices[slot]].collectRegions(frames[slot], getRotation(slot), result, index);
                    break;
                case 2:
                    animSprites[slot].fillHitBox(getRotation(slot), result, index);
                    result[0] += animSprites[slot].getX();
                    result[1] += animSprites[slot].getY();
                    break;
            }
            result[0] += positions[slot][0];
            result[1] += positions[slot][1];
        }
        return result;
    }

    /**
     * When true, draw first fills the whole 360 by 640 area.
     */
    public void setBackgroundFill(boolean enabled) {
        clearFrame = enabled;
    }

    // a single color: equal start and end mean a plain fill
    public void setBgColor(int color) {
        this.colorFrom = color;
        this.colorTo = color;
    }

    private void drawTiles(Graphics g) {
        if (tiles != null) {
            for (int i = 0; i < tiles.length; i++) {
                if (tiles[i] != null) {
                    g.setColor(tileColors[i]);
                    g.fillRect(tiles[i][0] - offsets[0], tiles[i][1] - offsets[1], tiles[i][2], tiles[i][3]);
                }
            }
        }
    }

    /**
     * Paints the optional background, then the slots in order with the tiles inserted before
     * highlightIndex.
     */
    public void draw(Graphics g) {
        if (clearFrame) {
            g.setClip(0, 0, 360, 640);
            if (colorFrom == colorTo) {
                g.setColor(colorFrom);
                g.fillRect(0, 0, 360, 640);
            } else {
                Widget.sharedCanvas.fillGradient(g, g.getTranslateX(), g.getTranslateY(), 360, 640, colorFrom, colorTo);
            }
        }

        boolean tilesDrawn = false;

        for (int i = 0; i < spriteCount; i++) {
            if (highlightIndex == i) {
                drawTiles(g);
                tilesDrawn = true;
            }

            if (sprites[i] == null) {
                continue;
            }

            // A zero width or height in the clip box means no clipping for this slot.
            if (clipBoxes[i][2] == 0 || clipBoxes[i][3] == 0) {
                sprites[i].draw(g, positions[i][0] - offsets[0], positions[i][1] - offsets[1], rotations[i]);
            } else {
                // draw clipped to the slot's clip box, then restore the previous clip
                clipSaved[0] = g.getClipX();
                clipSaved[1] = g.getClipY();
                clipSaved[2] = g.getClipWidth();
                clipSaved[3] = g.getClipHeight();
                g.setClip(clipBoxes[i][0] - offsets[0], clipBoxes[i][1] - offsets[1], clipBoxes[i][2], clipBoxes[i][3]);
                sprites[i].draw(g, positions[i][0] - offsets[0], positions[i][1] - offsets[1], rotations[i]);
                g.setClip(clipSaved[0], clipSaved[1], clipSaved[2], clipSaved[3]);
            }
        }

        // The clip goes back to the full screen, so tiles drawn after all sprites are never
        // clipped by a slot's box.
        g.setClip(0, 0, 360, 640);

        // Makes sure the tiles still appear when highlightIndex matched no visited slot.
        if (!tilesDrawn) {
            drawTiles(g);
        }
    }

    public void move() {
        // no-op
    }

    /**
     * Skipped entirely while the widget is paused, so sequences and animations freeze.
     */
    public void update() {
        if (!isPaused()) {
            for (int i = 0; i < spriteCount; i++) {
                if (sprites[i] != null) {
                    // step through the frame sequence if one is set
                    if (frameSeqs[i] != null && seqIndex[i] >= 0 && seqIndex[i] < frameSeqs[i].length) {
                        // The first tick of a sequence step only switches to that step's frame;
                        // counting starts on the next tick.
                        if (frames[i] != frameSeqs[i][seqIndex[i]]) {
                            setFrame(i, frameSeqs[i][seqIndex[i]]);
                        } else {
                            if (sprites[i].getKind() == 2) {
                                animSprites[i].advance(Widget.frameTime);
                                // A finished animation ends the step at once, whatever its timer
                                // still holds.
                                if (animSprites[i].remainingTime() == 0) {
                                    seqIndex[i]++;
                                    continue;
                                } else {
                                    frameTimers[i][seqIndex[i]] -= Widget.frameTime;
                                }
                            } else {
                                frameTimers[i][seqIndex[i]] -= Widget.frameTime;
                            }
                            // A step ends once its timer falls below zero. Example: 100 ms with a
                            // 40 ms frame time goes 60, 20, -20, ending on the third counting
                            // tick.
                            if (frameTimers[i][seqIndex[i]] < 0) {
                                seqIndex[i]++;
                            }
                        }
                    } else {
                        // With no sequence, or once seqIndex runs past its end, a finished
                        // animation moves on to the next animation number.
                        if (sprites[i].getKind() == 2) {
                            animSprites[i].advance(Widget.frameTime);
                            if (animSprites[i].remainingTime() == 0) {
                                frames[i]++;
                                animSprites[i].setAnimation(frames[i]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks every slot up to the capacity, not just spriteCount, releasing each index pair and
     * then resetting it to -1.
     */
    public void dispose() {
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                sprites[i] = null;
            }
        }
        if (animSprites != null) {
            for (int i = 0; i < animSprites.length; i++) {
                animSprites[i] = null;
            }
        }
        if (sheetIndices != null && imageIndices != null) {
            for (int i = 0; i < imageIndices.length; i++) {
                Renderer.release(imageIndices[i], sheetIndices[i]);
                sheetIndices[i] = -1;
                imageIndices[i] = -1;
            }
        }
    }

    /**
     * Only a filled slot is released; for each kind the indices go back to -1, and kind 2 also
     * drops its AnimatedSprite so a later place call starts a new one.
     */
    public void releaseSprite(int slot) {
        if (sprites[slot] != null) {
            Renderer.release(imageIndices[slot], sheetIndices[slot]);
            switch (sprites[slot].getKind()) {
                case 0:
                    sheetIndices[slot] = -1;
                    imageIndices[slot] = -1;
                    break;
                case 1:
                    sheetIndices[slot] = -1;
                    imageIndices[slot] = -1;
                    break;
                case 2:
                    animSprites[slot] = null;
                    sheetIndices[slot] = -1;
                    imageIndices[slot] = -1;
                    break;
            }
            sprites[slot] = null;
        }
    }
}
