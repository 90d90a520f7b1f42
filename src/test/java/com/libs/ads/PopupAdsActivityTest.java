/*
 * Checks the popup shown for a single ad. The AdEntry is passed through EXTRA_AD and its app name
 * is shown. The open button finishes the popup with RESULT_FIRST_USER and starts a market details
 * link built from the ad's package name. That result code sets this outcome apart from the
 * ordinary OK and canceled results a caller receives.
 */
package com.libs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.libs.AppResources;
import com.libs.entry.AdEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupAdsActivityTest {

    @Test
    public void openReturnsFirstUserAndOpensTheAppsStorePage() {
        AdEntry ad = new AdEntry();
        ad.setAppname("Pocket Dictionary");
        ad.setDes("Look up a word.");
        ad.setPack("example.app.dictionary");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupAdsActivity.class)
                .putExtra(PopupAdsActivity.EXTRA_AD, ad);
        PopupAdsActivity activity = Robolectric.buildActivity(PopupAdsActivity.class, intent).setup().get();

        assertEquals("Pocket Dictionary", ((TextView) activity.findViewById(AppResources.Ids.tv_ad_name)).getText().toString());
        activity.findViewById(AppResources.Ids.btn_open_ad).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadow.getResultCode());
        assertEquals("market://details?id=example.app.dictionary", shadow.getNextStartedActivity().getDataString());
    }
}
