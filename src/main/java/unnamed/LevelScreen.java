package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen listing the mode's three score thresholds as ranks 1 to 3, blinking the highest rank the
 * best score reaches and resetting the best score when the timer bar is tapped.
 */
public class LevelScreen extends BaseScreen {
    InputState touchInput;
    ResourceManager resources;
    SpriteLayer background;
    SpriteLayer timerBar;
    boolean active = true;
    boolean hintBlink = false;
    boolean hintReady = false;
    int hintLevel;
    int hintBlinkTime;
    Menu hintMenu;

    public LevelScreen() {
        this.touchInput = InputState.getInstance();
        this.resources = ResourceManager.getInstance();
        // Three load steps match the three advanceLoad calls in createLayers, refreshScreen and
        // createTexts.
        Engine.setLoadSteps(3);
    }

    public void createLayers() {
        this.backgroundFill = new SpriteLayer();
        this.backgroundFill.setCapacity(4);
        // The fill layer is created inactive and black, so it is registered below the background
        // but does not draw itself.
        this.backgroundFill.loadImage(3073, 3072, 0, 180, 320);
        this.backgroundFill.setColor(0);
        this.backgroundFill.setActive(false);
        this.background = new SpriteLayer();
        this.background.setCapacity(1);
        this.background.loadImage(5122, 5120, 24, 180, 320);
        this.timerBar = new SpriteLayer();
        this.timerBar.setCapacity(1);
        this.timerBar.loadImage(5122, 5120, 22, 0, 640);
        // Layers are added in this order, so the fill lies under the background and the timer bar
        // lies on top.
        addLayer(this.backgroundFill);
        addLayer(this.background);
        addLayer(this.timerBar);
        Engine.advanceLoad();
    }

    public void paint(Graphics g) {
    }

    public void refreshScreen() {
        Engine.advanceLoad();
    }

