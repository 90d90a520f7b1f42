/*
 * Exercises the account backup and sign-up calls against a local server that is started once for
 * the whole class. Each call answers through a Handler. The callbacks copy the Message, and
 * Accounts.waitFor idles the main looper until a copy arrives. The backup test goes from add
 * points to backup, then clear, then restore, and checks the coin count at each step.
 */
package com.libs.entry_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.RewardBadgeView;
import app.settings2.SettingStore;
import app.util4.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * As a ClassRule, the server starts before the first test and stops after the last.
     */
    @ClassRule
    public static final server.LocalServerRule SERVER = new server.LocalServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void backupThenRestoreBringsTheRewardPointsBack() {
        User user = new User(Accounts.signIn(app, "backup-1", "Bea"));
        // After the restore, the coin count read back is 150.
        RewardBadgeView.addPoints(50, app);

        Message[] posted = {null};
        user.backupPostData(app, true, new Handler(msg -> {
            // Android recycles a handled Message after the callback returns, so a copy is kept for
            // the asserts.
            posted[0] = Message.obtain(msg);
            return true;
        }));
        Accounts.waitFor(() -> posted[0] != null);
        // arg1 of 200 marks an accepted backup; the refused case below gets 1, with the server's
        // reason in obj.
        assertEquals(200, posted[0].arg1);
        assertTrue(SettingStore.getBackupTime(app) > 0);

        // Clears local data, so the 150 coins seen after restoring can only come from the server's
        // copy.
        user.getBackupController(app).clearAll();
        assertEquals(0, PrefsHelper.getPlusCoin(app));

        Message[] restored = {null};
        user.backupGetData(app, new Handler(msg -> {
            restored[0] = Message.obtain(msg);
            return true;
        }));
        Accounts.waitFor(() -> restored[0] != null);
        assertEquals(200, restored[0].arg1);
        assertEquals(150, PrefsHelper.getPlusCoin(app));
    }

    @Test
    public void aBackupIsRefusedWithoutAValidTokenAndTheServerSaysWhy() {
        UserData data = Accounts.signIn(app, "backup-2", "Cal");
        // The token is overwritten after sign-in, so the server refuses the request.
        data.accessToken = "expired";

        Message[] posted = {null};
        new User(data).backupPostData(app, true, new Handler(msg -> {
            posted[0] = Message.obtain(msg);
            return true;
        }));
        Accounts.waitFor(() -> posted[0] != null);
        assertEquals(1, posted[0].arg1);
        assertEquals("Invalid access token", posted[0].obj);
        // A refused backup leaves the stored backup time at 0.
        assertEquals(0, SettingStore.getBackupTime(app));
    }

    @Test
    public void signUpGivesATokenOnceForEachEmail() {
        UserData first = new UserData("dan@example.com", "secret");
        boolean[] replied = {false};
        new User(first).sigup(new Handler(msg -> replied[0] = true));
        Accounts.waitFor(() -> replied[0]);
        assertEquals(UserData.USER_STATUS_LOGIN, first.userStatus);
        assertFalse(first.accessToken.isEmpty());
        assertFalse(first.userId.equals("0"));

        // Same email, new password: this second sign-up must leave the user logged out with an
        // empty token.
        UserData again = new UserData("dan@example.com", "other");
        replied[0] = false;
        new User(again).sigup(new Handler(msg -> replied[0] = true));
        Accounts.waitFor(() -> replied[0]);
        assertEquals(UserData.USER_STATUS_LOGOUT, again.userStatus);
        assertEquals("", again.accessToken);
    }
}
