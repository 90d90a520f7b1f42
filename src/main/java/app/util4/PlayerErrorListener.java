/*
 * Returning false leaves MediaPlayer errors unhandled, so the player then calls its completion
 * listener.
 */
package app.util4;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public PlayerErrorListener() {
    }

    public PlayerErrorListener(int ignored) {
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        return false;
    }
}
