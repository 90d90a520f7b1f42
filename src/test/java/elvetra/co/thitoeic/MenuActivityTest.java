/*
 * Tests of the question picker opened for one part. It returns the chosen question's id with
 * result code 200, or closes with result 1 when there are no questions. The idleUntil helper is
 * shared by the other tests in the package to wait for background work.
 */
package elvetra.co.thitoeic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.TextDbFile;
import app.util4.StorageRoots;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Polls at most 250 times with a 20 ms sleep, so it waits about 5 seconds at most, and idles
     * the main looper each round so results posted from background threads are delivered. It
     * returns quietly on timeout; callers assert afterwards.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MenuActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    @Test
    public void theChosenQuestionsIdIsReturned() throws Exception {
        // Installs the text database, in which part 3 has two questions.
        TextDbFile.install(RuntimeEnvironment.getApplication());
        MenuActivity menu = open(3);
        ListView list = menu.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Question 2", list.getAdapter().getItem(1));
        // Clicking position 1 picks "Question 2"; the activity finishes with code 200 and id 2.
        list.performItemClick(null, 1, 1);
        assertTrue(menu.isFinishing());
        assertEquals(200, shadowOf(menu).getResultCode());
        assertEquals(2, shadowOf(menu).getResultIntent().getIntExtra("id", -1));
    }

    @Test
    public void withoutQuestionsThePickerClosesWithResult1() throws Exception {
        // With the storage roots reset and no database installed, part 5 has no questions and the
        // picker finishes with code 1.
        StorageRoots.reset();
        MenuActivity menu = open(5);
        idleUntil(menu::isFinishing);

        assertTrue(menu.isFinishing());
        assertEquals(1, shadowOf(menu).getResultCode());
    }
}
