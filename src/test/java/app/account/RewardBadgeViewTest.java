/*
 * Checks that RewardBadgeView.showIfLoggedIn adds a points badge and adds the points to the stored
 * coin total only once the sign-in flag is set in preferences.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.libs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util4.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class RewardBadgeViewTest {

    @Test
    public void pointsShowAndCountOnlyWhenSignedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);

        // The sign-in flag is not set yet, so the call adds no view and the total stays at its
        // starting 100.
        RewardBadgeView.showIfLoggedIn(5, activity, parent);
        assertEquals(0, parent.getChildCount());
        assertEquals(100, PrefsHelper.getPlusCoin(activity));

        // With the flag set, the same call adds one badge labelled "+5" and raises the total from
        // 100 to 105.
        PrefsHelper.putBoolean(activity, PrefsHelper.PREFS_LOG_IN, true);
        RewardBadgeView.showIfLoggedIn(5, activity, parent);
        assertEquals(1, parent.getChildCount());
        assertEquals("+5", ((TextView) parent.getChildAt(0).findViewById(R.id.REWARD_LABEL_ID)).getText().toString());
        assertEquals(105, PrefsHelper.getPlusCoin(activity));
    }
}
