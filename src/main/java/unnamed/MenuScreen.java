/*
 * Runs the main menu on top of SelectableMenu. Three loading phases build the sprite layers, a HUD
 * label and two hidden dialogs (sound and quit), and each phase advances the loading screen by one
 * step. On each frame, update reads the inherited state (expanded, action, row and column) to open
 * a dialog or record a game mode, and then calls processInput. processInput runs the onAfterInput
 * hook and then handleInputs, which sends a touch release either to an open dialog or to the
 * previous, next and select areas. Those areas come from phaseOne and the HUD comes from
 * phaseThree, so both phases must run before update or refreshLabel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends SelectableMenu
{
    private SpriteLayer backdrop;
    private InputState input;
    private KeyInput keys;
    /**
     * Static and shared across screens; OptionsScreen.applySound reads it to choose which screen
     * follows.
     */
    public static boolean splashShown;
    /**
     * Cleared at the start of each update and set by handleInputs after a select; while it is set,
     * handleInputs skips navigation.
     */
    private boolean actionPending;
    private boolean paused;
    private boolean exiting;
    /**
     * Arrays from computeBounds; phaseThree passes elements 0 to 3 in order to addTextBox.
     */
    private int[] hudRect;
    private int[] hudTopRect;
    private int[] hudBottomRect;
    /**
     * Per-row header screen ids; -1 switches to none when a row without a sub-row is selected.
     */
    short[] defaultIds = 
        {
            -1, -1, 17, 6, 3, 4, -1
        };
    /**
     * String ids for the header text of each of the seven rows, read by index in setItemTexts.
     */
    int[] defaultTextIds = 
        {
            29, 51, 50, 24, 26, 25, 27
        };
    /**
     * Fills columns 1 to 5 of row 0 after resizeRow(0, 5); the trailing -1 is the entry that
     * select treats as leaving the sub-row.
     */
    short[] row0Ids = 
        {
            12, 13, 14, 15, -1
        };
    int[] row0TextIds = 
        {
            46, 47, 48, 49, 17
        };
    /**
     * The first four columns of row 1 all switch to screen 16, and the last entry leaves the
     * sub-row.
     */
    short[] row1Ids = 
        {
            16, 16, 16, 16, -1
        };
    int[] row1TextIds = 
        {
            46, 47, 48, 49, 17
        };
    /**
     * Touch areas tested in handleInputs, taken in phaseOne from background.computeBounds with
     * second argument 1, 3 and 2.
     */
    int[] prevRect;
    int[] selectRect;
    int[] nextRect;
    protected MenuList soundDialog;
    protected Menu soundDialogText;
    protected MenuList quitDialog;
    protected Menu quitDialogText;

    public MenuScreen()
    {
        input = InputState.getInstance();
        keys = KeyInput.getInstance();
        // Three steps, one for each phase; each phase calls advanceLoad exactly once.
        loadingScreen.setLoadSteps(3);
    }

    public void phaseOne()
    {
        backdrop = new SpriteLayer();
        backdrop.allocate(4);

        backdrop.addStatic(3073, 3072, 0, 180, 320);

        addSprite(backdrop);

        background = new SpriteLayer();
        background.allocate(6);
        background.addStatic(8193, 8192, 0, 180, 320);
        background.addStatic(3073, 3072, 1, 180, 320);

        // Uses the same bounds as selectRect below, so the HUD text sits over the select area.
        hudRect = background.computeBounds(0, 3);
        hudTopRect = background.computeBounds(0, 0);
        // Shifts element 1 by element 3 of the same array; for example, 40 with a height of 20
        // becomes 60.
        hudTopRect[1] += hudTopRect[3];

        hudBottomRect = background.computeBounds(0, 0);

        // The mirror of hudTopRect: 40 with a height of 20 becomes 20.
        hudBottomRect[1] -= hudBottomRect[3];

        prevRect = background.computeBounds(0, 1);
        selectRect = background.computeBounds(0, 3);
        nextRect = background.computeBounds(0, 2);

        background.addAnimated(8193, 8192, 0, 180, hudRect[1]);

        addSprite(background);

        // Order matters here. resizeRow keeps only column 0 of the old row, so the headers go in
        // first, and setRowIds and setRowTexts fill columns from 1 up to the new length, so they
        // must follow resizeRow.
        allocateRows(7);
        setItemIds(defaultIds);
        setItemTexts(defaultTextIds);
        resizeRow(0, 5);
        resizeRow(1, 5);
        setRowIds(0, row0Ids);
        setRowTexts(0, row0TextIds);
        setRowIds(1, row1Ids);
        setRowTexts(1, row1TextIds);

        // Stays hidden until update opens it for action 3; phaseTwo fills in its buttons.
        soundDialog = new MenuList(false, false, true, true, true);
        soundDialog.allocate(60);
        soundDialog.setLayer(56);
        soundDialog.setBackgroundFill(false);
        soundDialog.setVisible(false);
        addSprite(soundDialog);

        quitDialog = new MenuList(false, true, true, true, false);
        quitDialog.allocate(60);
        quitDialog.setLayer(57);
        quitDialog.setBackgroundFill(false);
        quitDialog.setVisible(false);
        addSprite(quitDialog);

        loadingScreen.advanceLoad();
    }

    public void paint(Graphics g)
    {
    }

    public void phaseTwo()
    {
        soundDialog.addCaption(5122, 5120, 14, "", "");
        soundDialog.addLeftButton(5122, 5120, 20, 21, "");
        soundDialog.addRightButton(5122, 5120, 18, 19, "");
        soundDialog.setIcon(5122, 5120, 4, 4, "");
        soundDialog.setSlideMode(2);

        // Of the two dialogs, only the quit caption carries text (string 8).
        quitDialog.addCaption(5122, 5120, 14, "", strings.get(8));
        quitDialog.addLeftButton(5122, 5120, 20, 21, "");
        quitDialog.addRightButton(5122, 5120, 18, 19, "");
        quitDialog.setSlideMode(5);

        // Resets both flags each time the screen loads.
        paused = false;
        exiting = false;

        loadingScreen.advanceLoad();
    }

    public void phaseThree()
    {
        // HUD with three items. refreshLabel writes text 0 and update clears text 1.
        hud = new Menu();
        hud.setItemCount(3);
        hud.setItemStyle(0, 0);
        hud.setItemStyle(1, 1);
        hud.setItemStyle(2, 1);
        hud.setLayer(21);
        hud.setVisible(true);
        hud.addTextBox(currentText(), hudRect[0], hudRect[1], hudRect[2], hudRect[3]);
        // The second box sits one box height above the first.
        hud.addTextBox("", hudRect[0], hudRect[1] - hudRect[3], hudRect[2], hudRect[3]);

        addSprite(hud);

        // Each dialog gets its own Menu as its text view, and that Menu is also added as a sprite.
        soundDialogText = new Menu();

        soundDialog.setTextView(soundDialogText);

        addSprite(soundDialogText);

        quitDialogText = new Menu();

        quitDialog.setTextView(quitDialogText);

        addSprite(quitDialogText);

        loadingScreen.advanceLoad();
    }

    public void update()
    {
        // The base update runs first, and nothing below it runs while the screen is suspended.
        super.update();

        if (suspended) {
            return;
        }

        actionPending = false;
        if (expanded == 0)
        {
            // Both branches clear HUD text 1.
            switch (currentIndex())
            {
            case 0:
            case 1:
                hud.setText(1, "");
                break;
            default:
                hud.setText(1, "");
            }

            switch (action)
            {
            // Action 3 opens the sound dialog and action 6 the quit dialog; they stay open until
            // handleInputs closes them.
            case 3:
                if (!soundDialog.isOpen()) {
                    soundDialog.open();
                }
                processInput();
                break;
            case 6:
                if (!quitDialog.isOpen()) {
                    quitDialog.open();
                }
                processInput();
                break;
            default:
                processInput();
            }
        }
        else
        {
            // There is only a default case, so every row takes the same path.
            switch (currentRow())
            {
            default:
                switch (action)
                {
                // Columns 0 and 1 of the expanded row store the chosen column in ArcadeScene.mode
                // through setGameMode.
                case 0:
                    setGameMode();
                    processInput();
                    break;
                case 1:
                    setGameMode();
                    processInput();
                    break;
                default:
                    processInput();
                }
                break;
            }
        }

        // The dialogs update every frame, even when nothing was selected.
        soundDialog.refresh();
        quitDialog.refresh();
    }

    /**
     * Copies the selected item's text (the row header, or the sub-entry when expanded) into HUD
     * text 0.
     */
    public void refreshLabel()
    {
        hud.setText(0, currentText());
    }

    /**
     * The hook runs before the inputs are read; subclasses can override onAfterInput.
     */
    protected void processInput()
    {
        onAfterInput();

        handleInputs();
    }

    public void onAfterInput()
    {
    }

    public void handleInputs()
    {
        // An open quit or sound dialog takes the touch input first, so the menu underneath does
        // not move while it is open.
        if (quitDialog.isOpen())
        {
            // While the finger is down, the button under it shows as pressed and both buttons are
            // released elsewhere, so the pressed look follows the touch.
            if (input.held[0])
            {
                if (input.hit(quitDialog.getLeftBounds(), 0))
                    quitDialog.pressLeft();
                else if (input.hit(quitDialog.getRightBounds(), 0))
                    quitDialog.pressRight();
                else {
                    quitDialog.releaseLeft();
                    quitDialog.releaseRight();
                }
            }
            // Both buttons are released on any lift before the hit test decides the outcome.
            if (input.released[0])
            {
                quitDialog.releaseLeft();
                quitDialog.releaseRight();
                // In the quit dialog a release on the right button quits the program, and one on
                // the left button closes the dialog and resets action to 0.
                if (input.hit(quitDialog.getRightBounds(), 0))
                    Globals.canvas.setState(3);
                else if (input.hit(quitDialog.getLeftBounds(), 0))
                {
                    quitDialog.close();

                    action = 0;

                    return;
                }
            }
        }
        else if (soundDialog.isOpen())
        {
            if (input.held[0])
            {
                if (input.hit(soundDialog.getLeftBounds(), 0))
                    soundDialog.pressLeft();
                else if (input.hit(soundDialog.getRightBounds(), 0))
                    soundDialog.pressRight();
                else {
                    soundDialog.releaseLeft();
                    soundDialog.releaseRight();
                }
            }
            // Releasing over either sound button sets the sound state and closes the dialog
            // through setSound; a release elsewhere leaves the dialog open.
            if (input.released[0])
            {
                if (input.hit(soundDialog.getRightBounds(), 0)) {
                    setSound(true);
                    return;
                }
                if (input.hit(soundDialog.getLeftBounds(), 0)) {
                    setSound(false);
                    return;
                }
            }

        }

        // Set by a select earlier in the same frame.
        if (actionPending) {
            return;
        }

        // Navigation reacts only to a release while no dialog is open.
        if ((quitDialog.isOpen()) || (soundDialog.isOpen()) || 
            (!input.released[0]))
        {
            return;
        }

        // Checks run in order previous, next, select, and only the first match acts.
        if (input.hit(prevRect, 0))
        {
            movePrevious();
            refreshLabel();
            input.consume();
        }
        else if (input.hit(nextRect, 0))
        {
            moveNext();
            refreshLabel();
            input.consume();
        }
        else if (input.hit(selectRect, 0))
        {
            select();

            // moved is true only when select opened or left a sub-row; when select switched
            // screens, the label is left unchanged.
            if (moved) {
                refreshLabel();
            }

            actionPending = true;
        }
    }

    /**
     * Turns music on (track 0) or off, then resets action so that the next update does not reopen
     * the sound dialog.
     */
    public void setSound(boolean on) {
        if (on)
        {
            PathGuide.getInstance().play(0);

            PathGuide.getInstance().resume();
        }
        else {
            PathGuide.getInstance().stop();
        }soundDialog.close();
        action = 0;
    }

    /**
     * After the base release, drops this screen's references to the input singletons.
     */
    public void release()
    {
        super.release();
        input = null;
        keys = null;
    }

    /**
     * Columns 1 to 4 map straight to the same ArcadeScene.mode, so column 3 gives mode 3; any
     * other column leaves mode unchanged.
     */
    public void setGameMode() {
        switch (currentColumn())
        {
        case 1:
            ArcadeScene.mode = 1;

            break;
        case 2:
            ArcadeScene.mode = 2;

            break;
        case 3:
            ArcadeScene.mode = 3;

            break;
        case 4:
            ArcadeScene.mode = 4;
        }
    }
}
