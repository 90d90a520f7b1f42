/*
 * Writes one int into a named SharedPreferences file opened with the given mode.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper methods that wrap boilerplate SharedPreferences calls.
 */
public final class PrefsHelper {
    public static void putIntPreference(Context context,
                                        String preferenceName,
                                        int mode,
                                        String key,
                                        int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName, mode).edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread; its boolean result is discarded.
        editor.commit();
    }
}
