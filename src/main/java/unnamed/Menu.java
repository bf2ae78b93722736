package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The text widget. It holds a number of text slots, filled in order by the add methods: a text
 * at a point, or a text in a box that is wrapped to the box's width and centred in it (or right
 * aligned). Each slot's style is the font it is drawn with (0, 1 or 2, as Settings.selectFont takes
 * it). The about page also uses it as a scrolling panel: the first slot is the caption and the
 * body text scrolls in the rest of the caption's box, by key steps or by dragging.
 */
public class Menu extends Widget {
    private String[] texts;
    private int[][] boxes;
    private int[] styles;
    private boolean[] rightAligned;
    private boolean[] autoFit;
    private int count;
    private WrappedText wrapper = new WrappedText(this);
    private String body;
    private boolean wordWrap;
    private int scrollStep;
    private int scrollMode;
    private int scrollBarColor;
    private int scroll;
    private int target;
    private int imageIndex = -1;
    private int sheetIndex = -1;
    private int[] clip = {0, 0, 360, 640};

    public void setItemCount(int n) {
        texts = new String[n];
        boxes = new int[n][4];
        styles = new int[n];
        rightAligned = new boolean[n];
        autoFit = new boolean[n];
        count = 0;
    }

    public void setItemStyle(int slot, int style) {
        styles[slot] = style;
    }

    public void setRightAligned(int slot, boolean value) {
        rightAligned[slot] = value;
    }

    /**
     * A text that does not fit on one line of its box is drawn with the small font (style 0).
     */
    public void setAutoFit(int slot, boolean value) {
        autoFit[slot] = value;
    }

    public void addText(String text, int x, int y) {
        addTextBox(text, x, y, 0, 0);
    }

    public void addTextArea(int stringId, int x, int y, int w, int h) {
        addTextBox(Settings.getInstance().strings.get(stringId), x, y, w, h);
    }

    public void addTextBox(String text, int x, int y, int w, int h) {
        setTextAt(count++, text, x, y, w, h);
    }

    public void setText(int slot, String text) {
        texts[slot] = text;
    }

    public void setTextAt(int slot, String text, int x, int y) {
        setTextAt(slot, text, x, y, 0, 0);
    }

    public void setTextAt(int slot, String text, int x, int y, int w, int h) {
        texts[slot] = text;
        boxes[slot][0] = x;
        boxes[slot][1] = y;
        boxes[slot][2] = w;
        boxes[slot][3] = h;
    }

    /**
     * The slots are drawn inside this box (MenuList clips its texts to the panel as it slides).
     */
    public void setClip(int x, int y, int w, int h) {
        clip[0] = x;
        clip[1] = y;
        clip[2] = w;
        clip[3] = h;
    }

    /**
     * The sheet whose frame 6 marks that the body goes on above (as it is) or below (flipped).
     */
    public void setIcon(int imageId, int sheetId) {
        Renderer.load(imageId, sheetId);
        imageIndex = Renderer.getImageIndex();
        sheetIndex = Renderer.getSheetIndex();
    }

    public void setScrollStep(int step) {
        scrollStep = step;
    }

    /**
     * Mode 1 glides to each new scroll position; other modes jump.
     */
    public void setScrollMode(int mode) {
        scrollMode = mode;
    }

    public void setBody(String text) {
        body = text;
        scroll = 0;
        target = 0;
    }

    public void setWordWrap(boolean value) {
        wordWrap = value;
    }

    /**
     * The colour of the bar that shows where the body is scrolled to.
     */
    public void setScrollBarColor(int color) {
        scrollBarColor = color;
    }

    public void scrollUp() {
        scrollTo(target - scrollStep);
    }

    public void scrollDown() {
        scrollTo(target + scrollStep);
    }

    public void dragUp() {
        scrollTo(target + scrollStep / 6);
    }

    public void dragDown() {
        scrollTo(target - scrollStep / 6);
    }

    private void scrollTo(int value) {
        target = Math.max(0, Math.min(value, bodyHeight() - bodyBox()[3]));
        if (scrollMode != 1) {
            scroll = target;
        }
    }

    public void move() {
        scroll += (target - scroll + (target > scroll ? 3 : -3)) / 4;
    }

    public void update() {
    }

    private SpriteCache font(int style) {
        Settings.getInstance().selectFont(style);
        return Settings.getInstance().font;
    }

    /**
     * The body's box: the caption's box below the caption's line.
     */
    private int[] bodyBox() {
        int line = font(styles[0]).getHeight();
        return new int[]{boxes[0][0], boxes[0][1] + line, boxes[0][2], boxes[0][3] - line};
    }

    private int bodyHeight() {
        SpriteCache font = font(styles[0]);
        return wrapper.layout(font, body, wordWrap ? bodyBox()[2] : 32767) * wrapper.getLineHeight();
    }

    public void draw(Graphics g) {
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
        for (int i = 0; i < count; i++) {
            if (texts[i] != null) {
                drawSlot(g, i);
            }
        }
        g.setClip(0, 0, 360, 640);
        if (body != null) {
            int[] box = bodyBox();
            int height = bodyHeight();
            g.setClip(box[0], box[1], box[2], box[3]);
            wrapper.paint(g, box[0], box[1] - scroll, Graphics.TOP | Graphics.HCENTER);
            g.setClip(0, 0, 360, 640);
            if (height > box[3]) {
                g.setColor(scrollBarColor);
                g.fillRect(box[0] + box[2] - 2, box[1] + box[3] * scroll / height, 2, box[3] * box[3] / height);
                if (sheetIndex >= 0 && scroll > 0) {
                    Renderer.sheets[sheetIndex].paint(g, 6, box[0] + box[2] / 2, box[1], 0);
                }
                if (sheetIndex >= 0 && scroll < height - box[3]) {
                    Renderer.sheets[sheetIndex].paint(g, 6, box[0] + box[2] / 2, box[1] + box[3], 1);
                }
            }
        }
    }

    private void drawSlot(Graphics g, int i) {
        int[] box = boxes[i];
        SpriteCache font = font(styles[i]);
        if (box[2] == 0) {
            font.drawSubstring(g, texts[i], 0, texts[i].length(), box[0], box[1], Graphics.TOP | Graphics.LEFT);
            return;
        }
        if (autoFit[i] && wrapper.layout(font, texts[i], box[2]) > 1) {
            font = font(0);
        }
        int lines = wrapper.layout(font, texts[i], box[2]);
        int y = body != null && i == 0 ? box[1] : box[1] + (box[3] - lines * wrapper.getLineHeight()) / 2;
        wrapper.paint(g, box[0], y, Graphics.TOP | (rightAligned[i] ? Graphics.RIGHT : Graphics.HCENTER));
    }

    public void dispose() {
        Renderer.release(imageIndex, sheetIndex);
        imageIndex = -1;
        sheetIndex = -1;
        texts = null;
        body = null;
        count = 0;
    }
}
