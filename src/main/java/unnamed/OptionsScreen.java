package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sound on/off screen: yes turns music on and no turns it off, and both lead on to the next screen.
 */
public class OptionsScreen extends BaseScreen
{
    InputState input;
    KeyInput audio;
    SpriteLayer sceneLayers;
    SpriteLayer overlay;
    Menu cursor;
    int[] leftRect;
    int[] rightRect;
    int[] backRect;
    int[] yesRect;
    int[] noRect;
    public static boolean soundEnabled;

    public OptionsScreen()
    {
        this.input = InputState.getInstance();

        this.audio = KeyInput.getInstance();

        loadingScreen.setLoadSteps(3);
    }

    public void phaseOne()
    {
        background = new SpriteLayer();
        background.allocate(4);

        background.setBgColor(0);
        background.setBackgroundFill(false);

        background.addStatic(3073, 3072, 0, 180, 320);

        sceneLayers = new SpriteLayer();
        sceneLayers.allocate(4);
        sceneLayers.addStatic(5122, 5120, 0, 180, 320);

        leftRect = sceneLayers.computeBounds(0, 3);
        rightRect = sceneLayers.computeBounds(0, 4);
        backRect = sceneLayers.computeBounds(0, 4);
        yesRect = sceneLayers.computeBounds(0, 3);
        noRect = sceneLayers.computeBounds(0, 4);
        // Yes and no sprites are placed at the origins of their hit rects.
        sceneLayers.addStatic(5122, 5120, 4, yesRect[0], yesRect[1]);
        sceneLayers.addStatic(5122, 5120, 5, noRect[0], noRect[1]);

        overlay = new SpriteLayer();
        overlay.allocate(1);
        overlay.addAnimated(7171, 7169, 9, leftRect[0], leftRect[1]);
        overlay.setVisible(false);

        addSprite(background);
        addSprite(sceneLayers);
        addSprite(overlay);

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
        cursor = new Menu();
        cursor.setItemCount(1);
        int[] bounds = sceneLayers.computeBounds(0, 0);
        cursor.addTextArea(24, bounds[0], bounds[1], bounds[2], bounds[3]);
        addSprite(cursor);
        initSound();
        loadingScreen.advanceLoad();
    }

    public void initSound()
    {
        int[] tracks = 
            {
                6144
            };

        // All volumes are left at 0.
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
        // While held, sprites 1 and 2 show the pressed frame (28 or 29) for the side that is
        // touched and frames 4 and 5 otherwise.
        if (input.held[0])
        {
            if (input.hit(leftRect, 0))
            {
                sceneLayers.setFrame(1, 28);
                sceneLayers.setFrame(2, 5);
            }
            else if (input.hit(rightRect, 0))
            {
                sceneLayers.setFrame(2, 29);
                sceneLayers.setFrame(1, 4);
            }
            else
            {
                sceneLayers.setFrame(1, 4);
                sceneLayers.setFrame(2, 5);
            }

        }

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
        // fastMode leads to screen 1 instead of 8.
        if (MenuScreen.fastMode)
        {
            Globals.scene.setState((short) 1);
        }
        else
            Globals.scene.setState((short) 8);
    }
}
