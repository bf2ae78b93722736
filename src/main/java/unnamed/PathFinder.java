/*
 * Decides whether two grid cells can be joined by at most three straight segments over free cells,
 * and records where the corners are. setPoints must run first: it orders the pair, stores the
 * deltas and precomputes which path shapes are possible. isReachable then tries a straight line or
 * one corner, then two corners with the middle segment between the points, then detours left,
 * right, above or below both points. All checks share the cursor, counter and corner fields as
 * scratch state. Cells are read as cellStates[row][column], true meaning blocked; each walk counts
 * a step before testing the cell, so a blocked start or end cell does not by itself stop a path.
 */
package unnamed;

/**
 * The PathFinder class is responsible for finding paths between points in a grid.
 * It handles straight paths, paths with one corner and paths with two corners,
 * including detours around the outside of the two points.
 */
public class PathFinder
{
    // Start and end points for the path
    private int[] start = new int[2];
    /**
     * setPoints keeps start no later than end in row-major order, so end is never on a higher row
     * than start and every leg heading for end's row only steps downward.
     */
    private int[] end = new int[2];
    
    // Grid dimensions
    private int width;
    /**
     * width orders the two points in setPoints and bounds rightSpan, and height bounds downSpan;
     * the right and down detours take their limits from the lengths of cellStates instead.
     */
    private int height;
    
    // Path types that are worth checking
    private int aligned;        // Points share a row or a column
    /**
     * After setPoints exactly one of aligned and diagonalCount is nonzero; together they pick
     * whether isReachable tries the straight check or the one-corner check.
     */
    private int diagonalCount;  // Points differ in row and column
    /**
     * Nonzero only when the columns differ by at least two and the rows differ, because a vertical
     * middle segment needs a column strictly between the points; for start (0,0) and end (3,2) it
     * is 2, standing for columns 1 and 2.
     */
    private int horizontalSteps; // Intermediate columns for a two-corner path
    private int verticalSteps;  // Intermediate rows for a two-corner path
    /**
     * leftSpan and rightSpan are zero for points in one row, and upSpan and downSpan are zero for
     * points in one column, so a pair sharing a row can only detour above or below.
     */
    private int leftSpan;       // Columns left of the leftmost point
    private int rightSpan;      // Columns right of the rightmost point
    private int upSpan;         // Rows above the start point
    private int downSpan;       // Rows below the end point
    
    // Direction vectors
    private int deltaX;         // X-axis movement delta
    /**
     * deltaX is negative when end lies left of start on a lower row; deltaY is never negative
     * because of the ordering in setPoints.
     */
    private int deltaY;         // Y-axis movement delta
    
    // Calculation variables
    private int remainingX;     // X distance remaining in calculations
    /**
     * Each check resets these from deltaX and deltaY before walking, and a walk has finished when
     * its counter reaches zero. lastSegmentX and lastSegmentY hold the signed length of the last
     * leg of a two-corner path.
     */
    private int remainingY;     // Y distance remaining in calculations
    private int lastSegmentX;   // Remaining horizontal steps of the last segment
    private int lastSegmentY;   // Remaining vertical steps of the last segment
    
    // Cursor positions during pathfinding
    private int cursorX;
    /**
     * The cell the current walk stands on; each walk moves it first and then tests cellStates
     * there.
     */
    private int cursorY;
    
    // Corner points along the path
    private int firstCornerX;   // X coordinate of the first corner
    /**
     * Failed attempts overwrite these too, so they describe a path only after isReachable returns
     * true: the first corner for resultType 1, both corners for resultType 2.
     */
    private int firstCornerY;   // Y coordinate of the first corner
    private int secondCornerX;  // X coordinate of the second corner
    private int secondCornerY;  // Y coordinate of the second corner
    
    // Result of pathfinding
    private int resultType;     // 0 = straight or none, 1 = one corner, 2 = two corners

