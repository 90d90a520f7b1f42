package com.libs.entry_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.util4.PrefsHelper;

/** Test helpers for the account tests: waiting on replies, and a user signed in at the stand-in. */
public final class Accounts {

    private Accounts() {
    }

    /** Runs the main looper until the condition holds (replies come from worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no reply in time");
    }

    /** Signs a Google account in at the server through User, and stores it as SignInActivity does. */
    public static UserData signIn(Context context, String id, String name) {
        UserData data = new UserData(id, name, id + "@example.com", "", UserData.Gender.OTHER,
                UserData.PROVIDER_TYPE_GOOGLE_PLUS, "", 0);
        boolean[] replied = {false};
        new User(data).loginKalaSocial("android", "key", new Handler(msg -> replied[0] = true));
        waitFor(() -> replied[0]);
        assertEquals(UserData.USER_STATUS_LOGIN, data.userStatus);
        PrefsHelper.putBoolean(context, PrefsHelper.PREFS_LOG_IN, true);
        PrefsHelper.putObject(context, PrefsHelper.PREFS_USER, data);
        return data;
    }
}
