/*
 * Holds a scene's entities in a growable slot array, loads the scene in three stages, then drives
 * per-frame updates and drawing. Subclasses add entities through addItem during updateStage0 to
 * updateStage2. When loading ends, compact trims trailing empty slots and sortOrder builds order,
 * the priority-sorted index list that render walks. Loading runs across frames through runPhase
 * when phaseMode is set, or all at once in init. After loading, tick advances the timers and
 * updates entities, and render draws them around the subclass paint inside a 176x208 clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Implements base game scene with entity management, sorting, and rendering logic.
// Handles item sorting by priority, fills gaps in entity arrays, manages scene timing.
// Grows/compacts dynamic arrays and clips rendering to screen boundaries.
public abstract class BaseScene {

    public CanvasBase canvas;
    public Scene owner;
    public boolean phaseMode = false;
    public int phase;
    public int elapsedTotal = 0;
    public int frameDelta;
    public long lastTime;
    public int totalTime;
    public int deltaTime;
    public int capacity;
    public int growSize;
    public GameEntity[] items;
    /**
     * Indexes into items in drawing order; after sortOrder, order[0] is the slot whose entity has
     * the lowest priority.
     */
    public int[] order;
    public Animation strings = null;
    public boolean locked;
    public int[] rect;
    protected SpriteLayer background;
    protected TextLabel overlay;
    public Animator2 loadingScreen;
    /**
     * Set by subclasses while a stage runs; runPhase and init keep calling the stage until its
     * counter reads zero, so a stage that leaves it at zero finishes after one call.
     */
    public int stage0Left;
    public int stage1Left;
    public int stage2Left;
    public Services musicPlayer;

    public BaseScene() {
        capacity = 20;
        growSize = capacity;
        items = null;
        strings = null;
        locked = true;
        rect = new int[5];
        lastTime = System.currentTimeMillis();
        totalTime = 0;
        canvas = GameEngine.canvas;
        owner = Scene.getInstance();
        strings = ResourceManager.getInstance().strings;
        loadingScreen = Animator2.getInstance();
        musicPlayer = Services.getInstance();
        items = new GameEntity[capacity];
        order = new int[capacity];
        rect = new int[5];
    }

    /**
     * Adds an item to the first available empty slot.
     */
    public void addItem(GameEntity item) {
        boolean added = false;
        int slot = 0;
        // When every slot is taken, slot reaches items.length, grow adds room, and that same index
        // is then empty, so the loop ends. The scan always starts at 0, so a gap is reused before
        // the end.
        do {
            if (slot == items.length) {
                grow();
            }
            if (items[slot] == null) {
                items[slot] = item;
                items[slot].setLayer(slot);
                added = true;
            } else {
                slot++;
            }
        } while (!added);
    }

    /**
     * Calculates the render order of items based on their priorities.
     */
    public void sortOrder() {
        int i;

        // Starts from the identity order. getPriority is called on every slot, so every slot of
        // items must hold an entity.
        for (i = 0; i < items.length; i++) {
            order[i] = i;
        }

        // An out-of-order pair is swapped and the scan restarts: i = -1 makes the loop's i++ begin
        // again at 0. Ties are never swapped, so they keep slot order. Example: priorities 52, 1,
        // 2 give order 1, 2, 0.
        for (i = 0; i < items.length - 1; i++) {
            if (items[order[i]].getPriority() > items[order[i + 1]].getPriority()) {
                int swap = order[i];
                order[i] = order[i + 1];
                order[i + 1] = swap;
                i = -1;
            }
        }
    }

    protected abstract void paint(Graphics graphics);

    protected abstract void updateStage0();

    protected abstract void updateStage1();

    protected abstract void updateStage2();

    public void grow() {
        // Each growth is half the previous one but at least 5. From capacity 20 and growSize 20,
        // the first call adds 10 (to 30), the next adds 5 (to 35), then 5 each time.
        growSize = growSize / 2 > 5 ? growSize / 2 : 5;
		
		GameEntity[] grownItems = new GameEntity[capacity + growSize];
        System.arraycopy(items, 0, grownItems, 0, capacity);
        items = grownItems;
		
        int[] grownOrder = new int[capacity + growSize];
        System.arraycopy(order, 0, grownOrder, 0, capacity);
        for (int i = capacity; i < grownOrder.length; i++) {
            grownOrder[i] = i;
        }
        order = grownOrder;
        capacity += growSize;
    }

    public void compact() {
        int count = 0;
        // count ends one past the last filled slot, so only trailing empty slots are dropped. With
        // slots 0, 1 and 4 filled, count is 5 and the gaps at 2 and 3 stay. The next grow then
        // adds max(count / 2, 5) slots.
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                count = i + 1;
            }
        }
        GameEntity[] trimmedItems = new GameEntity[count];
        System.arraycopy(items, 0, trimmedItems, 0, count);
        items = trimmedItems;
        int[] trimmedOrder = new int[count];
		
        System.arraycopy(order, 0, trimmedOrder, 0, count);
        order = trimmedOrder;
        growSize = count;
        capacity = count;
    }

    public void onLoad() {
    }

    protected void updateTimers() {
        // frameDelta comes from the canvas, while deltaTime is wall-clock milliseconds since
        // lastTime, turned into an int by formatting it as text and parsing it back.
        frameDelta = canvas.getFrameDelta();
        elapsedTotal += frameDelta;
        deltaTime = CanvasBase.parseInt(new StringBuffer().append((new Long(System.currentTimeMillis() - lastTime)).toString()).toString(), 0);
        totalTime += deltaTime;
        lastTime = System.currentTimeMillis();
    }

    // Staged loading: three stage updates, then compaction and sorting.
    protected void runPhase() {
        // Only one stage method runs per call, so loading is spread over frames; phase moves on
        // only when that stage's counter is zero after the call.
        switch (phase) {
            case 0:
                updateStage0();
                if (stage0Left == 0) {
                    phase++;
                }
                return;
            case 1:
                updateStage1();
                if (stage1Left == 0) {
                    phase++;
                }
                return;
            case 2:
                updateStage2();
                if (stage2Left == 0) {
                    phase++;
                }
                return;
            // Case 3 has no break, so in the same call it falls into case 4, which ends phase mode
            // and starts the music.
            case 3:
                compact();
                sortOrder();
                loadingScreen.finish();
                phase++;
            case 4:
                phaseMode = false;
                if (!musicPlayer.isPlaying()) {
                    musicPlayer.play();
                }
                break;
        }
    }

    protected void updateItems() {
        // The frame time goes into a static field of GameEntity, shared by every entity, before
        // any of them updates.
        GameEntity.damage = frameDelta;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    if (items[i].isActive()) {
                        items[i].reset();
                    }
                    if (items[i].isVisible()) {
                        items[i].onUpdate();
                    }
                }
            }
        }
    }

    protected void tick() {
        // Timers and entity updates are skipped while loading, so elapsedTotal counts only the
        // frames after loading.
        if (phaseMode) {
            runPhase();
        } else {
            updateTimers();
            updateItems();
        }
    }

    public void update() {
        tick();
    }

    public void setPhaseMode(int mode) {
        // A negative mode turns off staged loading, leaving init to load synchronously; any other
        // value restarts phase at 0 and passes the mode to the loading screen.
        if (mode < 0) {
            phaseMode = false;
            phase = 0;
        } else {
            phaseMode = true;
            phase = 0;
            loadingScreen.setMode(mode);
        }
    }

    public void init() {
        elapsedTotal = 0;
        totalTime = 0;
        lastTime = System.currentTimeMillis();

        // Each stage runs at least once and repeats while its counter is nonzero. Here the music
        // starts before compact and sortOrder, the reverse of runPhase.
        if (!phaseMode) {
            stage0Left = 0;
            do {
                updateStage0();
            } while (stage0Left != 0);

            stage1Left = 0;
            do {
                updateStage1();
            } while (stage1Left != 0);

            stage2Left = 0;
            do {
                updateStage2();
            } while (stage2Left != 0);

            if (!musicPlayer.isPlaying()) {
                musicPlayer.play();
            }
            compact();
            sortOrder();
        }
    }

    public void clipTo(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public void render(Graphics graphics) {
        clipTo(graphics, 0, 0, 176, 208);
        if (!phaseMode) {
            int skipPaint = 0;
            if (items != null) {
                // Example: with priorities 1, 2 and 52 in order, entities 1 and 2 are drawn, then
                // paint runs because the next entity has 52, then 52 is drawn. If the first entity
                // already has 40 or more, paint runs before it.
                for (int i = 0; i < order.length; i++) {
                    if (items[order[i]] != null) {

                        // Items below priority 40 are drawn under paint(), the rest on top of it.
                        if (skipPaint == 0 && i == 0 && items[order[i]].getPriority() >= 40) {
                            paint(graphics);
                            skipPaint = 1;
                        }
                        if (items[order[i]].isActive()) {
                            items[order[i]].paint(graphics);
                        }
                        if (skipPaint == 0 && (i + 1 >= order.length
                                || items[order[i]].getPriority() < 40 && items[order[i + 1]].getPriority() >= 40)) {

                            paint(graphics);
                            skipPaint = 1;
                        }
                    }
                }
            }
            // If the loop drew nothing, for example because every slot was empty, paint still runs
            // once.
            if (skipPaint == 0) {
                paint(graphics);
            }
        }

        canvas.drawOverlay(graphics);
    }

    public void release() {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    items[i].dispose();
                    items[i] = null;
                }
            }
        }
        if (background != null) {
            background.dispose();
            background = null;
        }
        if (overlay != null) {
            overlay.dispose();
            overlay = null;
        }
    }
}
