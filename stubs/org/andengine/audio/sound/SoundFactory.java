// Stand-in for AndEngine's org.andengine.audio.sound.SoundFactory (game engine, not served by any registry).
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
    /** Throws IOException when the clip is not in the assets. */
    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
        pContext.getAssets().open(pAssetPath).close();
        return new Sound(pAssetPath);
    }
}
