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
    private int[] end = new int[2];
    
    // Grid dimensions
    private int width;
    private int height;
    
    // Path types that are worth checking
    private int aligned;        // Points share a row or a column
    private int diagonalCount;  // Points differ in row and column
    private int horizontalSteps; // Intermediate columns for a two-corner path
    private int verticalSteps;  // Intermediate rows for a two-corner path
    private int leftSpan;       // Columns left of the leftmost point
    private int rightSpan;      // Columns right of the rightmost point
    private int upSpan;         // Rows above the start point
    private int downSpan;       // Rows below the end point
    
    // Direction vectors
    private int deltaX;         // X-axis movement delta
    private int deltaY;         // Y-axis movement delta
    
    // Calculation variables
    private int remainingX;     // X distance remaining in calculations
    private int remainingY;     // Y distance remaining in calculations
    private int spanLeft;       // Remaining horizontal steps of the last segment
    private int spanRight;      // Remaining vertical steps of the last segment
    
    // Cursor positions during pathfinding
    private int cursorX;
    private int cursorY;
    
    // Corner points along the path
    private int hitX;           // X coordinate of the first corner
    private int hitY;           // Y coordinate of the first corner
    private int endX;           // X coordinate of the second corner
    private int endY;           // Y coordinate of the second corner
    
    // Result of pathfinding
    private int resultType;     // 0 = straight or none, 1 = one corner, 2 = two corners

    /**
     * Constructor for PathFinder.
     * 
     * @param _width Width of the grid
     * @param _height Height of the grid
     */
    public PathFinder(int _width, int _height)
    {
        width = _width;
        height = _height;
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
        spanLeft = 0;
        spanRight = 0;
        hitX = 0;
        hitY = 0;
        endX = 0;
        endY = 0;
    }

    /**
     * Checks if a straight path exists between start and end points.
     * 
     * @param cellStates 2D boolean array indicating blocked cells
     * @return true if a straight path exists
     */
    private boolean checkStraightPath(boolean[][] cellStates)
    {
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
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
        
        if (!cellStates[cursorY][cursorX])
        {
            hitX = cursorX;
            hitY = cursorY;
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
            hitX = cursorX;
            hitY = cursorY;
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
    private boolean checkSlantedPath(boolean[][] cellStates)
    {
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        if (deltaX > 0)
        {
            // Moving right
            do
            {
                if (remainingX <= 1)
                {
                    return false;
                }
                cursorX = start[0] + deltaX - remainingX;
                cursorY = start[1];
                spanLeft = --remainingX;
                remainingY = deltaY;
                
                cursorX++;
                if (cellStates[cursorY][cursorX])
                {
                    return false;
                }
                
                if (!cellStates[cursorY][cursorX])
                {
                    hitX = cursorX;
                    hitY = cursorY;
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
                    endX = cursorX;
                    endY = cursorY;
                    while (spanLeft != 0)
                    {
                        spanLeft--;
                        cursorX++;

                        if (cellStates[cursorY][cursorX])
                        {
                            break;
                        }
                    }
                }
            }
            while (spanLeft != 0 || remainingY != 0);
            return true;
        }
        else
        {
            // Moving left
            while (remainingX < -1)
            {
                cursorX = start[0] + deltaX - remainingX;
                cursorY = start[1];
                spanLeft = ++remainingX;
                remainingY = deltaY;
                
                cursorX--;
                if (cellStates[cursorY][cursorX])
                {
                    break;
                }
                
                if (!cellStates[cursorY][cursorX])
                {
                    hitX = cursorX;
                    hitY = cursorY;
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
                    endX = cursorX;
                    endY = cursorY;
                    while (spanLeft != 0)
                    {
                        spanLeft++;
                        cursorX--;
                        
                        if (cellStates[cursorY][cursorX])
                        {
                            break;
                        }
                    }
                }
                
                if (spanLeft == 0 && remainingY == 0)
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
    private boolean checkVerticalPath(boolean[][] cellStates)
    {
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        while (remainingY > 1)
        {
            cursorX = start[0];
            cursorY = start[1] + deltaY - remainingY;
            spanRight = --remainingY;
            remainingX = deltaX;
            
            cursorY++;
            if (cellStates[cursorY][cursorX])
            {
                break;
            }
            
            if (!cellStates[cursorY][cursorX])
            {
                hitX = cursorX;
                hitY = cursorY;
                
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
                endX = cursorX;
                endY = cursorY;
                while (spanRight != 0)
                {
                    spanRight--;
                    cursorY++;

                    if (cellStates[cursorY][cursorX])
                    {
                        break;
                    }
                }
            }
            
            if (spanRight == 0 && remainingX == 0)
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
        cursorX = start[0];
        cursorY = start[1];
        remainingX = deltaX;
        remainingY = deltaY;
        
        boolean hasReturn = true;
        int startRemainder = leftSpan;
        
        if (startRemainder > 0)
        {
            while (remainingX < 0)
            {
                remainingX++;
                cursorX--;
                if (cellStates[cursorY][cursorX])
                {
                    hasReturn = false;
                    if (cursorX == start[0] && cursorY == start[1])
                    {
                        hasReturn = true;
                    }
                    break;
                }
            }
            
            if (!cellStates[cursorY][cursorX] || (cursorX == start[0] && hasReturn))
            {
                int startX = cursorX;
                int startY = cursorY;
                
                while (startRemainder != 0)
                {
                    int column = startRemainder;
                    startRemainder--;
                    remainingX++;
                    spanLeft = remainingX;
                    int row = cursorY;
                    column--;
                    remainingY = deltaY;
                    
                    if (cellStates[cursorY][column])
                    {
                        break;
                    }
                    
                    if (!cellStates[row][column])
                    {
                        hitX = column;
                        hitY = row;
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
                        endX = column;
                        endY = row;
                        while (spanLeft != 0)
                        {
                            spanLeft--;
                            column++;

                            if (cellStates[row][column])
                            {
                                break;
                            }
                        }
                        if (spanLeft == 0 && remainingY == 0)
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
        boolean hasReturn = true;
        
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
                    hasReturn = false;
                    if (cursorX == start[0] && cursorY == start[1])
                    {
                        hasReturn = true;
                    }
                    break;
                }
            }
            
            if (!cellStates[cursorY][cursorX] || (cursorX == start[0] && hasReturn))
            {
                int startX = 0;
                int startY = cursorY;
                int travelX = rightSpan;

                while (travelX != 0)
                {
                    startX = cellStates[0].length - travelX - 1;
                    travelX--;
                    remainingX--;
                    spanLeft = remainingX;
                    startY = cursorY;
                    startX++;
                    remainingY = deltaY;
                    
                    if (cellStates[cursorY][startX])
                    {
                        break;
                    }
                    
                    if (!cellStates[startY][startX])
                    {
                        hitX = startX;
                        hitY = startY;
                        while (remainingY != 0)
                        {
                            remainingY--;
                            startY++;
                            if (cellStates[startY][startX])
                            {
                                break;
                            }
                        }
                    }
                    
                    if (!cellStates[startY][startX])
                    {
                        endX = startX;
                        endY = startY;
                        while (spanLeft != 0)
                        {
                            spanLeft++;
                            startX--;
                            
                            if (cellStates[startY][startX])
                            {
                                break;
                            }
                        }
                        if (spanLeft == 0 && remainingY == 0)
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
    private boolean checkHorizontalPath(boolean[][] cellStates)
    {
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
                spanRight = remainingY;
                
                if (cellStates[cursorY][cursorX])
                {
                    System.out.println("This line is blocked!!!!!!!!");
                    return false;
                }
                
                if (!cellStates[cursorY][cursorX])
                {
                    hitX = cursorX;
                    hitY = cursorY;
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
                    endX = cursorX;
                    endY = cursorY;
                    while (spanRight != 0)
                    {
                        spanRight--;
                        cursorY++;

                        if (cellStates[cursorY][cursorX])
                        {
                            break;
                        }
                    }
                }
                if (remainingX == 0 && spanRight == 0)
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
    private boolean checkVerticalWrap(boolean[][] cellStates)
    {
        boolean hasReturn = true;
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
                    hasReturn = false;
                    if (cursorX == start[0] && cursorY == start[1])
                    {
                        hasReturn = true;
                    }
                    break;
                }
            }
            
            if (!cellStates[cursorY][cursorX] || (cursorX == start[0] && hasReturn))
            {
                int startY = 0;
                int startX = cursorX;
                int verticalWrap = downSpan;

                while (verticalWrap != 0)
                {
                    startY = cellStates.length - verticalWrap - 1;
                    verticalWrap--;
                    remainingY--;
                    spanRight = remainingY;
                    startX = cursorX;
                    startY++;
                    remainingX = deltaX;
                    
                    if (cellStates[startY][cursorX])
                    {
                        break;
                    }
                    
                    if (!cellStates[startY][startX])
                    {
                        hitX = startX;
                        hitY = startY;
                        if (deltaX > 0)
                        {
                            while (remainingX != 0)
                            {
                                remainingX--;
                                startX++;
                                if (cellStates[startY][startX])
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
                                startX--;
                                if (cellStates[startY][startX])
                                {
                                    break;
                                }
                            }
                        }
                    }
                    
                    if (!cellStates[startY][startX])
                    {
                        endX = startX;
                        endY = startY;
                        while (spanRight != 0)
                        {
                            spanRight++;
                            startY--;

                            if (cellStates[startY][startX])
                            {
                                break;
                            }
                        }
                        if (spanRight == 0 && remainingX == 0)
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
    public int[] getHitPoint() { return new int[]{hitX, hitY}; }
    public int[] getEndPoint() { return new int[]{endX, endY}; }
    public int[] getStartPoint() { return start; }
    public int[] getEndCell() { return end; }


    /**
     * Sets the start and end points for the path, ordered so that the start
     * comes first in row-major order.
     * 
     * @param startXParam Starting X coordinate
     * @param startYParam Starting Y coordinate
     * @param endXParam Ending X coordinate
     * @param endYParam Ending Y coordinate
     */
    public void setPoints(int startXParam, int startYParam, int endXParam, int endYParam)
    {
        if (startXParam + startYParam * width > endXParam + endYParam * width)
        {
            start[0] = endXParam;
            start[1] = endYParam;
            end[0] = startXParam;
            end[1] = startYParam;
        }
        else
        {
            start[0] = startXParam;
            start[1] = startYParam;
            end[0] = endXParam;
            end[1] = endYParam;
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
        if (Math.abs(deltaX) >= 2 && Math.abs(deltaY) >= 1)
        {
            horizontalSteps = Math.abs(deltaX) - 1;
        }
        verticalSteps = 0;
        if (Math.abs(deltaY) >= 2 && Math.abs(deltaX) >= 1)
        {
            verticalSteps = Math.abs(deltaY) - 1;
        }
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
     * @param src 2D boolean array indicating blocked cells
     * @return true if a path exists
     */
    public boolean isReachable(boolean[][] src)
    {
        for (int i = 0; i < src.length; i ++)
        {
            for (int j = 0; j < src[i].length; j++)
            {
                boolean test = src[i][j];
            }
        }

        if (aligned > 0)
        {

            if (checkStraightPath(src))
            {
                resultType = 0;
                return true;
            }
        } 
        else if (diagonalCount > 0)
        {
            if (checkDiagonalPath(src))
            {
                resultType = 1;
                return true;
            }
        }
        if ((horizontalSteps > 0) && (checkSlantedPath(src)))
        {

            resultType = 2;
            return true;
        }

        if ((verticalSteps > 0) && (checkVerticalPath(src)))
        {

            resultType = 2;
            return true;
        }

        if ((leftSpan > 0) && (checkLeftWrap(src)))
        {

            resultType = 2;
            return true;
        }
        if ((rightSpan > 0) && (checkRightWrap(src)))
        {

            resultType = 2;
            return true;
        }
        if ((upSpan > 0) && (checkHorizontalPath(src)))
        {

            resultType = 2;
            return true;
        }
        if ((downSpan > 0) && (checkVerticalWrap(src)))
        {

            resultType = 2;
            return true;
        }
        resultType = 0;
        return false;
    }
}
