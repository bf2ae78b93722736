package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The GameScreen class shows a sprite frame with a scrollable
 * text overlay and closes it on key input.
 */
public abstract class GameScreen extends BaseScene
{
    /** Audio player instance */
    private AudioPlayer world;
    
    /** Input manager for keyboard input */
    private KeyInput keyManager;
    
    /** Sprite parameters per row */
    private int[][] layer;
    
    /** Sprite layer holding the dialog sprites */
    private SpriteLayer dialog;
    
    /** When set, the dialog gets a filled black background */
    public boolean tutorial = false;
    
    public GameScreen()
    {
        world = AudioPlayer.getInstance();
        keyManager = KeyInput.getInstance();
        layer = new int[5][5];
        Engine.setStageCount(3);
    }
    
    /**
     * Sets the sprite parameters of row 0.
     */
    public void setFirstRow(int p1, int p2, int p3, int p4, int p5)
    {
        layer[0][0] = p1;
        layer[0][1] = p2;
        layer[0][2] = p3;
        layer[0][3] = p4;
        layer[0][4] = p5;
    }
    
    /**
     * Sets the sprite parameters of row 1.
     */
    public void setSecondRow(int p1, int p2, int p3, int p4, int p5)
    {
        layer[1][0] = p1;
        layer[1][1] = p2;
        layer[1][2] = p3;
        layer[1][3] = p4;
        layer[1][4] = p5;
    }
    
    /**
     * Sets the sprite parameters of rows 2 to 4.
     */
    public void setLowerRows(int p1, int p2, int p3, int p4, int p5)
    {
        layer[2][0] = p1;
        layer[2][1] = p2;
        layer[2][2] = p3;
        layer[2][3] = p4;
        layer[2][4] = p5;
        layer[3][0] = p1;
        layer[3][1] = p2;
        layer[3][2] = p3;
        layer[3][3] = p4;
        layer[3][4] = p5;
        layer[4][0] = p1;
        layer[4][1] = p2;
        layer[4][2] = p3;
        layer[4][3] = p4;
        layer[4][4] = p5;
    }
    
    /**
     * First stage - builds the dialog sprite layer.
     */
    public void updateStage0()
    {
        switch (stage0Left)
        {
            case 0:
                stage0Left = 1;
                break;
            case 1:
                dialog = new SpriteLayer();
                dialog.setDepth(20);
                if (tutorial)
                {
                    dialog.setBackgroundColor(0);
                    dialog.setFillBackground(true);
                }
                dialog.allocate(3);
                dialog.addSprite(layer[1][0], layer[1][1], layer[1][2], layer[1][3], layer[1][4]);
                dialog.addSprite(layer[0][0], layer[0][1], layer[0][2], layer[0][3], layer[0][4]);
                dialog.addSprite(layer[2][0], layer[2][1], layer[2][2], layer[2][3], layer[2][4]);
                addItem(dialog);
                
                System.out.println("I am Here!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");            
                Engine.advance();            
                stage0Left--;
                break;
            default:
                stage0Left--;
                break;
        }
    }
    
    /**
     * Paints the game screen content.
     * 
     * @param g The graphics context to paint with
     */
    public void paint(Graphics g)
    {
    }
    
    /**
     * Second stage - nothing to build.
     */
    public void updateStage1()
    {
        Engine.advance();
    }
    
    /**
     * Third stage - builds the text overlay.
     */
    public void updateStage2()
    {
        switch (stage2Left)
        {
            case 0:
                stage2Left = 1;
                break;
            case 1:
                overlay = new TextLabel();
                overlay.setStyle(1);
                overlay.setDepth(25);
                overlay.setVisible(true);
                overlay.setAlignment(0, 0);
                // Position text inside the dialog sprite bounds
                rect = dialog.getBounds(1, 0);
                
                overlay.setCaption(strings.getString(25), rect[0], rect[1], rect[2], rect[3]);
                overlay.setFrame(layer[0][0], layer[0][1]);
                overlay.setLineSpacing(30);
                overlay.setScrollMode(1);
                overlay.setText(strings.getString(32) + "\n" + strings.getString(33) + "1.36.59" + "\n\n" + strings.getString(45));
                
                overlay.setScrollable(true);
                overlay.setTextColor(0xffcc00);
                
                addItem(overlay);
                stage2Left--;
                Engine.advance();
                break;
            default:
            
                stage2Left--;
                break;
        }
    }
    
    /**
     * Handles user input.
     */
    public void handleDialogInput()
    {
        if (keyManager.isKeyPressed(17)) // Down
        {
        	overlay.scrollDown();
        }
        else if (keyManager.isKeyPressed(14)) // Up
        {
        	overlay.scrollUp();
        } 
        else if (keyManager.isKeyPressed(18))
        {
        	overlay.setVisible(false);
            GameEngine.scene.switchTo((short)1);
        }
        else if(keyManager.isKeyPressed(12))
        {
        	overlay.setVisible(false);
        	GameEngine.scene.switchTo((short)1);
        }
    }
    
    /**
     * Updates the game screen state.
     */
    public void update()
    {
        super.update();
        if (phaseMode)
        {
            return;
        }
        handleDialogInput();
    }
    
    /**
     * Releases resources used by the game screen.
     */
    public void release()
    {
        super.release();
        world = null;
        keyManager = null;
        layer = null;
    }
}
