/*
 * Logging entry points with empty bodies; only truncate does any work.
 */
package app.util3;

public final class DebugLog {

    private static final boolean DEBUG = false;
    private static final int MAX_LENGTH = 0x7f;

    // Logging is disabled in this build, so these calls do nothing.
    public static void log(String message) {}

    public static void logWithValue(String format, Object value) {}

    public static void logWithValues(String format, Object value1, Object value2) {}

    public static void logWithThreeValues(String format, Object value1, Object value2, Object value3) {}

    public static void flush() {}

    public static String truncate(String s) {
        // s must be non-null. Strings over 127 characters are cut to 126: a 200-character string
        // yields its first 126 characters, while one of exactly 127 is returned unchanged.
        return s.length() > MAX_LENGTH ? s.substring(0, MAX_LENGTH - 1) : s;
    }
}
