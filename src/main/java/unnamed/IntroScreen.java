/*
 * Shows a single sprite on a white background and, once the screen's totalTime reaches 3000,
 * switches the scene to 6. Each phase only advances the load, the step count is 3, and paint draws
 * nothing itself.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class IntroScreen extends BaseScreen {

    public IntroScreen() {
        loadingScreen.setLoadSteps(3);
    }

    @Override
    public void phaseOne() {
        background = new SpriteLayer();
        background.setBgColor(0xffffff);
        background.setBackgroundFill(true);
        background.allocate(1);
        background.addAnimated(1025, 1024, 0, 0, 0);
        background.setPosition(0, 180, 320);
        addSprite(background);
        loadingScreen.advanceLoad();
    }

    @Override
    public void paint(Graphics graphics) {
    }

    @Override
    public void phaseTwo() {
        loadingScreen.advanceLoad();
    }

    @Override
    public void phaseThree() {
        loadingScreen.advanceLoad();
    }

    @Override
    public void update() {
        super.update();
        if (totalTime >= 3000) {
            Globals.scene.setState((short) 6);
        }
    }
}
