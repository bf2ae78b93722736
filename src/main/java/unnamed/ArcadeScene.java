package unnamed;

/**
 * Base for timed arcade rounds: a deadline in ms against the inherited time, a score with a
 * multiplier that steps up at thresholds, combo and streak counters, and a pause menu plus a quit
 * confirmation panel.
 */
public abstract class ArcadeScene extends BaseScreen {

    //input
    protected InputState input;

    protected KeyInput keys;

    //score
    protected int score;

    //time
    protected int deadline;
    /**
     * The hint is due at this time; isHintDue is true only once time reaches it while hintTimerRunning
     * is still set.
     */
    protected int hintTime;
    protected boolean hintTimerRunning;
    /**
     * Static, so the mode and last score outlive the scene; values 1 to 4 select the rules in
     * setMode, onScored and shrinkTimeBar.
     */
    public static int mode;
    public static int lastScore;

    //multiplier
    protected int multiplier;
    /**
     * Score at which multiplier next rises; set to 4000 by setMode.
     */
    protected int nextThreshold;

    //combo
    protected boolean comboActive;
    /**
     * Starts at 1 and setCombo(false) resets it to 1, so the first combo hit in mode 1 or 2
     * already multiplies by 2.
     */
    protected int comboCount = 1;

    //sprite layers
    protected SpriteLayer timeBarLayer; //time bar
    protected SpriteLayer pauseButtonLayer;   //pause button
    protected SpriteLayer resultLayer;     //result panel
    protected SpriteLayer bonusLayer;     //time bonus
    protected SpriteLayer scoreLayer;    //score icon

    //text elements
    protected Menu scoreText;
    protected Menu resultText;
    protected Menu bonusText;

    //positions
    protected int[] timeBarRect;
    protected int[] bonusRect;

    //bonus display
    protected int lastBonus;            //seconds given
    /**
     * Set in setMode as time bar width times 1000 over the round length, then divided by 1000
     * again in shrinkTimeBar.
     */
    protected float pixelsPerMs;        //shrink speed
    protected int startSeconds;         //remaining seconds at start
    protected float endPos;             //end position

    //flags
    protected boolean active = true;
    protected boolean done = false;
    protected boolean paused;
    protected int savedTimeLeft;

    //hit areas
    protected int[] resultButtonRect;

    /**
     * Set once the countdown hits zero; from then taps go to the result panel instead of pausing
     * the round.
     */
    protected boolean roundOver = false;
    protected boolean boardCleared = false;

    protected int streakWindowEnd;
    /**
     * Grows while taps come within 3000 ms of each other; see updateStreak.
     */
    protected int streakCount = 1;

    protected boolean musicPaused = false;

    //grid and board
    protected GridView grid;
    protected Board board;

    protected boolean justResumed;
    protected boolean skipAnim;
    protected boolean matchFound;

    //UI panels
    protected MenuList pauseMenu;     //pause
    protected Menu pauseMenuText;

    protected MenuList quitConfirm;
    protected Menu quitConfirmText;

    protected int[] scoreRect;

    /**
     * Audio is paused while layers load and resumed at the end of phaseThree.
     */
    public ArcadeScene() {
        paused = false;
        loadingScreen.setLoadSteps(3);
        if (MenuScene.soundOn || OptionsScreen.soundEnabled) {
            PathGuide.getInstance().pause();
        }
    }

