package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The framework under the screens, as GameBootstrap sets it up: packs, sprite regions and touch,
 * the loading screen, the string table and fonts, and the text widget.
 */
public class FrameworkTest {

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void soundQuestionsRegionsLoadFromThePacksAndTakeTaps() {
        Emulator.open(6);
        int[] yes = ((OptionsScreen) Emulator.screen()).yesRect;
        int[] no = ((OptionsScreen) Emulator.screen()).noRect;
        assertTrue(yes[2] > 0 && yes[3] > 0);
        assertTrue(yes[0] + yes[2] <= no[0]);
        InputState input = InputState.getInstance();
        Emulator.press(yes[0], yes[1]);
        assertTrue(input.hit(yes, 0));
        // The right edge lies outside the box.
        Emulator.drag(yes[0] + yes[2], yes[1]);
        assertFalse(input.hit(yes, 0));
        assertTrue(input.held[0]);
        Emulator.release(yes[0] + yes[2], yes[1]);
        assertFalse(input.held[0]);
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

    @Test
    public void stringTableAndFontsAsTheBootstrapSetsThemUp() {
        Emulator.start();
        Emulator.sync(() -> {
            Settings settings = Settings.getInstance();
            assertEquals("S390", settings.animation.get(390));
            assertEquals("", settings.animation.get(391));
            settings.select(1);
            assertEquals(10, settings.spriteCache.charWidth('W'));
            assertEquals(16, settings.spriteCache.getHeight());
            settings.select(0);
            assertEquals(6, settings.spriteCache.charWidth('W'));
        });
    }

    @Test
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
        });
    }
}
