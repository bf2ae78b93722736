package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {

    public static Scene instance;
    public short previousStateId;
    public short pendingStateId = -1;
    public BaseScene currentScene;
    private Animator2 overlay;
    public PathGuide resourceCache;
    public Scene() {
        initSprites();
        initMenus();
        initListeners();
    }

    public abstract void initSprites();

    public abstract void initMenus();

    public abstract void initListeners();

    public void init() {
        if (resourceCache == null) {
            resourceCache = PathGuide.getInstance();
        }
        overlay = Animator2.create();
        if (this.pendingStateId != -1) {
            short pending = this.pendingStateId;
            this.pendingStateId = -1;
            setState(pending);
        }
    }

    public static Scene getInstance() {
        return instance;
    }

    public void setState(short stateId) {
        if (overlay == null) {
            this.pendingStateId = stateId;
        } else {
            if (this.pendingStateId != stateId) {
                if (resourceCache != null && !resourceCache.isRunning()) {
                    resourceCache.reverse();
                }
                if (currentScene != null) {
                    currentScene.release();
                    currentScene = null;
                }
                Animator.release();
                previousStateId = this.pendingStateId;
                this.pendingStateId = stateId;
                enterScene();
                if (!currentScene.phaseMode) {
                    currentScene.init();
                }
            }
        }
    }

    public void update() {
        if (currentScene != null) {
            currentScene.update();
        }
    }

    public void render(Graphics g) {
        if (overlay != null) {
            overlay.render(g);
        }
        if (currentScene != null) {
            currentScene.render(g);
        }
    }

    public void onHide() {
        if (currentScene != null) {
            currentScene.onLoad();
        }
    }

    public void onEnterState() {

    }

    public void onExitState() {

    }

    public void release() {
        if (currentScene != null) {
            currentScene.release();
            currentScene = null;
        }
        Animator.dispose();
    }

    public abstract void enterScene();
}
