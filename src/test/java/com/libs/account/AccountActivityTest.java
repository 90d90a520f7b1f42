/*
 * Exercises the account screen for a user created by Accounts.signIn, reading the results back
 * through UserData and PrefsHelper storage. Edits go through the last shown CustomDialog and are
 * confirmed with customDialogButton2. The avatar upload and sign-out finish off the main thread,
 * so those tests poll with Accounts.waitFor until the stored state changes. Sign-out is checked
 * twice. With a working token it backs up the points, clears the login and opens SignInActivity.
 * With an expired token it asks first, and only the confirm clears the login.
 */
package com.libs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.libs.R;
import com.libs.entry_account.Accounts;
import com.libs.entry_account.UserData;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.account.RewardBadgeView;
import app.util4.PrefsHelper;
import dialog.CustomDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * A class rule is applied once around all tests in the class, so they share this single
     * instance.
     */
    @ClassRule
    public static final server.LocalServerRule SERVER = new server.LocalServerRule();

    /**
     * JUnit creates a new test object for each test, so each test gets the Robolectric application
     * of its own run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private AccountActivity open() {
        return Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    /**
     * The cast works only while the last shown dialog is a CustomDialog; any other dialog type
     * throws ClassCastException here.
     */
    private static CustomDialog latestDialog() {
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void editsOfLocationAndGenderAreSaved() {
        // Each test signs in under its own user id.
        Accounts.signIn(app, "edit-1", "Eve");
        AccountActivity activity = open();

        activity.findViewById(R.id.locationRow).performClick();
        CustomDialog dialog = latestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.locationEdit)).setText("Hanoi");
        // Saving happens through button 2; the assertions below would fail if the dialog were
        // closed any other way.
        dialog.findViewById(R.id.customDialogButton2).performClick();

        activity.findViewById(R.id.genderRow).performClick();
        dialog = latestDialog();
        dialog.getCustomView().findViewById(R.id.femaleRadio).performClick();
        dialog.findViewById(R.id.customDialogButton2).performClick();

        // Both the stored record and the on-screen rows are checked, so saving and refreshing the
        // views are both covered.
        UserData stored = UserData.getUserData(app);
        assertEquals("Hanoi", stored.location);
        assertEquals(UserData.Gender.FEMALE, stored.gender);
        assertEquals("Hanoi", ((TextView) activity.findViewById(R.id.locationText)).getText().toString());
        assertEquals(app.getString(R.string.genderFemale), ((TextView) activity.findViewById(R.id.genderText)).getText().toString());
    }

    @Test
    public void aPickedAvatarIsUploadedAndItsLinkSaved() throws Exception {
        Accounts.signIn(app, "avatar-1", "Ava");
        AccountActivity activity = open();

        activity.findViewById(R.id.avatarImage).performClick();
        latestDialog().getCustomView().findViewById(R.id.galleryButton).performClick();
        // The gallery button must start an activity for a result; the intent recorded here is the
        // one answered below.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());

        File picture = new File(app.getCacheDir(), "gallery.jpg");
        // A few bytes are enough for the picked file, because only the ".jpg" ending of the
        // returned link is checked.
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The picked file comes back as a file Uri in the data of the result intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload completes on another thread; waitFor blocks until the stored link is no
        // longer empty.
        Accounts.waitFor(() -> !UserData.getUserData(app).avatarLink.isEmpty());

        assertTrue(UserData.getUserData(app).avatarLink.endsWith(".jpg"));
    }

    @Test
    public void signOutBacksUpThenClearsTheLogin() {
        Accounts.signIn(app, "out-1", "Oli");
        // Adding points before opening gives sign-out something to back up, and they must read 0
        // afterwards.
        RewardBadgeView.addPoints(20, app);
        AccountActivity activity = open();

        activity.findViewById(R.id.signOutButton).performClick();
        Accounts.waitFor(() -> !UserData.isLogin(app));

        assertEquals(UserData.USER_STATUS_LOGOUT, UserData.getUserData(app).userStatus);
        assertEquals(0, PrefsHelper.getPlusCoin(app));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The default of 2 makes this pass only if the screen actually sent type_signin with the
        // value 1.
        assertEquals(1, next.getIntExtra("type_signin", 2));
    }

    @Test
    public void whenTheBackupFailsSignOutAsksFirst() {
        UserData data = Accounts.signIn(app, "out-2", "Pia");
        // Writing the changed token back under PREFS_USER makes the backup fail when sign-out
        // runs.
        data.accessToken = "expired";
        PrefsHelper.putObject(app, PrefsHelper.PREFS_USER, data);
        AccountActivity activity = open();

        activity.findViewById(R.id.signOutButton).performClick();
        // The user stays logged in until the dialog appears, which the next assertion confirms.
        Accounts.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertTrue(UserData.isLogin(app));

        latestDialog().findViewById(R.id.customDialogButton2).performClick();
        assertFalse(UserData.isLogin(app));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }
}
