package unnamed;

/**
 * The PathGuide class plays the music: it starts the tracks of the stored
 * playlists on a PathWalker.
 */
public class PathGuide
{
    /** The player of the tracks */
    private PathWalker player;
    
    /** Reference to the game engine */
    private Globals engine = Globals.getInstance();
    
    /** Singleton instance of the PathGuide */
    private static PathGuide instance;
    
    /** Resource ids of the tracks referenced by the playlists */
    public static int[] tracks;
    
    /** Playlists of indices into the tracks array */
    public static int[][] playlists;
    
    /** Flag that is never read */
    private boolean ready = false;
    
    /** Flag that is true while the music is disabled */
    private boolean disabled;
    
    /** Flag to indicate if the track has finished */
    private boolean finished;
    
    /** Flag to indicate if a track has been started and not stopped */
    private boolean started;
    
    /** The index of the playlist being played, -1 when stopped */
    private int currentPlaylist;
    
    public PathGuide()
    {
        finished = false;
        started = false;
        disabled = true;
    }
    
    public static PathGuide getInstance()
    {
        if (instance == null)
        {
            instance = new PathGuide();
        }
        return instance;
    }
    
    public void setEnabled(boolean value)
    {
        disabled = !value;
    }
    
    public boolean isEnabled()
    {
        return !disabled;
    }
    
    /**
     * Sets up the track array.
     * 
     * @param src Array of track resource ids
     */
    public void setTracks(int src[])
    {
        tracks = new int[src.length];
        for (int i = 0; i < src.length; i++)
        {
            tracks[i] = src[i];
        }
    }
    
    /**
     * Sets up the playlists.
     * 
     * @param src 2D array of track indices for each playlist
     */
    public void setPlaylists(int src[][])
    {
        playlists = new int[src.length][];
        for (int i = 0 ; i < src.length; i++)
        {
            playlists[i] = new int[src[i].length];
            for (int j = 0; j < src[i].length; j++)
            {
                playlists[i][j] = src[i][j];
            }
        }
    }
    
    /**
     * Starts the first track of a playlist.
     * 
     * @param playlist Index of the playlist to play
     */
    public void play(int playlist)
    {
        if (player == null)
        {
            player = new PathWalker(Globals.canvas, 10);
        }
        else
        {
            // Reset existing player
            player.reset(0);
        }
        
        // Only start if data is set and the playlist is valid
        if (playlists != null && tracks != null && playlist >= 0 && playlist < playlists.length)
        {
            // Start the first track of the playlist, looping for ever
            player.start(0,tracks[playlists[playlist][0]], -1, 0);
            ResourceLoader.ensureLoaded();
            started = true;
            finished = false;
            currentPlaylist = playlist;
        }
    }
    
    /**
     * Resumes the music.
     */
    public void resume()
    {
        if (started)
        {
            player.resume(0, 0);
        }
    }
    
    /**
     * Pauses the music; it stays started, so resume goes on from there.
     */
    public void pause()
    {
        if (started)
        {
            player.pause(-1);
        }
    }
    
    /**
     * Stops the music.
     */
    public void stop()
    {
        if (player != null)
        {
            pause();
            started = false;
            currentPlaylist = -1;
        }
    }
    
    /**
     * Shuts down the player and clears the playing state.
     */
    public void shutdown()
    {
        if (player != null)
        {
            player.shutdown();
            player = null;
            currentPlaylist = -1;
            started = false;
        }
    }

    public void destroy()
    {
        shutdown();
    }
}
