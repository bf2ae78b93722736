/*
 * Builds a pop-up panel on a sprite layer: a panel sprite with up to five text parts (title,
 * message, left button, right button, icon), button and icon sprites, and an animated marker
 * sprite, while a separate Menu draws the strings. Setup runs in order: addCaption places the
 * panel and computes each part's bounds, the button and icon adders place sprites at those bounds
 * and store their texts, and setTextView then pushes every stored text into the Menu. setSlideMode
 * picks a collapsed rectangle, and open and close set a direction. Each refresh then moves the
 * current rectangle toward the panel's full bounds or back to the collapsed one, clipping every
 * sprite and the Menu to it and hiding everything once it is fully collapsed.
 */
package unnamed;

public class MenuList extends SpriteLayer
{
    /**
     * Menu that draws the five strings; it is null until setTextView runs, and placeTexts, open,
     * close, refresh and setText all call into it.
     */
    private Menu textView;
    /**
     * Each bounds array holds x, y, width and height in the order passed to setTextAt; it stays
     * all zeros unless addCaption replaces it for a part that is present, and the button and icon
     * sprites use only its first two values as their position.
     */
    private int[] titleBounds;
    private int[] messageBounds;
    private int[] leftBounds;
    private int[] rightBounds;
    private int[] iconBounds;
    private int[] extraBounds0;
    private int[] extraBounds1;
    private int[] extraBounds2;
    /**
     * Sprite indices, each read from spriteCount just before its sprite is added; until then they
     * are 0.
     */
    private int itemIndex = 0;
    private int panelIndex = 0;
    private int leftButtonIndex = 0;
    private int rightButtonIndex = 0;
    private int iconIndex = 0;
    /**
     * Item indices in textView: setTextView creates items 0 to 4 in this order, and setText
     * addresses them by the same numbers.
     */
    private int titleSlot = 0;
    private int messageSlot = 1;
    private int leftSlot = 2;
    private int rightSlot = 3;
    private int iconSlot = 4;
    /**
     * Normal and pressed frames, swapped by the press and release methods.
     */
    private int leftFrame = 0;
    private int leftPressedFrame = 0;
    private int rightFrame = 0;
    private int rightPressedFrame = 0;
    private int iconFrame = 0;
    private int iconPressedFrame = 0;
    private int reserved0 = 0;
    private int reserved1 = 0;
    private int reserved2 = 0;
    private String titleText;
    private String messageText;
    private String leftText;
    private String rightText;
    private String iconText;
    private boolean hasTitle;
    private boolean hasMessage;
    private boolean hasLeftButton;
    private boolean hasRightButton;
    private boolean hasIcon;
    private final int reservedConstant = 10;
    private int[] clipRect;
    /**
     * 0 means no slide animation, so close hides at once; 1 to 9 choose the collapsed rectangle in
     * setSlideMode and the motion in refresh.
     */
    private int mode;
    /**
     * Pixels added to or removed from the rectangle on each refresh; setSlideMode sets it to 20.
     */
    private int step;
    /**
     * Half the panel's bounds, by integer division, so a width of 201 gives 100; the panel's full
     * rectangle starts at the sprite position minus these halves.
     */
    private int halfWidth;
    private int halfHeight;
    /**
     * The rectangle that refresh moves and applies as the clip.
     */
    private int curWidth;
    private int curHeight;
    private int curX;
    private int curY;
    /**
     * The rectangle the panel opens from and closes back to.
     */
    private int collapsedX;
    private int collapsedY;
    private int collapsedWidth;
    private int collapsedHeight;
    private boolean opening = false;
    private boolean closing = false;

    public MenuList(boolean hasTitle, boolean hasMessage, boolean hasLeftButton,
            boolean hasRightButton, boolean hasIcon)
    {
        this.hasTitle = hasTitle;
        this.hasMessage = hasMessage;
        this.hasLeftButton = hasLeftButton;
        this.hasRightButton = hasRightButton;
        this.hasIcon = hasIcon;
        titleBounds = new int[4];
        messageBounds = new int[4];
        leftBounds = new int[4];
        rightBounds = new int[4];
        iconBounds = new int[4];
        extraBounds0 = new int[4];
        extraBounds1 = new int[4];
        extraBounds2 = new int[4];
        clipRect = new int[4];
        mode = 0;
        step = 0;
        halfWidth = 0;
        halfHeight = 0;
        collapsedX = 0;
        collapsedY = 0;
        // Until setSlideMode runs, both the collapsed and the current rectangle are 0, 0, 360,
        // 640, so in mode 0 refresh clips to that whole rectangle.
        collapsedWidth = 360;
        collapsedHeight = 640;
        snapToCollapsed();
    }

