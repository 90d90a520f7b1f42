package app.util4;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Google Mobile Ads for the screens. The callers decide whether to show ads (purchase checks stay
 * with them); the SDK here is a stand-in that loads none.
 */
public class AdManager {

    /** May run off the main thread. */
    public static void initialize(Context context) {
        MobileAds.initialize(context);
    }

    /**
     * Puts a banner into the container and starts loading it. The caller pauses, resumes and
     * destroys the returned view with its own lifecycle.
     */
    public static AdView loadBanner(Activity activity, ViewGroup container) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(app.media.AppUtils.AD_UNIT_ID);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** A full-screen ad between screens; the stand-in SDK has none to show. */
    public static void showInterstitial(Activity activity) {
    }

    /** A native ad on the home screen; the stand-in SDK has none to load. */
    public static void loadNativeAd(Activity activity) {
    }
}
