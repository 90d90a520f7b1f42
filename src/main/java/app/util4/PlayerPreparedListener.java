/*
 * Passes MediaPlayer's prepared callback on to AssetAudioPlayer.handlePrepared; the int
 * constructor argument is ignored.
 */
package app.util4;

import android.media.MediaPlayer;

/**
 * When MediaPlayer is ready.
 *
 */
public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
{
    public PlayerPreparedListener()
    {
    }

    public PlayerPreparedListener( int ignored )
    {
    }

    @Override
    public final void onPrepared( MediaPlayer mp )
    {
        AssetAudioPlayer.handlePrepared( mp );
    }
}