    // Picks the collapsed rectangle the panel grows from and shrinks back to.
    public void setSlideMode(int mode)
    {
        // Reads the panel sprite's position and halfWidth, so this must run after addCaption;
        // before it, panelIndex and both halves are 0.
        this.mode = mode;
        step = 20;

        switch (this.mode)
        {
            // Top edge at full width and zero height; opening only grows the height, so the panel
            // unrolls downward.
            case 1:
                collapsedX = getSpriteX(panelIndex) - halfWidth;
                collapsedY = getSpriteY(panelIndex) - halfHeight;
                collapsedWidth = getBoundsWidth(panelIndex);
                collapsedHeight = 0;
                break;

            // Bottom edge at zero height; opening moves curY up by as much as the height grows, so
            // the bottom edge stays fixed.
            case 2:
                collapsedX = getSpriteX(panelIndex) - halfWidth;
                collapsedY = getSpriteY(panelIndex) + halfHeight;
                collapsedWidth = getBoundsWidth(panelIndex);
                collapsedHeight = 0;
                break;

            // A zero-size point at the panel's position; refresh grows it outward evenly on both
            // sides.
            case 3:
                collapsedX = getSpriteX(panelIndex);
                collapsedY = getSpriteY(panelIndex);
                collapsedWidth = 0;
                collapsedHeight = 0;
                break;

            // Right edge at full height and zero width; opening moves curX left by as much as the
            // width grows, so the right edge stays fixed.
            case 4:
                collapsedX = getSpriteX(panelIndex) + halfWidth;
                collapsedY = getSpriteY(panelIndex) - halfHeight;
                collapsedWidth = 0;
                collapsedHeight = getBoundsHeight(panelIndex);
                break;

            // Left edge at full height; opening only grows the width, rightward.
            case 5:
                collapsedX = getSpriteX(panelIndex) - halfWidth;
                collapsedY = getSpriteY(panelIndex) - halfHeight;
                collapsedWidth = 0;
                collapsedHeight = getBoundsHeight(panelIndex);
                break;

            // Cases 6 to 9 are zero-size points at the top-left, top-right, bottom-left and
            // bottom-right corners, and refresh grows them toward the opposite corner.
            case 6:
                collapsedX = getSpriteX(panelIndex) - halfWidth;
                collapsedY = getSpriteY(panelIndex) - halfHeight;
                collapsedWidth = 0;
                collapsedHeight = 0;
                break;

            case 7:
                collapsedX = getSpriteX(panelIndex) + halfWidth;
                collapsedY = getSpriteY(panelIndex) - halfHeight;
                collapsedWidth = 0;
                collapsedHeight = 0;
                break;

            case 8:
                collapsedX = getSpriteX(panelIndex) - halfWidth;
                collapsedY = getSpriteY(panelIndex) + halfHeight;
                collapsedWidth = 0;
                collapsedHeight = 0;
                break;

            case 9:
                collapsedX = getSpriteX(panelIndex) + halfWidth;
                collapsedY = getSpriteY(panelIndex) + halfHeight;
                collapsedWidth = 0;
                collapsedHeight = 0;
                break;

            // Mode 0 and any other value keep the previous collapsed rectangle, although step is
            // still set.
            default:
        }

        // Starts the next animation from the collapsed rectangle rather than from wherever the
        // last one stopped.
        snapToCollapsed();
    }

    private void snapToCollapsed()
    {
        curX = collapsedX;
        curY = collapsedY;
        curWidth = collapsedWidth;
        curHeight = collapsedHeight;
    }

    /**
     * Copies each present part's text and bounds into its textView item; parts that are absent
     * keep the empty text that setTextView added.
     */
    private void placeTexts()
    {
        if (hasTitle)
        {
            textView.setTextAt(titleSlot, titleText, titleBounds[0], titleBounds[1], titleBounds[2], titleBounds[3]);
        }

        if (hasMessage)
        {
            textView.setTextAt(messageSlot, messageText, messageBounds[0], messageBounds[1], messageBounds[2], messageBounds[3]);
        }

        if (hasLeftButton)
        {
            textView.setTextAt(leftSlot, leftText, leftBounds[0], leftBounds[1], leftBounds[2], leftBounds[3]);
        }

        if (hasRightButton)
        {
            textView.setTextAt(rightSlot, rightText, rightBounds[0], rightBounds[1], rightBounds[2], rightBounds[3]);
        }

        if (hasIcon)
        {
            textView.setTextAt(iconSlot, iconText, iconBounds[0], iconBounds[1], iconBounds[2], iconBounds[3]);
        }
    }

