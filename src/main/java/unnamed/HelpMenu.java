/*
 * Builds the help list over three loading stages, each ending with one loading-screen advance to
 * match setTotalSteps(3). After loading, update handles input and refreshLabels switches the
 * header on or off.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Help menu scene: a list of five text entries, with an extra label
// shown while the third entry is selected.
public class HelpMenu extends MenuScreen {
	
	/**
	 * Field initializers run after the BaseScene constructor has set strings, so these lookups
	 * already have the string table.
	 */
	private String[] labels = { 
		strings.getString(48), 
		strings.getString(47), 
		strings.getString(46), 
		strings.getString(49), 
		strings.getString(52)};
	
	private TextLabel header;

    public HelpMenu() {		
        loadingScreen.setTotalSteps(3);
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    public void updateStage0() {
        super.updateStage0();
        loadingScreen.advance();
    }

    public void updateStage1() {
        super.updateStage1();
									
        layoutItems(5123, 5121);
        setItems(5123, 5121, 1, this.labels);
        setupColumn(5122, 5120, 22, 23, false);
        loadingScreen.advance();
    }

    public void updateStage2() {
        int[] box = Geometry.getBounds(0, 4);
        header = new TextLabel();
        header.setFont(1);
        header.setText(new StringBuffer().append(strings.getString(94)).append(" x 1").toString(), box[0], box[1], box[2], box[3]);
        header.setAnchor(0, 1);
        header.setActive(false);
        // Priority 51 is above 40, so render draws the header after paint, over it.
        header.setPriority(51);
        addItem(header);
        super.updateStage2();
        loadingScreen.advance();
    }

    public void update() {
        super.update();
        handleInput();
        onItemChanged();
    }

    public void refreshLabels() {
        super.refreshLabels();
        if (selectedIndex == 2) {
            header.setActive(true);
            return;
        }
        header.setActive(false);
    }
}
