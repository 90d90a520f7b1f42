/*
 * Stand-in for com.google.android.gms.ads.AdView of Google Mobile Ads (play-services-ads): a
 * banner view that shows nothing and loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