    public void phaseOne() {
        //time bar
        timeBarLayer = new SpriteLayer();
        timeBarLayer.allocate(2);
        timeBarLayer.addStatic(7171, 7169, 0, 0, 640);
        timeBarLayer.addStatic(7171, 7169, 1, 0, 640);
        timeBarLayer.setLayer(51);

        //pause button
        pauseButtonLayer = new SpriteLayer();
        pauseButtonLayer.allocate(1);
        pauseButtonLayer.addStatic(7171, 7169, 13, 0, 0);
        pauseButtonLayer.setPosition(0, 360, 640);
        pauseButtonLayer.setLayer(51);

        //result panel
        resultLayer = new SpriteLayer();
        resultLayer.allocate(2);
        resultLayer.addStatic(5122, 5120, 15, 180, 320);
        // Bounds of sprite 0, box 2, placed by the next sprite so the tap target and its hit area
        // share one rectangle.
        resultButtonRect = resultLayer.computeBounds(0, 2);
        resultLayer.addStatic(5122, 5120, 18, resultButtonRect[0], resultButtonRect[1]);
        resultLayer.setLayer(55);
        resultLayer.setVisible(false);

        //menu buttons
        pauseMenu = new MenuList(true, false, true, true, false);
        pauseMenu.allocate(60);
        pauseMenu.setLayer(54);
        pauseMenu.setBackgroundFill(false);
        pauseMenu.setVisible(false);
        addSprite(pauseMenu);

        quitConfirm = new MenuList(false, true, true, true, false);
        quitConfirm.allocate(60);
        quitConfirm.setLayer(55);
        quitConfirm.setBackgroundFill(false);
        quitConfirm.setVisible(false);
        addSprite(quitConfirm);

        //time bonus
        bonusLayer = new SpriteLayer();
        bonusLayer.allocate(1);
        // The bonus sprite starts at the first time bar sprite's position; addTime moves it back
        // there each time.
        bonusLayer.addAnimated(7171, 7169, 8, timeBarLayer.getSpriteX(0), timeBarLayer.getSpriteY(0));
        bonusLayer.setLayer(52);
        addSprite(bonusLayer);

        // The bonus layer is added before the time bar, so add order alone does not decide what is
        // drawn on top.
        addSprite(timeBarLayer);
        addSprite(pauseButtonLayer);
        addSprite(resultLayer);

        //score
        scoreLayer = new SpriteLayer();
        scoreLayer.allocate(1);
        scoreLayer.addStatic(7171, 7169, 27, 360, 0);
        // Bounds of the last score sprite; phaseThree uses them as the score text box, so
        // phaseOne must run first.
        scoreRect = scoreLayer.computeBounds(scoreLayer.getSpriteCount() - 1, 0);
        scoreLayer.setLayer(51);
        addSprite(scoreLayer);

        loadingScreen.advanceLoad();
    }

    public void phaseTwo() {
        pauseMenu.addCaption(5122, 5120, 11, strings.get(10), "");
        pauseMenu.addLeftButton(5122, 5120, 12, 13, strings.get(11));
        pauseMenu.addRightButton(5122, 5120, 12, 13, strings.get(20));
        pauseMenu.setSlideMode(3);

        quitConfirm.addCaption(5122, 5120, 14, "", strings.get(8));
        quitConfirm.addLeftButton(5122, 5120, 20, 21, "");
        quitConfirm.addRightButton(5122, 5120, 18, 19, "");
        quitConfirm.setSlideMode(5);

        loadingScreen.advanceLoad();
    }

    public void phaseThree() {
        scoreText = new Menu();
        scoreText.setItemCount(1);
        scoreText.setItemStyle(0, 1);
        // Uses scoreRect from phaseOne; a null scoreRect throws here.
        scoreText.addTextArea(0, scoreRect[0], scoreRect[1], scoreRect[2], scoreRect[3]);
        scoreText.setAutoFit(0, true);
        scoreText.setLayer(51);
        addSprite(scoreText);

        resultText = new Menu();
        resultText.setItemCount(2);
        resultText.setItemStyle(0, 0);
        resultText.setItemStyle(1, 1);
        // Box 0 and box 1 of the result panel's first sprite give its two lines: a text id
        // and the final score.
        int[] messageBounds = resultLayer.computeBounds(0, 0);
        resultText.addTextArea(7, messageBounds[0], messageBounds[1], messageBounds[2], messageBounds[3]);
        int[] scoreBounds = resultLayer.computeBounds(0, 1);
        resultText.addTextBox("", scoreBounds[0], scoreBounds[1], scoreBounds[2], scoreBounds[3]);
        resultText.setLayer(55);
        resultText.setVisible(false);
        addSprite(resultText);

        bonusText = new Menu();
        bonusText.setItemCount(1);
        bonusText.setItemStyle(0, 2);
        // Read again on each display in updateBonusText because the bonus sprite moves.
        bonusRect = bonusLayer.computeBounds(0, 0);
        bonusText.addText("", bonusRect[0], bonusRect[1]);
        bonusText.setLayer(52);
        addSprite(bonusText);

        pauseMenuText = new Menu();
        pauseMenu.setTextView(pauseMenuText);
        addSprite(pauseMenuText);

        quitConfirmText = new Menu();
        quitConfirm.setTextView(quitConfirmText);
        addSprite(quitConfirmText);

        if (MenuScene.soundOn || OptionsScreen.soundEnabled) {
            PathGuide.getInstance().resume();
        }

        loadingScreen.advanceLoad();
    }

