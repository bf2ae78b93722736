package unnamed;

import javax.microedition.lcdui.Graphics;

// Implements base game scene with entity management, sorting, and rendering logic.
// Handles item sorting by priority, fills gaps in entity arrays, manages scene timing.
// Grows/compacts dynamic arrays and clips rendering to screen boundaries.
public abstract class BaseScene {

    public CanvasBase game;
    public Scene sceneHelper;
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
    public int[] order;
    public Animation fontSet = null;
    public boolean locked;
    public int[] history;
    protected SpriteLayer background;
    protected TextLabel overlay;
    public Animator2 animator;
    public int stage0Left;
    public int stage1Left;
    public int stage2Left;
    public Services musicPlayer;

    public BaseScene() {
        capacity = 20;
        growSize = capacity;
        items = null;
        fontSet = null;
        locked = true;
        history = new int[5];
        lastTime = System.currentTimeMillis();
        totalTime = 0;
        game = GameEngine.canvas;
        sceneHelper = Scene.getInstance();
        fontSet = ResourceManager.getInstance().animation;
        animator = Animator2.getInstance();
        musicPlayer = Services.getInstance();
        items = new GameEntity[capacity];
        order = new int[capacity];
        history = new int[5];
    }

    /**
     * Adds an item to the first available empty slot.
     */
    public void addItem(GameEntity item) {
        boolean added = false;
        int slot = 0;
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

        for (i = 0; i < items.length; i++) {
            order[i] = i;
        }

        for (i = 0; i < items.length - 1; i++) {
            if (items[order[i]].getPriority() > items[order[i + 1]].getPriority()) {
                int tmp = order[i];
                order[i] = order[i + 1];
                order[i + 1] = tmp;
                i = -1;
            }
        }
    }

    protected abstract void paint(Graphics graphics);

    protected abstract void updateStage0();

    protected abstract void updateStage1();

    protected abstract void updateStage2();

    public void grow() {
        growSize = growSize / 2 > 5 ? growSize / 2 : 5;
		
		GameEntity[] new_items = new GameEntity[capacity + growSize];
        System.arraycopy(items, 0, new_items, 0, capacity);
        items = new_items;
		
        int[] new_order = new int[capacity + growSize];
        System.arraycopy(order, 0, new_order, 0, capacity);
        for (int i = capacity; i < new_order.length; i++) {
            new_order[i] = i;
        }
        order = new_order;
        capacity += growSize;
    }

    public void compact() {
        int count = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                count = i + 1;
            }
        }
        GameEntity[] new_items = new GameEntity[count];
        System.arraycopy(items, 0, new_items, 0, count);
        items = new_items;
        int[] new_order = new int[count];
		
        System.arraycopy(order, 0, new_order, 0, count);
        order = new_order;
        growSize = count;
        capacity = count;
    }

    public void onLoad() {
    }

    protected void updateTimers() {
        frameDelta = game.getFrameDelta();
        elapsedTotal += frameDelta;
        deltaTime = CanvasBase.parseInt(new StringBuffer().append((new Long(System.currentTimeMillis() - lastTime)).toString()).toString(), 0);
        totalTime += deltaTime;
        lastTime = System.currentTimeMillis();
    }

    // Staged loading: three stage updates, then compaction and sorting.
    protected void runPhase() {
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
            case 3:
                compact();
                sortOrder();
                animator.complete();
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

    public void setPhaseMode(int state) {
        if (state < 0) {
            phaseMode = false;
            phase = 0;
        } else {
            phaseMode = true;
            phase = 0;
            animator.setMode(state);
        }
    }

    public void init() {
        elapsedTotal = 0;
        totalTime = 0;
        lastTime = System.currentTimeMillis();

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
            if (skipPaint == 0) {
                paint(graphics);
            }
        }

        game.paintOverlay(graphics);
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
