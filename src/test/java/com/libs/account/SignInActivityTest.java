/*
 * Tests the Google sign-in flow of SignInActivity. start opens the screen with type_signin 1 and
 * taps the Google button, which must start an activity for a result with REQUEST_SIGN_IN. Answers
 * are fed back through receiveResult using intents built with GoogleSignIn extras. A successful
 * answer stores a logged-in user with a non-empty access token, starts AccountActivity and
 * finishes the sign-in screen. A cancel shows no dialog. An OK result that carries only a status
 * shows a dialog and leaves the user logged out.
 */
package com.libs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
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

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * As a class rule, this one instance is shared by every test in the class.
     */
    @ClassRule
    public static final server.LocalServerRule SERVER = new server.LocalServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private SignInActivity start() {
        Intent intent = new Intent(app, SignInActivity.class).putExtra("type_signin", 1);
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_google_sign_in).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheUserAndOpensTheAccount() {
        SignInActivity activity = start();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Checking the request code ties the result delivered below to the sign-in request.
        assertEquals(SignInActivity.REQUEST_SIGN_IN, request.requestCode);

        Intent account = new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-100")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann Lee")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "ann@example.com")
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "https://photos.example/ann.jpg");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, account);
        // The user is stored and the token obtained off the main thread, so the test polls until
        // the login flag is set.
        Accounts.waitFor(() -> UserData.isLogin(app));

        UserData stored = UserData.getUserData(app);
        assertEquals("Ann Lee", stored.fullname);
        assertEquals("ann@example.com", stored.email);
        assertEquals("https://photos.example/ann.jpg", stored.avatarLink);
        assertEquals(UserData.PROVIDER_TYPE_GOOGLE_PLUS, stored.providerType);
        assertEquals(UserData.USER_STATUS_LOGIN, stored.userStatus);
        // No token was put in the account intent, so a non-empty value shows the screen obtained
        // one itself.
        assertFalse(stored.accessToken.isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledSignInSaysNothingAndAFailedOneSaysSo() {
        SignInActivity activity = start();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();

        // A cancel with null data must be handled without showing any dialog.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());

        // The same request is answered again on the same activity, now RESULT_OK with only a
        // status number and no account fields.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_STATUS, 12500));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserData.isLogin(app));
        // On failure the screen stays open instead of finishing.
        assertFalse(activity.isFinishing());
    }
}
