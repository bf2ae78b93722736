/*
 * Splash scene that shows a two-sprite background over three load steps, each phase calling
 * advanceLoad once to match setLoadSteps(3). Once totalTime reaches 3000, it sets
 * MenuScreen.splashShown and switches to scene 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class IntroScene extends BaseScreen {

  public IntroScene() {
    super();

    loadingScreen.setLoadSteps(3);
  }

  public void phaseOne() {
    background = new SpriteLayer();
    background.setBgColor(0xFFFFFF);
    background.setBackgroundFill(false);
    background.allocate(5);

    background.addStatic(3073, 3072, 0, 180, 320);
    background.addStatic(3073, 3072, 1, 180, 320);

    addSprite(background);

    loadingScreen.advanceLoad();
  }

  public void phaseTwo() {
    loadingScreen.advanceLoad();
  }

  public void phaseThree() {
    loadingScreen.advanceLoad();
  }

  public void paint(Graphics g) {
  }

  public void update() {
    super.update();
    if (totalTime >= 3000) {
      MenuScreen.splashShown = true;
      Globals.scene.setState((short) 1);
    }
  }
}
