package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sound on/off screen: yes turns music on and no turns it off, and both play a confirmation sound.
 */
public class OptionsScreen extends BaseScreen
{
    InputState input;
    ResourceManager audio;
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
        this.input = InputState.instance();

        this.audio = ResourceManager.instance();

        Engine.setScreen(3);
    }

    public void build()
    {
        backdrop = new SpriteLayer();
        backdrop.allocate(4);

        backdrop.setBgColor(0);
        backdrop.setBackgroundFill(false);

        backdrop.addStatic(3073, 3072, 0, 180, 320);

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

        addLayer(backdrop);
        addLayer(sceneLayers);
        addLayer(overlay);

        Engine.refresh();
    }

    public void paint(Graphics g)
    {
    }

    public void updateLabels()
    {
        Engine.refresh();
    }

    public void createCursors()
    {
        cursor = new Menu();
        cursor.setCount(1);
        int[] bounds = sceneLayers.computeBounds(0, 0);
        cursor.setBounds(24, bounds[0], bounds[1], bounds[2], bounds[3]);
        addLayer(cursor);
        initSound();
        Engine.refresh();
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

        Audio.instance().setTracks(tracks);

        Audio.instance().setLoop(true);

        Audio.instance().setVolumes(volumes);

        soundEnabled = true;
    }

    public void update()
    {
        super.update();

        if (finished) {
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

        if (input.pressed[0])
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
            Audio.instance().play(0);

            Audio.instance().resume();
        }
        else {
            Audio.instance().stop();
        }
        // fastMode picks sound 1 instead of 8 for the confirmation.
        if (MenuScreen.fastMode)
        {
            Globals.soundBank.play((short) 1);
        }
        else
            Globals.soundBank.play((short) 8);
    }
}
