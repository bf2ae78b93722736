/*
 * Base class for screens. It owns a growable sprite array, a layer-sorted draw order and a
 * three-phase loading sequence. A screen either loads everything at once inside init (startMode
 * with a negative mode), or loads over several frames while suspended: each tick then runs one
 * call of the current phase through runPhase. Once loading finishes, tick advances the timers and
 * updates and moves the sprites. renderAll draws the sprites in layer order, with the subclass's
 * own paint placed between layers below 40 and those at 40 or above.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
    public MainCanvas canvas;
    public Scene owner;
    public boolean suspended;
    public int phase;
    public int totalTime;
    public int frameDelta;
    public long lastTime;
    public int elapsed;
    public int lastFrameMs;
    /**
     * Length of sprites and drawOrder. The two arrays are always resized together.
     */
    public int capacity;
    public int growth;
    public Widget[] sprites;
    public int[] drawOrder;
    public RecordReader strings;
    public boolean active;
    public int[] rect;
    protected SpriteLayer background;
    protected Menu hud;
    public Renderer3 loadingScreen;
    /**
     * A phase method keeps its phase running by leaving its counter non-zero. The phase ends after
     * a call that leaves the counter at 0.
     */
    public int busy0;
    public int busy1;
    public int busy2;
    public PathGuide music;

    public BaseScreen() {
        this.suspended = false;
        this.totalTime = 0;
        this.lastTime = System.currentTimeMillis();
        this.elapsed = 0;
        this.capacity = 20;
        this.growth = this.capacity;
        this.sprites = null;
        this.strings = null;
        this.active = true;
        this.rect = new int[5];
        this.canvas = Globals.canvas;
        this.owner = Scene.getInstance();
        this.strings = Settings.getInstance().strings;
        this.loadingScreen = Renderer3.getInstance();
        this.music = PathGuide.getInstance();
        this.sprites = new Widget[this.capacity];
        this.drawOrder = new int[this.capacity];
        this.rect = new int[5];
    }

    /**
     * Places the sprite in the first empty slot and tells it its index. When the scan reaches the
     * end, the arrays grow and the scan continues into the new empty slots.
     */
    public void addSprite(Widget sprite) {
        boolean slotFound = false;
        int i = 0;

        do {
            if (i == sprites.length) {
                growSprites();
            }
            if (sprites[i] == null) {
                sprites[i] = sprite;
                sprites[i].setIndex(i);
                slotFound = true;
            } else {
                i += 1;
            }
        } while (!slotFound);
    }

    /**
     * A bubble sort by layer that restarts from the start after every swap (i = -1 becomes 0 on
     * the next pass). Sprites on the same layer keep their index order. getLayer is called for
     * every slot, so every slot must hold a sprite at this point.
     */
    public void sortSprites() {
        for (int i = 0; i < sprites.length; i++) {
            drawOrder[i] = i;
        }

        for (int i = 0; i < sprites.length - 1; i++) {
            if (sprites[drawOrder[i]].getLayer() > sprites[drawOrder[i + 1]].getLayer()) {
                int swap = drawOrder[i];
                drawOrder[i] = drawOrder[i + 1];
                drawOrder[i + 1] = swap;
                i = -1;
            }
        }
    }

    protected abstract void paint(Graphics graphics);

    protected abstract void phaseOne();

    protected abstract void phaseTwo();

    protected abstract void phaseThree();

    public void growSprites() {
        // The growth step halves on each call but never drops below 5. Starting at capacity 20,
        // the first growth gives 30 slots, the second 35, and later ones add 5 each.
        growth = (growth / 2 > 5) ? growth / 2 : 5;
        Widget[] grownSprites = new Widget[capacity + growth];
        System.arraycopy(sprites, 0, grownSprites, 0, capacity);
        sprites = grownSprites;
        int[] grownOrder = new int[capacity + growth];
        System.arraycopy(drawOrder, 0, grownOrder, 0, capacity);
        for (int i = capacity; i < grownOrder.length; i++) {
            grownOrder[i] = i;
        }
        drawOrder = grownOrder;
        capacity += growth;
    }

    /**
     * Shrinks both arrays to end at the last used slot. For example, sprites in slots 0 to 4 of 20
     * leave a capacity of 5. Empty slots before that point remain. growth resets to the new
     * capacity.
     */
    public void trimSprites() {
        int used = 0;

        for (int i = 0; i < sprites.length; i++) {
            if (sprites[i] != null) {
                used = i + 1;
            }
        }

        Widget[] trimmedSprites = new Widget[used];
        System.arraycopy(sprites, 0, trimmedSprites, 0, used);
        sprites = trimmedSprites;
        int[] trimmedOrder = new int[used];
        System.arraycopy(drawOrder, 0, trimmedOrder, 0, used);
        drawOrder = trimmedOrder;
        capacity = used;
        growth = capacity;
    }

    public void onIdle() {
    }

    protected void updateTimer() {
        frameDelta = canvas.getFrameDelta();
        totalTime += frameDelta;
        // Measures wall-clock milliseconds since the previous call. This is kept apart from
        // frameDelta, which comes from the canvas.
        lastFrameMs = MainCanvas.parseInt(new Long((System.currentTimeMillis() - lastTime)).toString(), 0);
        elapsed += lastFrameMs;
        lastTime = System.currentTimeMillis();
    }

    /**
     * Runs one step of staged loading per tick. Case 3 has no break, so it falls into case 4: in
     * the same tick the arrays are trimmed and sorted, suspended is cleared and the music is paused
     * when sound is off. From the next tick on, tick switches to normal updates.
     */
    protected void runPhase() {
        switch (phase) {
            case 0:
                phaseOne();
                if (busy0 == 0) {
                    ++phase;
                }
                break;
            case 1:
                phaseTwo();
                if (busy1 == 0) {
                    ++phase;
                }
                break;
            case 2:
                phaseThree();
                if (busy2 == 0) {
                    ++phase;
                }
                break;
            case 3:
                trimSprites();
                sortSprites();
                loadingScreen.finish();
                ++phase;
            case 4:
                suspended = false;
                if (!music.isEnabled()) {
                    music.pause();
                }
                break;
        }
    }

    protected void updateSprites() {
        Widget.frameTime = frameDelta;
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                if (sprites[i] != null) {
                    if (sprites[i].isVisible()) {
                        sprites[i].update();
                    }

                    if (sprites[i].isActive()) {
                        sprites[i].move();
                    }
                }
            }

            return;
        }
    }

    protected void tick() {
        if (suspended) {
            runPhase();
        } else {
            updateTimer();
            updateSprites();
        }
    }

    public void update() {
        tick();
    }

    /**
     * A negative mode makes init load everything at once. Any other mode suspends the screen and
     * sets the loading-screen mode, so init skips loading and runPhase loads one step per frame.
     */
    public void startMode(int mode) {
        if (mode < 0) {
            suspended = false;
            phase = 0;
        } else {
            suspended = true;
            phase = 0;
            loadingScreen.setMode(mode);
        }
    }

    public void init() {
        totalTime = 0;
        elapsed = 0;
        lastTime = System.currentTimeMillis();
        // Each busy counter is zeroed before its phase, and the phase method is called until it
        // sets the counter back to 0. This mirrors the staged path in runPhase within a single
        // call.
        if (!suspended) {
            busy0 = 0;

            do {
                phaseOne();
            } while (busy0 != 0);

            busy1 = 0;

            do {
                phaseTwo();
            } while (busy1 != 0);

            busy2 = 0;

            do {
                phaseThree();
            } while (busy2 != 0);

            if (!music.isEnabled()) {
                music.pause();
            }

            trimSprites();
            sortSprites();
        }
    }

    public void setClipRect(Graphics graphics, int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    /**
     * Drawing is clipped to the 360x640 logical area. paint runs exactly once: before all sprites
     * if the first one in draw order is at 40 or above; at the first step from a layer below 40
     * to one at 40 or above; after the last sprite; or at the end if none of these happened. The
     * overlay is drawn even while suspended.
     */
    public void renderAll(Graphics graphics) {
        this.setClipRect(graphics, 0, 0, 360, 640);
        if (!suspended) {
            boolean drawn = false;
            if (sprites != null) {
                for (int i = 0; i < drawOrder.length; i++) {
                    if (sprites[drawOrder[i]] != null) {
                        if (!drawn && i == 0 && sprites[drawOrder[i]].getLayer() >= 40) {
                            paint(graphics);
                            drawn = true;
                        }

                        if (sprites[drawOrder[i]].isVisible()) {
                            sprites[drawOrder[i]].draw(graphics);
                        }

                        if (!drawn) {
                            if (i + 1 < drawOrder.length) {
                                if ((sprites[drawOrder[i]].getLayer() < 40) && (sprites[drawOrder[(i + 1)]].getLayer() >= 40)) {
                                    paint(graphics);
                                    drawn = true;
                                }
                            } else {
                                paint(graphics);
                                drawn = true;
                            }
                        }
                    }
                }
            }

            if (!drawn) {
                paint(graphics);
            }
        }

        canvas.drawOverlay(graphics);
    }

    public void release() {
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                if (sprites[i] != null) {
                    sprites[i].dispose();
                    sprites[i] = null;
                }
            }
        }

        if (background != null) {
            background.dispose();
            background = null;
        }

        if (hud != null) {
            hud.dispose();
            hud = null;
        }
    }
}