    /**
     * While the pause menu runs, only menu input and animations tick; the clock and time bar are
     * frozen because resumeRound moves the deadline forward by the paused time.
     */
    public void update() {
        if (paused) {
            tickInput();
            quitConfirm.refresh();
            pauseMenu.refresh();
            return;
        }

        super.update();
        if (suspended) {
            return;
        }

        //update UI text
        scoreText.setText(0, java.lang.Integer.toString(getScore()));

        onStart();
        handleTap();

        pauseMenu.refresh();

        // paused is false at this point unless pauseRound ran during handleTap, so this mostly
        // guards on roundOver and boardCleared.
        if (!paused || !roundOver) {
            if (!boardCleared) {
                shrinkTimeBar();
                checkCountdown();
                updateBonusText();
            }
        }
    }

    public void updateBonusText() {
        // Frame 7 is the bonus animation set by addTime; the "+Ns" label shows only while it
        // plays.
        if (bonusLayer.getFrame(0) == 7) {
            bonusText.setVisible(true);
            bonusRect = bonusLayer.computeBounds(0, 0);
            bonusText.setTextAt(0, "+" + lastBonus + "s", bonusRect[0], bonusRect[1]);
        } else {
            bonusText.setVisible(false);
        }
    }

    public void checkCountdown() {
        // Only switches to the result view; roundOver stops later taps from pausing the round.
        if (getRemainingSeconds() <= 0) {
            if (!boardCleared) {
                roundOver = true;
                resultText.setText(1, java.lang.Integer.toString(getScore()));
                resultLayer.setVisible(true);
                resultText.setVisible(true);
                pauseButtonLayer.setVisible(false);
            }
        }
    }

    /**
     * Pauses the round: the remaining time is stored in ms so resumeRound can rebuild the deadline.
     * It does nothing once the round is over.
     */
    public void pauseRound() {
        if (MenuScene.soundOn || OptionsScreen.soundEnabled) {
            musicPaused = true;
        }

        if (!roundOver) {
            if (!boardCleared) {
                // Whole seconds only, so up to 999 ms of the round is lost on each pause.
                savedTimeLeft = getRemainingSeconds() * 1000;
                paused = true;
                pauseMenu.open();
                pauseButtonLayer.setVisible(false);

                if (MenuScene.soundOn || OptionsScreen.soundEnabled) {
                    PathGuide.getInstance().pause();
                }
            }
        }
    }

    public void resumeRound() {
        if (MenuScene.soundOn || OptionsScreen.soundEnabled) {
            musicPaused = false;
        }

        pauseMenu.releaseLeft();
        pauseMenu.close();
        paused = false;
        pauseButtonLayer.setVisible(true);
        // Rebuilds the deadline from the time left when paused; time passed during the pause is
        // not counted.
        deadline = totalTime + savedTimeLeft;
        justResumed = true;

        if (MenuScene.soundOn || OptionsScreen.soundEnabled) {
            PathGuide.getInstance().resume();
        }
    }

    /**
     * Shrinks slot 1 of the time bar as time runs out. Example: a 300 px time bar, 30 s round, 10
     * s left: shrinkWidth = 300000/30/1000 * 20 = 200, so 100 px stay visible.
     */
    public void shrinkTimeBar() {
        float shrinkWidth;

        switch (mode) {
            case 1:
            case 2:
            case 3:
                shrinkWidth = pixelsPerMs / 1000.0F * (30 - getRemainingSeconds());
                break;
            case 4:
                shrinkWidth = (pixelsPerMs / 1000.0F) * (180 - getRemainingSeconds());
                break;
            default:
                shrinkWidth = pixelsPerMs / 1000.0F * (30 - getRemainingSeconds());
                break;
        }

        int[] newRect = new int[4];
        // Only width and height are set; x and y of the clip stay 0.
        newRect[2] = (timeBarRect[0] + timeBarRect[2]) - (int) shrinkWidth;
        newRect[3] = 640;
        timeBarLayer.setClipBox(1, newRect);
    }

