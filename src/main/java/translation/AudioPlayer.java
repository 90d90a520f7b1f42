/*
 * Plays audio held in a byte array. The bytes are written to a temporary cache file, the file's
 * descriptor is given to a MediaPlayer, and the player is prepared asynchronously. getInstance
 * lazily creates one shared instance bound to the first context it is given. Each playAudio call
 * first stops and releases the current player, so the field holds at most one player. Completion
 * and setup failure also go through stopPlayback, which releases the player and clears the field.
 */
package translation;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AudioPlayer
{
    /**
     * Created on the first getInstance call; the context passed to later calls is ignored.
     */
    public static translation.AudioPlayer instance;
    public Context context;
    public MediaPlayer player;

    public AudioPlayer(Context context)
    {
        this.context = context;
    }

    public static translation.AudioPlayer getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new translation.AudioPlayer(context);
        }
        return instance;
    }

    public void playAudio(byte[] audioData)
    {
        // Null or empty data returns early and leaves any current playback running.
        if(audioData == null || audioData.length == 0)
        {
            return;
        }
        // The old player must be released before the field is overwritten, or it would keep
        // playing with no reference left to stop it.
        stopPlayback();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            public void onPrepared(MediaPlayer mp)
            {
                try
                {
                    // Playback begins only here, after prepareAsync finishes; an exception from
                    // start is swallowed.
                    mp.start();
                }
                catch(Exception e)
                {

                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp)
            {
                stopPlayback();
            }
        });
        try
        {
            // MediaPlayer reads the audio from a temporary cache file
            File tempFile = File.createTempFile("banhbeo", ".mp3", context.getCacheDir());
            // The file is removed once the player holds its own descriptor, or when setup fails.
            tempFile.deleteOnExit();
            try
            {
                FileOutputStream fos = new FileOutputStream(tempFile);
                try
                {
                    fos.write(audioData);
                }
                finally
                {
                    fos.close();
                }
                FileInputStream fis = new FileInputStream(tempFile);
                try
                {
                    // setDataSource must run while fis is still open so the player can take the
                    // descriptor before the stream is closed.
                    player.setDataSource(fis.getFD());
                }
                finally
                {
                    fis.close();
                }
            }
            finally
            {
                tempFile.delete();
            }
            player.prepareAsync();
        }
        catch(Exception e)
        {
            e.toString();
            // Any failure while writing the file or setting up the player releases the partly
            // built player.
            stopPlayback();
        }
    }

    /**
     * stop and release are guarded separately, so a stop that throws (for example on a player
     * never prepared) still lets release run; clearing the field makes later calls no-ops.
     */
    public void stopPlayback()
    {
        if(player != null)
        {
            try
            {
                player.stop();
            }
            catch(Exception e)
            {

            }
            try
            {
                player.release();
            }
            catch(Exception e)
            {

            }
            player = null;
        }
    }
}
