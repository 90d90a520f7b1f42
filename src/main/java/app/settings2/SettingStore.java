/*
 * Keeps the app's settings and small counters in Android SharedPreferences through static getters
 * and setters, so callers pass a Context on every call and no instance is kept. Most values live
 * in the private file named by PREFS_FILE_NAME, while the TTS check, the per-version package flag,
 * the speech-readiness and ad timeout stamps, and the counter keyed by AppUtils sit in the default
 * shared preferences, so a key must be read from the same store it was written to. Getters supply
 * their default inline when a key is absent. Setters write either with apply, which persists in
 * the background, or with commit, which writes before returning. A few setters also copy the value
 * into the SessionTimer singleton, and the purchase flag is cached in the static PURCHASED field.
 */
package app.settings2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import app.util4.AppUtils;
import app.util4.RandomUtil;
import app.util4.SessionTimer;
import app.util4.WindowUtils;
import com.libs.AppResources;

/**
 * Has no instance state; apart from PURCHASED every field is a final constant.
 */
public class SettingStore {

    /**
     * Reminder window keys: the start and end hour and minute default to DEFAULT_START_HOUR:00
     * through DEFAULT_END_HOUR:00, that is 7:00 to 21:00.
     */
    public static final String TIME_IN_DAY_KEY = "TIME_IN_DAY";
    public static final String TIME_START_HOUR_KEY = "TIME_START_HOUR";
    public static final String TIME_START_MINUTE_KEY = "TIME_START_MINUTE";
    public static final String TIME_END_HOUR_KEY = "TIME_END_HOUR";
    public static final String TIME_END_MINUTE_KEY = "TIME_END_MINUTE";
    /**
     * Prefix for seven boolean keys, one per day index 0 to 6, built by appending the index, e.g.
     * DATE_REMIND_IN_WEEK_3.
     */
    public static final String DATE_REMIND_IN_WEEK_PREFIX = "DATE_REMIND_IN_WEEK_";
    /**
     * Holds a wall-clock millisecond stamp written by putRecurringAlarm, and reads as 0 until
     * then.
     */
    public static final String TIME_RECURRING_ALARM_KEY = "TIME_RecurringAlarm";
    /**
     * Kept in the default shared preferences, not in the PREFS_FILE_NAME file.
     */
    public static final String CHECK_TTS_KEY = "CHECK_TTS";

    /**
     * Loop bound for the weekday keys; setRemindDaysInWeek reads exactly this many array elements.
     */
    public static final int DAYS_IN_WEEK = 7;
    /**
     * Also serves as the default for getNotifyHour.
     */
    public static final int DEFAULT_START_HOUR = 7;
    public static final int DEFAULT_END_HOUR = 21;

    /**
     * Review settings; getReviewTimeMoveAdjusted adds 2 to the value stored under the move key.
     */
    public static final String REVIEW_TIME_MOVE_KEY = "ReviewSettingTimeMove";
    public static final String REVIEW_TIME_OFF_KEY = "ReviewSettingTimeOff";
    public static final String REVIEW_NUMBER_SOUND_KEY = "ReviewSettingNumberSound";
    public static final String REVIEW_DELAY_DISPLAY_KEY = "ReviewSettingDelayDisplay";
    public static final String REVIEW_AUTO_REPEAT_KEY = "ReviewSettingAutoRepeat";
    public static final String REVIEW_FLASH_CARD_KEY = "ReviewSettingFlashCard";
    public static final String REVIEW_SOUND_KEY = "ReviewSettingSound";
    /**
     * Counter raised by incrementOfflineWarning, starting from 0 when absent.
     */
    public static final String OFFLINE_WARNING_KEY = "OFFLINE_WARNING";
    public static final String AUTO_ADD_REMIND_IN_GAME_KEY = "AUTO_ADD_REMIND_IN_GAME";
    public static final String IS_UPGRADE_DB_KEY = "IS_UPGRADE_DB";
    public static final String SPEAKING_PERSON_KEY = "SpeakingSettingPerson";
    public static final String SPEAKING_DIFFICULT_KEY = "SpeakingSettingDifficult";
    public static final String REPEAT_MODE_KEY = "REPEAT_MODE";
    public static final String AUDIO_SPEED_KEY = "AUDIO_SPEED";
    /**
     * Holds text written by setLastExtract as a timestamp line followed by the log text.
     */
    public static final String LOG_LAST_EXTRACT_KEY = "LOG_LAST_EXTRACT";
    public static final String REFER_KEY = "Refer";
    /**
     * Base key only; the stored key has the suffix from AppUtils.getExtractKeySuffix appended.
     */
    public static final String NUM_EXTRACT_TIME_KEY = "NUM_EXTRACT_TIME";