    /**
     * Needs timeBarLayer and grid built first; sets the round length (180 s for mode 4, else 30
     * s) and resets the multiplier.
     */
    public void setMode(int newMode) {
        mode = newMode;
        timeBarRect = timeBarLayer.computeBounds(0, 0);

        if (mode == 2) {
            // Mode 2 hides the score display while the grid is above the bottom edge of the
            // score box.
            if (grid.getY() > scoreRect[1] + scoreRect[3]) {
                scoreLayer.setVisible(true);
                scoreText.setVisible(true);
            } else {
                scoreLayer.setVisible(false);
                scoreText.setVisible(false);
            }
        }

        switch (mode) {
            case 1:
            case 2:
            case 3:
                deadline = totalTime + 30000;
                startSeconds = getRemainingSeconds();
                // Integer maths before the float store: a width of 300 gives 10000; the result is
                // truncated to a whole number.
                pixelsPerMs = timeBarRect[2] * 1000 / 30;
                endPos = (timeBarRect[0] + timeBarRect[2]);
                break;
            case 4:
                deadline = totalTime + 180000;
                startSeconds = getRemainingSeconds();
                pixelsPerMs = timeBarRect[2] * 1000 / 180;
                endPos = (timeBarRect[0] + timeBarRect[2]);
                break;
            default:
                break;
        }

        multiplier = 1;
        nextThreshold = 4000;
    }

    public boolean isHintDue() {
        if (totalTime >= hintTime) {
            if (hintTimerRunning) {
                return true;
            }
        }
        return false;
    }

    public void startHintTimer() {
        if (hintTimerRunning) {
            return;
        }
        // The hint timer runs 3000 ms; a second call while it runs keeps the first end time.
        hintTime = totalTime + 3000;
        hintTimerRunning = true;
    }

    /**
     * Clears hintTimerRunning first so startHintTimer always sets a new 3000 ms window.
     */
    public void restartHintTimer() {
        hintTimerRunning = false;
        startHintTimer();
    }

