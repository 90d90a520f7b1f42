/*
 * Tests how LibDatabase merges stored progress into freshly fetched lists. Words of a lesson and
 * category take their stored stars and correct counts. Unknown words are reset and stored.
 * Categories take their stored percent and stars. Each test opens a fresh LibDatabase and closes
 * it afterwards.
 */
package app.db2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.libs.entry.EntryCateLib;
import com.libs.entry.GameWordEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibDatabaseTest {

    private LibDatabase db;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        db = new LibDatabase(app);
    }

    @After
    public void tearDown() {
        db.closeDatabase();
    }

    /**
     * Every word is placed in lesson 3, category 1, the same pair that the merge and getWords
     * calls use.
     */
    private static GameWordEntry word(String name, int star, int correct) {
        GameWordEntry entry = new GameWordEntry();
        entry.setName(name);
        entry.setLesson_id(3);
        entry.setCate_id(1);
        entry.setStar(star);
        entry.setNum_correct(correct);
        return entry;
    }

    @Test
    public void storedWordProgressIsMergedAndNewWordsAreStored() {
        db.saveWord(word("apple", 4, 2));
        db.saveWord(word("pear", 0, 1));

        GameWordEntry apple = word("apple", 0, 0);
        GameWordEntry pear = word("pear", 5, 5);
        GameWordEntry plum = word("plum", 3, 3);
        ArrayList<GameWordEntry> fromServer = new ArrayList<>(Arrays.asList(apple, pear, plum));
        // Trace: apple is stored with 4 stars and 2 correct, while the server gives 0/0, so it is
        // merged to 4/2. Pear is stored with 0/1 and the server gives 5/5, so the stored 0/1 wins.
        // Plum is unknown, so its 3 stars are cleared to 0 and it is saved. Three words are stored
        // afterwards.
        db.mergeWordProgress(fromServer, 3, 1);

        assertEquals(4, apple.getStar());
        assertEquals(2, apple.getNum_correct());
        assertEquals(0, pear.getStar());
        assertEquals(1, pear.getNum_correct());
        // a known word without stars comes first; an unknown one starts from nothing and is stored
        assertEquals(Arrays.asList(pear, apple, plum), fromServer);
        assertEquals(0, plum.getStar());
        assertEquals(3, db.getWords(false, 3, 1).size());
    }

    @Test
    public void categoriesTakeTheirStoredProgress() {
        EntryCateLib stored = new EntryCateLib();
        stored.setId(7);
        stored.setTitle("Grade 7");
        stored.setPercent(60);
        stored.setStar(9);
        db.saveCate(stored);

        EntryCateLib known = new EntryCateLib();
        known.setId(7);
        EntryCateLib unknown = new EntryCateLib();
        unknown.setId(8);
        unknown.setPercent(50);
        // Known id 7 takes the stored 60 percent and 9 stars. Unknown id 8 has its 50 percent
        // reset to 0, since nothing is stored for it.
        db.mergeCateProgress(new ArrayList<>(Arrays.asList(known, unknown)));

        assertEquals(60, known.getPercent());
        assertEquals(9, known.getStar());
        assertEquals(0, unknown.getPercent());
    }
}
