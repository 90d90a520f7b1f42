/*
 * Tests of the home screen. One test clicks each tile's label and its icon and checks that both
 * start the same screen with the same extras. For the seven parts this includes the question to
 * resume at. One test checks a first start: it shows the language picker and an ad banner, and
 * schedules an alarm aimed at AlarmReceiver. One test checks that a purchased user with a saved
 * language gets neither banner nor picker, and sees the chosen colour on the header, texts and
 * icons.
 */
package elvetra.co.thitoeic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.elvetra.tienganhlopx.MainGameActivity;
import com.elvetra.tienganhlopx.SettingActivity;
import com.elvetra.tienganhlopx.receiver.AlarmReceiver;
import com.google.android.gms.ads.AdView;
import com.libs.ads.AdsListActivity;

import app.settings2.SettingStore;
import at.markushi.ui.CircleButton;
import helper.NavigationHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Set fresh in setUp because Robolectric gives each test a new Application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reading the next started intent also takes it off the shadow's queue, so each click is
     * checked against its own intent.
     */
    private static Intent opened(HomeActivity home, int viewId) {
        home.findViewById(viewId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Clicks the tile's label and its icon; both open the same screen. */
    private static Intent openedByBoth(HomeActivity home, int buttonId, int iconId, Class<?> screen) {
        Intent byButton = opened(home, buttonId);
        Intent byIcon = opened(home, iconId);
        assertEquals(screen.getName(), byButton.getComponent().getClassName());
        // filterEquals compares action, data, type, component and categories but not extras, so
        // the extras are compared on the next line through their string form.
        assertTrue(byButton.filterEquals(byIcon));
        assertEquals(String.valueOf(byButton.getExtras()), String.valueOf(byIcon.getExtras()));
        return byButton;
    }

    @Test
    public void eachTileOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Records question 5 as the place left in part 3 before any tile is clicked; the other
        // parts have no saved place and open at question 1.
        NavigationHelper.navigateBack(home, 3, 5);

        int[] parts = {R.id.btnHomePart1, R.id.btnHomePart2, R.id.btnHomePart3, R.id.btnHomePart4,
                R.id.btnHomePart5, R.id.btnHomePart6, R.id.btnHomePart7};
        int[] partIcons = {R.id.icHomePart1, R.id.icHomePart2, R.id.icHomePart3, R.id.icHomePart4,
                R.id.icHomePart5, R.id.icHomePart6, R.id.icHomePart7};
        // Parts are numbered 1 to 7 while the id arrays start at 0, hence the part - 1 index; each
        // part's intent must carry its number as "type".
        for (int part = 1; part <= 7; part++) {
            Intent intent = openedByBoth(home, parts[part - 1], partIcons[part - 1], WrapActivity.class);
            assertEquals(part, intent.getIntExtra("type", 0));
            // The part opens at the question it was left at, else at the first.
            assertEquals(part == 3 ? 5 : 1, intent.getIntExtra("id", 0));
        }
        // The favourite and failed tiles open the same UserActivity, told apart only by "type": 1
        // for favourites and 3 for wrong answers.
        assertEquals(1, openedByBoth(home, R.id.btnHomeFavorite, R.id.icHomeFavorite, UserActivity.class)
                .getIntExtra("type", 0));
        assertEquals(3, openedByBoth(home, R.id.btnHomeFail, R.id.icHomeFail, UserActivity.class)
                .getIntExtra("type", 0));
        openedByBoth(home, R.id.btnHomeRecent, R.id.icHomeRecent, RecentActivity.class);
        openedByBoth(home, R.id.btnHomeGame, R.id.icHomeGame, MainGameActivity.class);
        openedByBoth(home, R.id.btnSetting, R.id.icSetting, SettingActivity.class);
        openedByBoth(home, R.id.btnHomeOtherApp, R.id.icHomeOtherApp, AdsListActivity.class);
    }

    @Test
    public void theFirstStartAsksForTheLanguageShowsTheBannerAndSchedulesTheReminder() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // No language is saved on a first start, so the picker dialog must already be showing
        // after setup.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        assertEquals(app.getString(R.string.choose_language), shadowOf(picker).getTitle().toString());
        ViewGroup ads = home.findViewById(R.id.lnAdmob);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The next scheduled alarm's PendingIntent must wrap an intent whose component is
        // AlarmReceiver.
        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPurchasedUserWithALanguageGetsNoBannerNorPickerAndTheChosenColour() {
        // All three settings are stored before the activity is built so that its onCreate reads
        // them.
        SettingStore.setCodeLanguage(app, "vi");
        SettingStore.markPurchased(app);
        SettingStore.setColorChosen(app, 0xFF43A047);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, home.findViewById(R.id.lnAdmob).getVisibility());
        // The banner container is hidden and also left empty, so no AdView is created for a
        // purchased user.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.lnAdmob)).getChildCount());
        // The same ARGB value, 0xFF43A047, must reach the header's ColorDrawable, the part 7
        // label's text colour and the paint of the settings CircleButton's shape.
        assertEquals(0xFF43A047, ((ColorDrawable) home.findViewById(R.id.header).getBackground()).getColor());
        assertEquals(0xFF43A047, ((TextView) home.findViewById(R.id.text_part7)).getCurrentTextColor());
        CircleButton icon = home.findViewById(R.id.icSetting);
        assertEquals(0xFF43A047, ((ShapeDrawable) icon.getBackground()).getPaint().getColor());
    }
}
