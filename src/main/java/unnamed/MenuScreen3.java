/*
 * Menu screen with four labels taken from the text bank and a header line that is visible only
 * while the cursor is on the third entry. Each of the three loading phases calls renderer.step
 * once, which matches setStepCount(3). The header uses layer 51, so renderAll draws it after this
 * screen's paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen3 extends ListMenuScene {
    private String[] labels;
    private Menu header;

    public MenuScreen3() {
        labels = new String[]{strings.getText(48), strings.getText(47), strings.getText(46), strings.getText(49)};

        renderer.setStepCount(3);
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);
    }

    public void phaseOne() {
        super.phaseOne();
        renderer.step();
    }

    public void phaseTwo() {
        super.phaseTwo();
        initLists(5123, 5121);
        setItems(5123, 5121, 1, labels);
        setScroll(5122, 5120, 22, 23, false);
        renderer.step();
    }

    public void phaseThree() {
        // Rectangle 4 of bounds gives the header's position and size as x, y, width and height.
        int[] box = bounds.getRect(0, 4);
        header = new Menu();
        header.setFont(1);
        header.addTextBox(new StringBuffer(String.valueOf(strings.getText(94))).append(" x 1").toString(), box[0], box[1], box[2], box[3]);
        header.setAnchor(0, 1);
        header.setVisible(false);
        header.setLayer(51);
        addSprite(header);
        super.phaseThree();
        renderer.step();
    }

    public void update() {
        super.update();

        handleKeys();
        handlePointer();
    }

    /**
     * refreshLabels runs after phaseThree has created header. The header is shown only when cursor
     * is 2, the third label.
     */
    public void refreshLabels() {
        super.refreshLabels();
        if (cursor == 2) {
            header.setVisible(true);
        } else {
            header.setVisible(false);
        }
    }
}
