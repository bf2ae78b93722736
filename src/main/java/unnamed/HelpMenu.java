package unnamed;

import javax.microedition.lcdui.Graphics;

// Help menu scene: a list of five text entries, with an extra label
// shown while the third entry is selected.
public class HelpMenu extends MenuScreen {
	
	private String[] labels = { 
		strings.getString(48), 
		strings.getString(47), 
		strings.getString(46), 
		strings.getString(49), 
		strings.getString(52)};
	
	private TextLabel label;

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
        int[] tinyTextBounds = Geometry.getBounds(0, 4);
        label = new TextLabel();
        label.setFont(1);
        label.setText(new StringBuffer().append(strings.getString(94)).append(" x 1").toString(), tinyTextBounds[0], tinyTextBounds[1], tinyTextBounds[2], tinyTextBounds[3]);
        label.setAnchor(0, 1);
        label.setActive(false);
        label.setPriority(51);
        addItem(label);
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
            label.setActive(true);
            return;
        }
        label.setActive(false);
    }
}
