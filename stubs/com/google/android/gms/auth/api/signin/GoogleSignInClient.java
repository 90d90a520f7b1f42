/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient of Google sign-in
 * (play-services-auth). Its sign-in Intent carries ACTION_SIGN_IN for whatever answers it; the
 * result comes back through GoogleSignIn.getSignedInAccountFromIntent.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** No account is kept here, so there is nothing to sign out of. */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