    /**
     * Places the panel at 180, 320, the centre of the constructor's 360 by 640 rectangle; it must
     * run before the button, icon and item methods, because they read the bounds it computes.
     */
    public void addCaption(int imageId, int sheetId, int frame, String firstText, String secondText)
    {
        titleText = firstText;
        messageText = secondText;
        panelIndex = spriteCount;
        addStatic(imageId, sheetId, frame, 180, 320);
        halfWidth = getBoundsWidth(panelIndex) / 2;
        halfHeight = getBoundsHeight(panelIndex) / 2;

        if (hasTitle)
        {
            // The second argument to computeBounds matches the part's text slot number.
            titleBounds = computeBounds(panelIndex, 0);
        }

        if (hasMessage)
        {
            messageBounds = computeBounds(panelIndex, 1);
        }

        if (hasLeftButton)
        {
            leftBounds = computeBounds(panelIndex, 2);
        }

        if (hasRightButton)
        {
            rightBounds = computeBounds(panelIndex, 3);
        }

        if (hasIcon)
        {
            iconBounds = computeBounds(panelIndex, 4);
        }
    }

    /**
     * Places the sprite at leftBounds, so addCaption must have run first; the text reaches
     * textView only when setTextView calls placeTexts.
     */
    public void addLeftButton(int imageId, int sheetId, int frame, int pressedFrame, String text)
    {
        leftText = text;
        leftButtonIndex = spriteCount;
        leftFrame = frame;
        leftPressedFrame = pressedFrame;
        addStatic(imageId, sheetId, frame, leftBounds[0], leftBounds[1]);
    }

    public void addRightButton(int imageId, int sheetId, int frame, int pressedFrame, String text)
    {
        rightText = text;
        rightButtonIndex = spriteCount;
        rightFrame = frame;
        rightPressedFrame = pressedFrame;
        addStatic(imageId, sheetId, frame, rightBounds[0], rightBounds[1]);
    }

    /**
     * Works like the button adders, for the icon part.
     */
    public void setIcon(int imageId, int sheetId, int frame, int pressedFrame, String text)
    {
        iconText = text;
        iconIndex = spriteCount;
        iconFrame = frame;
        iconPressedFrame = pressedFrame;
        addStatic(imageId, sheetId, frame, iconBounds[0], iconBounds[1]);
    }

    /**
     * Option 1, 2 or 3 puts the animated sprite at the left button, right button or icon position;
     * any other value puts it at 0, 0.
     */
    public void showItem(int imageId, int sheetId, int frame, int option)
    {
        itemIndex = spriteCount;
        int x = 0;
        int y = 0;

        switch (option)
        {
            case 1:
                x = leftBounds[0];
                y = leftBounds[1];
                break;

            case 2:
                x = rightBounds[0];
                y = rightBounds[1];
                break;

            case 3:
                x = iconBounds[0];
                y = iconBounds[1];
                break;

            default:
        }

        addAnimated(imageId, sheetId, frame, x, y);
    }

    /**
     * Must run after the caption, buttons and icon are set, because placeTexts reads their texts
     * and bounds.
     */
    public void setTextView(Menu view)
    {
        textView = view;
        // Creates five empty items: the title uses style 0 and the other four use style 1.
        textView.setItemCount(5);
        textView.addText("", 0, 0);
        textView.setItemStyle(0, 0);
        textView.addText("", 0, 0);
        textView.setItemStyle(1, 1);
        textView.addText("", 0, 0);
        textView.setItemStyle(2, 1);
        textView.addText("", 0, 0);
        textView.setItemStyle(3, 1);
        textView.addText("", 0, 0);
        textView.setItemStyle(4, 1);
        // The Menu stays hidden until open and shares the layer of this panel.
        textView.setVisible(false);
        textView.setLayer(getLayer());
        placeTexts();
    }

    public void open()
    {
        opening = true;
        closing = false;
        setBackgroundFill(true);
        setVisible(true);
        textView.setVisible(true);

        // Moves the marker to the left button only when all three options exist; this expects
        // showItem to have run, since itemIndex is 0 until then.
        if (hasLeftButton && hasRightButton && hasIcon)
        {
            activateOption(1);
        }
    }

    public void close()
    {
        closing = true;
        opening = false;

        // In mode 0 there is nothing to animate, so the panel hides at once; in other modes
        // refresh hides it after the rectangle has collapsed.
        if (mode == 0)
        {
            setBackgroundFill(false);
            setVisible(false);
            textView.setVisible(false);
        }
    }

