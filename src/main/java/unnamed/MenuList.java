package unnamed;

public class MenuList extends SpriteLayer
{
    private Menu canvas;
    private int[] bounds0;
    private int[] bounds1;
    private int[] bounds2;
    private int[] bounds3;
    private int[] bounds4;
    private int[] extraBounds0;
    private int[] extraBounds1;
    private int[] extraBounds2;
    private int itemIndex = 0;
    private int panelIndex = 0;
    private int caption2Index = 0;
    private int caption3Index = 0;
    private int caption4Index = 0;
    private int textSlot0 = 0;
    private int textSlot1 = 1;
    private int textSlot2 = 2;
    private int textSlot3 = 3;
    private int textSlot4 = 4;
    private int caption2Frame = 0;
    private int caption2Param = 0;
    private int caption3Frame = 0;
    private int caption3Param = 0;
    private int caption4Frame = 0;
    private int caption4Param = 0;
    private int reserved0 = 0;
    private int reserved1 = 0;
    private int reserved2 = 0;
    private String text0;
    private String text1;
    private String text2;
    private String text3;
    private String text4;
    private boolean area0Enabled;
    private boolean area1Enabled;
    private boolean area2Enabled;
    private boolean area3Enabled;
    private boolean area4Enabled;
    private final int reservedConstant = 10;
    private int[] clipRect;
    private int mode;
    private int step;
    private int halfWidth;
    private int halfHeight;
    private int curWidth;
    private int curHeight;
    private int curX;
    private int curY;
    private int collapsedX;
    private int collapsedY;
    private int collapsedWidth;
    private int collapsedHeight;
    private boolean opening = false;
    private boolean closing = false;

    public MenuList(boolean area0Enabled, boolean area1Enabled, boolean area2Enabled,
            boolean area3Enabled, boolean area4Enabled)
    {
        this.area0Enabled = area0Enabled;
        this.area1Enabled = area1Enabled;
        this.area2Enabled = area2Enabled;
        this.area3Enabled = area3Enabled;
        this.area4Enabled = area4Enabled;
        bounds0 = new int[4];
        bounds1 = new int[4];
        bounds2 = new int[4];
        bounds3 = new int[4];
        bounds4 = new int[4];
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
        collapsedWidth = 360;
        collapsedHeight = 640;
        applyTarget();
    }

    // Picks the collapsed rectangle the panel grows from and shrinks back to.
    public void setButtonStyle(int mode)
    {
        this.mode = mode;
        step = 20;

        switch (this.mode)
        {
            case 1:
                collapsedX = getSpriteX(panelIndex) - halfWidth;
                collapsedY = getSpriteY(panelIndex) - halfHeight;
                collapsedWidth = getBoundsWidth(panelIndex);
                collapsedHeight = 0;
                break;

            case 2:
                collapsedX = getSpriteX(panelIndex) - halfWidth;
                collapsedY = getSpriteY(panelIndex) + halfHeight;
                collapsedWidth = getBoundsWidth(panelIndex);
                collapsedHeight = 0;
                break;

            case 3:
                collapsedX = getSpriteX(panelIndex);
                collapsedY = getSpriteY(panelIndex);
                collapsedWidth = 0;
                collapsedHeight = 0;
                break;

            case 4:
                collapsedX = getSpriteX(panelIndex) + halfWidth;
                collapsedY = getSpriteY(panelIndex) - halfHeight;
                collapsedWidth = 0;
                collapsedHeight = getBoundsHeight(panelIndex);
                break;

            case 5:
                collapsedX = getSpriteX(panelIndex) - halfWidth;
                collapsedY = getSpriteY(panelIndex) - halfHeight;
                collapsedWidth = 0;
                collapsedHeight = getBoundsHeight(panelIndex);
                break;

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

            default:
        }

        applyTarget();
    }

    private void applyTarget()
    {
        curX = collapsedX;
        curY = collapsedY;
        curWidth = collapsedWidth;
        curHeight = collapsedHeight;
    }

    private void drawCaptions()
    {
        if (area0Enabled)
        {
            canvas.setTextAt(textSlot0, text0, bounds0[0], bounds0[1], bounds0[2], bounds0[3]);
        }

        if (area1Enabled)
        {
            canvas.setTextAt(textSlot1, text1, bounds1[0], bounds1[1], bounds1[2], bounds1[3]);
        }

        if (area2Enabled)
        {
            canvas.setTextAt(textSlot2, text2, bounds2[0], bounds2[1], bounds2[2], bounds2[3]);
        }

        if (area3Enabled)
        {
            canvas.setTextAt(textSlot3, text3, bounds3[0], bounds3[1], bounds3[2], bounds3[3]);
        }

        if (area4Enabled)
        {
            canvas.setTextAt(textSlot4, text4, bounds4[0], bounds4[1], bounds4[2], bounds4[3]);
        }
    }

