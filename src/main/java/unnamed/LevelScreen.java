package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen listing the mode's three score thresholds as ranks 1 to 3, blinking the highest rank the
 * last score reaches, and resetting the last score and going back to screen 1 when the timer bar
 * is tapped.
 */
public class LevelScreen extends BaseScreen {
    InputState touchInput;
    KeyInput resources;
    SpriteLayer topLayer;
    SpriteLayer timerBar;
    boolean active = true;
    boolean hintBlink = false;
    boolean hintReady = false;
    int hintLevel;
    int hintBlinkTime;
    Menu hintMenu;

    public LevelScreen() {
        this.touchInput = InputState.getInstance();
        this.resources = KeyInput.getInstance();
        // Three load steps match the three advanceLoad calls in phaseOne, phaseTwo and
        // phaseThree.
        renderer.setLoadSteps(3);
    }

    public void phaseOne() {
        this.background = new SpriteLayer();
        this.background.allocate(4);
        // The fill layer is black with its fill off, so only its picture draws, below the top
        // layer.
        this.background.addStatic(3073, 3072, 0, 180, 320);
        this.background.setBgColor(0);
        this.background.setBackgroundFill(false);
        this.topLayer = new SpriteLayer();
        this.topLayer.allocate(1);
        this.topLayer.addStatic(5122, 5120, 24, 180, 320);
        this.timerBar = new SpriteLayer();
        this.timerBar.allocate(1);
        this.timerBar.addStatic(5122, 5120, 22, 0, 640);
        // Layers are added in this order, so the fill lies under the top layer and the timer bar
        // lies on top.
        addSprite(this.background);
        addSprite(this.topLayer);
        addSprite(this.timerBar);
        renderer.advanceLoad();
    }

    public void paint(Graphics g) {
    }

    public void phaseTwo() {
        renderer.advanceLoad();
    }