    public void createTexts() {
        this.menu = new Menu();
        this.menu.setItemCount(5);
        this.menu.setItemStyle(0, 0);
        this.menu.setItemStyle(1, 1);
        this.menu.setItemStyle(2, 1);
        this.menu.setItemStyle(3, 1);
        this.menu.setItemStyle(4, 1);
        // All five rectangles come from frame 0 of the background sprite; indices 0 to 4 give the
        // title, mode image and three rank rows.
        int[] rect1 = this.background.computeBounds(0, 0);
        int[] rect2 = this.background.computeBounds(0, 1);
        int[] rect3 = this.background.computeBounds(0, 2);
        int[] rect4 = this.background.computeBounds(0, 3);
        int[] rect5 = this.background.computeBounds(0, 4);
        // Menu item order matters: item 0 is this image, item 1 the mode image, and items 2 to 4
        // the "1.", "2.", "3." labels that blinkHint blanks and restores by index.
        this.menu.addImage(51, rect1[0], rect1[1], rect1[2], rect1[3]);
        this.hintMenu = new Menu();
        this.hintMenu.setItemCount(3);
        this.hintMenu.setItemStyle(0, 1);
        this.hintMenu.setItemStyle(1, 1);
        this.hintMenu.setItemStyle(2, 1);
        // Any mode outside 1 to 4 is shown with the mode 1 image and mode 1 thresholds.
        switch (ArcadeScene.mode) {
            case 1:
                this.menu.addImage(46, rect2[0], rect2[1], rect2[2], rect2[3]);
                // Hint menu items 0 to 2 hold thresholds 0 to 2 and pair with menu items 2 to 4 on
                // the same rectangles.
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode1Thresholds[0]).toString(), rect3[0], rect3[1], rect3[2], rect3[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode1Thresholds[1]).toString(), rect4[0], rect4[1], rect4[2], rect4[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode1Thresholds[2]).toString(), rect5[0], rect5[1], rect5[2], rect5[3]);
                break;
            case 2:
                this.menu.addImage(47, rect2[0], rect2[1], rect2[2], rect2[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode2Thresholds[0]).toString(), rect3[0], rect3[1], rect3[2], rect3[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode2Thresholds[1]).toString(), rect4[0], rect4[1], rect4[2], rect4[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode2Thresholds[2]).toString(), rect5[0], rect5[1], rect5[2], rect5[3]);
                break;
            case 3:
                this.menu.addImage(48, rect2[0], rect2[1], rect2[2], rect2[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode3Thresholds[0]).toString(), rect3[0], rect3[1], rect3[2], rect3[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode3Thresholds[1]).toString(), rect4[0], rect4[1], rect4[2], rect4[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode3Thresholds[2]).toString(), rect5[0], rect5[1], rect5[2], rect5[3]);
                break;
            case 4:
                this.menu.addImage(49, rect2[0], rect2[1], rect2[2], rect2[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode4Thresholds[0]).toString(), rect3[0], rect3[1], rect3[2], rect3[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode4Thresholds[1]).toString(), rect4[0], rect4[1], rect4[2], rect4[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode4Thresholds[2]).toString(), rect5[0], rect5[1], rect5[2], rect5[3]);
                break;
            default:
                this.menu.addImage(46, rect2[0], rect2[1], rect2[2], rect2[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode1Thresholds[0]).toString(), rect3[0], rect3[1], rect3[2], rect3[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode1Thresholds[1]).toString(), rect4[0], rect4[1], rect4[2], rect4[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.mode1Thresholds[2]).toString(), rect5[0], rect5[1], rect5[2], rect5[3]);
                break;
        }
        this.menu.addText("1.   ", rect3[0], rect3[1]);
        this.menu.addText("2.   ", rect4[0], rect4[1]);
        this.menu.addText("3.   ", rect5[0], rect5[1]);
        // Right alignment puts the threshold numbers at the far edge of the row, opposite the
        // left-aligned rank labels.
        this.hintMenu.setRightAligned(0, true);
        this.hintMenu.setRightAligned(1, true);
        this.hintMenu.setRightAligned(2, true);
        addLayer(this.menu);
        addLayer(this.hintMenu);
        // The rank is computed only after both menus exist, since blinkHint edits their items by
        // index.
        updateHintLevel();
        Engine.advanceLoad();
    }

    // Finds the highest rank (1 to 3) whose threshold the score reaches
    public void updateHintLevel() {
        // A best score of zero or below shows no blinking rank.
        if (ArcadeScene.bestScore <= 0) {
            this.hintReady = false;
        } else {
            switch (ArcadeScene.mode) {
                case 1:
                    // Thresholds are tested from index 0 down, so index 0 is expected to be the
                    // highest; with thresholds 5000, 3000, 1000 a best score of 3500 gives rank 2.
                    if (ArcadeScene.bestScore >= Scoring.mode1Thresholds[0]) {
                        this.hintLevel = 1;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.bestScore >= Scoring.mode1Thresholds[1]) {
                        this.hintLevel = 2;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.bestScore >= Scoring.mode1Thresholds[2]) {
                        this.hintLevel = 3;
                        this.hintReady = true;
                        return;
                    } else {
                        // Below every threshold this returns without touching hintReady or
                        // hintLevel, so values from an earlier call stay in effect.
                        return;
                    }
                case 2:
                    if (ArcadeScene.bestScore >= Scoring.mode2Thresholds[0]) {
                        this.hintLevel = 1;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.bestScore >= Scoring.mode2Thresholds[1]) {
                        this.hintLevel = 2;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.bestScore >= Scoring.mode2Thresholds[2]) {
                        this.hintLevel = 3;
                        this.hintReady = true;
                        return;
                    } else {
                        return;
                    }
                case 3:
                    if (ArcadeScene.bestScore >= Scoring.mode3Thresholds[0]) {
                        this.hintLevel = 1;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.bestScore >= Scoring.mode3Thresholds[1]) {
                        this.hintLevel = 2;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.bestScore >= Scoring.mode3Thresholds[2]) {
                        this.hintLevel = 3;
                        this.hintReady = true;
                        return;
                    } else {
                        return;
                    }
                case 4:
                    if (ArcadeScene.bestScore >= Scoring.mode4Thresholds[0]) {
                        this.hintLevel = 1;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.bestScore >= Scoring.mode4Thresholds[1]) {
                        this.hintLevel = 2;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.bestScore >= Scoring.mode4Thresholds[2]) {
                        this.hintLevel = 3;
                        this.hintReady = true;
                        return;
                    } else {
                        return;
                    }
                default:
                    // An unknown mode turns the blink off, while createTexts still shows mode 1
                    // values for it.
                    this.hintReady = false;
                    return;
            }
        }
    }

    public void update() {
        // The base update runs first so time and the paused flag are current for the checks below.
        super.update();
        if (this.paused) {
            return;
        }
        if (this.hintReady) {
            blinkHint();
        }
        onIdle();
        handleInput();
    }

    // Alternately hides and shows the reached rank's entry, switching every 500 time units
    public void blinkHint() {
        // hintBlink true blanks the label and threshold of the reached rank; false writes them
        // back.
        if (this.hintBlink) {
            switch (this.hintLevel) {
                case 1:
                    switch (ArcadeScene.mode) {
                        case 1:
                            // Every mode case does the same thing here, since blanking does not
                            // depend on the threshold table.
                            this.menu.setText(2, "");
                            this.hintMenu.setText(0, "");
                            break;
                        case 2:
                            this.menu.setText(2, "");
                            this.hintMenu.setText(0, "");
                            break;
                        case 3:
                            this.menu.setText(2, "");
                            this.hintMenu.setText(0, "");
                            break;
                        case 4:
                            this.menu.setText(2, "");
                            this.hintMenu.setText(0, "");
                            break;
                        default:
                            this.menu.setText(2, "");
                            this.hintMenu.setText(0, "");
                            break;
                    }
                    break;
                case 2:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.menu.setText(3, "");
                            this.hintMenu.setText(1, "");
                            break;
                        case 2:
                            this.menu.setText(3, "");
                            this.hintMenu.setText(1, "");
                            break;
                        case 3:
                            this.menu.setText(3, "");
                            this.hintMenu.setText(1, "");
                            break;
                        case 4:
                            this.menu.setText(3, "");
                            this.hintMenu.setText(1, "");
                            break;
                        default:
                            this.menu.setText(3, "");
                            this.hintMenu.setText(1, "");
                            break;
                    }
                    break;
                case 3:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.menu.setText(4, "");
                            this.hintMenu.setText(2, "");
                            break;
                        case 2:
                            this.menu.setText(4, "");
                            this.hintMenu.setText(2, "");
                            break;
                        case 3:
                            this.menu.setText(4, "");
                            this.hintMenu.setText(2, "");
                            break;
                        case 4:
                            this.menu.setText(4, "");
                            this.hintMenu.setText(2, "");
                            break;
                        default:
                            this.menu.setText(4, "");
                            this.hintMenu.setText(2, "");
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (this.hintLevel) {
                case 1:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.menu.setText(2, "1.   ");
                            // The restored text must match what createTexts wrote, including the
                            // mode 1 fallback in the default case.
                            this.hintMenu.setText(0, new StringBuffer().append(Scoring.mode1Thresholds[0]).toString());
                            break;
                        case 2:
                            this.menu.setText(2, "1.   ");
                            this.hintMenu.setText(0, new StringBuffer().append(Scoring.mode2Thresholds[0]).toString());
                            break;
                        case 3:
                            this.menu.setText(2, "1.   ");
                            this.hintMenu.setText(0, new StringBuffer().append(Scoring.mode3Thresholds[0]).toString());
                            break;
                        case 4:
                            this.menu.setText(2, "1.   ");
                            this.hintMenu.setText(0, new StringBuffer().append(Scoring.mode4Thresholds[0]).toString());
                            break;
                        default:
                            this.menu.setText(2, "1.   ");
                            this.hintMenu.setText(0, new StringBuffer().append(Scoring.mode1Thresholds[0]).toString());
                            break;
                    }
                    break;
                case 2:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.menu.setText(3, "2.   ");
                            this.hintMenu.setText(1, new StringBuffer().append(Scoring.mode1Thresholds[1]).toString());
                            break;
                        case 2:
                            this.menu.setText(3, "2.   ");
                            this.hintMenu.setText(1, new StringBuffer().append(Scoring.mode2Thresholds[1]).toString());
                            break;
                        case 3:
                            this.menu.setText(3, "2.   ");
                            this.hintMenu.setText(1, new StringBuffer().append(Scoring.mode3Thresholds[1]).toString());
                            break;
                        case 4:
                            this.menu.setText(3, "2.   ");
                            this.hintMenu.setText(1, new StringBuffer().append(Scoring.mode4Thresholds[1]).toString());
                            break;
                        default:
                            this.menu.setText(3, "2.   ");
                            this.hintMenu.setText(1, new StringBuffer().append(Scoring.mode1Thresholds[1]).toString());
                            break;
                    }
                    break;
                case 3:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.menu.setText(4, "3.   ");
                            this.hintMenu.setText(2, new StringBuffer().append(Scoring.mode1Thresholds[2]).toString());
                            break;
                        case 2:
                            this.menu.setText(4, "3.   ");
                            this.hintMenu.setText(2, new StringBuffer().append(Scoring.mode2Thresholds[2]).toString());
                            break;
                        case 3:
                            this.menu.setText(4, "3.   ");
                            this.hintMenu.setText(2, new StringBuffer().append(Scoring.mode3Thresholds[2]).toString());
                            break;
                        case 4:
                            this.menu.setText(4, "3.   ");
                            this.hintMenu.setText(2, new StringBuffer().append(Scoring.mode4Thresholds[2]).toString());
                            break;
                        default:
                            this.menu.setText(4, "3.   ");
                            this.hintMenu.setText(2, new StringBuffer().append(Scoring.mode1Thresholds[2]).toString());
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // The phase flips only once time reaches hintBlinkTime, so each shown or blank phase lasts
        // at least 500 time units.
        if (this.time >= this.hintBlinkTime) {
            if (this.hintBlink) {
                this.hintBlink = false;
            } else {
                this.hintBlink = true;
            }
            // The deadline counts from the current time, so a late frame moves later flips back
            // rather than catching up.
            this.hintBlinkTime = this.time + 500;
        }
    }

    public void onIdle() {
    }

    public void handleInput() {
        // Hit rectangle is x, top y, width, height and a trailing 0; the top is found by
        // subtracting the height from the bottom edge given by getY2.
        int[] rect = {this.timerBar.getX2(0), this.timerBar.getY2(0) - this.timerBar.getBoundsHeight(0), this.timerBar.getBoundsWidth(0), this.timerBar.getBoundsHeight(0), 0};
        // While pressed, frame 23 shows on the bar when the touch is inside and frame 22 when it
        // is outside.
        if (this.touchInput.pressed[0]) {
            if (this.touchInput.isInside(rect, 0)) {
                this.timerBar.setAnimation(0, 23);
            } else {
                this.timerBar.setAnimation(0, 22);
            }
        } else if (this.touchInput.released[0] && this.touchInput.isInside(rect, 0)) {
            // Only the stored value changes; hintReady is not recomputed here, so the blink keeps
            // going until updateHintLevel runs again.
            ArcadeScene.bestScore = 0;
            Globals.sound.play((short) 1);
        }
    }
}
