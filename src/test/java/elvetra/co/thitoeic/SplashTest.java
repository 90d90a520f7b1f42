/*
 * Tests of the splash screen's data step. With storage mounted, the splash must put the text and
 * word databases in place and then open home without an animation. When every storage root already
 * holds a plain file under the app's folder name, the data cannot be written. The splash must then
 * show the not-enough-memory message and open home only after it is dismissed.
 */
package elvetra.co.thitoeic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.cache.ToeicTextDatabase;
import app.db.WordDatabase;
import app.util4.StorageRoots;
import app.util4.StorageUtil;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both tests run with external storage mounted, so failure in the second test comes from
        // the blocked folder, not from missing storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void theDataTaskPutsTheDatabasesInPlaceAndHomeOpens() throws Exception {
        // A new Application has no text database until the splash's data task copies it.
        assertFalse(ToeicTextDatabase.isAvailable(app));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        MenuActivityTest.idleUntil(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The home intent must carry FLAG_ACTIVITY_NO_ANIMATION; the bit test passes whatever
        // other flags are set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertTrue(ToeicTextDatabase.isAvailable(app));
        assertTrue(WordDatabase.checkDatabase(app));
    }

    @Test
    public void dataThatCantBeWrittenGivesTheMessageThenHome() throws Exception {
        // A plain file where each storage's app folder would go: nothing can be copied there.
        for (File root : StorageRoots.getRootDirs(app)) {
            // createNewFile returns true only when nothing existed at that path, so each root is
            // known to hold a file, not a folder, under the app's name.
            assertTrue(new File(root, StorageUtil.getAppFolderName(app)).createNewFile());
        }
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // The data task reports on the main thread, so the wait polls until the error dialog
        // exists.
        MenuActivityTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error_not_enough_memory), shadowOf(dialog).getMessage().toString());
        // Home is not started while the message is up; it starts only after the positive button.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