    public void phaseThree() {
        this.hud = new Menu();
        this.hud.setItemCount(5);
        this.hud.setItemStyle(0, 0);
        this.hud.setItemStyle(1, 1);
        this.hud.setItemStyle(2, 1);
        this.hud.setItemStyle(3, 1);
        this.hud.setItemStyle(4, 1);
        // All five rectangles come from frame 0 of the top layer sprite; indices 0 to 4 give the
        // title, mode image and three rank rows.
        int[] rect1 = this.topLayer.computeBounds(0, 0);
        int[] rect2 = this.topLayer.computeBounds(0, 1);
        int[] rect3 = this.topLayer.computeBounds(0, 2);
        int[] rect4 = this.topLayer.computeBounds(0, 3);
        int[] rect5 = this.topLayer.computeBounds(0, 4);
        // Menu item order matters: item 0 is this image, item 1 the mode image, and items 2 to 4
        // the "1.", "2.", "3." labels that blinkHint blanks and restores by index.
        this.hud.addTextArea(51, rect1[0], rect1[1], rect1[2], rect1[3]);
        this.hintMenu = new Menu();
        this.hintMenu.setItemCount(3);
        this.hintMenu.setItemStyle(0, 1);
        this.hintMenu.setItemStyle(1, 1);
        this.hintMenu.setItemStyle(2, 1);
        // Any mode outside 1 to 4 is shown with the mode 1 image and mode 1 thresholds.
        switch (ArcadeScene.mode) {
            case 1:
                this.hud.addTextArea(46, rect2[0], rect2[1], rect2[2], rect2[3]);
                // Hint menu items 0 to 2 hold thresholds 0 to 2 and pair with menu items 2 to 4 on
                // the same rectangles.
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.scores[0]).toString(), rect3[0], rect3[1], rect3[2], rect3[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.scores[1]).toString(), rect4[0], rect4[1], rect4[2], rect4[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.scores[2]).toString(), rect5[0], rect5[1], rect5[2], rect5[3]);
                break;
            case 2:
                this.hud.addTextArea(47, rect2[0], rect2[1], rect2[2], rect2[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.bestTimes[0]).toString(), rect3[0], rect3[1], rect3[2], rect3[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.bestTimes[1]).toString(), rect4[0], rect4[1], rect4[2], rect4[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.bestTimes[2]).toString(), rect5[0], rect5[1], rect5[2], rect5[3]);
                break;
            case 3:
                this.hud.addTextArea(48, rect2[0], rect2[1], rect2[2], rect2[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.stars[0]).toString(), rect3[0], rect3[1], rect3[2], rect3[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.stars[1]).toString(), rect4[0], rect4[1], rect4[2], rect4[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.stars[2]).toString(), rect5[0], rect5[1], rect5[2], rect5[3]);
                break;
            case 4:
                this.hud.addTextArea(49, rect2[0], rect2[1], rect2[2], rect2[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.moves[0]).toString(), rect3[0], rect3[1], rect3[2], rect3[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.moves[1]).toString(), rect4[0], rect4[1], rect4[2], rect4[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.moves[2]).toString(), rect5[0], rect5[1], rect5[2], rect5[3]);
                break;
            default:
                this.hud.addTextArea(46, rect2[0], rect2[1], rect2[2], rect2[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.scores[0]).toString(), rect3[0], rect3[1], rect3[2], rect3[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.scores[1]).toString(), rect4[0], rect4[1], rect4[2], rect4[3]);
                this.hintMenu.addTextBox(new StringBuffer().append(Scoring.scores[2]).toString(), rect5[0], rect5[1], rect5[2], rect5[3]);
                break;
        }
        this.hud.addText("1.   ", rect3[0], rect3[1]);
        this.hud.addText("2.   ", rect4[0], rect4[1]);
        this.hud.addText("3.   ", rect5[0], rect5[1]);
        // Right alignment puts the threshold numbers at the far edge of the row, opposite the
        // left-aligned rank labels.
        this.hintMenu.setRightAligned(0, true);
        this.hintMenu.setRightAligned(1, true);
        this.hintMenu.setRightAligned(2, true);
        addSprite(this.hud);
        addSprite(this.hintMenu);
        // The rank is computed only after both menus exist, since blinkHint edits their items by
        // index.
        updateHintLevel();
        renderer.advanceLoad();
    }

    // Finds the highest rank (1 to 3) whose threshold the score reaches
    public void updateHintLevel() {
        // A last score of zero or below shows no blinking rank.
        if (ArcadeScene.lastScore <= 0) {
            this.hintReady = false;
        } else {
            switch (ArcadeScene.mode) {
                case 1:
                    // Thresholds are tested from index 0 down, so index 0 is expected to be the
                    // highest; with thresholds 5000, 3000, 1000 a last score of 3500 gives rank 2.
                    if (ArcadeScene.lastScore >= Scoring.scores[0]) {
                        this.hintLevel = 1;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.scores[1]) {
                        this.hintLevel = 2;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.scores[2]) {
                        this.hintLevel = 3;
                        this.hintReady = true;
                        return;
                    } else {
                        // Below every threshold this returns without touching hintReady or
                        // hintLevel, so values from an earlier call stay in effect.
                        return;
                    }
                case 2:
                    if (ArcadeScene.lastScore >= Scoring.bestTimes[0]) {
                        this.hintLevel = 1;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.bestTimes[1]) {
                        this.hintLevel = 2;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.bestTimes[2]) {
                        this.hintLevel = 3;
                        this.hintReady = true;
                        return;
                    } else {
                        return;
                    }
                case 3:
                    if (ArcadeScene.lastScore >= Scoring.stars[0]) {
                        this.hintLevel = 1;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.stars[1]) {
                        this.hintLevel = 2;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.stars[2]) {
                        this.hintLevel = 3;
                        this.hintReady = true;
                        return;
                    } else {
                        return;
                    }
                case 4:
                    if (ArcadeScene.lastScore >= Scoring.moves[0]) {
                        this.hintLevel = 1;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.moves[1]) {
                        this.hintLevel = 2;
                        this.hintReady = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.moves[2]) {
                        this.hintLevel = 3;
                        this.hintReady = true;
                        return;
                    } else {
                        return;
                    }
                default:
                    // An unknown mode turns the blink off, while phaseThree still shows mode 1
                    // values for it.
                    this.hintReady = false;
                    return;
            }
        }
    }

    public void update() {
        // The base update runs first so time and the paused flag are current for the checks below.
        super.update();
        if (this.suspended) {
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
                            this.hud.setText(2, "");
                            this.hintMenu.setText(0, "");
                            break;
                        case 2:
                            this.hud.setText(2, "");
                            this.hintMenu.setText(0, "");
                            break;
                        case 3:
                            this.hud.setText(2, "");
                            this.hintMenu.setText(0, "");
                            break;
                        case 4:
                            this.hud.setText(2, "");
                            this.hintMenu.setText(0, "");
                            break;
                        default:
                            this.hud.setText(2, "");
                            this.hintMenu.setText(0, "");
                            break;
                    }
                    break;
                case 2:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.hud.setText(3, "");
                            this.hintMenu.setText(1, "");
                            break;
                        case 2:
                            this.hud.setText(3, "");
                            this.hintMenu.setText(1, "");
                            break;
                        case 3:
                            this.hud.setText(3, "");
                            this.hintMenu.setText(1, "");
                            break;
                        case 4:
                            this.hud.setText(3, "");
                            this.hintMenu.setText(1, "");
                            break;
                        default:
                            this.hud.setText(3, "");
                            this.hintMenu.setText(1, "");
                            break;
                    }
                    break;
                case 3:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.hud.setText(4, "");
                            this.hintMenu.setText(2, "");
                            break;
                        case 2:
                            this.hud.setText(4, "");
                            this.hintMenu.setText(2, "");
                            break;
                        case 3:
                            this.hud.setText(4, "");
                            this.hintMenu.setText(2, "");
                            break;
                        case 4:
                            this.hud.setText(4, "");
                            this.hintMenu.setText(2, "");
                            break;
                        default:
                            this.hud.setText(4, "");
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
                            this.hud.setText(2, "1.   ");
                            // The restored text must match what phaseThree wrote, including the
                            // mode 1 fallback in the default case.
                            this.hintMenu.setText(0, new StringBuffer().append(Scoring.scores[0]).toString());
                            break;
                        case 2:
                            this.hud.setText(2, "1.   ");
                            this.hintMenu.setText(0, new StringBuffer().append(Scoring.bestTimes[0]).toString());
                            break;
                        case 3:
                            this.hud.setText(2, "1.   ");
                            this.hintMenu.setText(0, new StringBuffer().append(Scoring.stars[0]).toString());
                            break;
                        case 4:
                            this.hud.setText(2, "1.   ");
                            this.hintMenu.setText(0, new StringBuffer().append(Scoring.moves[0]).toString());
                            break;
                        default:
                            this.hud.setText(2, "1.   ");
                            this.hintMenu.setText(0, new StringBuffer().append(Scoring.scores[0]).toString());
                            break;
                    }
                    break;
                case 2:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.hud.setText(3, "2.   ");
                            this.hintMenu.setText(1, new StringBuffer().append(Scoring.scores[1]).toString());
                            break;
                        case 2:
                            this.hud.setText(3, "2.   ");
                            this.hintMenu.setText(1, new StringBuffer().append(Scoring.bestTimes[1]).toString());
                            break;
                        case 3:
                            this.hud.setText(3, "2.   ");
                            this.hintMenu.setText(1, new StringBuffer().append(Scoring.stars[1]).toString());
                            break;
                        case 4:
                            this.hud.setText(3, "2.   ");
                            this.hintMenu.setText(1, new StringBuffer().append(Scoring.moves[1]).toString());
                            break;
                        default:
                            this.hud.setText(3, "2.   ");
                            this.hintMenu.setText(1, new StringBuffer().append(Scoring.scores[1]).toString());
                            break;
                    }
                    break;
                case 3:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.hud.setText(4, "3.   ");
                            this.hintMenu.setText(2, new StringBuffer().append(Scoring.scores[2]).toString());
                            break;
                        case 2:
                            this.hud.setText(4, "3.   ");
                            this.hintMenu.setText(2, new StringBuffer().append(Scoring.bestTimes[2]).toString());
                            break;
                        case 3:
                            this.hud.setText(4, "3.   ");
                            this.hintMenu.setText(2, new StringBuffer().append(Scoring.stars[2]).toString());
                            break;
                        case 4:
                            this.hud.setText(4, "3.   ");
                            this.hintMenu.setText(2, new StringBuffer().append(Scoring.moves[2]).toString());
                            break;
                        default:
                            this.hud.setText(4, "3.   ");
                            this.hintMenu.setText(2, new StringBuffer().append(Scoring.scores[2]).toString());
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // The phase flips only once time reaches hintBlinkTime, so each shown or blank phase lasts
        // at least 500 time units.
        if (this.totalTime >= this.hintBlinkTime) {
            if (this.hintBlink) {
                this.hintBlink = false;
            } else {
                this.hintBlink = true;
            }
            // The deadline counts from the current time, so a late frame moves later flips back
            // rather than catching up.
            this.hintBlinkTime = this.totalTime + 500;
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
        if (this.touchInput.held[0]) {
            if (this.touchInput.hit(rect, 0)) {
                this.timerBar.setFrame(0, 23);
            } else {
                this.timerBar.setFrame(0, 22);
            }
        } else if (this.touchInput.released[0] && this.touchInput.hit(rect, 0)) {
            // Only the stored value changes; hintReady is not recomputed here, so the blink keeps
            // going until updateHintLevel runs again.
            ArcadeScene.lastScore = 0;
            Globals.scene.setState((short) 1);
        }
    }
}
