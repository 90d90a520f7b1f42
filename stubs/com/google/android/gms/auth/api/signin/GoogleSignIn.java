/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of Google sign-in
 * (play-services-auth). Sign-in services are not rebuilt: the client's sign-in Intent names no
 * account picker, and the account comes back in the result Intent handed to
 * getSignedInAccountFromIntent, in the extras named here.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    /** The status of a sign-in that gave no account; a missing result counts as cancelled. */
    public static final String EXTRA_STATUS = "status";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            int status = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    : data.getIntExtra(EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
            return new Task<>(null, new ApiException(status));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL),
                photo == null ? null : Uri.parse(photo)), null);
    }
}
