/*
 * Reads and writes app settings in one private SharedPreferences file: reminder switches, a
 * notification hour and last id, a daily time window, weekday flags, per-item delete flags and
 * generic typed keys. Boolean, long, string and removal writes open an editor and commit
 * synchronously. Int writes go through PrefsHelper with mode 0, the value of Context.MODE_PRIVATE.
 * Each getter supplies its own default when the key is absent.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.settings2.PrefsHelper;

/**
 * Đọc/ghi tùy chọn người dùng (SharedPreferences)
 */
public class PrefsStore {

    /**
     * Every read and write in this class opens this one file, so a key written by any setter is
     * seen by every getter.
     */
    public static final String PREF_NAME = "MY_REF";
    public static final String KEY_NOTIFY_LAST_ID = "NOTIFY_LAST_ID";
    public static final String KEY_NOTIFY_HOUR = "NOTIFY_HOUR";
    public static final String KEY_VIBRATE_STATE = "VIBRATE_STATE";
    public static final String KEY_NOTIFY_STATE_REMIND = "NOTIFY_STATE_REMIND";
    public static final String KEY_SOUND_WHEN_REMIND = "SOUND_WHEN_REMIND";
    public static final String KEY_TIME_IN_DAY = "TIME_IN_DAY";
    public static final String KEY_TIME_START_HOUR = "TIME_START_HOUR";
    public static final String KEY_TIME_START_MINUTE = "TIME_START_MINUTE";
    public static final String KEY_TIME_END_HOUR = "TIME_END_HOUR";
    public static final String KEY_TIME_END_MINUTE = "TIME_END_MINUTE";
    /**
     * This prefix is followed by a day index from 0 to 6, giving seven keys such as
     * DATE_REMIND_IN_WEEK_0.
     */
    public static final String KEY_DATE_REMIND_IN_WEEK_PREFIX = "DATE_REMIND_IN_WEEK_";
    /**
     * This prefix is followed directly by the item number, so item 12 is stored under
     * DELETE_WORD_ITEM12.
     */
    public static final String KEY_DELETE_WORD_ITEM_PREFIX = "DELETE_WORD_ITEM";
    public static final String KEY_NOTIFY_HELP_IMG_PLUS = "NOTIFY_HELP_IMG_PLUS";
    public static final String KEY_AUTO_ADD_REMIND_IN_GAME = "AUTO_ADD_REMIND_IN_GAME";

