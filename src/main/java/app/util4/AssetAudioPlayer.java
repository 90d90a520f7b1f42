package app.util4;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Plays one short sound at a time (an asset or a file), starting it once prepared; a new sound
 * stops and frees the one before.
 */
public class AssetAudioPlayer {

    private static MediaPlayer player;

    /**
     * Returns false when the sound can't be opened, so the caller can fall back (e.g. to TTS).
     */
    public static boolean playAsset(AssetFileDescriptor descriptor, Context context) {
        try {
            MediaPlayer mp = newPlayer();
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mp.prepareAsync();
            return true;
        } catch (Exception e) {
            try {
                descriptor.close();
            } catch (Exception ignored) {
            }
            release();
            return false;
        }
    }

    public static void playFile(Context context, String path) {
        try {
            MediaPlayer mp = newPlayer();
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    public static void handlePrepared(MediaPlayer mp) {
        mp.start();
    }

    private static MediaPlayer newPlayer() {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new PlayerPreparedListener());
        player.setOnErrorListener(new PlayerErrorListener());
        return player;
    }

    private static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
