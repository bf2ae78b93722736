/*
 * Menu screen with four labels taken from the text bank and a header line that is visible only
 * while the cursor is on the third entry. Each of the three loading phases calls loadingScreen.advanceLoad
 * once, which matches setLoadSteps(3). The header uses layer 51, so renderAll draws it after this
 * screen's paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen3 extends ListMenuScene {
    private String[] labels;
    private Menu header;

    public MenuScreen3() {
        labels = new String[]{strings.get(48), strings.get(47), strings.get(46), strings.get(49)};

        loadingScreen.setLoadSteps(3);
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);
    }

    public void phaseOne() {
        super.phaseOne();
        loadingScreen.advanceLoad();
    }

    public void phaseTwo() {
        super.phaseTwo();
        initLists(5123, 5121);
        setItems(5123, 5121, 1, labels);
        setBackButton(5122, 5120, 22, 23, false);
        loadingScreen.advanceLoad();
    }

    public void phaseThree() {
        // Region 4 of list sprite 0 gives the header's position and size as x, y, width and height.
        int[] box = listLayer.computeBounds(0, 4);
        header = new Menu();
        header.setItemCount(1);
        header.addTextBox(new StringBuffer(String.valueOf(strings.get(94))).append(" x 1").toString(), box[0], box[1], box[2], box[3]);
        header.setItemStyle(0, 1);
        header.setVisible(false);
        header.setLayer(51);
        addSprite(header);
        super.phaseThree();
        loadingScreen.advanceLoad();
    }

    public void update() {
        super.update();
        if (suspended) return;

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
