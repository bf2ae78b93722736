/*
 * Shows a single sprite on a white background and, once the screen's totalTime reaches 3000,
 * switches the scene to 6. Each phase only requests a redraw, the frame rate is 3, and paint draws
 * nothing itself.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class IntroScreen extends BaseScreen {

    public IntroScreen() {
        renderer.setFrameRate(3);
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
        renderer.requestRedraw();
    }

    @Override
    public void paint(Graphics graphics) {
    }

    @Override
    public void phaseTwo() {
        renderer.requestRedraw();
    }

    @Override
    public void phaseThree() {
        renderer.requestRedraw();
    }

    @Override
    public void update() {
        super.update();
        if (totalTime >= 3000) {
            Globals.scene.goTo((short) 6);
        }
    }
}
