package unnamed;

/**
 * The PathGuide class drives a path walker through the stored
 * level position sequences.
 */
public class PathGuide
{
    /** Reference to the current path walker */
    private PathWalker path;
    
    /** Reference to the game engine */
    private Globals engine = Globals.getInstance();
    
    /** Singleton instance of the PathGuide */
    private static PathGuide instance;
    
    /** Position values referenced by the level sequences */
    public static int[] positions;
    
    /** Level sequences of indices into the positions array */
    public static int[][] levels;
    
    /** Flag that is never read */
    private boolean ready = false;
    
    /** Flag that is true while the guide is not running */
    private boolean paused;
    
    /** Flag to indicate if movement has finished */
    private boolean finished;
    
    /** Flag to indicate if movement has started */
    private boolean moving;
    
    /** The level index of the current movement, -1 when stopped */
    private int step;
    
    public PathGuide()
    {
        finished = false;
        moving = false;
        paused = true;
    }
    
    public static PathGuide getInstance()
    {
        if (instance == null)
        {
            instance = new PathGuide();
        }
        return instance;
    }
    
    public void setPaused(boolean value)
    {
        paused = !value;
    }
    
    public boolean isRunning()
    {
        return !paused;
    }
    
    /**
     * Sets up the position array for movement.
     * 
     * @param src Array of position values
     */
    public void setPositions(int src[])
    {
        positions = new int[src.length];
        for (int i = 0; i < src.length; i++)
        {
            positions[i] = src[i];
        }
    }
    
    /**
     * Sets up the level sequences for movement.
     * 
     * @param src 2D array of position sequences for each level
     */
    public void setLevels(int src[][])
    {
        levels = new int[src.length][];
        for (int i = 0 ; i < src.length; i++)
        {
            levels[i] = new int[src[i].length];
            for (int j = 0; j < src[i].length; j++)
            {
                levels[i][j] = src[i][j];
            }
        }
    }
    
    /**
     * Starts movement for a specific level.
     * 
     * @param stage Level index to start movement for
     */
    public void startMove(int stage)
    {
        if (path == null)
        {
            path = new PathWalker(Globals.canvas, 10);
        }
        else
        {
            // Reset existing walker
            path.reset(0);
        }
        
        // Only start if data is set and the stage is valid
        if (levels != null && positions != null && stage >= 0 && stage < levels.length)
        {
            // Start movement toward first position in the level
            path.start(0,positions[levels[stage][0]], -1, 0);
            ResourceLoader.ensureLoaded();
            moving = true;
            finished = false;
            step = stage;
        }
    }
    
    /**
     * Resumes movement.
     */
    public void resume()
    {
        if (moving)
        {
            path.move(0, 0);
        }
    }
    
    /**
     * Reverses movement direction.
     */
    public void reverse()
    {
        if (moving)
        {
            path.setDirection(-1);
        }
    }
    
    /**
     * Stops movement.
     */
    public void stopMove()
    {
        if (path != null)
        {
            reverse();
            moving = false;
            step = -1;
        }
    }
    
    /**
     * Shuts down the walker and clears the movement state.
     */
    public void shutdown()
    {
        if (path != null)
        {
            path.shutdown();
            path = null;
            step = -1;
            moving = false;
        }
    }

    public void destroy()
    {
        shutdown();
    }
}