    public int randomAngle() {
        switch (Globals.random.nextInt(4)) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
        }
        return 0;
    }

    public int randomTileValue() {
        return Globals.random.nextInt(300);
    }

    /**
     * Returns count distinct values in 0..299; with pairMode each value appears twice in a row,
     * giving 2*count entries. count above 300 cannot finish.
     */
    public int[] randomTileValues(int count, boolean pairMode) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = Globals.random.nextInt(300);
            for (int j = 0; j < count; j++) {
                if (i != j) {
                    // On a clash, draws again and steps back one index so the new value is checked
                    // again; index 0 is not stepped back.
                    if (values[i] == values[j]) {
                        values[i] = Globals.random.nextInt(300);
                        if (i - 1 != -1) {
                            i--;
                        }
                    }
                }
            }
        }
        if (pairMode) {
            int[] paired = new int[2 * count];
            int idx = 0;
            for (int i = 0; i < count; i++) {
                paired[idx++] = values[i];
                paired[idx++] = values[i];
            }
            return paired;
        }
        return values;
    }

    /**
     * Adds points and time per mode, then may raise the multiplier. Mode 3 scores only when the
     * combo count is 3, 4 or 5.
     */
    public void onScored() {
        hintTimerRunning = false;
        if (comboActive) {
            switch (mode) {
                case 1:
                    comboCount++;
                    // Count is raised before scoring, so with multiplier 2 and count going 1 to 2
                    // this adds 400.
                    score += 100 * multiplier * comboCount;
                    // Less time is added as the multiplier grows: 5 s below 4, down to 1 s from 13
                    // up.
                    if (multiplier < 4) {
                        addTime(5000);
                    } else if (multiplier >= 4 && multiplier < 7) {
                        addTime(4000);
                    } else if (multiplier >= 7 && multiplier < 10) {
                        addTime(3000);
                    } else if (multiplier >= 10 && multiplier < 13) {
                        addTime(2000);
                    } else if (multiplier >= 13) {
                        addTime(1000);
                    }
                    break;
                case 2:
                    comboCount++;
                    score += 100 * multiplier * comboCount;
                    if (comboCount > 10) {
                        addTime(2000);
                    } else if (comboCount > 5) {
                        addTime(1000);
                    }
                    break;
                case 3:
                    break;
                case 4:
                    score += 1000 * multiplier * comboCount;
                    break;
            }
        } else {
            switch (mode) {
                case 1:
                    score += 100 * multiplier;
                    comboCount++;
                    comboActive = true;
                    if (multiplier < 4) {
                        addTime(5000);
                    } else if (multiplier >= 4 && multiplier < 7) {
                        addTime(4000);
                    } else if (multiplier >= 7 && multiplier < 10) {
                        addTime(3000);
                    } else if (multiplier >= 10 && multiplier < 13) {
                        addTime(2000);
                    } else if (multiplier >= 13) {
                        addTime(1000);
                    }
                    break;
                case 2:
                    comboActive = true;
                    comboCount++;
                    score += 100 * multiplier;
                    break;
                case 3:
                    switch (comboCount) {
                        case 3:
                            // Points scale with the group size and the tap streak: 3 in a group,
                            // multiplier 2, streak 1 gives 50*2*6 = 600.
                            score += 50 * multiplier * 6 * streakCount;
                            if (multiplier < 8) {
                                addTime(2000);
                            } else {
                                addTime(1000);
                            }
                            break;
                        case 4:
                            score += 50 * multiplier * 8 * streakCount;
                            if (multiplier < 4) {
                                addTime(3000);
                            } else {
                                addTime(2000);
                            }
                            break;
                        case 5:
                            score += 50 * multiplier * 10 * streakCount;
                            if (multiplier < 4) {
                                addTime(4000);
                            } else {
                                addTime(3000);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    score += 1000 * multiplier;
                    break;
            }
        }

        // At most one step per hit, even if the score passes several thresholds.
        if (score >= nextThreshold) {
            multiplier++;
            switch (mode) {
                case 1:
                case 4:
                    // Linear: thresholds 4000, 8000, 12000 for multipliers 1, 2, 3.
                    nextThreshold = 4000 * multiplier;
                    break;
                case 2:
                case 3:
                    // Grows as a factorial: 4000, then 8000, 24000, 96000.
                    nextThreshold *= multiplier;
                    break;
            }
        }
    }

    /**
     * streakWindowEnd holds a limit 3000 ms past the last call.
     */
    public void updateStreak() {
        if (streakWindowEnd > totalTime) {
            streakCount++;
        } else {
            streakCount = 1;
        }
        streakWindowEnd = totalTime + 3000;
    }

    public void addTime(int ms) {
        deadline += ms;
        // Caps what is left at 31 s when it goes over 30 s, even in the 180 s mode 4.
        int remaining = -(totalTime - deadline);
        if (remaining > 30000) {
            deadline = totalTime + 31000;
        }
        // Whole seconds for the "+Ns" label; 1500 ms shows as 1.
        lastBonus = ms / 1000;

        if (skipAnim) {
            return;
        }

        bonusLayer.setPosition(0, timeBarLayer.getSpriteX(0), timeBarLayer.getSpriteY(0));
        bonusLayer.setFrame(0, 7);
    }

    public void saveScore() {
        switch (mode) {
            case 1:
                Scoring.mode1Scores = insertSorted(Scoring.mode1Scores, score);
                Globals.saveData.saveChunk(0);
                break;
            case 2:
                Scoring.mode2Scores = insertSorted(Scoring.mode2Scores, score);
                Globals.saveData.saveChunk(0);
                break;
            case 3:
                Scoring.mode3Scores = insertSorted(Scoring.mode3Scores, score);
                Globals.saveData.saveChunk(0);
                break;
            case 4:
                Scoring.mode4Scores = insertSorted(Scoring.mode4Scores, score);
                Globals.saveData.saveChunk(0);
                break;
        }
    }

    /**
     * Changes the array in place and returns it; the new score pushes lower ones down and the
     * lowest falls off. It does nothing if newScore is not above any entry.
     */
    public int[] insertSorted(int[] scores, int newScore) {
        for (int i = 0; i < scores.length; i++) {
            if (newScore > scores[i]) {
                int temp = scores[i];
                scores[i] = newScore;
                newScore = temp;
            }
        }
        return scores;
    }

    public int getScore() {
        return score;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setCombo(boolean active) {
        comboActive = active;
        if (!comboActive) {
            comboCount = 1;
        }
    }

    public void setComboCount(int amount) {
        comboCount = amount;
    }

    /**
     * Never negative; whole seconds rounded toward zero, so 999 ms left reads as 0.
     */
    public int getRemainingSeconds() {
        if ((-(totalTime - deadline) / 1000) <= 0) {
            return 0;
        }
        return (-(totalTime - deadline) / 1000);
    }

    public void onStart() {}

    public void onIdle() {}

    /**
     * Pause menu input: left on the pause menu resumes; right opens the confirm panel, whose right
     * button saves and leaves for screen 1, and left closes it.
     */
    public void handleInput() {
        int[] pauseButtonBounds = new int[5];
        pauseButtonBounds[0] = pauseButtonLayer.getSpriteX(0) - pauseButtonLayer.getBoundsWidth(0);
        pauseButtonBounds[1] = pauseButtonLayer.getSpriteY(0) - pauseButtonLayer.getBoundsHeight(0);
        pauseButtonBounds[2] = pauseButtonLayer.getBoundsWidth(0);
        pauseButtonBounds[3] = pauseButtonLayer.getBoundsHeight(0);

        //check which buttons are held
        if (input.held[0]) {
            if (quitConfirm.isOpen()) {
                if (input.hit(quitConfirm.getLeftBounds(), 0)) {
                    quitConfirm.pressLeft();
                } else if (input.hit(quitConfirm.getRightBounds(), 0)) {
                    quitConfirm.pressRight();
                } else {
                    pauseMenu.releaseLeft();
                    pauseMenu.releaseRight();
                    quitConfirm.releaseLeft();
                    quitConfirm.releaseRight();
                }
            } else {
                if (input.hit(pauseMenu.getLeftBounds(), 0)) {
                    pauseMenu.pressLeft();
                    pauseMenu.releaseRight();
                } else if (input.hit(pauseMenu.getRightBounds(), 0)) {
                    pauseMenu.pressRight();
                    pauseMenu.releaseLeft();
                } else {
                    pauseMenu.releaseLeft();
                    pauseMenu.releaseRight();
                    quitConfirm.releaseLeft();
                    quitConfirm.releaseRight();
                }
            }
        }

        //check which buttons were released
        if (input.released[0]) {
            if (quitConfirm.isOpen()) {
                if (input.hit(quitConfirm.getLeftBounds(), 0)) {
                    quitConfirm.close();
                    quitConfirm.releaseLeft();
                } else if (input.hit(quitConfirm.getRightBounds(), 0)) {
                    Globals.saveData.saveChunk(0);
                    if (MenuScene.soundOn || OptionsScreen.soundEnabled) {
                        PathGuide.getInstance().resume();
                    }
                    Globals.scene.setState((short) 1);
                }
            } else {
                if (input.hit(pauseMenu.getLeftBounds(), 0)) {
                    resumeRound();
                } else if (input.hit(pauseMenu.getRightBounds(), 0)) {
                    quitConfirm.open();
                    pauseMenu.releaseRight();
                }
            }
        }
    }

    /**
     * Outside the pause menu: a tap on the pause button starts a pause; after the countdown a tap on the
     * result button saves the score and goes to screen 16.
     */
    public void handleTap() {
        int[] pauseButtonBounds = new int[5];
        pauseButtonBounds[0] = pauseButtonLayer.getSpriteX(0) - pauseButtonLayer.getBoundsWidth(0);
        pauseButtonBounds[1] = pauseButtonLayer.getSpriteY(0) - pauseButtonLayer.getBoundsHeight(0);
        pauseButtonBounds[2] = pauseButtonLayer.getBoundsWidth(0);
        pauseButtonBounds[3] = pauseButtonLayer.getBoundsHeight(0);

        if (input.held[0]) {
            if (roundOver) {
                if (input.hit(resultButtonRect, 0)) {
                    resultLayer.setFrame(1, 19);
                }
            }
        }

        if (input.released[0]) {
            // Resets the button to its released frame on any release, wherever the tap ended.
            resultLayer.setFrame(1, 18);

            pauseMenu.releaseLeft();
            pauseMenu.releaseRight();

            if (roundOver) {
                if (input.hit(resultButtonRect, 0)) {
                    saveScore();
                    lastScore = score;
                    Globals.scene.setState((short) 16);
                }
            } else {
                if (input.hit(pauseButtonBounds, 0)) {
                    if (boardCleared) {
                        return;
                    }
                    pauseRound();
                }
            }
        }
    }

    public void tickInput() {
        onIdle();
        handleInput();
        if (quitConfirm.isOpen()) {
            quitConfirm.update();
        } else {
            pauseMenu.update();
        }
    }

    public void unlockItem(int item) {
        // Indices 0..300 are accepted, so Scoring.unlocked must have at least 301 entries.
        if (item <= -1 || item > 300) {
            return;
        }
        Scoring.unlocked[item] = true;
    }
}
