/*
 * Keeps cached strings in one private SharedPreferences file. Video-list JSON is stored per
 * category under CACHE_KEY_PREFIX plus the code and never expires. putTimedValue and getFreshValue
 * pair each value with a key + "_cookie_time" timestamp so reads can drop stale entries.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;

import app.util4.AppUtils;

public class CacheStore {
    public static final String PREFS_NAME = "MY_REF_LONG";
    public static final String CACHE_KEY_PREFIX = "CACHE_VIDEO_LIST";

    public static String getCachedVideoList(Context context, String categoryCode) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(CACHE_KEY_PREFIX + categoryCode, "");
    }

    /**
     * Offline, the stored value is returned whatever its age; online, only within timeKeepMinutes
     * of saving. E.g. 30 minutes is 1,800,000 ms, so a read 31 minutes after saving gives "". A
     * value with no timestamp counts as saved at 0 and reads as expired.
     */
    public static String getFreshValue(Context context, String key, long timeKeepMinutes) {
        if (key == null || key.equals("")) return "";

        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!AppUtils.isNetworkAvailable(context)) {
            return preferences.getString(key, "");
        }
        long millisKeep = timeKeepMinutes * 60000;
        long savedAt = preferences.getLong(key + "_cookie_time", 0L);

        if (System.currentTimeMillis() > (millisKeep + savedAt)) {
            return "";
        }

        return preferences.getString(key, "");
    }

    public static void putCachedVideoList(Context context, String categoryCode, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CACHE_KEY_PREFIX + categoryCode, value);
        editor.apply();
    }

    public static void putTimedValue(Context context, String key, String value) {
        if (key == null ||
                key.equals("") ||
                value == null) {
            return;
        }

        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // Value and timestamp go through one editor, so they are applied together.
        editor.putLong(key + "_cookie_time", System.currentTimeMillis());
        editor.apply();
    }
}
