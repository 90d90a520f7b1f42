package app.util4;

import android.os.Build;

/**
 * The User-Agent header the app's own HTTP requests send.
 */
public class UserAgent {

    public static String get() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