    /**
     * Constructor for PathFinder.
     * 
     * @param gridWidth Width of the grid
     * @param gridHeight Height of the grid
     */
    public PathFinder(int gridWidth, int gridHeight)
    {
        // Only the dimensions are kept here; every other field is recomputed by setPoints, which
        // must run before isReachable.
        width = gridWidth;
        height = gridHeight;
        aligned = 0;
        diagonalCount = 0;
        horizontalSteps = 0;
        verticalSteps = 0;
        leftSpan = 0;
        rightSpan = 0;
        upSpan = 0;
        downSpan = 0;
        deltaX = 0;
        deltaY = 0;
        remainingX = 0;
        remainingY = 0;
        lastSegmentX = 0;
        lastSegmentY = 0;
        firstCornerX = 0;
        firstCornerY = 0;
        secondCornerX = 0;
        secondCornerY = 0;
    }

    /**
     * Checks if a straight path exists between start and end points.
     * 
     * @param cellStates 2D boolean array indicating blocked cells
     * @return true if a straight path exists
     */
    private boolean checkStraightPath(boolean[][] cellStates)
    {
        // Walks from start along the shared row, or down the shared column, one cell at a time.
        // For start (0,2) and end (3,2) with (2,2) blocked, the walk stops there with remainingX
        // at 1 and fails, while a blocked end cell still leaves the counter at zero.
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        // A shared row makes deltaX positive after ordering; otherwise the columns match and
        // deltaY is positive, so neither loop needs a direction test.
        if (start[1] == end[1])
        {
            // Horizontal line
            while (remainingX != 0)
            {
                cursorX++;
                remainingX--;
                if (cellStates[cursorY][cursorX])
                {
                    break;
                }
            }
        }
        else
        {
            // Vertical line
            while (remainingY != 0)
            {
                cursorY++;
                remainingY--;
                if (cellStates[cursorY][cursorX])
                {
                    break;
                }
            }
        }
        
        // If both points are the same cell, both deltas are zero, neither loop runs and the check
        // passes.
        if (remainingX == 0 && remainingY == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Checks if a path with one corner exists between start and end points.
     * 
     * @param cellStates 2D boolean array indicating blocked cells
     * @return true if a one-corner path exists
     */
    private boolean checkDiagonalPath(boolean[][] cellStates)
    {
        // Tries the two L shapes in turn: along the start row to end's column and then down, with
        // the corner at (end x, start y), then down the start column and across, with the corner
        // at (start x, end y). For start (1,0) and end (3,2) the first shape visits (2,0), (3,0),
        // (3,1) and (3,2).
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        // Try horizontal then vertical movement
        while (remainingX != 0)
        {
            if (remainingX > 0)
            {
                remainingX--;
                cursorX++;
                
                if (cellStates[cursorY][cursorX])
                {
                    break;
                }
            }
            else
            {
                remainingX++;
                cursorX--;
                
                if (cellStates[cursorY][cursorX])
                {
                    break;
                }
            }
        }
        
        // The horizontal walk stops on a blocked cell, including a blocked corner on its last
        // step, so the vertical leg runs only from a free corner; otherwise remainingY stays at
        // deltaY and this shape fails.
        if (!cellStates[cursorY][cursorX])
        {
            firstCornerX = cursorX;
            firstCornerY = cursorY;
            while (remainingY != 0)
            {
                remainingY--;
                cursorY++;
                if (cellStates[cursorY][cursorX])
                {
                    break;
                }
            }
        }
        
        // Both legs must have finished; firstCorner then holds this shape's corner.
        if (remainingX == 0 && remainingY == 0)
        {
            return true;
        }
        
        // Try vertical then horizontal movement
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        while (remainingY != 0)
        {
            remainingY--;
            cursorY++;
            if (cellStates[cursorY][cursorX])
            {
                break;
            }
        }
        
        if (!cellStates[cursorY][cursorX])
        {
            firstCornerX = cursorX;
            firstCornerY = cursorY;
            while (remainingX != 0)
            {
                if (remainingX > 0)
                {
                    remainingX--;
                    cursorX++;
                    if (cellStates[cursorY][cursorX])
                    {
                        break;
                    }
                }
                else
                {
                    remainingX++;
                    cursorX--;
                    if (cellStates[cursorY][cursorX])
                    {
                        break;
                    }
                }
            }
        }
        
        if (remainingX == 0 && remainingY == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Checks for a two-corner path whose middle segment is vertical
     * and lies between the two points.
     * 
     * @param cellStates 2D boolean array indicating blocked cells
     * @return true if such a path exists
     */
    private boolean checkMiddleColumn(boolean[][] cellStates)
    {
        // Tries each column strictly between the points as a vertical middle segment: across the
        // start row to that column, down to end's row, then across to the end. Columns are tried
        // nearest to start first, and each pass tests one new start-row cell, so a blocked one
        // ends the search because every farther column lies beyond it.
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        if (deltaX > 0)
        {
            // Moving right
            do
            {
                // At this point remainingX is the number of columns still to try plus one. For
                // start (0,0) and end (3,2) the passes try columns 1 and 2, then remainingX is 1
                // and the search fails.
                if (remainingX <= 1)
                {
                    return false;
                }
                // Rebuilds the column reached by the previous pass (start[0] on the first) before
                // stepping one further; lastSegmentX becomes the distance from the new column to
                // end's column.
                cursorX = start[0] + deltaX - remainingX;
                cursorY = start[1];
                lastSegmentX = --remainingX;
                remainingY = deltaY;
                
                cursorX++;
                if (cellStates[cursorY][cursorX])
                {
                    return false;
                }
                
                if (!cellStates[cursorY][cursorX])
                {
                    firstCornerX = cursorX;
                    firstCornerY = cursorY;
                    while (remainingY != 0)
                    {
                        remainingY--;
                        cursorY++;
                        if (cellStates[cursorY][cursorX])
                        {
                            break;
                        }
                    }
                }
                
                // The second corner on end's row must be free; a vertical walk that ended early or
                // on a blocked cell leaves lastSegmentX nonzero, so the next column is tried.
                if (!cellStates[cursorY][cursorX])
                {
                    secondCornerX = cursorX;
                    secondCornerY = cursorY;
                    while (lastSegmentX != 0)
                    {
                        lastSegmentX--;
                        cursorX++;

                        if (cellStates[cursorY][cursorX])
                        {
                            break;
                        }
                    }
                }
            }
            while (lastSegmentX != 0 || remainingY != 0);
            return true;
        }
        else
        {
            // Moving left
            while (remainingX < -1)
            {
                cursorX = start[0] + deltaX - remainingX;
                cursorY = start[1];
                lastSegmentX = ++remainingX;
                remainingY = deltaY;
                
                cursorX--;
                if (cellStates[cursorY][cursorX])
                {
                    // A blocked start-row cell ends the search, as the remaining columns lie
                    // beyond it.
                    break;
                }
                
                if (!cellStates[cursorY][cursorX])
                {
                    firstCornerX = cursorX;
                    firstCornerY = cursorY;
                    while (remainingY != 0)
                    {
                        remainingY--;
                        cursorY++;
                        if (cellStates[cursorY][cursorX])
                        {
                            break;
                        }
                    }
                }
                
                if (!cellStates[cursorY][cursorX])
                {
                    secondCornerX = cursorX;
                    secondCornerY = cursorY;
                    while (lastSegmentX != 0)
                    {
                        lastSegmentX++;
                        cursorX--;
                        
                        if (cellStates[cursorY][cursorX])
                        {
                            break;
                        }
                    }
                }
                
                if (lastSegmentX == 0 && remainingY == 0)
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Checks for a two-corner path whose middle segment is horizontal
     * and lies between the two points.
     * 
     * @param cellStates 2D boolean array indicating blocked cells
     * @return true if such a path exists
     */
    private boolean checkMiddleRow(boolean[][] cellStates)
    {
        // Tries each row strictly between the points as a horizontal middle segment: down the
        // start column to that row, across to end's column, then down to the end. Rows are tried
        // from the top, and a blocked start-column cell ends the search because the lower rows lie
        // beyond it; for start (0,0) and end (2,3) rows 1 and 2 are tried.
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        while (remainingY > 1)
        {
            cursorX = start[0];
            // Rebuilds the row reached by the previous pass (start[1] on the first); lastSegmentY
            // becomes the number of rows from the new row down to end's row.
            cursorY = start[1] + deltaY - remainingY;
            lastSegmentY = --remainingY;
            remainingX = deltaX;
            
            cursorY++;
            if (cellStates[cursorY][cursorX])
            {
                break;
            }
            
            if (!cellStates[cursorY][cursorX])
            {
                firstCornerX = cursorX;
                firstCornerY = cursorY;
                
                // The horizontal leg follows the sign of deltaX; isReachable calls this check only
                // when the columns differ, so the leg always has length.
                if (remainingX > 0)
                {
                    while (remainingX != 0)
                    {
                        remainingX--;
                        cursorX++;
                        if (cellStates[cursorY][cursorX])
                        {
                            break;
                        }
                    }
                }
                else
                {
                    while (remainingX != 0)
                    {
                        remainingX++;
                        cursorX--;
                        if (cellStates[cursorY][cursorX])
                        {
                            break;
                        }
                    }
                }
            }
            
            if (!cellStates[cursorY][cursorX])
            {
                secondCornerX = cursorX;
                secondCornerY = cursorY;
                while (lastSegmentY != 0)
                {
                    lastSegmentY--;
                    cursorY++;

                    if (cellStates[cursorY][cursorX])
                    {
                        break;
                    }
                }
            }
            
            // Otherwise the next lower row is tried.
            if (lastSegmentY == 0 && remainingX == 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks for a path that detours through the columns left of both points.
     * 
     * @param cellStates 2D boolean array indicating blocked cells
     * @return true if such a path exists
     */
    private boolean checkLeftWrap(boolean[][] cellStates)
    {
        // Tries the columns left of both points, nearest first, as a vertical middle segment:
        // along the start row out to that column, down to end's row, then right to the end.
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        boolean onStart = true;
        int span = leftSpan;
        
        if (span > 0)
        {
            // When end lies to the left, first walks the start row over to end's column; otherwise
            // the cursor stays on start.
            while (remainingX < 0)
            {
                remainingX++;
                cursorX--;
                if (cellStates[cursorY][cursorX])
                {
                    onStart = false;
                    if (cursorX == start[0] && cursorY == start[1])
                    {
                        onStart = true;
                    }
                    break;
                }
            }
            
            // Goes on from a free cell, or from start itself if the cursor never left it, since
            // start may be blocked; a walk stopped by a blocked cell gives false.
            if (!cellStates[cursorY][cursorX] || (cursorX == start[0] && onStart))
            {
                while (span != 0)
                {
                    // After the decrement column equals span, so the candidates run from
                    // leftSpan-1, just left of the leftmost point, down to column 0. remainingX
                    // grows by one per pass and becomes lastSegmentX, the steps back right: with
                    // start in column 3 and end in column 5, column 2 needs 3 steps.
                    int column = span;
                    span--;
                    remainingX++;
                    lastSegmentX = remainingX;
                    int row = cursorY;
                    column--;
                    remainingY = deltaY;
                    
                    // cursorY is still the start row, so this tests the start-row cell at the new
                    // column; a block here ends the search because the farther columns lie beyond
                    // it.
                    if (cellStates[cursorY][column])
                    {
                        break;
                    }
                    
                    if (!cellStates[row][column])
                    {
                        firstCornerX = column;
                        firstCornerY = row;
                        while (remainingY != 0)
                        {
                            remainingY--;
                            row++;
                            if (cellStates[row][column])
                            {
                                break;
                            }
                        }
                    }
                    
                    if (!cellStates[row][column])
                    {
                        secondCornerX = column;
                        secondCornerY = row;
                        // Walks right to end's column; the step is counted before the test, so a
                        // blocked end cell still completes the leg.
                        while (lastSegmentX != 0)
                        {
                            lastSegmentX--;
                            column++;

                            if (cellStates[row][column])
                            {
                                break;
                            }
                        }
                        if (lastSegmentX == 0 && remainingY == 0)
                        {
                            return true;
                        }
                    }
                }
                return false;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Checks for a path that detours through the columns right of both points.
     * 
     * @param cellStates 2D boolean array indicating blocked cells
     * @return true if such a path exists
     */
    private boolean checkRightWrap(boolean[][] cellStates)
    {
        boolean onStart = true;
        
        // Mirror of checkLeftWrap through the columns right of both points, nearest first, with
        // the last leg walking left.
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        if (rightSpan > 0)
        {
            while (remainingX > 0)
            {
                remainingX--;
                cursorX++;
                if (cellStates[cursorY][cursorX])
                {
                    onStart = false;
                    if (cursorX == start[0] && cursorY == start[1])
                    {
                        onStart = true;
                    }
                    break;
                }
            }
            
            if (!cellStates[cursorY][cursorX] || (cursorX == start[0] && onStart))
            {
                int column = 0;
                int row = cursorY;
                int span = rightSpan;

                while (span != 0)
                {
                    // column becomes the row length minus span, so passes go from just right of
                    // the rightmost point out to the last column. With rows 6 wide, start (4,0)
                    // and end (2,3), rightSpan is 1, the pass tries column 5, and remainingX falls
                    // to -3, the three steps left to column 2.
                    column = cellStates[0].length - span - 1;
                    span--;
                    remainingX--;
                    lastSegmentX = remainingX;
                    row = cursorY;
                    column++;
                    remainingY = deltaY;
                    
                    // A blocked start-row cell at this column ends the search, as the farther
                    // columns lie beyond it.
                    if (cellStates[cursorY][column])
                    {
                        break;
                    }
                    
                    if (!cellStates[row][column])
                    {
                        firstCornerX = column;
                        firstCornerY = row;
                        while (remainingY != 0)
                        {
                            remainingY--;
                            row++;
                            if (cellStates[row][column])
                            {
                                break;
                            }
                        }
                    }
                    
                    if (!cellStates[row][column])
                    {
                        secondCornerX = column;
                        secondCornerY = row;
                        while (lastSegmentX != 0)
                        {
                            lastSegmentX++;
                            column--;
                            
                            if (cellStates[row][column])
                            {
                                break;
                            }
                        }
                        if (lastSegmentX == 0 && remainingY == 0)
                        {
                            return true;
                        }
                    }
                }
                return false;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Checks for a path that detours through the rows above the start point.
     * 
     * @param cellStates 2D boolean array indicating blocked cells
     * @return true if such a path exists
     */
    private boolean checkUpWrap(boolean[][] cellStates)
    {
        // Tries the rows above start, nearest first, as a horizontal middle segment: up the start
        // column to that row, across to end's column, then down to the end. remainingY grows by
        // one per pass, so for start (1,2) and end (3,4) the first pass tries row 1 with 3 rows to
        // descend.
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        int span = upSpan;
        
        if (span > 0)
        {
            while (true)
            {
                if (span == 0)
                {
                    return false;
                }
                span--;
                remainingY++;
                cursorY = start[1] + deltaY - remainingY;
                cursorX = start[0];
                
                remainingX = deltaX;
                lastSegmentY = remainingY;
                
                // A blocked start-column cell ends the search, as the rows above it are cut off
                // too; the message goes to standard output.
                if (cellStates[cursorY][cursorX])
                {
                    System.out.println("This line is blocked!!!!!!!!");
                    return false;
                }
                
                if (!cellStates[cursorY][cursorX])
                {
                    firstCornerX = cursorX;
                    firstCornerY = cursorY;
                    // Moves across in the direction of deltaX; the checks for a free cell then
                    // decide whether this row can carry the path.
                    if (deltaX > 0)
                    {
                        while (remainingX != 0)
                        {
                            remainingX--;
                            cursorX++;
                            if (cellStates[cursorY][cursorX])
                            {
                                break;
                            }
                        }
                    }
                    else
                    {
                        while (remainingX != 0)
                        {
                            remainingX++;
                            cursorX--;
                            if (cellStates[cursorY][cursorX])
                            {
                                break;
                            }
                        }
                    }
                }
                
                if (!cellStates[cursorY][cursorX])
                {
                    secondCornerX = cursorX;
                    secondCornerY = cursorY;
                    while (lastSegmentY != 0)
                    {
                        lastSegmentY--;
                        cursorY++;

                        if (cellStates[cursorY][cursorX])
                        {
                            break;
                        }
                    }
                }
                // Otherwise the next row up is tried until upSpan rows have been tried.
                if (remainingX == 0 && lastSegmentY == 0)
                {
                    return true;
                }
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Checks for a path that detours through the rows below the end point.
     * 
     * @param cellStates 2D boolean array indicating blocked cells
     * @return true if such a path exists
     */
    private boolean checkDownWrap(boolean[][] cellStates)
    {
        // Tries the rows below end, nearest first: down the start column past end's row to the
        // tried row, across to end's column, then back up to the end. The first walk covers the
        // start column down to end's row; when deltaY is zero it does not move and a blocked start
        // is allowed.
        boolean onStart = true;
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        if (downSpan > 0)
        {
            while (remainingY != 0)
            {
                remainingY--;
                cursorY++;
                if (cellStates[cursorY][cursorX])
                {
                    onStart = false;
                    if (cursorX == start[0] && cursorY == start[1])
                    {
                        onStart = true;
                    }
                    break;
                }
            }
            
            if (!cellStates[cursorY][cursorX] || (cursorX == start[0] && onStart))
            {
                int row = 0;
                int column = cursorX;
                int span = downSpan;

                while (span != 0)
                {
                    // row becomes the row count minus span, so passes go from one below end
                    // downward. remainingY is zero after the first walk and falls by one per pass,
                    // so lastSegmentY is minus the rows to climb: with end on row 2, the first
                    // pass tries row 3 and climbs 1.
                    row = cellStates.length - span - 1;
                    span--;
                    remainingY--;
                    lastSegmentY = remainingY;
                    column = cursorX;
                    row++;
                    remainingX = deltaX;
                    
                    // cursorX is still start's column, so this extends the start-column leg by one
                    // row; a block ends the search.
                    if (cellStates[row][cursorX])
                    {
                        break;
                    }
                    
                    if (!cellStates[row][column])
                    {
                        firstCornerX = column;
                        firstCornerY = row;
                        if (deltaX > 0)
                        {
                            while (remainingX != 0)
                            {
                                remainingX--;
                                column++;
                                if (cellStates[row][column])
                                {
                                    break;
                                }
                            }
                        }
                        else
                        {
                            while (remainingX != 0)
                            {
                                remainingX++;
                                column--;
                                if (cellStates[row][column])
                                {
                                    break;
                                }
                            }
                        }
                    }
                    
                    if (!cellStates[row][column])
                    {
                        secondCornerX = column;
                        secondCornerY = row;
                        // Climbs back to end's row, counting each step before the test, so a
                        // blocked end cell still completes the leg.
                        while (lastSegmentY != 0)
                        {
                            lastSegmentY++;
                            row--;

                            if (cellStates[row][column])
                            {
                                break;
                            }
                        }
                        if (lastSegmentY == 0 && remainingX == 0)
                        {
                            return true;
                        }
                    }
                }
                return false;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    // Accessors
    public int getResultType() { return resultType;}
    /**
     * Corner getters build new arrays on each call, while the start and end getters return the
     * stored arrays, which the next setPoints overwrites in place.
     */
    public int[] getFirstCorner() { return new int[]{firstCornerX, firstCornerY}; }
    public int[] getSecondCorner() { return new int[]{secondCornerX, secondCornerY}; }
    public int[] getStartPoint() { return start; }
    public int[] getEndCell() { return end; }


    /**
     * Sets the start and end points for the path, ordered so that the start
     * comes first in row-major order.
     * 
     * @param startX Starting X coordinate
     * @param startY Starting Y coordinate
     * @param endX Ending X coordinate
     * @param endY Ending Y coordinate
     */
    public void setPoints(int startX, int startY, int endX, int endY)
    {
        // Orders the pair by the row-major index x + y * width: (3,0) and (1,2) with width 6 give
        // 3 and 13, so (3,0) stays start.
        if (startX + startY * width > endX + endY * width)
        {
            start[0] = endX;
            start[1] = endY;
            end[0] = startX;
            end[1] = startY;
        }
        else
        {
            start[0] = startX;
            start[1] = startY;
            end[0] = endX;
            end[1] = endY;
        }
        if (start[0] == end[0] || start[1] == end[1])
        {
            aligned = 1;
            diagonalCount = 0;
        }
        else
        {
            aligned = 0;
            diagonalCount = 2;
        }
        deltaX = end[0] - start[0];
        deltaY = end[1] - start[1];
        horizontalSteps = 0;
        // A middle segment needs at least one column or row strictly between the points and a
        // difference along the other axis.
        if (Math.abs(deltaX) >= 2 && Math.abs(deltaY) >= 1)
        {
            horizontalSteps = Math.abs(deltaX) - 1;
        }
        verticalSteps = 0;
        if (Math.abs(deltaY) >= 2 && Math.abs(deltaX) >= 1)
        {
            verticalSteps = Math.abs(deltaY) - 1;
        }
        // For start (1,2) and end (3,4) on a 6 by 6 grid this gives leftSpan 1, rightSpan 2,
        // upSpan 2 and downSpan 1.
        if (start[1] == end[1])
        {
            leftSpan = 0;
            rightSpan = 0;
        }
        else
        {
            leftSpan = Math.min(start[0], end[0]);
            rightSpan = width - 1 - Math.max(start[0], end[0]);
        }
        if (start[0] == end[0])
        {
            upSpan = 0;
            downSpan = 0;
        }
        else
        {
            upSpan = start[1];
            downSpan = height - 1 - end[1];
        }
    }

    /**
     * Determines if a path exists between start and end points, given a 2D boolean array indicating blocked cells.
     * 
     * @param cellStates 2D boolean array indicating blocked cells
     * @return true if a path exists
     */
    public boolean isReachable(boolean[][] cellStates)
    {
        for (int i = 0; i < cellStates.length; i ++)
        {
            for (int j = 0; j < cellStates[i].length; j++)
            {
                boolean test = cellStates[i][j];
            }
        }

        // The straight or one-corner check chosen by setPoints runs first. If it fails, the
        // two-corner shapes are tried in a fixed order, and the first that fits sets resultType to
        // 2. Shapes whose precomputed count is zero are skipped, so two points in one row can only
        // be joined by the up or down detours after the straight check.
        if (aligned > 0)
        {

            if (checkStraightPath(cellStates))
            {
                resultType = 0;
                return true;
            }
        } 
        else if (diagonalCount > 0)
        {
            if (checkDiagonalPath(cellStates))
            {
                resultType = 1;
                return true;
            }
        }
        if ((horizontalSteps > 0) && (checkMiddleColumn(cellStates)))
        {

            resultType = 2;
            return true;
        }

        if ((verticalSteps > 0) && (checkMiddleRow(cellStates)))
        {

            resultType = 2;
            return true;
        }

        if ((leftSpan > 0) && (checkLeftWrap(cellStates)))
        {

            resultType = 2;
            return true;
        }
        if ((rightSpan > 0) && (checkRightWrap(cellStates)))
        {

            resultType = 2;
            return true;
        }
        if ((upSpan > 0) && (checkUpWrap(cellStates)))
        {

            resultType = 2;
            return true;
        }
        if ((downSpan > 0) && (checkDownWrap(cellStates)))
        {

            resultType = 2;
            return true;
        }
        // resultType 0 also stands for a straight path, so callers must read the return value to
        // tell a straight path from none.
        resultType = 0;
        return false;
    }
}
