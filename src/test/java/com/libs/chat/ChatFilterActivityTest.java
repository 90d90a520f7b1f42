/*
 * Checks the chat filter screen for a user with no purchase. Tapping the paid gender option leaves
 * it off, keeps the free option checked and shows the upgrade message. Done then returns RESULT_OK
 * with gender 2, member 0 and age_max 1000. It also stores gender 2 under FILER_CHAT_GENDER in the
 * ANDROID_WEB_CHAT preferences.
 */
package com.libs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ToggleButton;

import com.libs.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.settings2.SettingStore;

@RunWith(RobolectricTestRunner.class)
public class ChatFilterActivityTest {

    @Test
    public void paidOptionsStayLockedAndDoneReturnsAndSavesTheFreeChoice() {
        // PURCHASED is static, so clearing it here keeps a value set elsewhere in the same run
        // from unlocking the paid options.
        SettingStore.PURCHASED = null;
        ChatFilterActivity activity = Robolectric.buildActivity(ChatFilterActivity.class).setup().get();
        // The billing key is left empty, so its check is in force and says so first.
        assertEquals("Base64 must not be empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ToggleButton female = (ToggleButton) activity.findViewById(AppResources.Ids.genderOne);
        female.performClick();
        // The click on a locked toggle is undone, so it stays unchecked.
        assertFalse(female.isChecked());
        assertTrue(((ToggleButton) activity.findViewById(AppResources.Ids.genderTwo)).isChecked());
        assertEquals(activity.getString(AppResources.StringIds.upgradeMessage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        activity.findViewById(AppResources.Ids.filterDoneButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Each extra is read with a default of -1, so a missing extra fails its assertion instead
        // of passing as 0.
        assertEquals(2, result.getIntExtra("gender", -1));
        assertEquals(0, result.getIntExtra("member", -1));
        assertEquals(1000, result.getIntExtra("age_max", -1));
        assertEquals(2, activity.getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE).getInt("FILER_CHAT_GENDER", -1));
    }
}
