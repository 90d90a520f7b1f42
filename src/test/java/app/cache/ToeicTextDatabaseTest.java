/*
 * Tests ToeicTextDatabase against the sample text database that TextDbFile copies into storage.
 * Single questions come back decoded, with their options cut from their letters. Grouped parts
 * such as conversations and reading passages are counted by group and split into their
 * sub-questions. A file smaller than the size check counts as missing. The first two tests install
 * the file before opening the database and close it after their reads.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.util4.StorageRoots;
import elvetra.co.thitoeic.entry.BaseQuestionEntry;
import elvetra.co.thitoeic.entry.P3467QuestionEntry;

@RunWith(RobolectricTestRunner.class)
public class ToeicTextDatabaseTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void questionTextIsDecodedAndOptionsLoseTheirLetters() {
        // The database reads the copy in storage, so the file is installed before the database is
        // constructed.
        TextDbFile.install(app);
        ToeicTextDatabase db = new ToeicTextDatabase(app);
        BaseQuestionEntry entry = db.getType5Entry(2);
        BaseQuestionEntry threeOptions = db.getType2Entry(1);
        db.closeDatabase();

        assertEquals("The report is due ______ Friday.", entry.getQuestion());
        // Only the leading letter is cut from an option, so option 1 keeps its leading space and
        // reads " on".
        assertEquals(" on", entry.getOptions().get(1));
        assertEquals(1, entry.getAnswer());
        // A type-2 entry has three options rather than four.
        assertEquals(3, threeOptions.getOptions().size());
        assertEquals(2, threeOptions.getType());
    }

    @Test
    public void groupedPartsAreCountedByGroupAndSplitTheirScriptOrPassage() {
        TextDbFile.install(app);
        ToeicTextDatabase db = new ToeicTextDatabase(app);
        // Grouped parts are counted by group, so the p3 figure is a count of conversations, not of
        // their sub-questions.
        assertEquals(3, db.getCount("p1", 1));
        assertEquals(2, db.getCount("p3", 3));

        P3467QuestionEntry conversation = db.getType3Question(2);
        ArrayList<BaseQuestionEntry> questions = conversation.getBaseQuestions();
        assertEquals(2, conversation.getId());
        assertEquals("p3_1.mp3", conversation.getAudio());
        // Conversation 2 splits into three sub-questions, each keeping its number prefix, and its
        // script starts with the first speaker's line.
        assertEquals(3, questions.size());
        assertEquals("1. What is the problem?", questions.get(0).getQuestion());
        assertEquals("3. What does the woman suggest?", questions.get(2).getQuestion());
        assertTrue(conversation.getScript().startsWith("M: The printer stopped working"));

        P3467QuestionEntry reading = db.getType7Question(1);
        db.closeDatabase();
        assertTrue(reading.getQuestion().contains("Our office is moving"));
        assertEquals("When will the office move?", reading.getBaseQuestions().get(1).getQuestion());
        // Images belong to each sub-question. A sub-question without an image gives "" rather than
        // null.
        assertEquals("p1_1.jpg", reading.getBaseQuestions().get(0).getImg());
        assertEquals("", reading.getBaseQuestions().get(1).getImg());
    }

    @Test
    public void aFileUnderTheSizeCheckCountsAsMissing() {
        // With the storage roots reset and nothing installed, the database counts as unavailable.
        // Installing the file makes it available.
        StorageRoots.reset();
        assertFalse(ToeicTextDatabase.isAvailable(app));
        File file = TextDbFile.install(app);
        assertNotNull(file);
        assertTrue(ToeicTextDatabase.isAvailable(app));

        // A complete database with the same tables, but smaller than 13,107,200 bytes.
        file.delete();
        // Replaces the installed file in place with a small but valid database that has a p1 table
        // and one row.
        SQLiteDatabase small = SQLiteDatabase.openOrCreateDatabase(file, null);
        small.execSQL("CREATE TABLE p1 (id INTEGER, img TEXT, mp3 TEXT, a TEXT, b TEXT, c TEXT, d TEXT, an INTEGER, parent INTEGER, q TEXT)");
        small.execSQL("INSERT INTO p1 VALUES (1, '', '', 'a', 'b', 'c', 'd', 0, 0, '')");
        small.close();
        // The small file opens, yet it counts as missing: the count is 0 and the entry lookup
        // returns null.
        assertFalse(ToeicTextDatabase.isAvailable(app));
        ToeicTextDatabase db = new ToeicTextDatabase(app);
        assertEquals(0, db.getCount("p1", 1));
        assertNull(db.getType1Entry(1));
        db.closeDatabase();
    }
}
