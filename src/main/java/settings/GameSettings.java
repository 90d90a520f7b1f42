/*
 * Reads and writes preferences under fixed keys. The two switches are read straight from
 * SharedPreferences with a true default, while every count goes through PrefsStore. Each setter
 * writes at once with no check, while saveBecaScore reads before it writes so that it only ever
 * raises the stored value.
 */
package settings;

import android.content.Context;

import app.settings.PrefsStore;

/**
 * The mini-games' settings and best results, kept in the app's preferences file MY_REF: the sound
 * and music switches (both on until switched off) and each game's count that the game menu shows.
 */
public class GameSettings {
    public static final String PREF_NAME = PrefsStore.PREF_NAME;
    public static final String KEY_GAME_SOUND = "GAME_SOUND";
    public static final String KEY_GAME_MUSIC = "GAME_MUSIC";
    /**
     * Each count has its own key, so renaming a key leaves the value stored under the old name
     * unread.
     */
    public static final String KEY_COUNT_BECA = "GAME_COUNT_BECA";
    public static final String KEY_COUNT_BECA2 = "GAME_COUNT_BECA2";
    public static final String KEY_COUNT_ECH1 = "GAME_COUNT_ECH1";
    public static final String KEY_COUNT_ECH2 = "GAME_COUNT_ECH2";
    public static final String KEY_COUNT_ECH3 = "GAME_COUNT_ECH3";
    public static final String KEY_COUNT_THUNG_HANG = "GAME_COUNT_THUNG_HANG";
    public static final String KEY_COUNT_AUDIO_LESSON = "GAME_COUNT_AUDIO_LESSON";

    public static boolean isSoundEnabled(Context context) {
        // Reads the file directly so that a missing key can default to true; PREF_NAME comes from
        // PrefsStore, so this read uses the same file name that PrefsStore uses.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_GAME_SOUND, true);
    }

    public static void setSoundOn(Context context, boolean value) {
        PrefsStore.setBoolean(context, KEY_GAME_SOUND, value);
    }

    public static boolean isMusicEnabled(Context context) {
        // Same pattern as isSoundEnabled: read directly with a true default, written through
        // PrefsStore.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_GAME_MUSIC, true);
    }

    public static void setMusicOn(Context context, boolean value) {
        PrefsStore.setBoolean(context, KEY_GAME_MUSIC, value);
    }

    public static int getBecaCount(Context context) {
        // When nothing is stored yet, the result is whatever PrefsStore.getInt returns for a
        // missing key.
        return PrefsStore.getInt(context, KEY_COUNT_BECA);
    }

    public static void setBecaCount(Context context, int value) {
        // Writes unconditionally, unlike saveBecaScore, so it can lower a stored best.
        PrefsStore.setInt(context, KEY_COUNT_BECA, value);
    }

    public static int getBeca2Count(Context context) {
        return PrefsStore.getInt(context, KEY_COUNT_BECA2);
    }

    public static void setBeca2Count(Context context, int value) {
        PrefsStore.setInt(context, KEY_COUNT_BECA2, value);
    }

    /** Keeps the best score of Beca, or of Beca2 when beca2 is set: a lower score leaves it. */
    public static void saveBecaScore(Context context, boolean beca2, int score) {
        // Example: with 12 stored, a score of 15 stores 15, while 9 or 12 leaves 12, because the
        // comparison is strict.
        String key = beca2 ? KEY_COUNT_BECA2 : KEY_COUNT_BECA;
        if (PrefsStore.getInt(context, key) < score)
            PrefsStore.setInt(context, key, score);
    }

    /**
     * The Ech1, Ech2 and Ech3 pairs each read and write only their own key, with no bound or
     * comparison.
     */
    public static int getEch1Count(Context context) {
        return PrefsStore.getInt(context, KEY_COUNT_ECH1);
    }

    public static void setEch1Count(Context context, int value) {
        PrefsStore.setInt(context, KEY_COUNT_ECH1, value);
    }

    public static int getEch2Count(Context context) {
        return PrefsStore.getInt(context, KEY_COUNT_ECH2);
    }

    public static void setEch2Count(Context context, int value) {
        PrefsStore.setInt(context, KEY_COUNT_ECH2, value);
    }

    public static int getEch3Count(Context context) {
        return PrefsStore.getInt(context, KEY_COUNT_ECH3);
    }

    public static void setEch3Count(Context context, int value) {
        PrefsStore.setInt(context, KEY_COUNT_ECH3, value);
    }

    /**
     * ThungHang and AudioLesson follow the same plain get and set pattern on their own keys.
     */
    public static int getThungHangCount(Context context) {
        return PrefsStore.getInt(context, KEY_COUNT_THUNG_HANG);
    }

    public static void setThungHangCount(Context context, int value) {
        PrefsStore.setInt(context, KEY_COUNT_THUNG_HANG, value);
    }

    public static int getAudioLessonCount(Context context) {
        return PrefsStore.getInt(context, KEY_COUNT_AUDIO_LESSON);
    }

    public static void setAudioLessonCount(Context context, int value) {
        PrefsStore.setInt(context, KEY_COUNT_AUDIO_LESSON, value);
    }
}
