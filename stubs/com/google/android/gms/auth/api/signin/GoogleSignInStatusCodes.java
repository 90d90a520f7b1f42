/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes of Google sign-in
 * (play-services-auth): the status of a sign-in the user cancelled.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {

    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
