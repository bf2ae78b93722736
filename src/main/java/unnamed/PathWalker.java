package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The PathWalker class plays resources on channels through the media players.
 * Where the machine has no audio device a player quietly does nothing.
 */
public class PathWalker
{
    /** The player of each channel, null when the channel is free */
    private Player[] players;
    
    public PathWalker(MainCanvas canvas, int channels)
    {
        players = new Player[channels];
    }
    
    /**
     * Plays a resource on a channel.
     * 
     * @param channel Channel to play on
     * @param resourceId Resource holding the track
     * @param loops Times to play, -1 for ever
     * @param x Not used
     */
    public void start(int channel, int resourceId, int loops, int x)
    {
        try
        {
            byte[] bytes = ResourceLoader.loadBytes(resourceId);
            players[channel] = Manager.createPlayer(new ByteArrayInputStream(bytes), "audio/midi");
            players[channel].setLoopCount(loops);
            players[channel].start();
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Resumes the player of a channel.
     */
    public void resume(int channel, int x)
    {
        try
        {
            if (players[channel] != null)
            {
                players[channel].start();
            }
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Pauses every player, whatever the channel; they keep their position.
     */
    public void pause(int channel)
    {
        for (int i = 0; i < players.length; i++)
        {
            try
            {
                if (players[i] != null)
                {
                    players[i].stop();
                }
            }
            catch (Exception e)
            {
            }
        }
    }
    
    /**
     * Closes the player of a channel and frees the channel.
     */
    public void reset(int channel)
    {
        if (players[channel] != null)
        {
            players[channel].close();
            players[channel] = null;
        }
    }
    
    /**
     * Closes every player.
     */
    public void shutdown()
    {
        for (int i = 0; i < players.length; i++)
        {
            reset(i);
        }
    }
}
