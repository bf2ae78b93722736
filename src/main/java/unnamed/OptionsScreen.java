/*
 * Builds the sound choice screen and routes touches on it. phaseOne lays out a background, a
 * button layer whose yes and no sprites are placed at bounds taken from that layer, and a hidden
 * selector. phaseThree adds a title text area and calls initSound, which gives PathGuide one track
 * and enables sound by default. After loading, each update calls handleInputs, which swaps button
 * frames while a touch is held. A release over yes or no sets the static soundEnabled and calls
 * applySound, which starts or stops music and then changes the scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sound on/off screen: yes turns music on and no turns it off, and both lead on to the next screen.
 */
public class OptionsScreen extends BaseScreen
{
    InputState input;
    KeyInput keys;
    SpriteLayer buttonLayer;
    SpriteLayer selectorLayer;
    Menu titleLabel;
    int[] leftRect;
    int[] rightRect;
    int[] backRect;
    int[] yesRect;
    int[] noRect;
    /**
     * Static, so its value is visible to other classes after this screen is gone; initSound sets
     * it to true.
     */
    public static boolean soundEnabled;

    public OptionsScreen()
    {
        this.input = InputState.getInstance();

        this.keys = KeyInput.getInstance();

        // One step for each of the three phases.
        loadingScreen.setLoadSteps(3);
    }

    public void phaseOne()
    {
        background = new SpriteLayer();
        background.allocate(4);

        background.setBgColor(0);
        background.setBackgroundFill(false);

        background.addStatic(3073, 3072, 0, 180, 320);

        buttonLayer = new SpriteLayer();
        buttonLayer.allocate(4);
        buttonLayer.addStatic(5122, 5120, 0, 180, 320);

        // leftRect and yesRect come from the same bounds (0, 3), and rightRect, backRect and
        // noRect from (0, 4), so each yes or no hit area matches a left or right press area.
        leftRect = buttonLayer.computeBounds(0, 3);
        rightRect = buttonLayer.computeBounds(0, 4);
        backRect = buttonLayer.computeBounds(0, 4);
        yesRect = buttonLayer.computeBounds(0, 3);
        noRect = buttonLayer.computeBounds(0, 4);
        // The yes and no sprites are placed at the first two elements of their hit rectangles.
        buttonLayer.addStatic(5122, 5120, 4, yesRect[0], yesRect[1]);
        buttonLayer.addStatic(5122, 5120, 5, noRect[0], noRect[1]);

        selectorLayer = new SpriteLayer();
        selectorLayer.allocate(1);
        selectorLayer.addAnimated(7171, 7169, 9, leftRect[0], leftRect[1]);
        // The selector starts hidden, placed at the left area.
        selectorLayer.setVisible(false);

        addSprite(background);
        addSprite(buttonLayer);
        addSprite(selectorLayer);

        loadingScreen.advanceLoad();
    }

    public void paint(Graphics g)
    {
    }

    public void phaseTwo()
    {
        loadingScreen.advanceLoad();
    }

    public void phaseThree()
    {
        titleLabel = new Menu();
        titleLabel.setItemCount(1);
        // The title text area uses the bounds of the button layer's first sprite (0, 0).
        int[] bounds = buttonLayer.computeBounds(0, 0);
        titleLabel.addTextArea(24, bounds[0], bounds[1], bounds[2], bounds[3]);
        addSprite(titleLabel);
        initSound();
        loadingScreen.advanceLoad();
    }

    public void initSound()
    {
        // A single track id; applySound's play(0) refers to index 0 of this list.
        int[] tracks = 
            {
                6144
            };

        // Every element of a new Java int array is already zero, so this 2 by 3 table is all zero.
        int[][] volumes = new int[2][3];

        volumes[0][0] = 0;

        PathGuide.getInstance().setTracks(tracks);

        PathGuide.getInstance().setEnabled(true);

        PathGuide.getInstance().setPlaylists(volumes);

        soundEnabled = true;
    }

    public void update()
    {
        super.update();

        if (suspended) {
            return;
        }

        onAfterInput();

        handleInputs();
    }

    public void onAfterInput()
    {
    }

    public void handleInputs()
    {
        // Pressing left gives entry 1 frame 28 and resets entry 2 to frame 5; pressing right gives
        // entry 2 frame 29 and resets entry 1 to frame 4; a touch elsewhere restores both.
        if (input.held[0])
        {
            if (input.hit(leftRect, 0))
            {
                buttonLayer.setFrame(1, 28);
                buttonLayer.setFrame(2, 5);
            }
            else if (input.hit(rightRect, 0))
            {
                buttonLayer.setFrame(2, 29);
                buttonLayer.setFrame(1, 4);
            }
            else
            {
                buttonLayer.setFrame(1, 4);
                buttonLayer.setFrame(2, 5);
            }

        }

        // Only a release commits a choice; a release outside yes and no does nothing.
        if (input.released[0])
        {
            if (input.hit(yesRect, 0))
            {
                soundEnabled = true;
                applySound();
            }
            else if (input.hit(noRect, 0))
            {
                soundEnabled = false;
                applySound();
            }
        }
    }

    public void applySound()
    {
        if (soundEnabled)
        {
            PathGuide.getInstance().play(0);

            PathGuide.getInstance().resume();
        }
        else {
            PathGuide.getInstance().stop();
        }
        // splashShown leads to screen 1 instead of 8.
        if (MenuScreen.splashShown)
        {
            Globals.scene.setState((short) 1);
        }
        else
            Globals.scene.setState((short) 8);
    }
}
