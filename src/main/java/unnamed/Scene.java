/*
 * Holds the single current scene and switches between its screens. The constructor registers the
 * instance and runs the three subclass setup hooks. init fetches the music player and loading
 * renderer, then opens any screen id stored before it ran. setState only records the requested id.
 * update applies a pending id before updating the screen, and paint draws the loading renderer
 * beneath the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {

    public static Scene instance;
    public short previousStateId;
    public short screenId = -1;
    /**
     * Pending switch requested after init; -1 means none.
     */
    private short nextId = -1;
    public BaseScreen screen;
    /**
     * Stays null until init, which setState uses to tell the two phases apart.
     */
    private Renderer3 loadingScreen;
    public PathGuide music;
    public Scene() {
        instance = this;
        initSettings();
        initLoadingScreen();
        initSaveData();
    }

    public abstract void initSettings();

    public abstract void initLoadingScreen();

    public abstract void initSaveData();

    public void init() {
        if (music == null) {
            music = PathGuide.getInstance();
        }
        loadingScreen = Renderer3.getInstance();
        if (this.screenId != -1) {
            short pending = this.screenId;
            // Reset first so applyState sees a changed id; otherwise a stored id would equal
            // screenId and be skipped.
            this.screenId = -1;
            applyState(pending);
        }
    }

    public static Scene getInstance() {
        return instance;
    }

    /**
     * Before init, and between two updates, the id is only stored; the switch happens at the start
     * of the next update, so the screen that asked for it finishes its own update first.
     */
    public void setState(short stateId) {
        if (loadingScreen == null) {
            this.screenId = stateId;
        } else {
            this.nextId = stateId;
        }
    }

    private void applyState(short stateId) {
        // Requesting the current id does nothing, so the screen is not rebuilt.
        if (this.screenId != stateId) {
            if (music != null && !music.isEnabled()) {
                music.pause();
            }
            if (screen != null) {
                screen.release();
                screen = null;
            }
            Renderer.release();
            previousStateId = this.screenId;
            this.screenId = stateId;
            // openScreen must assign screen, since it is dereferenced right after.
            openScreen();
            // A suspended screen is opened without init.
            if (!screen.suspended) {
                screen.init();
            }
        }
    }

    public void update() {
        if (nextId != -1) {
            short next = nextId;
            // Cleared before applying, so a setState made during the new screen's init is kept for
            // the next update.
            nextId = -1;
            applyState(next);
        }
        if (screen != null) {
            screen.update();
        }
    }

    public void paint(Graphics g) {
        if (loadingScreen != null) {
            loadingScreen.render(g);
        }
        if (screen != null) {
            screen.renderAll(g);
        }
    }

    public void onHide() {
        if (screen != null) {
            screen.onIdle();
        }
    }

    public void onEnterState() {

    }

    public void onExitState() {

    }

    public void release() {
        if (screen != null) {
            screen.release();
            screen = null;
        }
        Renderer.releaseAll();
    }

    public abstract void openScreen();

    public abstract void resumeMusic();
}
