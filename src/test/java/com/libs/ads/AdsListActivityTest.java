/*
 * Runs the ads list screen against a local server rule and checks both the served list and the
 * offline path. open waits for the progress view to hide, sleeping and draining the main looper
 * for up to 200 rounds of 50 ms, about 10 s. Storage roots are reset before each test. The first
 * test installs one advertised package, then expects two ads with the installed one last and a row
 * tap that opens a market link. The second removes the active network and expects a dialog whose
 * positive button closes the screen.
 */
package com.libs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.AppResources;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util4.StorageRoots;

@RunWith(RobolectricTestRunner.class)
public class AdsListActivityTest {

    @ClassRule
    public static final server.LocalServerRule SERVER = new server.LocalServerRule();

    @Before
    public void forgetTheLastTestsStorage() {
        // Runs before every test, so each starts from reset storage roots.
        StorageRoots.reset();
    }

    /** Opens the list and waits until the ads request has been answered. */
    private static AdsListActivity open() throws InterruptedException {
        AdsListActivity activity = Robolectric.buildActivity(AdsListActivity.class).setup().get();
        // The ads request is answered off the main thread, so each round sleeps and then runs the
        // posted main-looper work. If all 200 rounds pass, the activity is returned anyway and the
        // assertions report what is missing.
        for (int i = 0; i < 200 && activity.progressView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void theServedAdsAreListedWithoutThisAppAndInstalledAppsLast() throws Exception {
        PackageInfo installed = new PackageInfo();
        // Marking this package as installed is what puts its ad after the dictionary ad.
        installed.packageName = "example.app.lessons";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        AdsListActivity activity = open();
        ListView list = (ListView) activity.findViewById(AppResources.Ids.list_ads);
        assertEquals(2, activity.ads.size());
        assertEquals("example.app.dictionary", activity.ads.get(0).getPack());
        assertEquals("example.app.lessons", activity.ads.get(1).getPack());
        // Adapter positions are offset by the header count, so this checks the first ad row rather
        // than a header.
        assertTrue(list.getAdapter().isEnabled(list.getHeaderViewsCount()));
        // the status bar spacer leaves the header and the list their room
        assertTrue(activity.findViewById(AppResources.Ids.btn_close).getHeight() > 0);
        assertTrue(list.getHeight() > 0);

        // Row 0 is bound straight from the adapter, so it is the first ad, the dictionary.
        View row = activity.adapter.getView(0, null, list);
        assertEquals("Pocket Dictionary", ((TextView) row.findViewById(AppResources.Ids.tv_ad_name)).getText().toString());
        row.performClick();
        assertEquals("market://details?id=example.app.dictionary",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineWithNothingCachedSaysSoAndCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AdsListActivity activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(AppResources.StringIds.no_network_connection),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any main-looper work queued by the click before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
