/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount of Google sign-in
 * (play-services-auth): the account fields a sign-in result carries.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Unlike the library's account, this one carries no ID token, given name or family name.
 */
public final class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String displayName, String email, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
