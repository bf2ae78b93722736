/*
 * Lays out a path across a grid with the inherited sprite slots, placing one sprite per cell in
 * order from slot 0. setLayout fixes how a cell maps to pixels, addSegments fills the slots,
 * setPath stores the start, up to two turn points and the end, and play walks each straight
 * segment in turn. Each segment starts where the last one stopped, and segmentIndex keeps counting
 * across segments. Only setPath resets segmentIndex, so a second play without a new setPath writes
 * into the slots after the last path. clearAll hides the layer and parks every slot at frame 14.
 */
package unnamed;

public class PathTracer extends SpriteLayer
{
    private int originX;
    private int originY;
    private int columns;
    private int offset;
    private int cellSize;
    private int[] pathStart;
    private int[] pathEnd;
    private int[] turn1;
    private int[] turn2;
    private int pathType;
    private int cursorX;
    private int cursorY;
    private int segmentIndex;

    /**
     * Allocates columns * rows slots, enough for a sprite in every grid cell. pathType starts at
     * -1 so play draws nothing until setPath is called.
     */
    public PathTracer(int columns, int rows)
    {
        allocate(columns * rows);
        this.columns = columns;
        pathStart = new int[2];
        pathEnd = new int[2];
        turn1 = new int[2];
        turn2 = new int[2];
        cursorX = 0;
        cursorY = 0;
        pathType = -1;
        segmentIndex = 0;
    }

    // Lays out one sprite per grid cell along a straight line from one point towards another.
    private void walkSegment(int[] from, int[] to)
    {
        // The cursor starts at from and stops on to, so the cell at to is not drawn here; the next
        // segment or nothing covers it. Vertical moves are tested first, so when both coordinates
        // differ only the y run is laid out, and when from equals to nothing is placed. For
        // example, from (2,1) to (2,4) places frame 15 sprites at rows 1, 2 and 3, and
        // segmentIndex grows by 3.
        cursorX = from[0];
        cursorY = from[1];
        int i = 0;

        if (from[1] < to[1])
        {
            // do-while places the first cell before testing, which is safe because this branch is
            // entered only when from and to already differ on y.
            do
            {
                setPosition(segmentIndex, originX + from[0] * cellSize + offset,
                        originY + from[1] * cellSize + offset + i * cellSize);
                setFrame(segmentIndex, 15);
                ++cursorY;
                ++segmentIndex;
                ++i;
            }
            while (cursorY < to[1]);
        }
        else if (from[1] > to[1])
        {
            do
            {
                setPosition(segmentIndex, originX + from[0] * cellSize + offset,
                        originY + from[1] * cellSize + offset - i * cellSize);
                setFrame(segmentIndex, 16);
                --cursorY;
                ++segmentIndex;
                ++i;
            }
            while (cursorY > to[1]);
        }
        else if (from[0] < to[0])
        {
            do
            {
                setPosition(segmentIndex, originX + from[0] * cellSize + offset + i * cellSize,
                        originY + from[1] * cellSize + offset);
                setFrame(segmentIndex, 17);
                ++cursorX;
                ++segmentIndex;
                ++i;
            }
            while (cursorX < to[0]);
        }
        else if (from[0] > to[0])
        {
            do
            {
                setPosition(segmentIndex, originX + from[0] * cellSize + offset - i * cellSize,
                        originY + from[1] * cellSize + offset);
                setFrame(segmentIndex, 18);
                --cursorX;
                ++segmentIndex;
                ++i;
            }
            while (cursorX > to[0]);
        }
    }

    /**
     * A cell (cx, cy) lands at originX + cx * cellSize + offset, and the same for y; for originX
     * 10, cellSize 16 and offset 8, column 3 maps to x 66.
     */
    public void setLayout(int originX, int originY, int offset, int cellSize)
    {
        this.originX = originX;
        this.originY = originY;
        this.offset = offset;
        this.cellSize = cellSize;
    }

    /**
     * Calls addStatic once per slot, up to capacity, with the same fixed arguments, including the
     * frame 14 that clearAll also uses.
     */
    public void addSegments()
    {
        for (int i = 0; i < capacity; i++)
        {
            addStatic(7171, 7169, 14, 0, 0);
        }
    }

    /**
     * Copies the coordinates rather than keeping the caller's arrays. pathType 0 is a direct line,
     * 1 goes through firstTurn, 2 goes through both turns, and any other value makes play draw
     * nothing.
     */
    public void setPath(int pathType, int[] firstTurn, int[] secondTurn, int[] from, int[] to)
    {
        segmentIndex = 0;
        pathStart[0] = from[0];
        pathStart[1] = from[1];
        pathEnd[0] = to[0];
        pathEnd[1] = to[1];
        turn1[0] = firstTurn[0];
        turn1[1] = firstTurn[1];
        turn2[0] = secondTurn[0];
        turn2[1] = secondTurn[1];
        this.pathType = pathType;
    }

    public void clearAll()
    {
        setVisible(false);
        // Only the cursor is reset here; segmentIndex and the stored path stay as they were.
        cursorY = cursorX = 0;

        for (int i = 0; i < capacity; ++i)
        {
            setPosition(i, 0, 0);
            setFrame(i, 14);
        }
    }

    public void play()
    {
        setVisible(true);

        // Each walkSegment continues from the slot after the previous one, so the segments fill
        // consecutive slots.
        switch (pathType)
        {
            case 0:
                walkSegment(pathStart, pathEnd);
                break;

            case 1:
                walkSegment(pathStart, turn1);
                walkSegment(turn1, pathEnd);
                break;

            case 2:
                walkSegment(pathStart, turn1);
                walkSegment(turn1, turn2);
                walkSegment(turn2, pathEnd);
                break;

            default:
        }
    }
}
