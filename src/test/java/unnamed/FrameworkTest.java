package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The framework under the screens, as GameBootstrap sets it up: the loading screen, the text
 * widget and the turns of a sprite's transform.
 */
public class FrameworkTest {

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void loadingScreenFillsItsBarStepByStepThenHides() {
        Emulator.open(1);
        Emulator.sync(() -> {
            Image image = Image.createImage(360, 640);
            Graphics g = image.getGraphics();
            Renderer3 loading = Renderer3.getInstance();
            Globals.scene.setState((short) 3);
            Globals.getInstance().update();
            BaseScreen help = Emulator.screen();
            assertTrue(help.suspended);
            int filled = 0;
            while (help.suspended) {
                Globals.getInstance().update();
                loading.render(g);
                int width = 0;
                while (width < 240 && pixel(image, 60 + width, 560) == 0xD02B15) {
                    width++;
                }
                assertTrue(width >= filled);
                filled = width;
            }
            assertEquals(240, filled);
            g.setColor(0xffffff);
            g.fillRect(0, 0, 360, 640);
            loading.render(g);
            assertEquals(0xffffff, pixel(image, 100, 560));
        });
    }

    @Test(timeout = 30000)
    public void textBoxWrapsAtTheLastSpaceAndCentresEachLine() {
        Emulator.start();
        Emulator.sync(() -> {
            Image image = Image.createImage(100, 100);
            Graphics g = image.getGraphics();
            Menu menu = new Menu();
            menu.setItemCount(1);
            menu.setItemStyle(0, 1);
            // 10 px glyphs: "cc" overflows the 60 px box, so the line breaks at the last space.
            menu.addTextBox("aa bb cc", 0, 0, 60, 100);
            menu.draw(g);
            // Two 16 px lines centred in the box: y 34 to 50 and 50 to 66.
            assertTrue(pixel(image, 7, 40) != 0xffffff);
            assertTrue(pixel(image, 52, 40) != 0xffffff);
            assertEquals(0xffffff, pixel(image, 10, 58));
            assertTrue(pixel(image, 25, 58) != 0xffffff);
            assertEquals(0xffffff, pixel(image, 25, 70));
            // A box narrower than one letter still puts a letter on each line.
            Menu narrow = new Menu();
            narrow.setItemCount(1);
            narrow.addTextBox("ab", 0, 0, 5, 100);
            narrow.draw(g);
        });
    }

    @Test
    public void wholeTurnsLeaveASpritesTransformAsItWas() {
        assertEquals(5, Sprite.rotateTransform(0, 1));
        assertEquals(3, Sprite.rotateTransform(3, 180));
        assertEquals(3, Sprite.rotateTransform(3, -4));
    }
}
