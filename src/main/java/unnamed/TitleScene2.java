/*
 * Shows a sound on or off choice. Two buttons are placed from frame bounds of the first button
 * sprite, and a selector sprite moves between them with keys 14 and 17. Key 18 starts or stops the
 * music, then moves the scene to state 1 or 8 depending on MenuScene.dialogOpen. Loading takes
 * three steps, one per stage, and updateStage2 registers the single music track with Services
 * before any choice can be applied.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TitleScene2 extends BaseScene {
    KeyInput input;
    SpriteLayer buttonLayer;
    SpriteLayer selectorLayer;
    TextLabel titleLabel;
    int[] leftRect;
    int[] rightRect;
    int[] backRect;
    int[] yesRect;
    int[] noRect;
    /**
     * Current choice, held in a static field; initSound sets it to true, and keys 14 and 17 change
     * it.
     */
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

        this.buttonLayer = new SpriteLayer();
        this.buttonLayer.allocate(1 + 3);
        this.buttonLayer.addSprite(5122, 5120, 0, 88, 104);
        // Bounds of frames 3 and 4 of sprite 0 give the left and right button positions. yesRect
        // shares frame 3, and noRect and backRect share frame 4.
        this.leftRect = this.buttonLayer.getBounds(0, 3);
        this.rightRect = this.buttonLayer.getBounds(0, 4);
        this.backRect = this.buttonLayer.getBounds(0, 4);
        this.yesRect = this.buttonLayer.getBounds(0, 3);
        this.noRect = this.buttonLayer.getBounds(0, 4);
        // Button sprites with frames 4 and 5 are drawn at the yes and no positions.
        this.buttonLayer.addSprite(5122, 5120, 4,
                this.yesRect[0],
                this.yesRect[1]);
        this.buttonLayer.addSprite(5122, 5120, 5,
                this.noRect[0],
                this.noRect[1]);

        this.selectorLayer = new SpriteLayer();
        this.selectorLayer.allocate(1);
        // The selector starts at the left button, which is the on choice.
        this.selectorLayer.addAnimatedSprite(7171, 7169, 9,
                this.leftRect[0],
                this.leftRect[1]);

        this.addItem(this.background);
        this.addItem(this.buttonLayer);
        this.addItem(this.selectorLayer);
        Engine.advanceLoading();
    }

    public void paint(Graphics g) {}

    public void updateStage1() {
        Engine.advanceLoading();
    }

    public void updateStage2() {
        this.titleLabel = new TextLabel();
        this.titleLabel.allocate(1);
        int[] area = this.buttonLayer.getBounds(0, 0);
        // The title text fills the bounds of frame 0 of the first button sprite.
        this.titleLabel.setBounds(24, area[0], area[1], area[2], area[3]);
        this.addItem(this.titleLabel);
        this.initSound();
        Engine.advanceLoading();
    }

    public void initSound() {
        int[] tracks = new int[1];
        tracks[0] = 6144;
        // The volume table has two rows of three entries, all left at zero.
        int[][] volumes = new int[2][3];
        volumes[0][0] = 0;
        Services.getInstance().setEntries(tracks);
        Services.getInstance().setEnabled(true);
        Services.getInstance().setTable(volumes);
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
        // Key 14 selects on and key 17 selects off, moving the selector to the matching button;
        // key 18 applies the current choice.
        if (this.input.wasPressed(14)) {
            soundOn = true;
            this.selectorLayer.setPosition(0, this.leftRect[0], this.leftRect[1]);
        } else if (this.input.wasPressed(17)) {
            soundOn = false;
            this.selectorLayer.setPosition(0, this.rightRect[0], this.rightRect[1]);
        } else if (this.input.wasPressed(18)) {
            this.applySound();
        }
    }

    public void postUpdate() {}

    public void applySound() {
        // On selects track 0 and starts it; off stops playback.
        if (soundOn) {
            Services.getInstance().select(0);
            Services.getInstance().start();
        } else {
            Services.getInstance().stop();
        }

        // The next scene state is 1 when MenuScene.dialogOpen is set, otherwise 8.
        if (MenuScene.dialogOpen) {
            GameEngine.scene.setState((short) 1);
        } else {
            GameEngine.scene.setState((short) 8);
        }
    }
}
