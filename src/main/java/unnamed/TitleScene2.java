package unnamed;

import javax.microedition.lcdui.Graphics;

public class TitleScene2 extends BaseScene {
    KeyInput input;
    SpriteLayer boardBuffer;
    SpriteLayer cursorBuffer;
    TextLabel hud;
    int[] cursorRange;
    int[] cursorAltRange;
    int[] pickRange;
    int[] tileRange;
    int[] tileAltRange;
    public static boolean soundOn;

    public TitleScene2() {
        this.input = KeyInput.getInstance();
        Engine.setLoadingSteps(3);
    }

    public void updateStage0() {
        this.background = new SpriteLayer();
        this.background.allocate(1 + 3);
        this.background.setBackgroundColor(0x000000);
        this.background.setFillBackground(false);
        this.background.addSprite(3073, 3072, 0, 88, 104);

        this.boardBuffer = new SpriteLayer();
        this.boardBuffer.allocate(1 + 3);
        this.boardBuffer.addSprite(5122, 5120, 0, 88, 104);
        this.cursorRange = this.boardBuffer.getBounds(0, 3);
        this.cursorAltRange = this.boardBuffer.getBounds(0, 4);
        this.pickRange = this.boardBuffer.getBounds(0, 4);
        this.tileRange = this.boardBuffer.getBounds(0, 3);
        this.tileAltRange = this.boardBuffer.getBounds(0, 4);
        this.boardBuffer.addSprite(5122, 5120, 4,
                this.tileRange[0],
                this.tileRange[1]);
        this.boardBuffer.addSprite(5122, 5120, 5,
                this.tileAltRange[0],
                this.tileAltRange[1]);

        this.cursorBuffer = new SpriteLayer();
        this.cursorBuffer.allocate(1);
        this.cursorBuffer.addAnimatedSprite(7171, 7169, 9,
                this.cursorRange[0],
                this.cursorRange[1]);

        this.addItem(this.background);
        this.addItem(this.boardBuffer);
        this.addItem(this.cursorBuffer);
        Engine.advanceLoading();
    }

    public void paint(Graphics g) {}

    public void updateStage1() {
        Engine.advanceLoading();
    }

    public void updateStage2() {
        this.hud = new TextLabel();
        this.hud.allocate(1);
        int[] area = this.boardBuffer.getBounds(0, 0);
        this.hud.setBounds(24, area[0], area[1], area[2], area[3]);
        this.addItem(this.hud);
        this.setupLighting();
        Engine.advanceLoading();
    }

    public void setupLighting() {
        int[] entries = new int[1];
        entries[0] = 6144;
        int[][] table = new int[2][3];
        table[0][0] = 0;
        Services.getInstance().setEntries(entries);
        Services.getInstance().setEnabled(true);
        Services.getInstance().setTable(table);
        soundOn = true;
    }

    public void update() {
        super.update();
        if (this.phaseMode) {
            return;
        }

        this.handleKeys();
        this.postUpdate();
    }

    public void handleKeys() {
        if (this.input.wasPressed(14)) {
            soundOn = true;
            this.cursorBuffer.setPosition(0, this.cursorRange[0], this.cursorRange[1]);
        } else if (this.input.wasPressed(17)) {
            soundOn = false;
            this.cursorBuffer.setPosition(0, this.cursorAltRange[0], this.cursorAltRange[1]);
        } else if (this.input.wasPressed(18)) {
            this.handleMenu();
        }
    }

    public void postUpdate() {}

    public void handleMenu() {
        if (soundOn) {
            Services.getInstance().select(0);
            Services.getInstance().start();
        } else {
            Services.getInstance().stop();
        }

        if (MenuScene.dialogOpen) {
            GameEngine.scene.setState((short) 1);
        } else {
            GameEngine.scene.setState((short) 8);
        }
    }
}