    public static void setDeleteWordItem(Context context, int i, boolean value) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_DELETE_WORD_ITEM_PREFIX + i, value);
        // commit blocks until the change is stored; its boolean result is ignored.
        edit.commit();
    }

    public static void setNotifyHelpImgPlus(Context context, boolean value) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_NOTIFY_HELP_IMG_PLUS, value);
        edit.commit();
    }

    public static void setNotifyHour(Context context, int i) {
        // Delegates to PrefsHelper with this file name and mode 0; getNotifyHour reads 7 until a
        // value is stored.
        PrefsHelper.putIntPreference(context, PREF_NAME, 0, KEY_NOTIFY_HOUR, i);
    }

    public static void setNotifyLastId(Context context, int i) {
        // Read back by getNotifyLastId, which returns -1 while nothing has been stored.
        PrefsHelper.putIntPreference(context, PREF_NAME, 0, KEY_NOTIFY_LAST_ID, i);
    }

    public static void setNotifyStateRemind(Context context, boolean value) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_NOTIFY_STATE_REMIND, value);
        edit.commit();
    }

    public static void setSoundWhenRemind(Context context, boolean value) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_SOUND_WHEN_REMIND, value);
        edit.commit();
    }

    public static void setTimeEndHour(Context context, int i) {
        // With nothing stored, getTimeEndHour reads 21 and getTimeEndMinute reads 0, so the window
        // ends at 21:00.
        PrefsHelper.putIntPreference(context, PREF_NAME, 0, KEY_TIME_END_HOUR, i);
    }

    public static void setTimeEndMinute(Context context, int i) {
        PrefsHelper.putIntPreference(context, PREF_NAME, 0, KEY_TIME_END_MINUTE, i);
    }

    public static void setTimeInDay(Context context, int i) {
        PrefsHelper.putIntPreference(context, PREF_NAME, 0, KEY_TIME_IN_DAY, i);
    }

    public static void setTimeStartHour(Context context, int i) {
        // With nothing stored, the window starts at 7:00, from the defaults in getTimeStartHour
        // and getTimeStartMinute.
        PrefsHelper.putIntPreference(context, PREF_NAME, 0, KEY_TIME_START_HOUR, i);
    }

    public static void setTimeStartMinute(Context context, int i) {
        PrefsHelper.putIntPreference(context, PREF_NAME, 0, KEY_TIME_START_MINUTE, i);
    }

    public static void setVibrateState(Context context, boolean value) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_VIBRATE_STATE, value);
        edit.commit();
    }

    public static boolean isAutoAddRemindInGame(Context context) {
        // A missing key means enabled, because this flag defaults to true.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AUTO_ADD_REMIND_IN_GAME, true);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key gives false; a key holding a non-boolean value makes SharedPreferences
        // throw ClassCastException.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean[] getDateRemindInWeek(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Each day defaults to true, so with nothing saved all seven days count as reminder days.
        boolean[] days = new boolean[]{false, false, false, false, false, false, false};
        for (int i = 0; i < 7; i++) {
            days[i] = sharedPreferences.getBoolean(KEY_DATE_REMIND_IN_WEEK_PREFIX + i, true);
        }
        return days;
    }

    public static boolean isDeleteWordItem(Context context, int i) {
        // Uses the same key scheme as setDeleteWordItem; items never flagged read as false.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DELETE_WORD_ITEM_PREFIX + i, false);
    }

    public static int getInt(Context context, String key) {
        // A missing key gives 0, which cannot be told apart from a stored 0.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static int getSavedCount(Context context) {
        // Reads the key "k"; setInt(context, "k", n) is the matching write, and 2 is returned
        // until such a write happens.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("k", 2);
    }

    public static long getLong(Context context, String key) {
        // A key stored with another type, such as through setInt, makes getLong throw
        // ClassCastException.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static boolean isNotifyHelpImgPlus(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_NOTIFY_HELP_IMG_PLUS, false);
    }

    public static int getNotifyHour(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_NOTIFY_HOUR, 7);
    }

    public static int getNotifyLastId(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_NOTIFY_LAST_ID, -1);
    }

    public static boolean isNotifyStateRemind(Context context) {
        // Reminders default to on, while the sound and vibration flags default to off.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_NOTIFY_STATE_REMIND, true);
    }

    public static boolean isSoundWhenRemind(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SOUND_WHEN_REMIND, false);
    }

    public static String getString(Context context, String key) {
        // A missing key gives an empty string rather than null.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getTimeEndHour(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_TIME_END_HOUR, 21);
    }

    public static int getTimeEndMinute(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_TIME_END_MINUTE, 0);
    }

    public static int getTimeInDay(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_TIME_IN_DAY, 1);
    }

    public static int getTimeStartHour(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_TIME_START_HOUR, 7);
    }

    public static int getTimeStartMinute(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_TIME_START_MINUTE, 0);
    }

    public static boolean isVibrateState(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_VIBRATE_STATE, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void setInt(Context context, String key, int i) {
        // Shares PrefsHelper with the named int setters, so every int write takes the same path.
        PrefsHelper.putIntPreference(context, PREF_NAME, 0, key, i);
    }

    public static void setLong(Context context, String key, long value) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static void setString(Context context, String key, String value) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void removeKey(Context context, String key) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // After removal, the matching getter returns its default again.
        edit.remove(key);
        edit.commit();
    }

    public static void setAutoAddRemindInGame(Context context, boolean value) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_AUTO_ADD_REMIND_IN_GAME, value);
        edit.commit();
    }

    /**
     * days needs at least seven entries; otherwise days[i] throws ArrayIndexOutOfBoundsException
     * after the earlier days are already committed.
     */
    public static void setDateRemindInWeek(Context context, boolean[] days) {
        Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < 7; i++) {
            edit.putBoolean(KEY_DATE_REMIND_IN_WEEK_PREFIX + i, days[i]);
            edit.commit();
        }
    }
}
