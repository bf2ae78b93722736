package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The loading screen shown under a screen while it loads in stages. GameBootstrap configures it
 * once; BaseScreen.startMode shows it in a mode, the screen counts its steps with setLoadSteps
 * and advanceLoad, and finish hides it. Each mode has five flags: clear the screen, draw the
 * image, draw the label, draw the bar, draw the bar's frame. Style 1 fills the bar from the left,
 * other styles from the right.
 */
public class Renderer3 {
    private static Renderer3 instance;
    private int style;
    private int imageId = -1;
    private int labelId = -1;
    private Sprite[] image;
    private Sprite[] label;
    private int border;
    private int barHeight;
    private int frameColor;
    private int barColor;
    private int alignment;
    private boolean[][] modeOptions;
    private int mode = -1;
    private int steps;
    private int done;

    public static Renderer3 getInstance() {
        if (instance == null) {
            instance = new Renderer3();
        }
        return instance;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * The label is a part table; it has no sheet, so the second id is -1.
     */
    public void setLabel(int labelId, int sheetId) {
        this.labelId = labelId;
    }

    public void setBarMetrics(int border, int barHeight) {
        this.border = border;
        this.barHeight = barHeight;
    }

    public void setBarColors(int frameColor, int barColor) {
        this.frameColor = frameColor;
        this.barColor = barColor;
    }

    /**
     * 0 centres the bar; any other value puts it at the left edge.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setModeCount(int count) {
        modeOptions = new boolean[count][];
    }

    public void setModeOptions(int mode, boolean clear, boolean image, boolean label, boolean bar, boolean frame) {
        modeOptions[mode] = new boolean[]{clear, image, label, bar, frame};
    }

    /**
     * Starts showing the loading screen; progress restarts but the step count that the screen's
     * constructor set is kept.
     */
    public void setMode(int mode) {
        this.mode = mode;
        done = 0;
    }

    public void finish() {
        mode = -1;
        steps = 0;
        done = 0;
    }

    public void setLoadSteps(int steps) {
        this.steps = steps;
    }

    public void advanceLoad() {
        if (done < steps) {
            done++;
        }
    }

    public void render(Graphics g) {
        if (mode < 0 || modeOptions == null || modeOptions[mode] == null) {
            return;
        }
        boolean[] options = modeOptions[mode];
        if (options[0]) {
            g.setColor(0);
            g.fillRect(0, 0, 360, 640);
        }
        int width = 240;
        int x = alignment == 0 ? (360 - width) / 2 : border;
        int y = 640 - 2 * barHeight;
        if (options[1]) {
            image = drawPart(g, image, imageId, 320);
        }
        if (options[2]) {
            label = drawPart(g, label, labelId, y - barHeight);
        }
        if (options[3] && steps > 0) {
            int filled = width * done / steps;
            g.setColor(barColor);
            g.fillRect(style == 1 ? x : x + width - filled, y, filled, barHeight);
        }
        if (options[4]) {
            g.setColor(frameColor);
            for (int i = 0; i < border; i++) {
                g.drawRect(x - i - 1, y - i - 1, width + 2 * i + 1, barHeight + 2 * i + 1);
            }
        }
    }

    /**
     * Draws the first part of the part table id centred at (180, y); the table is loaded once and
     * kept.
     */
    private Sprite[] drawPart(Graphics g, Sprite[] parts, int id, int y) {
        if (parts == null && id >= 0) {
            parts = ResourceLoader.loadSprites(id);
        }
        if (parts != null && parts.length > 0) {
            Sprite part = parts[0];
            part.draw(g, 180 - part.width / 2 - part.originX, y - part.height / 2 - part.originY, 0);
        }
        return parts;
    }
}
