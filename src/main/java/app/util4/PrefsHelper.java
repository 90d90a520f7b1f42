/*
 * Reads and writes values in the app's default SharedPreferences, storing objects as Gson JSON
 * strings under a key. Each getter starts from a fallback and keeps it if the read throws, for
 * example when the key holds a value of another type, so callers never see that exception. Each
 * writer commits before returning, and addPlusCoin builds on getPlusCoin for a read-then-write
 * update of the coin count.
 */
package app.util4;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class PrefsHelper
{
    public static final String PREFS_DEFAULT = "__PREFS_DEFAULT__";
    public static final String PREFS_LOG_IN = "__PREFS_BOOLEAN_LOG_IN__";
    public static final String PREFS_USER = "__PREFS_OBJECT_USER__";
    public static final String GCM_REGISTER_ID_KEY = "GCM_REGISTER_ID";
    public static final String PLUS_COIN_KEY = "plus_coin";

    public static Object getObject(Context context, String key, Class<?> objectClass) {
        Gson gson = new Gson();
        // An absent key reads as "", which returns null without calling Gson; text that fails to
        // parse also gives null.
        String input = getString(context, key, "");
        if(input.equals(""))
            return null;
        Object obj = null;
        try {
            obj = gson.fromJson(input, objectClass);
        }catch (Exception ex){
            return null;
        }
        return obj;
    }

    public static void putObject(Context context, String key, Object object) {
        Gson gson = new Gson();
        // The JSON is stored through putString, so getObject needs a compatible class to read it
        // back.
        String output = gson.toJson(object);
        putString(context, key, output);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        boolean output = defaultValue;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            output = prefs.getBoolean(key, defaultValue);
        }catch (Exception ex){
            ex.toString();
        }
        return output;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        int output = defaultValue;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            output = prefs.getInt(key, defaultValue);
        }catch (Exception ex){
            ex.toString();
        }
        return output;
    }

    /**
     * A missing key gives 100, but a stored value of another type gives 0, because the catch keeps
     * the initial 0 rather than the 100 default.
     */
    public static int getPlusCoin(Context context) {
        int output = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            output = prefs.getInt(PLUS_COIN_KEY, 100);
        }catch (Exception ex){
            ex.toString();
        }
        return output;
    }

    public static String getString(Context context, String key, String defaultValue) {
        String output = defaultValue;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            output = prefs.getString(key, defaultValue);
        }catch (Exception ex){
            ex.toString();
        }
        return output;
    }

    /**
     * Starts from getPlusCoin, so with no stored value, adding 5 stores 100 + 5 = 105; a negative
     * amount subtracts, and the sum wraps on int overflow.
     */
    public static void addPlusCoin(Context context, int i) {
        final int coin = getPlusCoin(context);
        final int newValue = coin + i;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PLUS_COIN_KEY, newValue);
        edit.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        // commit writes before returning, unlike apply, so a read right after sees the new value.
        edit.commit();
    }

    public static void putInt(Context context, String key, int value) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void putString(Context context, String key, String value) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }
}
