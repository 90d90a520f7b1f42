package app.util4;

import android.content.Context;
import android.util.Log;

/**
 * Log sink behind AppLog and StorageUtil: messages, warnings and errors go to the system log under
 * their tag. report is for a problem the user should not have met (e.g. a missing database).
 */
public class WordHistory {

    public static void saveMessage(String tag, String message, Context context) {
        Log.i(tag, String.valueOf(message));
    }

    public static void saveWarning(String tag, String message, Context context) {
        Log.w(tag, String.valueOf(message));
    }

    public static void saveError(String tag, String message, Context context) {
        Log.e(tag, String.valueOf(message));
    }

    public static void report(String tag, String message, Context context) {
        Log.e(tag, "report: " + message);
    }
}
