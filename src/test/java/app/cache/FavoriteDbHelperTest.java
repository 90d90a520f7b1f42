/*
 * Checks that FavoriteDbHelper keeps a question as a favourite only once when it is inserted
 * twice, and that it finds and deletes the question by lesson id and type while the default locale
 * is Arabic.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import elvetra.co.thitoeic.entry.UserEntry;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDbHelperTest {

    @Test
    public void aQuestionIsAFavouriteOnceAndIsFoundAndDeletedInALocaleWithOtherDigits() {
        Application app = RuntimeEnvironment.getApplication();
        Locale saved = Locale.getDefault();
        // The default locale changes for the whole JVM, so the finally block restores the saved
        // one and later tests keep their own.
        Locale.setDefault(new Locale("ar"));
        try {
            UserEntry entry = new UserEntry();
            entry.setLesson_id(2);
            entry.setType(5);
            new FavoriteDbHelper(app).insertFavorite(entry);
            new FavoriteDbHelper(app).insertFavorite(entry);
            // The second insert adds no row, so the group at index 4 holds the single type-5
            // entry.
            assertEquals(1, new FavoriteDbHelper(app).getFavoriteGroups().get(4).size());
            assertTrue(new FavoriteDbHelper(app).isFavorite(2, 5));
            assertTrue(new FavoriteDbHelper(app).deleteFavorite(entry));
            assertFalse(new FavoriteDbHelper(app).isFavorite(2, 5));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
