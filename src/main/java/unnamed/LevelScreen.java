package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen listing the mode's three score thresholds as ranks 1 to 3, blinking the highest rank the
 * last score reaches, and resetting the last score and going back to screen 1 when the back
 * button is tapped.
 */
public class LevelScreen extends BaseScreen {
    InputState touchInput;
    KeyInput keys;
    SpriteLayer topLayer;
    SpriteLayer backButton;
    boolean active = true;
    boolean rankHidden = false;
    boolean hasRank = false;
    int rank;
    int nextBlinkTime;
    Menu scoreText;

    public LevelScreen() {
        this.touchInput = InputState.getInstance();
        this.keys = KeyInput.getInstance();
        // Three load steps match the three advanceLoad calls in phaseOne, phaseTwo and
        // phaseThree.
        loadingScreen.setLoadSteps(3);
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
        this.backButton = new SpriteLayer();
        this.backButton.allocate(1);
        this.backButton.addStatic(5122, 5120, 22, 0, 640);
        // Layers are added in this order, so the fill lies under the top layer and the back button
        // lies on top.
        addSprite(this.background);
        addSprite(this.topLayer);
        addSprite(this.backButton);
        loadingScreen.advanceLoad();
    }

    public void paint(Graphics g) {
    }

    public void phaseTwo() {
        loadingScreen.advanceLoad();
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
        int[] titleRect = this.topLayer.computeBounds(0, 0);
        int[] modeRect = this.topLayer.computeBounds(0, 1);
        int[] rank1Rect = this.topLayer.computeBounds(0, 2);
        int[] rank2Rect = this.topLayer.computeBounds(0, 3);
        int[] rank3Rect = this.topLayer.computeBounds(0, 4);
        // Menu item order matters: item 0 is this image, item 1 the mode image, and items 2 to 4
        // the "1.", "2.", "3." labels that blinkRank blanks and restores by index.
        this.hud.addTextArea(51, titleRect[0], titleRect[1], titleRect[2], titleRect[3]);
        this.scoreText = new Menu();
        this.scoreText.setItemCount(3);
        this.scoreText.setItemStyle(0, 1);
        this.scoreText.setItemStyle(1, 1);
        this.scoreText.setItemStyle(2, 1);
        // Any mode outside 1 to 4 is shown with the mode 1 image and mode 1 thresholds.
        switch (ArcadeScene.mode) {
            case 1:
                this.hud.addTextArea(46, modeRect[0], modeRect[1], modeRect[2], modeRect[3]);
                // Score text items 0 to 2 hold thresholds 0 to 2 and pair with menu items 2 to 4
                // on the same rectangles.
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode1Scores[0]).toString(), rank1Rect[0], rank1Rect[1], rank1Rect[2], rank1Rect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode1Scores[1]).toString(), rank2Rect[0], rank2Rect[1], rank2Rect[2], rank2Rect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode1Scores[2]).toString(), rank3Rect[0], rank3Rect[1], rank3Rect[2], rank3Rect[3]);
                break;
            case 2:
                this.hud.addTextArea(47, modeRect[0], modeRect[1], modeRect[2], modeRect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode2Scores[0]).toString(), rank1Rect[0], rank1Rect[1], rank1Rect[2], rank1Rect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode2Scores[1]).toString(), rank2Rect[0], rank2Rect[1], rank2Rect[2], rank2Rect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode2Scores[2]).toString(), rank3Rect[0], rank3Rect[1], rank3Rect[2], rank3Rect[3]);
                break;
            case 3:
                this.hud.addTextArea(48, modeRect[0], modeRect[1], modeRect[2], modeRect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode3Scores[0]).toString(), rank1Rect[0], rank1Rect[1], rank1Rect[2], rank1Rect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode3Scores[1]).toString(), rank2Rect[0], rank2Rect[1], rank2Rect[2], rank2Rect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode3Scores[2]).toString(), rank3Rect[0], rank3Rect[1], rank3Rect[2], rank3Rect[3]);
                break;
            case 4:
                this.hud.addTextArea(49, modeRect[0], modeRect[1], modeRect[2], modeRect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode4Scores[0]).toString(), rank1Rect[0], rank1Rect[1], rank1Rect[2], rank1Rect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode4Scores[1]).toString(), rank2Rect[0], rank2Rect[1], rank2Rect[2], rank2Rect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode4Scores[2]).toString(), rank3Rect[0], rank3Rect[1], rank3Rect[2], rank3Rect[3]);
                break;
            default:
                this.hud.addTextArea(46, modeRect[0], modeRect[1], modeRect[2], modeRect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode1Scores[0]).toString(), rank1Rect[0], rank1Rect[1], rank1Rect[2], rank1Rect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode1Scores[1]).toString(), rank2Rect[0], rank2Rect[1], rank2Rect[2], rank2Rect[3]);
                this.scoreText.addTextBox(new StringBuffer().append(Scoring.mode1Scores[2]).toString(), rank3Rect[0], rank3Rect[1], rank3Rect[2], rank3Rect[3]);
                break;
        }
        this.hud.addText("1.   ", rank1Rect[0], rank1Rect[1]);
        this.hud.addText("2.   ", rank2Rect[0], rank2Rect[1]);
        this.hud.addText("3.   ", rank3Rect[0], rank3Rect[1]);
        // Right alignment puts the threshold numbers at the far edge of the row, opposite the
        // left-aligned rank labels.
        this.scoreText.setRightAligned(0, true);
        this.scoreText.setRightAligned(1, true);
        this.scoreText.setRightAligned(2, true);
        addSprite(this.hud);
        addSprite(this.scoreText);
        // The rank is computed only after both menus exist, since blinkRank edits their items by
        // index.
        computeRank();
        loadingScreen.advanceLoad();
    }

    // Finds the highest rank (1 to 3) whose threshold the score reaches
    public void computeRank() {
        // A last score of zero or below shows no blinking rank.
        if (ArcadeScene.lastScore <= 0) {
            this.hasRank = false;
        } else {
            switch (ArcadeScene.mode) {
                case 1:
                    // Thresholds are tested from index 0 down, so index 0 is expected to be the
                    // highest; with thresholds 5000, 3000, 1000 a last score of 3500 gives rank 2.
                    if (ArcadeScene.lastScore >= Scoring.mode1Scores[0]) {
                        this.rank = 1;
                        this.hasRank = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.mode1Scores[1]) {
                        this.rank = 2;
                        this.hasRank = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.mode1Scores[2]) {
                        this.rank = 3;
                        this.hasRank = true;
                        return;
                    } else {
                        // Below every threshold this returns without touching hasRank or
                        // rank, so values from an earlier call stay in effect.
                        return;
                    }
                case 2:
                    if (ArcadeScene.lastScore >= Scoring.mode2Scores[0]) {
                        this.rank = 1;
                        this.hasRank = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.mode2Scores[1]) {
                        this.rank = 2;
                        this.hasRank = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.mode2Scores[2]) {
                        this.rank = 3;
                        this.hasRank = true;
                        return;
                    } else {
                        return;
                    }
                case 3:
                    if (ArcadeScene.lastScore >= Scoring.mode3Scores[0]) {
                        this.rank = 1;
                        this.hasRank = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.mode3Scores[1]) {
                        this.rank = 2;
                        this.hasRank = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.mode3Scores[2]) {
                        this.rank = 3;
                        this.hasRank = true;
                        return;
                    } else {
                        return;
                    }
                case 4:
                    if (ArcadeScene.lastScore >= Scoring.mode4Scores[0]) {
                        this.rank = 1;
                        this.hasRank = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.mode4Scores[1]) {
                        this.rank = 2;
                        this.hasRank = true;
                        return;
                    } else if (ArcadeScene.lastScore >= Scoring.mode4Scores[2]) {
                        this.rank = 3;
                        this.hasRank = true;
                        return;
                    } else {
                        return;
                    }
                default:
                    // An unknown mode turns the blink off, while phaseThree still shows mode 1
                    // values for it.
                    this.hasRank = false;
                    return;
            }
        }
    }

    public void update() {
        // The base update runs first so totalTime and suspended are current for the checks below.
        super.update();
        if (this.suspended) {
            return;
        }
        if (this.hasRank) {
            blinkRank();
        }
        onIdle();
        handleInput();
    }

    // Alternately hides and shows the reached rank's entry, switching every 500 time units
    public void blinkRank() {
        // rankHidden true blanks the label and threshold of the reached rank; false writes them
        // back.
        if (this.rankHidden) {
            switch (this.rank) {
                case 1:
                    switch (ArcadeScene.mode) {
                        case 1:
                            // Every mode case does the same thing here, since blanking does not
                            // depend on the threshold table.
                            this.hud.setText(2, "");
                            this.scoreText.setText(0, "");
                            break;
                        case 2:
                            this.hud.setText(2, "");
                            this.scoreText.setText(0, "");
                            break;
                        case 3:
                            this.hud.setText(2, "");
                            this.scoreText.setText(0, "");
                            break;
                        case 4:
                            this.hud.setText(2, "");
                            this.scoreText.setText(0, "");
                            break;
                        default:
                            this.hud.setText(2, "");
                            this.scoreText.setText(0, "");
                            break;
                    }
                    break;
                case 2:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.hud.setText(3, "");
                            this.scoreText.setText(1, "");
                            break;
                        case 2:
                            this.hud.setText(3, "");
                            this.scoreText.setText(1, "");
                            break;
                        case 3:
                            this.hud.setText(3, "");
                            this.scoreText.setText(1, "");
                            break;
                        case 4:
                            this.hud.setText(3, "");
                            this.scoreText.setText(1, "");
                            break;
                        default:
                            this.hud.setText(3, "");
                            this.scoreText.setText(1, "");
                            break;
                    }
                    break;
                case 3:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.hud.setText(4, "");
                            this.scoreText.setText(2, "");
                            break;
                        case 2:
                            this.hud.setText(4, "");
                            this.scoreText.setText(2, "");
                            break;
                        case 3:
                            this.hud.setText(4, "");
                            this.scoreText.setText(2, "");
                            break;
                        case 4:
                            this.hud.setText(4, "");
                            this.scoreText.setText(2, "");
                            break;
                        default:
                            this.hud.setText(4, "");
                            this.scoreText.setText(2, "");
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (this.rank) {
                case 1:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.hud.setText(2, "1.   ");
                            // The restored text must match what phaseThree wrote, including the
                            // mode 1 fallback in the default case.
                            this.scoreText.setText(0, new StringBuffer().append(Scoring.mode1Scores[0]).toString());
                            break;
                        case 2:
                            this.hud.setText(2, "1.   ");
                            this.scoreText.setText(0, new StringBuffer().append(Scoring.mode2Scores[0]).toString());
                            break;
                        case 3:
                            this.hud.setText(2, "1.   ");
                            this.scoreText.setText(0, new StringBuffer().append(Scoring.mode3Scores[0]).toString());
                            break;
                        case 4:
                            this.hud.setText(2, "1.   ");
                            this.scoreText.setText(0, new StringBuffer().append(Scoring.mode4Scores[0]).toString());
                            break;
                        default:
                            this.hud.setText(2, "1.   ");
                            this.scoreText.setText(0, new StringBuffer().append(Scoring.mode1Scores[0]).toString());
                            break;
                    }
                    break;
                case 2:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.hud.setText(3, "2.   ");
                            this.scoreText.setText(1, new StringBuffer().append(Scoring.mode1Scores[1]).toString());
                            break;
                        case 2:
                            this.hud.setText(3, "2.   ");
                            this.scoreText.setText(1, new StringBuffer().append(Scoring.mode2Scores[1]).toString());
                            break;
                        case 3:
                            this.hud.setText(3, "2.   ");
                            this.scoreText.setText(1, new StringBuffer().append(Scoring.mode3Scores[1]).toString());
                            break;
                        case 4:
                            this.hud.setText(3, "2.   ");
                            this.scoreText.setText(1, new StringBuffer().append(Scoring.mode4Scores[1]).toString());
                            break;
                        default:
                            this.hud.setText(3, "2.   ");
                            this.scoreText.setText(1, new StringBuffer().append(Scoring.mode1Scores[1]).toString());
                            break;
                    }
                    break;
                case 3:
                    switch (ArcadeScene.mode) {
                        case 1:
                            this.hud.setText(4, "3.   ");
                            this.scoreText.setText(2, new StringBuffer().append(Scoring.mode1Scores[2]).toString());
                            break;
                        case 2:
                            this.hud.setText(4, "3.   ");
                            this.scoreText.setText(2, new StringBuffer().append(Scoring.mode2Scores[2]).toString());
                            break;
                        case 3:
                            this.hud.setText(4, "3.   ");
                            this.scoreText.setText(2, new StringBuffer().append(Scoring.mode3Scores[2]).toString());
                            break;
                        case 4:
                            this.hud.setText(4, "3.   ");
                            this.scoreText.setText(2, new StringBuffer().append(Scoring.mode4Scores[2]).toString());
                            break;
                        default:
                            this.hud.setText(4, "3.   ");
                            this.scoreText.setText(2, new StringBuffer().append(Scoring.mode1Scores[2]).toString());
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // The phase flips only once time reaches nextBlinkTime, so each shown or blank phase lasts
        // at least 500 time units.
        if (this.totalTime >= this.nextBlinkTime) {
            if (this.rankHidden) {
                this.rankHidden = false;
            } else {
                this.rankHidden = true;
            }
            // The deadline counts from the current time, so a late frame moves later flips back
            // rather than catching up.
            this.nextBlinkTime = this.totalTime + 500;
        }
    }

    public void onIdle() {
    }

    public void handleInput() {
        // Hit rectangle is x, top y, width, height and a trailing 0; the top is found by
        // subtracting the height from the bottom edge given by getSpriteY.
        int[] rect = {this.backButton.getSpriteX(0), this.backButton.getSpriteY(0) - this.backButton.getBoundsHeight(0), this.backButton.getBoundsWidth(0), this.backButton.getBoundsHeight(0), 0};
        // While pressed, frame 23 shows on the button when the touch is inside and frame 22 when
        // it is outside.
        if (this.touchInput.held[0]) {
            if (this.touchInput.hit(rect, 0)) {
                this.backButton.setFrame(0, 23);
            } else {
                this.backButton.setFrame(0, 22);
            }
        } else if (this.touchInput.released[0] && this.touchInput.hit(rect, 0)) {
            // Only the stored value changes; hasRank is not recomputed here, so the blink keeps
            // going until computeRank runs again.
            ArcadeScene.lastScore = 0;
            Globals.scene.setState((short) 1);
        }
    }
}
