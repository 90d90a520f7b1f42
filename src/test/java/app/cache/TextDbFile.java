package app.cache;

import android.content.Context;

import java.io.File;

import app.util4.StorageRoots;
import app.util4.StorageUtil;

/**
 * Puts the sample text_v3.db from the app's assets where ToeicTextDatabase reads it
 * (<storage>/<app folder>/data/), as the app's data task helper.MessageTask does.
 */
public final class TextDbFile {
    public static File install(Context context) {
        StorageRoots.reset();
        return StorageUtil.findAssetInStorage(context.getAssets(), context, "data/text_v3.db", "");
    }
}
