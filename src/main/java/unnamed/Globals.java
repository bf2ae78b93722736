/*
 * Holds the game-wide state as static fields: the canvas, the active scene, the sprite cache, the
 * random source, the save-data store and the screen offsets. The canvas drives it by calling
 * update, paint, pause, resume and onShow, and each of these is forwarded to the current scene.
 * setScene only records the new scene, so the next update calls init instead of update. destroy
 * clears the statics and sets needsLayout again, so the next paint redoes the layout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Globals {
    public static MainCanvas canvas;
    public static Globals instance = null;
    public static Scene scene;
    public static Renderer spriteCache;
    public static int offsetX;
    public static int offsetY;
    public static int sceneId;
    public static RandomSource random;
    public static ChunkedStore saveData;
    private boolean paused;
    public static boolean needsLayout;
    private boolean sceneChanged;

    public Globals(MainCanvas canvas) {
        this.canvas = canvas;
        random = new RandomSource(System.currentTimeMillis());
        spriteCache = new Renderer();
        this.instance = this;
        this.paused = false;
        needsLayout = true;
        sceneId = -1;
        sceneChanged = false;
    }

    public static Globals getInstance() {
        return instance;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
        sceneChanged = true;
    }

    /**
     * The update that follows a setScene runs the scene's init and skips its update, so a new
     * scene never updates before it has been initialised. While paused, neither method runs.
     */
    public void update() {
        if (!paused) {
            if (scene != null) {
                if (sceneChanged) {
                    scene.init();
                    sceneChanged = false;
                } else {
                    scene.update();
                }
            }
        }
    }

    /**
     * Callers reduce this with % to pick indices, so it is meant to be non-negative.
     */
    public static int nextRandom() {
        return random.nextInt() & 0x7fffffff;
    }

    public void pause() {
        paused = true;
        if (scene != null) {
            scene.onExitState();
        }
    }

    public void resume() {
        paused = false;
        if (scene != null) {
            scene.onEnterState();
        }
    }

    public void onShow() {
        if (scene != null) {
            scene.resumeMusic();
        }
    }

    /**
     * The layout pass runs once, until needsLayout is set again. It clears the whole display to
     * black and centres the fixed 360x640 logical area. For example, a 480x800 screen gives
     * offsetX 60 and offsetY 80. A smaller screen gives negative offsets. The translate is undone
     * afterwards, so anything painted later uses device coordinates.
     */
    public void paint(Graphics graphics) {
        if (needsLayout) {
            graphics.setColor(0);
            graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
            graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            offsetX = (canvas.getWidth() - 360) / 2;
            offsetY = (canvas.getHeight() - 640) / 2;
            canvas.setOffset(offsetX, offsetY);
            needsLayout = false;
        }
        graphics.translate(offsetX, offsetY);
        if (scene != null) {
            scene.paint(graphics);
        }
        graphics.translate(-offsetX, -offsetY);
    }

    public static void destroy() {
        canvas = null;
        if (scene != null) {
            scene.release();
            scene = null;
        }
        saveData = null;
        Renderer.releaseAll();
        spriteCache = null;
        random = null;
        needsLayout = true;
    }
}