    /**
     * Name of the private preferences file that most accessors here open with MODE_PRIVATE.
     */
    public static final String PREFS_FILE_NAME = "MY_REF";

    public static final String SORT_AZ_KEY = "SORT_AZ";
    public static final String CODE_LANGUAGE_KEY = "CODE_LANGUAGE";
    public static final String DARK_THEME_KEY = "DARK_THEME";
    public static final String LANGUAGE_KEY = "LANGUAGE";
    public static final String SOUND_SPEED_DIC_KEY = "SOUND_SPEED_DIC";
    public static final String CODE_LANGUAGE_FROM_KEY = "CODE_LANGUAGE_From";
    public static final String SOUND_DEFAULT_KEY = "SOUND_DEFAULT";
    public static final String LANGUAGE_FROM_KEY = "LANGUAGE_From";
    /**
     * Cached purchase state shared across the process: null means not yet loaded, so isPurchased
     * reads the stored flag once; markPurchased and loadPurchased overwrite it.
     */
    public static Boolean PURCHASED;

    public static final String IS_TRANSLATE_WORD_KEY = "IS_TRANSLATE_WORD";
    public static final String COLOR_CHOSEN_KEY = "COLOR_CHOSEN";
    public static final String ADD_POSITION_KEY = "ADD_POSITION";
    public static final String PURCHASE_KEY = "PURCHASE";
    public static final String BACKUP_TIME_KEY = "BACKUP_TIME";
    public static final String COUNT_OPEN_KEY = "COUNT_OPEN";
    /**
     * Screen metric keys filled by saveScreenMetrics; their getters return the caller's default or
     * a fixed fallback until then.
     */
    public static final String SCREEN_WIDTH_KEY = "SCREEN_WIDTH";
    public static final String SCREEN_HEIGHT_KEY = "SCREEN_HEIGHT";
    public static final String STATUS_BAR_HEIGHT_KEY = "STATUS_BAR_HEIGHT";

    public static final String AUTO_ADD_DIFFICULT_WORD_KEY = "AutoAddDifficultWord";
    public static final String SHUFFLE_GAME_KEY = "SHUFFLE_GAME";
    public static final String DISPLAY_MEAN_KEY = "DISPLAY_MEAN";
    /**
     * Holds a string generated once by getRanPk and stored with commit.
     */
    public static final String RAN_P_K_KEY = "RAN_P_K";
    /**
     * Default-preferences pair: the readiness flag and the millisecond stamp of when
     * setGspeechNotReady ran.
     */
    public static final String GSPEECH_READY_TIME_KEY = "KEY_IS_GSPEECH_READY_TIME";
    public static final String GSPEECH_READY_KEY = "KEY_IS_GSPEECH_READY";
    public static final String TRANS_WORD_KEY = "TRANS_WORD";
    /**
     * Default-preferences millisecond stamp that isAdsTimeOut compares against a 24-hour window.
     */
    public static final String ADS_TIME_OUT_KEY = "KEY_ADS_TIME_OUT";
    public static final String NOTIFY_HOUR_KEY = "NOTIFY_HOUR";
    /**
     * Last reminder id; getNotifyLastIdRemind returns -1 when unset.
     */
    public static final String NOTIFY_LAST_ID_REMIND_KEY = "NOTIFY_LAST_ID_REMIND";
    public static final String NOTIFY_STATE_REMIND_KEY = "NOTIFY_STATE_REMIND";

    /**
     * Default 1 when no value has been stored.
     */
    public static int getTimeInDay(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(TIME_IN_DAY_KEY, 1);
    }

    public static int getTimeStartHour(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(TIME_START_HOUR_KEY, DEFAULT_START_HOUR);
    }

