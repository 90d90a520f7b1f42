/*
 * Holds one shared set of session timestamps and device settings. The instance is created on the
 * first getInstance call and filled by init from SettingStore and the package name. Each expiry
 * check compares the time since a stored timestamp against a threshold: sessionTimeoutMs for
 * lastActivityTime, and fixed limits for the touch, request and idle checks. markActivity and
 * markTouch refresh their timestamps, and resetTimers zeroes the pause and request times.
 */
package app.util4;

import android.content.Context;
import app.settings2.SettingStore;

public class SessionTimer {

    public static final int DEFAULT_TIMEOUT_MS = 40_000;
    public static SessionTimer instance;

    public int sessionTimeoutMs;
    public long lastActivityTime;

    public long lastPauseTime;
    public long lastTouchTime;
    public long lastRequestTime;


    public boolean isPremium;
    public boolean isTablet;
    public float density;
    public int networkType;
    public float soundSpeedDic;
    public int numExtractTime;


    public static final String GLOBAL_TAG = "GlobalDataLib";

    public SessionTimer() {
    }

    public SessionTimer(int i) {
    }

    public final void init(Context context) {

        isPremium = SettingStore.isPurchased(context);
        isTablet = SettingStore.isTablet(context);
        density = SettingStore.getDensity(context);
        networkType = SettingStore.getNetworkType(context);


        lastPauseTime = 0;
        lastRequestTime = 0;
        String packageName = context.getPackageName();

        // lastActivityTime is backdated so that the session expires soon after init. For example,
        // a timeout of 360000 backdated by 300000 expires after 60 seconds without markActivity,
        // or after 120 seconds when networkType is 0 or below. Other packages use 240000 backdated
        // by 180000, which also gives 60 seconds.
        if (packageName.contains("dic") || packageName.contains("kala")) {
            sessionTimeoutMs = 360000;
            if (networkType > 0) {
                lastActivityTime = System.currentTimeMillis() - (sessionTimeoutMs - 60000);
            } else {
                lastActivityTime = System.currentTimeMillis() - (sessionTimeoutMs - 120000);
            }
        } else {
            sessionTimeoutMs = 240000;
            lastActivityTime = System.currentTimeMillis() - (sessionTimeoutMs - 60000);

        }
        // With the touch, pause and request times at 0, the elapsed time is the whole epoch, so
        // isTouchExpired, isRequestExpired and isIdleExpired report true until those fields
        // change.
        lastTouchTime = 0;

    }

    public void resetTimers() {

        lastPauseTime = 0;
        lastRequestTime = 0;
    }

    public String describe() {
        String res = "";
        res += "\ns4 " + isIdleExpired();
        res += "\nMEMORY " + isRequestExpired();
        return res;
    }

    public static SessionTimer getInstance(Context context) {
        // Only the first caller's context is used for init; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new SessionTimer();
            instance.init(context);
        }
        return instance;
    }

    public void onResume(Context context) {
    }

    public void markActivity() {
        lastActivityTime = System.currentTimeMillis();
    }

    public boolean isSessionExpired() {
        return (System.currentTimeMillis() - lastActivityTime) > sessionTimeoutMs;
    }


    public boolean isTouchExpired() {
        return (System.currentTimeMillis() - lastTouchTime) > 40_000L;
    }

    public boolean isRequestExpired() {
        return (System.currentTimeMillis() - lastRequestTime) > 120_000L;
    }

    public boolean isIdleExpired() {
        return (System.currentTimeMillis() - lastPauseTime) > 300_000L;
    }


    public void markTouch() {
        lastTouchTime = System.currentTimeMillis();
    }
}
