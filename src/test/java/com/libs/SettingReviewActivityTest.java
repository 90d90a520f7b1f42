/*
 * Checks that the time-per-card setting chosen in the settings screen is the interval a review
 * screen later uses. Picking list item 3 shows "5 seconds" in the settings screen. A review opened
 * afterwards shows the same text and waits the full five seconds of main-looper time before moving
 * from the first card to the second.
 */
package com.libs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingReviewActivityTest {

    @Test
    public void aTimePerCardChoiceSetsTheReviewsInterval() {
        SettingReviewActivity settings = Robolectric.buildActivity(SettingReviewActivity.class).setup().get();
        settings.findViewById(AppResources.Ids.timeMoveRow).performClick();
        // Item 3 of the alert's list is the five-second choice, as the assertion that follows
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("5 seconds", ((TextView) settings.findViewById(AppResources.Ids.timeMoveText)).getText().toString());

        ReviewActivityApp review = ReviewActivityAppTest.openReview("apple", "pear");
        assertEquals("5 seconds", ((TextView) review.findViewById(AppResources.Ids.reviewIntervalText)).getText().toString());
        review.playButton.performClick();
        // Four seconds is one short of the interval, so the page must not have changed yet; the
        // next second completes it and turns the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("1 / 2", ReviewActivityAppTest.page(review));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 / 2", ReviewActivityAppTest.page(review));
    }
}
