package app.util4;

import android.content.Context;

/**
 * Notes a word or a sound that a dictionary lookup found, through WordHistory.
 */
public class AppLogFile {

    public static void logWord(Context context, String kind, String source, String code, String word) {
        WordHistory.saveMessage("AppLogFile", kind + " " + source + " " + code + " " + word, context);
    }

    public static void logSound(Context context, String kind, String source, String urlPath, String word) {
        WordHistory.saveMessage("AppLogFile", kind + " " + source + " " + urlPath + " " + word, context);
    }
}
