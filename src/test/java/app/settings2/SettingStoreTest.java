/*
 * Checks that this package starts unpaid, that the session timer agrees it is not premium, and
 * that markPurchased makes isPurchased return true.
 */
package app.settings2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util4.SessionTimer;

@RunWith(RobolectricTestRunner.class)
public class SettingStoreTest {

    @After
    public void forgetCachedState() {
        // Both are static caches. Clearing them after each test makes the next test read the state
        // again instead of reusing this one's.
        SettingStore.PURCHASED = null;
        SessionTimer.instance = null;
    }

    @Test
    public void thisPackageIsUnpaidUntilAPurchaseIsRecorded() {
        Application app = RuntimeEnvironment.getApplication();

        assertFalse(SettingStore.isPurchased(app));
        assertFalse(SessionTimer.getInstance(app).isPremium);

        SettingStore.markPurchased(app);
        assertTrue(SettingStore.isPurchased(app));
    }
}
