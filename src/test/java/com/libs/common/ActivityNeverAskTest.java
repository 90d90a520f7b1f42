/*
 * Drives the never-ask dialog screen under Robolectric. It starts the activity with a message
 * extra, ticks the checkbox, taps OK and then reads the finished activity's result through its
 * shadow. The test checks that the message is shown, that the result code is 200 and that the
 * ticked box comes back as the boolean "check" extra.
 */
package com.libs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;


import com.libs.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityNeverAskTest {

    @Test
    public void okReturns200WithTheNeverAskChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNeverAsk.class)
                .putExtra("mess", "Delete the file?");
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        ActivityController<ActivityNeverAsk> controller = Robolectric.buildActivity(ActivityNeverAsk.class, intent).setup();
        Activity activity = controller.get();

        assertEquals("Delete the file?", ((TextView) activity.findViewById(AppResources.Ids.messageText)).getText().toString());
        ((CheckBox) activity.findViewById(AppResources.Ids.neverAskCheck)).setChecked(true);
        activity.findViewById(AppResources.Ids.okButton).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(200, shadow.getResultCode());
        // The default of false means this only passes when the extra is present and true.
        assertTrue(shadow.getResultIntent().getBooleanExtra("check", false));
    }
}
