/*
 * Starts the option screen with a message and just two button labels, taps the second option and
 * reads the result through the activity's shadow. It checks two things: the third button, whose
 * "b3" label is never given, is GONE, and the tapped button's number comes back in the "opt"
 * extra.
 */
package com.libs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.libs.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityOptionTest {

    @Test
    public void aTappedOptionReturnsItsNumberAndAMissingLabelHidesItsButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOption.class)
                .putExtra("mess", "Play the audio?").putExtra("b1", "Once").putExtra("b2", "Twice");
        ActivityOption activity = Robolectric.buildActivity(ActivityOption.class, intent).setup().get();

        // No "b3" extra is put on the intent, so this is the missing-label case.
        assertEquals(View.GONE, activity.findViewById(AppResources.Ids.thirdOptionButton).getVisibility());
        Button second = (Button) activity.findViewById(AppResources.Ids.secondOptionButton);
        assertEquals("Twice", second.getText().toString());
        second.performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(200, shadow.getResultCode());
        // A default of 0 cannot match the expected 2, so an absent extra fails here.
        assertEquals(2, shadow.getResultIntent().getIntExtra("opt", 0));
    }
}