    public void addCaption(int imgId, int animId, int frame, String firstText, String secondText)
    {
        text0 = firstText;
        text1 = secondText;
        panelIndex = spriteCount;
        addStatic(imgId, animId, frame, 180, 320);
        halfWidth = getBoundsWidth(panelIndex) / 2;
        halfHeight = getBoundsHeight(panelIndex) / 2;

        if (area0Enabled)
        {
            bounds0 = computeBounds(panelIndex, 0);
        }

        if (area1Enabled)
        {
            bounds1 = computeBounds(panelIndex, 1);
        }

        if (area2Enabled)
        {
            bounds2 = computeBounds(panelIndex, 2);
        }

        if (area3Enabled)
        {
            bounds3 = computeBounds(panelIndex, 3);
        }

        if (area4Enabled)
        {
            bounds4 = computeBounds(panelIndex, 4);
        }
    }

    public void addLeftButton(int imgId, int animId, int frame, int param, String text)
    {
        text2 = text;
        caption2Index = spriteCount;
        caption2Frame = frame;
        caption2Param = param;
        addStatic(imgId, animId, frame, bounds2[0], bounds2[1]);
    }

    public void addRightButton(int imgId, int animId, int frame, int param, String text)
    {
        text3 = text;
        caption3Index = spriteCount;
        caption3Frame = frame;
        caption3Param = param;
        addStatic(imgId, animId, frame, bounds3[0], bounds3[1]);
    }

    public void setIcon(int imgId, int animId, int frame, int param, String text)
    {
        text4 = text;
        caption4Index = spriteCount;
        caption4Frame = frame;
        caption4Param = param;
        addStatic(imgId, animId, frame, bounds4[0], bounds4[1]);
    }

    public void showItem(int imgId, int animId, int frame, int style)
    {
        itemIndex = spriteCount;
        int x = 0;
        int y = 0;

        switch (style)
        {
            case 1:
                x = bounds2[0];
                y = bounds2[1];
                break;

            case 2:
                x = bounds3[0];
                y = bounds3[1];
                break;

            case 3:
                x = bounds4[0];
                y = bounds4[1];
                break;

            default:
        }

        addAnimated(imgId, animId, frame, x, y);
    }

    public void setTextView(Menu panelDialog)
    {
        canvas = panelDialog;
        canvas.setItemCount(5);
        canvas.addText("", 0, 0);
        canvas.setItemStyle(0, 0);
        canvas.addText("", 0, 0);
        canvas.setItemStyle(1, 1);
        canvas.addText("", 0, 0);
        canvas.setItemStyle(2, 1);
        canvas.addText("", 0, 0);
        canvas.setItemStyle(3, 1);
        canvas.addText("", 0, 0);
        canvas.setItemStyle(4, 1);
        canvas.setVisible(false);
        canvas.setLayer(getLayer());
        drawCaptions();
    }

    public void open()
    {
        opening = true;
        closing = false;
        setBackgroundFill(true);
        setVisible(true);
        canvas.setVisible(true);

        if (area2Enabled && area3Enabled && area4Enabled)
        {
            activateOption(1);
        }
    }

    public void close()
    {
        closing = true;
        opening = false;

        if (mode == 0)
        {
            setBackgroundFill(false);
            setVisible(false);
            canvas.setVisible(false);
        }
    }

    public void setText(int index, String text)
    {
        canvas.setText(index, text);
    }

    public void refresh()
    {
        if (opening)
        {
            switch (mode)
            {
                case 1:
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

            clipRect[0] = curX;
            clipRect[1] = curY;
            clipRect[2] = curWidth;
            clipRect[3] = curHeight;

            for (int i = 0; i < spriteCount; ++i)
            {
                setClipBox(i, clipRect);
            }

            canvas.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
        }

        if (closing)
        {
            switch (mode)
            {
                case 1:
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

            canvas.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);

            if (curY == collapsedY && curX == collapsedX && curHeight == collapsedHeight
                    && curWidth == collapsedWidth)
            {
                setBackgroundFill(false);
                setVisible(false);
                canvas.setVisible(false);
            }
        }
    }

    public boolean isOpen()
    {
        return opening && !closing;
    }

    public int[] getLeftBounds()
    {
        return bounds2;
    }

    public int[] getRightBounds()
    {
        return bounds3;
    }

    public void pressLeft()
    {
        setFrame(caption2Index, caption2Param);
    }

    public void releaseLeft()
    {
        setFrame(caption2Index, caption2Frame);
    }

    public void pressRight()
    {
        setFrame(caption3Index, caption3Param);
    }

    public void releaseRight()
    {
        setFrame(caption3Index, caption3Frame);
    }

    public void activateOption(int option)
    {
        switch (option)
        {
            case 1:
                setPosition(itemIndex, bounds2[0], bounds2[1]);
                break;

            case 2:
                setPosition(itemIndex, bounds3[0], bounds3[1]);
                break;

            case 3:
                setPosition(itemIndex, bounds4[0], bounds4[1]);
                break;

            default:
        }
    }
}
