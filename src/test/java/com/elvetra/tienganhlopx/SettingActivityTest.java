/*
 * Robolectric tests of the settings screen. Each test drives a control, then reads the result back
 * through the stores that the receiver, the games or another screen read, and from the control's
 * own view. The cases are unticking today among the reminder days and switching off game sound.
 * The others are refusing a reminder start time that is not before the end, and a picked colour
 * reaching the help screen's header.
 */
package com.elvetra.tienganhlopx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.libs.receiver.AlarmReceiverBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import app.settings.PrefsStore;
import app.settings2.SettingStore;
import app.util4.ColorPalette;
import elvetra.co.thitoeic.R;
import settings.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The day buttons are in Monday-first order, so index i matches both the day-list item and the
     * stored week slot.
     */
    private static final int[] DAY_BUTTONS = {R.id.btnMo, R.id.btnTu, R.id.btnWe, R.id.btnTh, R.id.btnFr, R.id.btnSa, R.id.btnSu};

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static int backgroundOf(View view) {
        // Day buttons and headers are expected to carry a plain ColorDrawable background.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void aDayUntickedAndTheGameSoundSwitchedOffAreWhatTheReceiverAndTheGamesRead() {
        SettingActivity activity = open();
        // Calendar numbers Sunday 1 through Saturday 7; adding 5 and taking the result modulo 7
        // gives a Monday-first index, so Monday (2) gives 0 and Sunday (1) gives 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        AlarmReceiverBase receiver = new AlarmReceiverBase();
        // With the default settings, today is enabled.
        assertTrue(receiver.isDayEnabled(activity));

        activity.findViewById(R.id.dateRemindSetting).performClick();
        // Idling the looper lets the day dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(today);

        assertFalse(receiver.isDayEnabled(activity));
        assertEquals(activity.getColor(R.color.alarm_off), backgroundOf(activity.findViewById(DAY_BUTTONS[today])));

        activity.findViewById(R.id.checkSoundLayout).performClick();
        assertFalse(GameSettings.isSoundEnabled(activity));
        assertFalse(((CheckBox) activity.findViewById(R.id.checkSound)).isChecked());
    }

    @Test
    public void aStartTimeThatIsNotBeforeTheEndIsRefused() {
        SettingActivity activity = open();

        pickStartTime(activity, 21, 0);
        // 21:00 is refused with an error dialog and the start hour stays at its default of 7,
        // while 20:59 is accepted below, so the default end is 21:00.
        assertEquals(7, PrefsStore.getTimeStartHour(activity));
        assertEquals(activity.getString(R.string.error_choose_time),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        pickStartTime(activity, 20, 59);
        assertEquals(20, PrefsStore.getTimeStartHour(activity));
        assertEquals(59, SettingStore.getTimeStartMinute(activity));
        assertEquals("20:59", ((TextView) activity.findViewById(R.id.textTimeStart)).getText().toString());
    }

    private static void pickStartTime(SettingActivity activity, int hour, int minute) {
        activity.findViewById(R.id.timeStartSetting).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker's values, and the positive button then hands them to the
        // screen's listener.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPickedColourIsSavedAndTheHelpScreenOpensInIt() {
        SettingActivity activity = open();

        activity.findViewById(R.id.btnColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a DialogFragment tagged "colorpicker"; its swatches are found by content
        // description, and "Color 2" is expected to give navy.
        Dialog picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("colorpicker")).getDialog();
        ArrayList<View> swatches = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(swatches, "Color 2", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();

        assertEquals(ColorPalette.NAVY, SettingStore.getColorChosen(activity, 0));
        // The header is recoloured at once, without reopening the screen.
        assertEquals(ColorPalette.NAVY, backgroundOf(activity.findViewById(R.id.header)));

        activity.findViewById(R.id.btnHelp).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help screen reads the stored colour when it starts, so its header is navy too.
        assertEquals(ColorPalette.NAVY, backgroundOf(helpActivity.findViewById(R.id.header)));
    }
}