    /**
     * Minutes default to 0, so an unset window starts on the hour.
     */
    public static int getTimeStartMinute(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(TIME_START_MINUTE_KEY, 0);
    }

    public static int getTimeEndHour(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(TIME_END_HOUR_KEY, DEFAULT_END_HOUR);
    }

    public static int getTimeEndMinute(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(TIME_END_MINUTE_KEY, 0);
    }

    /**
     * Returns 0 until putRecurringAlarm has stored a time.
     */
    public static long getTimeRecurringAlarm(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getLong(TIME_RECURRING_ALARM_KEY, 0);
    }

    /**
     * The fallback string comes from app resources, so it follows the resource configuration; any
     * stored value takes precedence.
     */
    public static String getLanguage(Context context) {
        return context
                .getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .getString(LANGUAGE_KEY, context.getResources().getString(AppResources.StringIds.defaultLanguage));
    }

    /**
     * A null context yields an empty string instead of an exception; empty is also the default
     * when nothing was stored.
     */
    public static String getCodeLanguage(Context context) {
        if (context == null) return "";
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(CODE_LANGUAGE_KEY, "");
    }

    /**
     * Unlike getCodeLanguage, the stored default is "en"; a null context still yields an empty
     * string.
     */
    public static String getCodeLanguageFrom(Context context) {
        if (context == null) return "";
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(CODE_LANGUAGE_FROM_KEY, "en");
    }

    /**
     * Default mode is 1 until setRepeatMode writes another value.
     */
    public static int getRepeatMode(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(REPEAT_MODE_KEY, 1);
    }

    public static String getLanguageFrom(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(LANGUAGE_FROM_KEY, "English");
    }

    /**
     * Looks up a boolean under the key from getPackageKey in the default preferences; absent means
     * enabled, and only disablePackageKey writes false. Because the key includes the app version,
     * a new version starts enabled again.
     */
    public static boolean isPackageEnabled(Context context) {
        if (context == null) return false;
        String key = getPackageKey(context);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    /**
     * Caches pixel dimensions and status bar height so later callers can read them without an
     * Activity; a null activity stores nothing.
     */
    public static void saveScreenMetrics(Activity activity){
        if(activity == null) return;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Height comes from WindowUtils; the null second argument is passed through as is.
        int statusBarHeight = WindowUtils.getStatusBarHeight(activity, null);

        SharedPreferences settings = activity.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SCREEN_WIDTH_KEY, displayMetrics.widthPixels);
        editor.putInt(SCREEN_HEIGHT_KEY, displayMetrics.heightPixels);
        editor.putInt(STATUS_BAR_HEIGHT_KEY, statusBarHeight);
        // All three values go in one edit, so they are applied together.
        editor.apply();
    }

