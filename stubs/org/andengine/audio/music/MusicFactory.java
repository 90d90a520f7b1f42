// Stand-in for AndEngine's org.andengine.audio.music.MusicFactory (game engine, not served by any registry).
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
    /** Throws IOException when the track is not in the assets. */
    public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
        pContext.getAssets().open(pAssetPath).close();
        return new Music(pAssetPath);
    }
}
