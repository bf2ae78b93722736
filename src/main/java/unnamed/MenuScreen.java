package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu screen built on SelectableMenu: seven top-level rows, with rows 0 and 1 expanding into four
 * entries plus a trailing -1 entry that leads back out.
 */
public class MenuScreen extends SelectableMenu
{
    private SpriteLayer scene;
    private InputState input;
    private KeyInput audio;
    public static boolean fastMode;
    private boolean actionPending;
    private boolean paused;
    private boolean exiting;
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
    int[] defaultTextIds = 
        {
            29, 51, 50, 24, 26, 25, 27
        };
    /**
     * Sub-row ids for row 0; the last -1 is the entry that leaves the sub-row, so it must stay
     * last.
     */
    short[] row0Ids = 
        {
            12, 13, 14, 15, -1
        };
    int[] row0TextIds = 
        {
            46, 47, 48, 49, 17
        };
    short[] row1Ids = 
        {
            16, 16, 16, 16, -1
        };
    int[] row1TextIds = 
        {
            46, 47, 48, 49, 17
        };
    int[] prevKeys;
    int[] selectKeys;
    int[] nextKeys;
    protected MenuList optionMenu;
    protected Menu optionCursor;
    protected MenuList soundMenu;
    protected Menu soundCursor;

    public MenuScreen()
    {
        input = InputState.getInstance();
        audio = KeyInput.getInstance();
        loadingScreen.setLoadSteps(3);
    }

    public void phaseOne()
    {
        scene = new SpriteLayer();
        scene.allocate(4);

        scene.addStatic(3073, 3072, 0, 180, 320);

        addSprite(scene);

        background = new SpriteLayer();
        background.allocate(6);
        background.addStatic(8193, 8192, 0, 180, 320);
        background.addStatic(3073, 3072, 1, 180, 320);

        hudRect = background.computeBounds(0, 3);
        hudTopRect = background.computeBounds(0, 0);
        // Moves the top rect down by its own height, so it sits just below element 0.
        hudTopRect[1] += hudTopRect[3];

        hudBottomRect = background.computeBounds(0, 0);

        // Moves the bottom rect up by its own height, so it sits just above element 0.
        hudBottomRect[1] -= hudBottomRect[3];

        prevKeys = background.computeBounds(0, 1);
        selectKeys = background.computeBounds(0, 3);
        nextKeys = background.computeBounds(0, 2);

        background.addAnimated(8193, 8192, 0, 180, hudRect[1]);

        addSprite(background);

        // Order matters: header ids and texts must be set before resizeRow, which keeps only
        // column 0 of each row when it reallocates.
        allocateRows(7);
        setItemIds(defaultIds);
        setItemTexts(defaultTextIds);
        // Five visible entries give rows of length 6, with column 0 as the header and columns 1 to
        // 5 matching the five-entry arrays below.
        resizeRow(0, 5);
        resizeRow(1, 5);
        setRowIds(0, row0Ids);
        setRowTexts(0, row0TextIds);
        setRowIds(1, row1Ids);
        setRowTexts(1, row1TextIds);

        optionMenu = new MenuList(false, false, true, true, true);
        optionMenu.allocate(60);
        optionMenu.setLayer(56);
        optionMenu.setBackgroundFill(false);
        optionMenu.setVisible(false);
        addSprite(optionMenu);

        soundMenu = new MenuList(false, true, true, true, false);
        soundMenu.allocate(60);
        soundMenu.setLayer(57);
        soundMenu.setBackgroundFill(false);
        soundMenu.setVisible(false);
        addSprite(soundMenu);

        loadingScreen.advanceLoad();
    }

    public void paint(Graphics g)
    {
    }

    public void phaseTwo()
    {
        optionMenu.addCaption(5122, 5120, 14, "", "");
        optionMenu.addLeftButton(5122, 5120, 20, 21, "");
        optionMenu.addRightButton(5122, 5120, 18, 19, "");
        optionMenu.setIcon(5122, 5120, 4, 4, "");
        optionMenu.setSlideMode(2);

        soundMenu.addCaption(5122, 5120, 14, "", strings.get(8));
        soundMenu.addLeftButton(5122, 5120, 20, 21, "");
        soundMenu.addRightButton(5122, 5120, 18, 19, "");
        soundMenu.setSlideMode(5);

        paused = false;
        exiting = false;

        loadingScreen.advanceLoad();
    }