    /**
     * Generic int access to the private file for keys without a dedicated method; absent keys read
     * as 0.
     */
    public static int getIntPref(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    /**
     * Counterpart of getIntPref, writing with apply; the key is used as given with no check.
     */
    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns a boxed Boolean defaulting to true; it comes from getBoolean, so it is never null.
     */
    public static Boolean isTranslateWord(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(IS_TRANSLATE_WORD_KEY, true);
    }

    /**
     * Reads the default-preferences store; false until setCheckTts writes true.
     */
    public static boolean isCheckTts(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(CHECK_TTS_KEY, false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setCheckTts(Context context, boolean checkTts) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(CHECK_TTS_KEY, checkTts);
        editor.apply();
    }

    /**
     * False until setUpgradeDb has run; no method in this class writes it back to false.
     */
    public static boolean isUpgradeDb(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(IS_UPGRADE_DB_KEY, false);
    }

    /**
     * The stored color is returned when present; otherwise the AppResources color is resolved
     * through Context.getColor, which needs API level 23 or later.
     */
    public static int getColorChosen(Context context, int defaultColor) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(COLOR_CHOSEN_KEY, context.getColor(AppResources.ColorIds.defaultChosenColor));
    }

    /**
     * Count of offline warnings so far, 0 when absent.
     */
    public static int getOfflineWarning(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(OFFLINE_WARNING_KEY, 0);
    }

    public static int getSpeakingPerson(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(SPEAKING_PERSON_KEY, 0);
    }

    public static int getSpeakingDifficult(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(SPEAKING_DIFFICULT_KEY, 2);
    }

    public static int getAudioSpeed(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(AUDIO_SPEED_KEY, 1);
    }

    public static int getReviewTimeMove(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(REVIEW_TIME_MOVE_KEY, 1);
    }

    /**
     * Shifts the stored value by 2; with nothing stored the default 1 gives 3.
     */
    public static int getReviewTimeMoveAdjusted(Context context) {
        return SettingStore.getReviewTimeMove(context) + 2;
    }

    public static int getReviewTimeOff(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(REVIEW_TIME_OFF_KEY, 2);
    }

    public static int getReviewNumberSound(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(REVIEW_NUMBER_SOUND_KEY, 0);
    }

    public static int getReviewDelayDisplay(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(REVIEW_DELAY_DISPLAY_KEY, 0);
    }

    public static boolean isReviewAutoRepeat(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(REVIEW_AUTO_REPEAT_KEY, false);
    }

    public static boolean isReviewFlashCard(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(REVIEW_FLASH_CARD_KEY, true);
    }

    public static boolean isReviewSound(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(REVIEW_SOUND_KEY, false);
    }

    /**
     * commit writes synchronously and returns a success flag that is ignored here; the annotation
     * silences the lint warning about using commit instead of apply.
     */
    @SuppressLint("ApplySharedPref")
    public static void setCodeLanguage(Context context, String codeLang) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CODE_LANGUAGE_KEY, codeLang);
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void setCodeLanguageFrom(Context context, String codeLang) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CODE_LANGUAGE_FROM_KEY, codeLang);
        editor.commit();
    }

    /**
     * Delegates to PrefsHelper with the same file name and mode, so the value lands under
     * REPEAT_MODE_KEY in the file that getRepeatMode reads.
     */
    @SuppressLint("ApplySharedPref")
    public static void setRepeatMode(Context context, int mode) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, REPEAT_MODE_KEY, mode);
    }

    @SuppressLint("ApplySharedPref")
    public static void setLanguage(Context context, String language) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LANGUAGE_KEY, language);
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void setLanguageFrom(Context context, String language) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LANGUAGE_FROM_KEY, language);
        editor.commit();
    }

    /**
     * Written with apply; isShuffleGame reads it back with default true.
     */
    public static void setShuffleGame(Context context, boolean isShuffle) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SHUFFLE_GAME_KEY, isShuffle);
        editor.apply();
    }

    /**
     * Goes to the same private file that getNotifyHour reads, through PrefsHelper.
     */
    @SuppressLint("ApplySharedPref")
    public static void setNotifyHour(Context context, int hour) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, NOTIFY_HOUR_KEY, hour);
    }

    /**
     * Written with apply; getNotifyLastIdRemind returns -1 until this has run.
     */
    public static void setNotifyLastIdRemind(Context context, int idRemind) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(NOTIFY_LAST_ID_REMIND_KEY, idRemind);
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void setSortAz(Context context, boolean isSortAz) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SORT_AZ_KEY, isSortAz);
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void setSpeakingPerson(Context context, int currentPerson) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, SPEAKING_PERSON_KEY, currentPerson);
    }

    @SuppressLint("ApplySharedPref")
    public static void setSpeakingDifficult(Context context, int currentQuestion) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, SPEAKING_DIFFICULT_KEY, currentQuestion);
    }

    /**
     * Always writes true and commits it, so the flag is on disk before the call returns; the
     * method takes no value argument.
     */
    @SuppressLint("ApplySharedPref")
    public static void setUpgradeDb(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_UPGRADE_DB_KEY, true);
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void setReviewTimeMove(Context context, int move) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, REVIEW_TIME_MOVE_KEY, move);
    }

    @SuppressLint("ApplySharedPref")
    public static void setReviewTimeOff(Context context, int off) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, REVIEW_TIME_OFF_KEY, off);
    }

    @SuppressLint("ApplySharedPref")
    public static void setReviewNumberSound(Context context, int number) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, REVIEW_NUMBER_SOUND_KEY, number);
    }

    @SuppressLint("ApplySharedPref")
    public static void setReviewDelayDisplay(Context context, int delay) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, REVIEW_DELAY_DISPLAY_KEY, delay);
    }

    @SuppressLint("ApplySharedPref")
    public static void setReviewAutoRepeat(Context context, boolean isAutoRepeat) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(REVIEW_AUTO_REPEAT_KEY, isAutoRepeat);
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void setReviewFlashCard(Context context, boolean isFlashCard) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(REVIEW_FLASH_CARD_KEY, isFlashCard);
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void setReviewSound(Context context, boolean isSound) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(REVIEW_SOUND_KEY, isSound);
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void setTimeStartHour(Context context, int time) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, TIME_START_HOUR_KEY, time);
    }

    @SuppressLint("ApplySharedPref")
    public static void setTimeStartMinute(Context context, int time) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, TIME_START_MINUTE_KEY, time);
    }

    @SuppressLint("ApplySharedPref")
    public static void setTimeEndHour(Context context, int time) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, TIME_END_HOUR_KEY, time);
    }

    @SuppressLint("ApplySharedPref")
    public static void setTimeEndMinute(Context context, int time) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, TIME_END_MINUTE_KEY, time);
    }

    @SuppressLint("ApplySharedPref")
    public static void setTimeInDay(Context context, int time) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, TIME_IN_DAY_KEY, time);
    }

    /**
     * Stores the current wall-clock time rather than a passed value; getTimeRecurringAlarm reads
     * it back.
     */
    public static void putRecurringAlarm(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(TIME_RECURRING_ALARM_KEY, System.currentTimeMillis());
        editor.apply();
    }

    public static void setAudioSpeed(Context context, int audioSpeed) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AUDIO_SPEED_KEY, audioSpeed);
        editor.apply();
    }

    public static void setDarkTheme(Context context, boolean darkTheme) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(DARK_THEME_KEY, darkTheme);
        editor.apply();
    }

    /**
     * With nothing stored, dark theme defaults on for API level 34 (UPSIDE_DOWN_CAKE) and later
     * and off below; once setDarkTheme runs, the stored choice applies on every version.
     */
    public static boolean isDarkTheme(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(DARK_THEME_KEY, Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE);
    }

    /**
     * Defaults to true when absent.
     */
    public static boolean isAutoAddDifficultWord(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(AUTO_ADD_DIFFICULT_WORD_KEY, true);
    }

    public static void setAutoAddDifficultWord(Context context, boolean autoAddDifficultWord) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AUTO_ADD_DIFFICULT_WORD_KEY, autoAddDifficultWord);
        editor.apply();
    }

    /**
     * Meaning display defaults to on when absent.
     */
    public static boolean isDisplayMean(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(DISPLAY_MEAN_KEY, true);
    }

    public static void setDisplayMean(Context context, boolean isDisplayMean) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(DISPLAY_MEAN_KEY, isDisplayMean);
        editor.apply();
    }

    public static boolean isShuffleGame(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(SHUFFLE_GAME_KEY, true);
    }

    @SuppressLint("ApplySharedPref")
    public static void setRanPk(Context context, String ranPk) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(RAN_P_K_KEY, ranPk);
        editor.commit();
    }

    /**
     * Generates the value lazily: an absent or empty entry produces a new 10-character string from
     * RandomUtil, which is committed before returning so later calls get the same value.
     */
    public static String getRanPk(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        String ranPk = settings.getString(RAN_P_K_KEY, "");

        // An explicitly stored empty string is treated like a missing one and replaced.
        if (ranPk.equals("")) {
            ranPk = RandomUtil.randomUpperString(10);
            setRanPk(context, ranPk);
        }

        return ranPk;
    }

    /**
     * Writes false and the current time in one edit, which opens the 24-hour window checked by
     * isGspeechReady.
     */
    public static void setGspeechNotReady(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(GSPEECH_READY_KEY, false);
        editor.putLong(GSPEECH_READY_TIME_KEY, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Reads both values from the default preferences written by setGspeechNotReady.
     */
    public static boolean isGspeechReady(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Long gspeechReadyTime = sharedPref.getLong(GSPEECH_READY_TIME_KEY, 0);
        Long currentTime = System.currentTimeMillis();
        // Elapsed milliseconds since the stamp; 86400000 is 24 × 60 × 60 × 1000. With no stamp
        // stored it equals the current time, so the check passes and the result is true. A stamp
        // set 2 hours ago gives 7200000, within a day, so the stored flag decides.
        Long timeOut = currentTime - gspeechReadyTime;

        // After one day, treat it as ready again
        if (timeOut > 86400000) return true;

        // Inside the window the stored flag is returned, defaulting to true.
        return sharedPref.getBoolean(GSPEECH_READY_KEY, true);
    }

    /**
     * Defaults to true when absent.
     */
    public static boolean isTransWord(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(TRANS_WORD_KEY, true);
    }

    @SuppressLint("ApplySharedPref")
    public static void setTransWord(Context context, boolean transWord) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(TRANS_WORD_KEY, transWord);
        editor.commit();
    }

    /**
     * Compares against the stamp from setAdsTimeOut; an absent stamp reads as 0, so the first
     * check reports timed out.
     */
    public static boolean isAdsTimeOut(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        long adsTimeOutKey = sharedPref.getLong(ADS_TIME_OUT_KEY, 0);
        // A stamp 25 hours old gives 90000000 ms, over 86400000, so true; 23 hours gives 82800000,
        // so false. A stamp in the future gives a negative difference and false.
        long timeOut = System.currentTimeMillis() - adsTimeOutKey;

        // Timed out once more than a day has passed since the stored time
        return timeOut > 86400000;
    }

    /**
     * Starts a new 24-hour window from now, so isAdsTimeOut returns false until it passes.
     */
    public static void resetAdsTimeOut(Context context) {
        setAdsTimeOut(context, System.currentTimeMillis());
    }

    /**
     * Accepts any timestamp; passing 0, for example, makes the next isAdsTimeOut call return true.
     */
    public static void setAdsTimeOut(Context context, long timeMillis) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(ADS_TIME_OUT_KEY, timeMillis);
        editor.apply();
    }

    /**
     * Reads the current round through getAdRound and stores it plus one; since the default is 1,
     * the first call stores 2.
     */
    public static void incrementAdRound(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ad_round", getAdRound(context) + 1);
        editor.apply();
    }

    /**
     * Both this method and incrementAdRound use the literal key "ad_round", so a rename must
     * change both.
     */
    public static int getAdRound(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt("ad_round", 1);
    }

    //BACKUP=======================================================================

    @SuppressLint("ApplySharedPref")
    public static void setBackupTime(Context context, long timeMillis) {
        // Stored with commit so it is on disk before returning; getBackupTime returns 0 when no
        // backup time exists.
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(BACKUP_TIME_KEY, timeMillis);
        editor.commit();
    }

    public static long getBackupTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getLong(BACKUP_TIME_KEY, 0);
    }

    /**
     * Reads the count through getOfflineWarning and writes count plus one; starting from absent,
     * the first call stores 1.
     */
    public static void incrementOfflineWarning(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(OFFLINE_WARNING_KEY, getOfflineWarning(context) + 1);
        editor.apply();
    }

    //ORDER========================================================================

    public static boolean isSortAz(Context context) {
        // False until setSortAz writes true.
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(SORT_AZ_KEY, false);
    }

    public static int getAddPosition(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(ADD_POSITION_KEY, 0);
    }

    /**
     * Advances the stored position by one and wraps to 0 once it would pass 1000000, so stored
     * values stay within 0 to 1000000. For example 1000000 becomes 1000001, which exceeds the
     * limit, so 0 is stored.
     */
    public static void incrementAddPosition(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        int addPosition = getAddPosition(context);
        addPosition++;
        if (addPosition > 1000000) addPosition = 0;
        editor.putInt(ADD_POSITION_KEY, addPosition);
        editor.apply();
    }

    /**
     * Updates three places in order: the static cache, the SessionTimer premium flag and the
     * persisted flag. The write uses apply, so the in-memory state changes at once even before the
     * file is written. A null context changes nothing.
     */
    public static void markPurchased(Context context) {
        if (context == null) return;

        PURCHASED = true;
        SessionTimer.getInstance(context).isPremium = true;
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PURCHASE_KEY, true);
        editor.apply();
    }

    /**
     * Reloads the cache from the file, default false, and returns it; a null context returns false
     * and leaves the cache untouched.
     */
    public static boolean loadPurchased(Context context) {
        if (context == null) return false;
        PURCHASED = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PURCHASE_KEY, false);
        return PURCHASED;
    }

    /**
     * Removes the stored flag with commit; the static PURCHASED cache and SessionTimer are left as
     * they are, so isPurchased keeps returning the cached value until loadPurchased runs.
     */
    @SuppressLint("ApplySharedPref")
    public static void clearPurchase(Context context) {
        if(context == null) return;
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(PURCHASE_KEY);
        editor.commit();
    }

    /**
     * Builds packageName-version: package p.q at version 3.2 gives p.q-3.2. A null context gives
     * an empty string.
     */
    public static String getPackageKey(Context context) {
        if (context == null) return "";
        String apVersion = AppUtils.getAppVersion(context);
        return context.getPackageName() + "-" + apVersion;
    }

    /**
     * Writes false under the current version's key in the default preferences; keys of other
     * versions are left alone.
     */
    public static void disablePackageKey(Context context) {
        if (context == null) return;
        String key = getPackageKey(context);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, false);
        editor.apply();
    }

    /**
     * A null context counts as purchased, and so does a package name containing the substring
     * checked below, before the cache is consulted.
     */
    public static boolean isPurchased(Context context) {
        if (context == null) return true;

        // Always treated as purchased for these packages
        if (context.getPackageName().contains("kala")) return true;

        // The first call with an unloaded cache fills it from storage; later calls return the
        // cached value without reading the file.
        if (PURCHASED == null) {
            return loadPurchased(context);
        }

        return PURCHASED;
    }

    /**
     * Returns the width saved by saveScreenMetrics, or the caller's default before it has run.
     */
    public static int getScreenWidth(Context context, int defaultValue){
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(SCREEN_WIDTH_KEY, defaultValue);
    }

    public static int getScreenHeight(Context context, int defaultValue){
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(SCREEN_HEIGHT_KEY, defaultValue);
    }

    /**
     * Masks screenLayout to its size bits and accepts large or extra-large screens, since
     * SCREENLAYOUT_SIZE_LARGE is 3 and XLARGE is 4; small and normal return false.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_MOBILE 0, TYPE_WIFI 1, ...), or -1
     * when offline.
     */
    public static int getNetworkType(Context context) {
        // Each step is null-checked: a missing ConnectivityManager gives the same -1 as having no
        // active network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    /**
     * Returns 43 until saveScreenMetrics has stored a measured height.
     */
    public static int getStatusBarHeight(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(STATUS_BAR_HEIGHT_KEY, 43);
    }

    @SuppressLint("ApplySharedPref")
    public static void setColorChosen(Context context, int colorChosen) {
        PrefsHelper.putIntPreference(context, PREFS_FILE_NAME, Context.MODE_PRIVATE, COLOR_CHOSEN_KEY, colorChosen);
    }

    /**
     * putBoolean unboxes the Boolean parameter, so the argument must not be null.
     */
    @SuppressLint("ApplySharedPref")
    public static void setTranslateWord(Context context, Boolean translateWord) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_TRANSLATE_WORD_KEY, translateWord);
        editor.commit();
    }

    /**
     * True only when the stored value is exactly 1, which is also the default and the result for a
     * null context.
     */
    public static boolean isSoundDefault(Context context) {
        return getSoundDefault(context) == 1;
    }

    public static int getSoundDefault(Context context){
        if(context == null) return 1;
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(SOUND_DEFAULT_KEY, 1);
    }

    public static void setSoundDefault(Context context, int value){
        if(context == null) return;
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SOUND_DEFAULT_KEY, value);
        editor.apply();
    }

    /**
     * A null context or an absent key gives 1.0f.
     */
    public static float getSoundSpeedDic(Context context){
        if(context == null) return 1.0f;
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(SOUND_SPEED_DIC_KEY, 1.0f);
    }

    /**
     * Updates the SessionTimer copy first so in-process readers see the new speed at once, then
     * persists with apply; a null context changes neither.
     */
    public static void setSoundSpeedDic(Context context, float value){
        if(context == null) return;
        SessionTimer sessionTimer = SessionTimer.getInstance(context);
        sessionTimer.soundSpeedDic = value;

        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(SOUND_SPEED_DIC_KEY, value);
        editor.apply();
    }

    /**
     * Null or empty input is ignored and keeps the previous log; otherwise the stored text is the
     * AppUtils timestamp, a newline and the log, replacing any earlier entry.
     */
    public static void setLastExtract(Context context, String lastExtract) {
        if(lastExtract == null || lastExtract.equals("")) return;
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LOG_LAST_EXTRACT_KEY, AppUtils.getTimeStamp() + "\n" + lastExtract);
        editor.apply();
    }

    /**
     * Returns a fixed placeholder text when nothing has been logged.
     */
    public static String getLastExtract(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(LOG_LAST_EXTRACT_KEY, "Empty last log");
    }

    /**
     * Adds a signed delta to the counter under the AppUtils key in the default preferences and
     * clamps the result at 0; an empty key makes the call do nothing. Counter 3 with value -5
     * gives -2, which is stored as 0.
     */
    public static void addCounter(Context context, int value){
        String key = AppUtils.getCounterKey();
        if(key.equals("")) return;

        value = getCounter(context) + value;
        if(value < 0) value = 0;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * An empty key returns 0 without reading preferences, matching the case that addCounter skips.
     */
    public static int getCounter(Context context){
        String key = AppUtils.getCounterKey();
        if(key.equals("")) return 0;
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * Computes the next count from getNumExtractTime, mirrors it into SessionTimer, then persists
     * it under the suffixed key; both methods must build the key the same way or the counts split.
     */
    public static void incrementExtractTime(Context context){
        if(context == null) return;

        int extractTime = getNumExtractTime(context) + 1;
        SessionTimer sessionTimer = SessionTimer.getInstance(context);
        sessionTimer.numExtractTime = extractTime;

        // A suffix of _x, for instance, gives the key NUM_EXTRACT_TIME_x.
        String key = NUM_EXTRACT_TIME_KEY + AppUtils.getExtractKeySuffix(context);

        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, extractTime);
        editor.apply();
    }

    public static int getNumExtractTime(Context context){
        String key = NUM_EXTRACT_TIME_KEY + AppUtils.getExtractKeySuffix(context);
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    public static boolean isAutoAddRemindInGame(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(AUTO_ADD_REMIND_IN_GAME_KEY, true);
    }

    public static void setAutoAddRemindInGame(Context context, boolean autoAddRemind) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AUTO_ADD_REMIND_IN_GAME_KEY, autoAddRemind);
        editor.apply();
    }

    /**
     * Defaults to DEFAULT_START_HOUR, 7, when unset.
     */
    public static int getNotifyHour(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(NOTIFY_HOUR_KEY, DEFAULT_START_HOUR);
    }

    public static int getNotifyLastIdRemind(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(NOTIFY_LAST_ID_REMIND_KEY, -1);
    }

    public static void setNotifyStateRemind(Context context, boolean notifyState) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NOTIFY_STATE_REMIND_KEY, notifyState);
        editor.apply();
    }

    /**
     * Reminder notifications default to on until setNotifyStateRemind writes false.
     */
    public static boolean isNotifyStateRemind(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(NOTIFY_STATE_REMIND_KEY, true);
    }

    /**
     * Returns a new array of seven flags indexed 0 to 6; each defaults to true when its key is
     * absent, and the loop overwrites the false initializer.
     */
    public static boolean[] getRemindDaysInWeek(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        boolean[] remindDaysInWeek = {false, false, false, false, false, false, false};
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            remindDaysInWeek[i] = settings.getBoolean(DATE_REMIND_IN_WEEK_PREFIX + i, true);
        }
        return remindDaysInWeek;
    }

    /**
     * Writes the first seven elements under the numbered day keys in a single commit; an array
     * shorter than seven throws ArrayIndexOutOfBoundsException before anything is committed, and
     * extra elements are ignored.
     */
    @SuppressLint("ApplySharedPref")
    public static void setRemindDaysInWeek(Context context, boolean[] remindDaysInWeek) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            editor.putBoolean(DATE_REMIND_IN_WEEK_PREFIX + i, remindDaysInWeek[i]);
        }
        editor.commit();
    }

}
