/*
 * Checks that the rating screen finishes on a star tap and reports the number of stars as the
 * activity's result code rather than in an intent extra: four for rateFour.
 */
package com.libs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.libs.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ChatRatingActivityTest {

    @Test
    public void theTappedStarCountIsTheResultCode() {
        ChatRatingActivity activity = Robolectric.buildActivity(ChatRatingActivity.class).setup().get();

        activity.findViewById(AppResources.Ids.rateFour).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(4, Shadows.shadowOf(activity).getResultCode());
    }
}
