/*
 * Shows a two-frame background after a three-stage load, and once elapsedTotal reaches 3000 sets
 * MenuScene.dialogOpen and switches to scene 1; stages 1 and 2 only advance the loader.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SplashScreen
    extends BaseScene
{
    public SplashScreen()
    {
        loadingScreen.setStage(3);
    }

    public void updateStage0()
    {

        background = new SpriteLayer();
        background.setBackgroundColor(0xFFFFFF);
        background.setFillBackground(false);
        background.allocate(5);
        background.addSprite(3073, 3072, 0, 88, 104);
        background.addSprite(3073, 3072, 1, 88, 104);
        addItem(background);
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
        loadingScreen.advance();
    }
    
    public void update(){
        super.update();
        
        if(this.elapsedTotal >= 3000){
            // Setting this flag makes the play key of PlayScreen lead to scene 1 rather than 8.
            MenuScene.dialogOpen = true;
            GameEngine.scene.switchTo((short) 1);
        }
    }

}
