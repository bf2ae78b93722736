package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The GameScreen class shows a sprite frame with a scrollable
 * text overlay and closes it on key input.
 */
public abstract class GameScreen extends BaseScene
{
    /** Audio player instance */
    private AudioPlayer audioPlayer;
    
    /** Input manager for keyboard input */
    private KeyInput keyManager;
    
    /** Sprite parameters per row */
    private int[][] spriteRows;
    
    /** Sprite layer holding the dialog sprites */
    private SpriteLayer dialog;
    
    /** When set, the dialog gets a filled black background */
    public boolean blackBackground = false;
    
    public GameScreen()
    {
        audioPlayer = AudioPlayer.getInstance();
        keyManager = KeyInput.getInstance();
        spriteRows = new int[5][5];
        Engine.setStageCount(3);
    }
    
    /**
     * Sets the sprite parameters of row 0.
     */
    public void setFirstRow(int imageId, int sheetId, int frame, int x, int y)
    {
        spriteRows[0][0] = imageId;
        spriteRows[0][1] = sheetId;
        spriteRows[0][2] = frame;
        spriteRows[0][3] = x;
        spriteRows[0][4] = y;
    }
    
    /**
     * Sets the sprite parameters of row 1.
     */
    public void setSecondRow(int imageId, int sheetId, int frame, int x, int y)
    {
        spriteRows[1][0] = imageId;
        spriteRows[1][1] = sheetId;
        spriteRows[1][2] = frame;
        spriteRows[1][3] = x;
        spriteRows[1][4] = y;
    }
    
    /**
     * Sets the sprite parameters of rows 2 to 4.
     */
    public void setLowerRows(int imageId, int sheetId, int frame, int x, int y)
    {
        spriteRows[2][0] = imageId;
        spriteRows[2][1] = sheetId;
        spriteRows[2][2] = frame;
        spriteRows[2][3] = x;
        spriteRows[2][4] = y;
        spriteRows[3][0] = imageId;
        spriteRows[3][1] = sheetId;
        spriteRows[3][2] = frame;
        spriteRows[3][3] = x;
        spriteRows[3][4] = y;
        spriteRows[4][0] = imageId;
        spriteRows[4][1] = sheetId;
        spriteRows[4][2] = frame;
        spriteRows[4][3] = x;
        spriteRows[4][4] = y;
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
                if (blackBackground)
                {
                    dialog.setBackgroundColor(0);
                    dialog.setFillBackground(true);
                }
                dialog.allocate(3);
                dialog.addSprite(spriteRows[1][0], spriteRows[1][1], spriteRows[1][2], spriteRows[1][3], spriteRows[1][4]);
                dialog.addSprite(spriteRows[0][0], spriteRows[0][1], spriteRows[0][2], spriteRows[0][3], spriteRows[0][4]);
                dialog.addSprite(spriteRows[2][0], spriteRows[2][1], spriteRows[2][2], spriteRows[2][3], spriteRows[2][4]);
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
                overlay.setFrame(spriteRows[0][0], spriteRows[0][1]);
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
        audioPlayer = null;
        keyManager = null;
        spriteRows = null;
    }
}
