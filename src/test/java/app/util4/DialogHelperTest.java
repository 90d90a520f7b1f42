/*
 * Checks that DialogHelper.showMessage shows its text in an alert dialog and tells the handler
 * once, only after the positive button dismisses the dialog.
 */
package app.util4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void theHandlerIsToldOnlyOnceTheMessageIsDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] told = {0};
        // The callback counts messages delivered on the main looper, and returning true marks each
        // one as handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            told[0]++;
            return true;
        });

        DialogHelper.showMessage("Not enough memory", activity, handler);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not enough memory", shadowOf(dialog).getMessage().toString());
        // Pending main-looper work is run first to show that merely showing the dialog posts
        // nothing to the handler.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(told[0] > 0);

        // The click dismisses the dialog, and the following idle delivers the message, which is
        // counted exactly once.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[0] == 1);
    }
}
