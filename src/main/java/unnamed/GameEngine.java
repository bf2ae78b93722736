/*
 * Keeps the canvas, current scene and shared random source in static fields and passes the frame
 * loop on to the scene. After each setScene, update calls init once and calls update from then on.
 * render centres a 176x208 play area on the canvas by translating the graphics origin before the
 * scene draws and back after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Manages the main game: holds the canvas, current scene, random number generator,
// translation offsets for centering, etc.
public class GameEngine {

    public static CanvasBase canvas;
    public static GameEngine instance = null;
    public static Scene scene;
    public static Animator spriteCache;
    public static int offsetX;
    public static int offsetY;
    public static int pendingMode;
    public static RandomGen random;
    public static RecordCache saveData;
    private boolean paused;
    public static boolean needsLayout;
    private boolean sceneChanged;

    public GameEngine(CanvasBase parent) {
        canvas = parent;
        random = new RandomGen(System.currentTimeMillis());
        spriteCache = new Animator();
        instance = this;
        paused = false;
        needsLayout = true;
        pendingMode = -1;
        sceneChanged = false;
    }

    public static GameEngine getInstance() {
        return instance;
    }

    public void setScene(Scene scene) {
        // The scene is stored in a static field, so every engine instance shares it.
        this.scene = scene;
        sceneChanged = true;
    }

    public void update() {
        if (paused) {
            return;
        }
        if (scene == null) {
            return;
        }
        // The first update after a scene change only calls init; the scene's own update starts on
        // the next frame.
        if (sceneChanged) {
            scene.init();
            sceneChanged = false;
        } else {
            scene.update();
        }
    }

    public static int nextRandom() {
        return Math.abs(random.nextInt());
    }

    public void pause() {
        paused = true;
        if (scene != null) {
            scene.pause();
        }
    }

    public void resume() {
        paused = false;
        if (scene != null) {
            scene.resume();
        }
    }

    public void onShow() {
        if (scene != null) {
            scene.resumeMusic();
        }
    }

    public void render(Graphics graphics) {
        // Layout runs once, until needsLayout is set again. The whole canvas is cleared to black
        // and the offsets centre the play area; a 240x320 canvas gives offsetX 32 and offsetY 56.
        if (needsLayout) {
            graphics.setColor(0);
            graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
            graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            offsetX = (canvas.getWidth() - 176) / 2;
            offsetY = (canvas.getHeight() - 208) / 2;
            canvas.setOffset(offsetX, offsetY);
            needsLayout = false;
        }
        graphics.translate(offsetX, offsetY);
        if (scene != null) {
            scene.render(graphics);
        }
        // Undoing the translation restores canvas coordinates for whatever draws next.
        graphics.translate(-offsetX, -offsetY);
    }

    public static void destroy() {
        canvas = null;
        if (scene != null) {
            scene.release();
            scene = null;
        }
        saveData = null;
        Animator.releaseAll();
        spriteCache = null;
        random = null;
        // Setting needsLayout makes the next engine recompute the offsets on its first render.
        needsLayout = true;
    }
}
