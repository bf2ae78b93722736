package unnamed;

import javax.microedition.lcdui.Graphics;

public class PlayScreen
    extends BaseScene
{

    KeyInput input = KeyInput.create();
    SpriteLayer mainList;
    SpriteLayer selectorList;
    SpriteLayer backgroundList;
    int[] selectorBounds;
    int[] selectedBounds;
    int[] buttonBounds;
    int[] labelBounds;
    int selectedIndex = 0;
    boolean blinkOn = false;
    boolean selecting = true;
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

        mainList = new SpriteLayer();
        mainList.allocate(3);
        mainList.addSprite(5122, 5120, 0, 88, 104);
       
        selectorBounds = mainList.getBounds(0, 3);
        selectedBounds = mainList.getBounds(0, 4);

        buttonBounds = mainList.getBounds(0, 3);
        mainList.addSprite(5122, 5120, 6, buttonBounds[0]+buttonBounds[2]/2, buttonBounds[1]+buttonBounds[3]/2);

        labelBounds = mainList.getBounds(0, 4);
        mainList.addSprite(5122, 5120, soundOn ? 4 : 5, labelBounds[0], labelBounds[1]);

        selectorList = new SpriteLayer();
        selectorList.allocate(1);
        selectorList.addAnimatedSprite(7171, 7169, 9, selectorBounds[0], selectorBounds[1]);
        
        backgroundList = new SpriteLayer ();
        backgroundList.allocate(1);
        backgroundList.addSprite(5122, 5120, 18, 0, 0);
        backgroundList.setPosition(0,176- backgroundList.getSpriteWidth(0),208 -backgroundList.getSpriteHeight(0));

        addItem(background);
        addItem(mainList);
        addItem(selectorList);
        addItem(backgroundList);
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


        final int[] bounds = mainList.getBounds(0, 0);



        overlay.setRect(30, bounds[0], bounds[1], bounds[2], bounds[3]);
         addItem(overlay);
        playSound();
        loadingScreen.advance();
    }
    
    public void playSound(){
        final int[] array = {6144};
        final int[][] array2 = new int[2][3];
        array2[0][0] = 0;
        PathGuide.getInstance().setTracks(array);
        PathGuide.getInstance().setPlaylists(array2);
    }

    public void update()
    {
        super.update();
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
                selectorList.setPosition(0, selectedBounds[0], selectedBounds[1]);
                this.selecting = false;
            }
            else
            {
                selectorList.setPosition(0, selectorBounds[0], selectorBounds[1]);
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
            onMoveUp();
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
            onMoveUp();
            }else{
                toggleSound();
            }
        }
        else if (this.input.isPressed(18))
        {
           if(selecting){
            onMoveDown();
          }else{
              toggleSound();
          }
        }
        else
        {
            if (this.input.isPressed(13))
            {
                onSelect();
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

    public void onSelect()
    {
        
    }

    public void onMoveUp()
    {
    }

    public void onMoveDown()
    {
    }

    public void toggleSound(){
        if(this.mainList.getFrame(2)==5){
            this.mainList.setFrame(2,4);
            soundOn = true;
        }else{
            this.mainList.setFrame(2,5);
            soundOn = false;
        }
    }
}
