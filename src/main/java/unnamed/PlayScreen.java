/*
 * Runs a menu scene built over three loading stages, each ending in loadingScreen.advance(). Stage
 * 0 lays out a background, a button layer whose regions 3 and 4 set an upper row and a sound
 * toggle, an animated selector and a corner play button; stage 2 adds a text label and the music
 * track list. After loading, each update reads keys to move the selector, cycle a five-entry
 * index, toggle sound or leave; the empty on* methods are hooks that do nothing here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PlayScreen
    extends BaseScene
{

    KeyInput input = KeyInput.create();
    SpriteLayer buttonLayer;
    SpriteLayer selectorLayer;
    SpriteLayer playButton;
    int[] selectorUpRect;
    int[] selectorDownRect;
    int[] upRect;
    int[] downRect;
    /**
     * Stays within 0 to 4, wrapping both ways: key 15 at 0 gives 4, key 16 at 4 gives 0.
     */
    int selectedIndex = 0;
    boolean blinkOn = false;
    /**
     * True while the selector is on the upper rect; on the lower one keys 15, 16 and 18 toggle
     * sound instead.
     */
    boolean selecting = true;
    /**
     * Static, so the choice outlives this scene and picks the toggle's starting frame whenever
     * stage 0 runs.
     */
    public static boolean soundOn =false;

    public PlayScreen()
    {
        loadingScreen.setStage(3);
    }

    public void updateStage0()
    {
        
        background = new SpriteLayer();
        background.allocate(4);
        background.setBackgroundColor(0);
        background.setFillBackground(false);
        background.addSprite(3073, 3072, 0, 88, 104);

        buttonLayer = new SpriteLayer();
        buttonLayer.allocate(3);
        buttonLayer.addSprite(5122, 5120, 0, 88, 104);
       
        // Regions 3 and 4 of sprite 0 are the two selector stops; rects are x, y, width, height,
        // as the centring below relies on.
        selectorUpRect = buttonLayer.getBounds(0, 3);
        selectorDownRect = buttonLayer.getBounds(0, 4);

        upRect = buttonLayer.getBounds(0, 3);
        buttonLayer.addSprite(5122, 5120, 6, upRect[0]+upRect[2]/2, upRect[1]+upRect[3]/2);

        downRect = buttonLayer.getBounds(0, 4);
        // Sprite index 2, which toggleSound switches between frame 4 (on) and frame 5 (off).
        buttonLayer.addSprite(5122, 5120, soundOn ? 4 : 5, downRect[0], downRect[1]);

        selectorLayer = new SpriteLayer();
        selectorLayer.allocate(1);
        selectorLayer.addAnimatedSprite(7171, 7169, 9, selectorUpRect[0], selectorUpRect[1]);
        
        playButton = new SpriteLayer ();
        playButton.allocate(1);
        playButton.addSprite(5122, 5120, 18, 0, 0);
        // Right and bottom edges meet the 176 by 208 corner by subtracting the button's own size.
        playButton.setPosition(0,176- playButton.getSpriteWidth(0),208 -playButton.getSpriteHeight(0));

        addItem(background);
        addItem(buttonLayer);
        addItem(selectorLayer);
        addItem(playButton);
        loadingScreen.advance();
    }

    public void render(final Graphics graphics)
    {
    }

    public void updateStage1()
    {
        loadingScreen.advance();
    }

    public void updateStage2()
    {
        overlay = new TextLabel();
        overlay.setLines(1);


        final int[] bounds = buttonLayer.getBounds(0, 0);



        overlay.setRect(30, bounds[0], bounds[1], bounds[2], bounds[3]);
         addItem(overlay);
        initSound();
        loadingScreen.advance();
    }
    
    public void initSound(){
        final int[] tracks = {6144};
        final int[][] volumes = new int[2][3];
        volumes[0][0] = 0;
        PathGuide.getInstance().setTracks(tracks);
        PathGuide.getInstance().setPlaylists(volumes);
    }

    public void update()
    {
        super.update();
        // While phaseMode is set, keys are not read.
        if (this.phaseMode)
        {
            return;
        }
        this.handleInput();
        onUpdate();
    }

    public void handleInput()
    {


        if (this.input.isPressed(14) || this.input.isPressed(17))
        {
            if (this.selecting)
            {
                selectorLayer.setPosition(0, selectorDownRect[0], selectorDownRect[1]);
                this.selecting = false;
            }
            else
            {
                selectorLayer.setPosition(0, selectorUpRect[0], selectorUpRect[1]);
                this.selecting = true;
            }
        }
        else if (this.input.isPressed(15))
        {
          if(selecting){
            if (this.selectedIndex > 0)
            {
                this.selectedIndex--;
            }
            else
            {
                this.selectedIndex = 4;
            }
            onSelectionChanged();
          }else{
              toggleSound();
          }
        }
        else if (this.input.isPressed(16))
        {
            if(selecting){
            if (this.selectedIndex < 4)
            {
                this.selectedIndex++;
            }
            else
            {
                this.selectedIndex = 0;
            }
            onSelectionChanged();
            }else{
                toggleSound();
            }
        }
        else if (this.input.isPressed(18))
        {
           if(selecting){
            onOptions();
          }else{
              toggleSound();
          }
        }
        else
        {
            if (this.input.isPressed(13))
            {
                onPlay();
                // MenuScene.dialogOpen, set by SplashScreen, sends play to scene 1; otherwise to
                // scene 8.
                if(MenuScene.dialogOpen){
                    GameEngine.scene.switchTo((short) 1);
                }else{
                GameEngine.scene.switchTo((short) 8);
                }
            }
        }
    }

    public void onUpdate()
    {
    }

    public void onPlay()
    {
        
    }

    public void onSelectionChanged()
    {
    }

    public void onOptions()
    {
    }

    public void toggleSound(){
        // Frame 5 becomes 4 with sound on; any other frame, 4 included, becomes 5 with sound off.
        if(this.buttonLayer.getFrame(2)==5){
            this.buttonLayer.setFrame(2,4);
            soundOn = true;
        }else{
            this.buttonLayer.setFrame(2,5);
            soundOn = false;
        }
    }
}
