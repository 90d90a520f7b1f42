/*
 * Holds shared values as public static final fields; FONT_DIR is the asset folder that
 * AppUtils.applyFont puts before a font name, and DATE_PATTERN orders year, month and day.
 */
package app.util;

public class AppConstants {
    public static final int MIN_LEVEL = 1;

    public static final int REVIEW_DAYS = 21;

    public static final int REMINDER_DAYS = 7;

    public static final int TIMEOUT_MS = 500;

    public static final int SIZE_LIMIT = 200;

    public static final int START_INDEX = 1;

    public static final String DATE_PATTERN = "yyyy/MM/dd";

    public static final String FONT_DIR = "fonts";
    public static final int DAYS_PER_WEEK = 7;
}
