package helper;

import android.app.Activity;
import android.content.Context;

import app.settings2.SettingStore;

/**
 * Where each TOEIC part was left: Home opens a part at its last question, and leaving the part
 * stores it. Also the swap count of the question text encoding in text_v3.db.
 */
public class NavigationHelper {
    public static final String UNIT_ID_KEY_PREFIX = "UNIT_ID_P";
    public static final int DECODE_KEY = 4;

    /** The part's last question id, 1 when none was stored. */
    public static int getUnitId(Context context, int part) {
        return Math.max(1, SettingStore.getIntPref(context, UNIT_ID_KEY_PREFIX + part));
    }

    /** Stores the question id the part is left at; the screen itself stays as it is. */
    public static void navigateBack(Activity activity, int part, int id) {
        SettingStore.putIntPref(activity, UNIT_ID_KEY_PREFIX + part, id);
    }

    /** Mirror pairs left in place when ReverseBase64Decoder decodes a question text. */
    public static int getDecodeKey(Context context) {
        return DECODE_KEY;
    }
}
