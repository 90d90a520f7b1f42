/*
 * Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (play-services-ads): an
 * empty request, built as the SDK's is.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