    public void setText(int index, String text)
    {
        textView.setText(index, text);
    }

    /**
     * Call once per frame; it does nothing until open or close has run, and keeps reapplying the
     * clip after an animation has finished.
     */
    public void refresh()
    {
        if (opening)
        {
            switch (mode)
            {
                case 1:
                    // Example: with a panel height of 200 the height goes 0, 20, 40 and so on,
                    // reaching 200 on the tenth call and then holding there.
                    curHeight = (curHeight < getBoundsHeight(panelIndex)) ? curHeight + step
                            : getBoundsHeight(panelIndex);
                    break;

                case 2:
                    curY = (curY > getSpriteY(panelIndex) - halfHeight) ? curY - step
                            : getSpriteY(panelIndex) - halfHeight;
                    curHeight = (curHeight < getBoundsHeight(panelIndex)) ? curHeight + step
                            : getBoundsHeight(panelIndex);
                    break;

                case 3:
                    // X and Y move by 10 while width and height grow by 20, so the rectangle stays
                    // centred: a panel 200 wide at x 180 goes from x 180 and width 0 to x 80 and
                    // width 200 after ten calls.
                    curY = (curY > getSpriteY(panelIndex) - halfHeight) ? curY - step / 2
                            : getSpriteY(panelIndex) - halfHeight;
                    curX = (curX > getSpriteX(panelIndex) - halfWidth) ? curX - step / 2
                            : getSpriteX(panelIndex) - halfWidth;
                    curHeight = (curHeight < getBoundsHeight(panelIndex)) ? curHeight + step
                            : getBoundsHeight(panelIndex);
                    curWidth = (curWidth < getBoundsWidth(panelIndex)) ? curWidth + step
                            : getBoundsWidth(panelIndex);
                    break;

                case 4:
                    curX = (curX > getSpriteX(panelIndex) - halfWidth) ? curX - step
                            : getSpriteX(panelIndex) - halfWidth;
                    curWidth = (curWidth < getBoundsWidth(panelIndex)) ? curWidth + step
                            : getBoundsWidth(panelIndex);
                    break;

                case 5:
                    curWidth = (curWidth < getBoundsWidth(panelIndex)) ? curWidth + step
                            : getBoundsWidth(panelIndex);
                    break;

                case 6:
                    curHeight = (curHeight < getBoundsHeight(panelIndex)) ? curHeight + step
                            : getBoundsHeight(panelIndex);
                    curWidth = (curWidth < getBoundsWidth(panelIndex)) ? curWidth + step
                            : getBoundsWidth(panelIndex);
                    break;

                case 7:
                    curX = (curX > getSpriteX(panelIndex) - halfWidth) ? curX - step
                            : getSpriteX(panelIndex) - halfWidth;
                    curHeight = (curHeight < getBoundsHeight(panelIndex)) ? curHeight + step
                            : getBoundsHeight(panelIndex);
                    curWidth = (curWidth < getBoundsWidth(panelIndex)) ? curWidth + step
                            : getBoundsWidth(panelIndex);
                    break;

                case 8:
                    curY = (curY > getSpriteY(panelIndex) - halfHeight) ? curY - step
                            : getSpriteY(panelIndex) - halfHeight;
                    curHeight = (curHeight < getBoundsHeight(panelIndex)) ? curHeight + step
                            : getBoundsHeight(panelIndex);
                    curWidth = (curWidth < getBoundsWidth(panelIndex)) ? curWidth + step
                            : getBoundsWidth(panelIndex);
                    break;

                case 9:
                    curX = (curX > getSpriteX(panelIndex) - halfWidth) ? curX - step
                            : getSpriteX(panelIndex) - halfWidth;
                    curY = (curY > getSpriteY(panelIndex) - halfHeight) ? curY - step
                            : getSpriteY(panelIndex) - halfHeight;
                    curHeight = (curHeight < getBoundsHeight(panelIndex)) ? curHeight + step
                            : getBoundsHeight(panelIndex);
                    curWidth = (curWidth < getBoundsWidth(panelIndex)) ? curWidth + step
                            : getBoundsWidth(panelIndex);
                    break;

                default:
            }

            // The same rectangle is applied to every sprite in the layer and to the Menu, so the
            // text is revealed together with the images.
            clipRect[0] = curX;
            clipRect[1] = curY;
            clipRect[2] = curWidth;
            clipRect[3] = curHeight;

            for (int i = 0; i < spriteCount; ++i)
            {
                setClipBox(i, clipRect);
            }

            textView.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
        }

        if (closing)
        {
            switch (mode)
            {
                case 1:
                    // Closing runs each opening motion in reverse, moving back toward the
                    // rectangle saved by setSlideMode.
                    curHeight = (curHeight > collapsedHeight) ? curHeight - step : collapsedHeight;
                    break;

                case 2:
                    curY = (curY < collapsedY) ? curY + step : collapsedY;
                    curHeight = (curHeight > collapsedHeight) ? curHeight - step : collapsedHeight;
                    break;

                case 3:
                    curY = (curY < collapsedY) ? curY + step / 2 : collapsedY;
                    curX = (curX < collapsedX) ? curX + step / 2 : collapsedX;
                    curHeight = (curHeight > collapsedHeight) ? curHeight - step : collapsedHeight;
                    curWidth = (curWidth > collapsedWidth) ? curWidth - step : collapsedWidth;
                    break;

                case 4:
                    curX = (curX < collapsedX) ? curX + step : collapsedX;
                    curWidth = (curWidth > collapsedWidth) ? curWidth - step : collapsedWidth;
                    break;

                case 5:
                    curWidth = (curWidth > collapsedWidth) ? curWidth - step : collapsedWidth;
                    break;

                case 6:
                    curHeight = (curHeight > collapsedHeight) ? curHeight - step : collapsedHeight;
                    curWidth = (curWidth > collapsedWidth) ? curWidth - step : collapsedWidth;
                    break;

                case 7:
                    curX = (curX < collapsedX) ? curX + step : collapsedX;
                    curHeight = (curHeight > collapsedHeight) ? curHeight - step : collapsedHeight;
                    curWidth = (curWidth > collapsedWidth) ? curWidth - step : collapsedWidth;
                    break;

                case 8:
                    curY = (curY < collapsedY) ? curY + step : collapsedY;
                    curHeight = (curHeight > collapsedHeight) ? curHeight - step : collapsedHeight;
                    curWidth = (curWidth > collapsedWidth) ? curWidth - step : collapsedWidth;
                    break;

                case 9:
                    curX = (curX < collapsedX) ? curX + step : collapsedX;
                    curY = (curY < collapsedY) ? curY + step : collapsedY;
                    curHeight = (curHeight > collapsedHeight) ? curHeight - step : collapsedHeight;
                    curWidth = (curWidth > collapsedWidth) ? curWidth - step : collapsedWidth;
                    break;

                default:
            }

            clipRect[0] = curX;
            clipRect[1] = curY;
            clipRect[2] = curWidth;
            clipRect[3] = curHeight;

            for (int i = 0; i < spriteCount; ++i)
            {
                setClipBox(i, clipRect);
            }

            textView.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);

            // Hides the panel only when all four values match the collapsed rectangle; until then
            // each refresh keeps shrinking it.
            if (curY == collapsedY && curX == collapsedX && curHeight == collapsedHeight
                    && curWidth == collapsedWidth)
            {
                setBackgroundFill(false);
                setVisible(false);
                textView.setVisible(false);
            }
        }
    }

    /**
     * Since open and close always set the two flags to opposite values, this is true from open
     * until the next close, even after the animation has finished.
     */
    public boolean isOpen()
    {
        return opening && !closing;
    }

    /**
     * Returns the field's own array, so any change a caller makes to it also moves where the left
     * text and marker are placed.
     */
    public int[] getLeftBounds()
    {
        return leftBounds;
    }

    public int[] getRightBounds()
    {
        return rightBounds;
    }

    public void pressLeft()
    {
        // Shows the pressed frame; releaseLeft restores the frame given to addLeftButton.
        setFrame(leftButtonIndex, leftPressedFrame);
    }

    public void releaseLeft()
    {
        setFrame(leftButtonIndex, leftFrame);
    }

    public void pressRight()
    {
        setFrame(rightButtonIndex, rightPressedFrame);
    }

    public void releaseRight()
    {
        setFrame(rightButtonIndex, rightFrame);
    }

    /**
     * Moves the marker sprite to the chosen option's position; values other than 1, 2 or 3 leave
     * it where it is.
     */
    public void activateOption(int option)
    {
        switch (option)
        {
            case 1:
                setPosition(itemIndex, leftBounds[0], leftBounds[1]);
                break;

            case 2:
                setPosition(itemIndex, rightBounds[0], rightBounds[1]);
                break;

            case 3:
                setPosition(itemIndex, iconBounds[0], iconBounds[1]);
                break;

            default:
        }
    }
}