    public void phaseThree()
    {
        hud = new Menu();
        hud.setItemCount(3);
        hud.setItemStyle(0, 0);
        hud.setItemStyle(1, 1);
        hud.setItemStyle(2, 1);
        hud.setLayer(21);
        hud.setVisible(true);
        hud.addTextBox(currentText(), hudRect[0], hudRect[1], hudRect[2], hudRect[3]);
        // The second text box sits one hudRect height above the first one.
        hud.addTextBox("", hudRect[0], hudRect[1] - hudRect[3], hudRect[2], hudRect[3]);

        addSprite(hud);

        optionCursor = new Menu();

        optionMenu.setTextView(optionCursor);

        addSprite(optionCursor);

        soundCursor = new Menu();

        soundMenu.setTextView(soundCursor);

        addSprite(soundCursor);

        loadingScreen.advanceLoad();
    }

    public void update()
    {
        super.update();

        if (suspended) {
            return;
        }

        actionPending = false;
        // The top level and the expanded sub-row take separate paths; action holds the index
        // reported by the last select().
        if (expanded == 0)
        {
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
            // Action 3 opens the option list and action 6 the sound list; they stay active until
            // handleInputs closes them.
            case 3:
                if (!optionMenu.isOpen()) {
                    optionMenu.open();
                }
                processInput();
                break;
            case 6:
                if (!soundMenu.isOpen()) {
                    soundMenu.open();
                }
                processInput();
                break;
            default:
                processInput();
            }
        }
        else
        {
            switch (currentRow())
            {
            default:
                switch (action)
                {
                // Columns 0 and 1 of the expanded row store the chosen column in ArcadeScene.mode
                // through setLevel.
                case 0:
                    setLevel();
                    processInput();
                    break;
                case 1:
                    setLevel();
                    processInput();
                    break;
                default:
                    processInput();
                }
                break;
            }
        }

        // The lists update every frame, even when nothing was selected.
        optionMenu.refresh();
        soundMenu.refresh();
    }

    public void refreshLabel()
    {
        hud.setText(0, currentText());
    }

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
        // An open sound or option list takes the touch input first, so the menu underneath does
        // not move while it is open.
        if (soundMenu.isOpen())
        {
            if (input.held[0])
            {
                if (input.hit(soundMenu.getLeftBounds(), 0))
                    soundMenu.pressLeft();
                else if (input.hit(soundMenu.getRightBounds(), 0))
                    soundMenu.pressRight();
                else {
                    soundMenu.releaseLeft();
                    soundMenu.releaseRight();
                }
            }
            if (input.released[0])
            {
                soundMenu.releaseLeft();
                soundMenu.releaseRight();
                // In the sound list a press on the increment rect quits the program, and a press on
                // the decrement rect closes the list and resets action to 0.
                if (input.hit(soundMenu.getRightBounds(), 0))
                    Globals.canvas.setState(3);
                else if (input.hit(soundMenu.getLeftBounds(), 0))
                {
                    soundMenu.close();

                    action = 0;

                    return;
                }
            }
        }
        else if (optionMenu.isOpen())
        {
            if (input.held[0])
            {
                if (input.hit(optionMenu.getLeftBounds(), 0))
                    optionMenu.pressLeft();
                else if (input.hit(optionMenu.getRightBounds(), 0))
                    optionMenu.pressRight();
                else {
                    optionMenu.releaseLeft();
                    optionMenu.releaseRight();
                }
            }
            if (input.released[0])
            {
                if (input.hit(optionMenu.getRightBounds(), 0)) {
                    setSound(true);
                    return;
                }
                if (input.hit(optionMenu.getLeftBounds(), 0)) {
                    setSound(false);
                    return;
                }
            }

        }

        // After a select in this update, the same touch is not handled as navigation.
        if (actionPending) {
            return;
        }

        // Navigation reacts only to a release while no list is open.
        if ((soundMenu.isOpen()) || (optionMenu.isOpen()) || 
            (!input.released[0]))
        {
            return;
        }

        if (input.hit(prevKeys, 0))
        {
            movePrevious();
            refreshLabel();
            input.consume();
        }
        else if (input.hit(nextKeys, 0))
        {
            moveNext();
            refreshLabel();
            input.consume();
        }
        else if (input.hit(selectKeys, 0))
        {
            // Selecting can open or leave a sub-row; the label is refreshed only when the position
            // changed.
            select();

            if (moved) {
                refreshLabel();
            }

            actionPending = true;
        }
    }

    /**
     * Turns music on (track 0) or off, then resets action so that the next update does not reopen
     * the option list.
     */
    public void setSound(boolean on) {
        if (on)
        {
            PathGuide.getInstance().play(0);

            PathGuide.getInstance().resume();
        }
        else {
            PathGuide.getInstance().stop();
        }optionMenu.close();
        action = 0;
    }

    public void release()
    {
        super.release();
        input = null;
        audio = null;
    }

    /**
     * Column 0 (the header) and column 5 (the -1 exit entry) leave ArcadeScene.mode unchanged.
     */
    public void setLevel() {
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
