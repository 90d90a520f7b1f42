/*
 * Reads TOEIC practice questions from a local SQLite file into entry objects, using tables p1 to
 * p7, one per part. The constructor opens the file once and keeps the handle in the shared
 * database field. Each query method returns an empty result (null, 0 or a bare entry) when that
 * field is null, and closeDatabase sets it to null. Single-question parts go through
 * getBaseEntryById, grouped parts through getBaseEntriesByParent, and both build each row with
 * readEntry. The grouped parts then split the last entry's question text on SPLIT_MARKER to pull
 * out a trailing script or passage.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;

import app.codec.ReverseBase64Decoder;
import com.libs.AppResources;

import helper.NavigationHelper;

import app.util4.AppLog;
import app.util4.ExceptionFormatter;
import app.util4.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import elvetra.co.thitoeic.R;
import elvetra.co.thitoeic.entry.BaseQuestionEntry;
import elvetra.co.thitoeic.entry.P3467QuestionEntry;

public class ToeicTextDatabase implements AppResources {

    /**
     * Separator inside the last question of a group: the text before it stays as the question, and
     * the text after it becomes the script for parts 3 and 4 or the passage for part 7.
     * String.split reads it as a regex, and it matches literally because it holds only letters.
     */
    public static final String SPLIT_MARKER = "xxxxxxxxxx";
    /**
     * Log tag for every message here; getDatabaseFile also synchronizes on this constant.
     */
    public static final String DB_TAG = "TextDB_Toeic";
    public SQLiteDatabase database;
    public Context context;
    /**
     * These three values pick which stylesheet getCssHeader links to.
     */
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_RIGHT = 1;
    public static final int TYPE_WRONG = 2;

    public ToeicTextDatabase(Context context) {
        this.context = context;
        this.database = openDatabase();
    }

    /**
     * Opens a temporary instance only to test whether the file exists, passes the size check and
     * opens. It then closes that instance so no handle is left open.
     */
    public static boolean isAvailable(Context context) {
        ToeicTextDatabase db = new ToeicTextDatabase(context);
        boolean rs = db.isOpen();
        db.closeDatabase();
        return rs;
    }

    /**
     * Picks the tab_ stylesheet set when the islarge string resource is "true" and the plain set
     * otherwise. For example, TYPE_RIGHT with a non-"true" resource links ../data/dic_right.css.
     * Any type other than the three constants returns an empty string.
     */
    public static String getCssHeader(Context context, int type) {
        String islarge = context.getString(R.string.islarge);
        if (islarge.equals("true")) {
            if (type == TYPE_QUESTION) {
                return "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                        "<link rel=\"Stylesheet\" type=\"text/css\" href=\"../data/tab_dic.css\">";
            } else if (type == TYPE_RIGHT) {
                return "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                        "<link rel=\"Stylesheet\" type=\"text/css\" href=\"../data/tab_dic_right.css\">";
            } else if (type == TYPE_WRONG) {
                return "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                        "<link rel=\"Stylesheet\" type=\"text/css\" href=\"../data/tab_dic_wrong.css\">";
            }
        } else {
            if (type == TYPE_QUESTION) {
                return "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                        "<link rel=\"Stylesheet\" type=\"text/css\" href=\"../data/dic.css\">";
            } else if (type == TYPE_RIGHT) {
                return "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                        "<link rel=\"Stylesheet\" type=\"text/css\" href=\"../data/dic_right.css\">";
            } else if (type == TYPE_WRONG) {
                return "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                        "<link rel=\"Stylesheet\" type=\"text/css\" href=\"../data/dic_wrong.css\">";
            }
        }
        return "";
    }

    /**
     * Lookups of text_v3.db under the data cache folder run one at a time. The result may be null,
     * and openDatabase treats null as unavailable.
     */
    public static File getDatabaseFile(Context context) {
        synchronized (DB_TAG) {
            return StorageUtil.findCacheFile(context, "data", "text_v3.db");
        }
    }

    /**
     * A second call does nothing because the field is already null. A failed close is only logged,
     * and the field is cleared anyway, so later queries return empty results.
     */
    public void closeDatabase() {
        SQLiteClosable db = database;
        if (db != null) {
            try {
                db.close();
            } catch (Exception ex) {
                AppLog.logMessage(DB_TAG, ExceptionFormatter.format(ex, new StringBuilder("closeDatabase ")), context);
            }
            database = null;
        }
    }

    /**
     * Returns the entry built from the first row with a matching id. It returns null when the
     * database is closed, when the query throws, or when no row matches. The table name is
     * formatted straight into the SQL, so callers here pass only the fixed part table names.
     */
    public final BaseQuestionEntry getBaseEntryById(String table, int id) {
        if (database == null) {
            return null;
        }
        String sql = String.format(Locale.ENGLISH,
                "SELECT * FROM %s WHERE %d = id",
                table, id);
        BaseQuestionEntry entry = null;
        Cursor cursor = null;
        // Every query method here locks on this same interned literal, so queries run one at a
        // time even across separate instances.
        synchronized ("text_v3.db") {
            try {
                cursor = database.rawQuery(sql, null);
            } catch (Exception ex) {
                AppLog.logMessage(DB_TAG, "getBaseEntryById rawQuery\n" + ex.toString(), context);
            }
            if (cursor != null) {
                // The break after the first row means extra rows with the same id are ignored.
                while (cursor.moveToNext()) {
                    entry = readEntry(cursor);
                    break;
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    AppLog.logMessage(DB_TAG, "getBaseEntryById cursor.close\n" + ex.toString(), context);
                }
            }
        }
        return entry;
    }

    /**
     * Maps the current cursor row to an entry. Columns a, b and c must be non-null because
     * startsWith is called on them directly. Column d may be null or empty, which leaves a
     * three-option question. A leading label is cut off, so "B.at noon" becomes "at noon".
     */
    @SuppressLint("Range")
    public final BaseQuestionEntry readEntry(Cursor cursor) {
        BaseQuestionEntry entry = new BaseQuestionEntry();
        entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entry.setImg(cursor.getString(cursor.getColumnIndex("img")));
        entry.setAudio(cursor.getString(cursor.getColumnIndex("mp3")));
        String a = cursor.getString(cursor.getColumnIndex("a"));
        if (a.startsWith("A.")) {
            a = a.substring(2);
        }
        String b = cursor.getString(cursor.getColumnIndex("b"));
        if (b.startsWith("B.")) {
            b = b.substring(2);
        }
        String c = cursor.getString(cursor.getColumnIndex("c"));
        if (c.startsWith("C.")) {
            c = c.substring(2);
        }
        String d = cursor.getString(cursor.getColumnIndex("d"));
        if (d != null && d.startsWith("D.")) {
            d = d.substring(2);
        }

        ArrayList<String> options = new ArrayList<>();
        // Each option and the question get the same substitution, turning the stored "&acirc;??"
        // sequence into an apostrophe.
        options.add(a.replace("&acirc;??", "'"));
        options.add(b.replace("&acirc;??", "'"));
        options.add(c.replace("&acirc;??", "'"));
        if (d != null && !d.equals(""))
            options.add(d.replace("&acirc;??", "'"));
        entry.setOptions(options);

        entry.setAnswer(cursor.getInt(cursor.getColumnIndex("an")));
        entry.setParent(cursor.getInt(cursor.getColumnIndex("parent")));
        // Only the q column is decoded, using the key from NavigationHelper, before the apostrophe
        // substitution; the options are read as stored.
        String q = cursor.getString(cursor.getColumnIndex("q"));
        q = ReverseBase64Decoder.decodeReversedBase64(q, context, NavigationHelper.getDecodeKey(context));
        entry.setQuestion(q.replace("&acirc;??", "'"));

        return entry;
    }


    /**
     * Parts 1, 2 and 5 are standalone rows looked up by id. The part type is set only when a row
     * was found.
     */
    public BaseQuestionEntry getType1Entry(int id) {
        BaseQuestionEntry entry = getBaseEntryById("p1", id);
        if (entry != null) {
            entry.setType(1);
        }
        return entry;
    }

    public BaseQuestionEntry getType2Entry(int id) {
        BaseQuestionEntry entry = getBaseEntryById("p2", id);
        if (entry != null) {
            entry.setType(2);
        }
        return entry;
    }
    
    /**
     * Loads every row that shares a parent, ordered by id, and tags each with the given part type.
     * It returns null only when the database is closed; a failed query or no matching rows give an
     * empty list. For type 3, the second row's "Where...?" becomes "2. Where...?". Types 6 and 7
     * stay unnumbered.
     */
    public final ArrayList<BaseQuestionEntry> getBaseEntriesByParent(int type, String table, int parent) {
		ArrayList<BaseQuestionEntry> entries = new ArrayList<>();
        if (database == null) {
            return null;
        }
        String sql = String.format(Locale.ENGLISH,
                "SELECT * FROM %s WHERE %d = parent order by id asc",
                table, parent);

        Cursor cursor = null;
        synchronized ("text_v3.db") {
            try {
                cursor =
                        database.rawQuery(sql, null);
            } catch (Exception ex) {
                AppLog.logMessage(DB_TAG, "getBaseEntryByParent rawQuery\n" + ex.toString(), context);
            }

            BaseQuestionEntry entry;
            if (cursor != null) {
                int questionInGroup = 0;
                while (cursor.moveToNext()) {
                    entry = readEntry(cursor);
                    entry.setType(type);

                    // parts below 6 get their questions numbered within the group
                    if (type < 6) {
                        questionInGroup += 1;
                        entry.setQuestion(
                                String.format(Locale.ENGLISH, "%d. %s", questionInGroup, entry.getQuestion()));
                    }

                    entries.add(entry);

                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    AppLog.logMessage(DB_TAG, "getBaseEntryByParent cursor.close\n" + ex.toString(), context);
                }
            }
        }
        return entries;
    }
    
	/**
	 * Builds a part 3 listening group from the rows sharing the parent id. With no rows, the
	 * returned object has no questions, type or id set. If the last question reads "3. Why...?"
	 * followed by the marker and then " Man: ...", the question becomes "3. Why...?" and the
	 * trimmed "Man: ..." becomes the script.
	 */
	public P3467QuestionEntry getType3Question(int id) {
		P3467QuestionEntry question = new P3467QuestionEntry();

		ArrayList<BaseQuestionEntry> entries = getBaseEntriesByParent(3, "p3", id);

		if (entries == null || entries.size() == 0){
			return question;
		}
		question.setBaseQuestions(entries);

		final int last = entries.size() - 1;
		final BaseQuestionEntry lastEntry = entries.get(last);

		// Only splitPart[1] is used, so any text after a second marker is dropped.
		final String[] splitPart = lastEntry.getQuestion().split(SPLIT_MARKER);
		lastEntry.setQuestion(splitPart[0]);

		question.setType(3);
		// The group id and audio come from the first row; the audio of later rows is not read
		// here.
		question.setId(entries.get(0).getParent());
		question.setAudio(entries.get(0).getAudio());
		if (splitPart.length > 1 ) {
			question.setScript(splitPart[1].trim());
		}

		return question;
	}
    
    /**
     * Follows the same steps as getType3Question, applied to table p4 and type 4.
     */
    public P3467QuestionEntry getType4Question(int id) {
		P3467QuestionEntry question = new P3467QuestionEntry();

		ArrayList<BaseQuestionEntry> entries = getBaseEntriesByParent(4, "p4", id);

		if (entries == null || entries.size() == 0){
			return question;
		}
		question.setBaseQuestions(entries);

        final int last = entries.size() - 1;
		final BaseQuestionEntry lastEntry = entries.get(last);

		final String[] splitPart = lastEntry.getQuestion().split(SPLIT_MARKER);
		lastEntry.setQuestion(splitPart[0]);

		question.setType(4);
		question.setId(entries.get(0).getParent());
		question.setAudio(entries.get(0).getAudio());
		if (splitPart.length > 1 ) {
			question.setScript(splitPart[1].trim());
		}

		return question;
	}

    
    public BaseQuestionEntry getType5Entry(int id) {
        BaseQuestionEntry entry = getBaseEntryById("p5", id);
        if (entry != null) {
            entry.setType(5);
        }
        return entry;
    }
    
    /**
     * Unlike parts 3, 4 and 7, this does no SPLIT_MARKER handling. The question list is set even
     * when it is null or empty; type and id are set only when at least one row exists.
     */
    public P3467QuestionEntry getType6Question(int id) {
        P3467QuestionEntry entry = new P3467QuestionEntry();
        ArrayList<BaseQuestionEntry> baseEntries = getBaseEntriesByParent(6, "p6", id);
        entry.setBaseQuestions(baseEntries);
        if (baseEntries != null && baseEntries.size() > 0) {
            entry.setType(6);
            BaseQuestionEntry first = baseEntries.get(0);
            entry.setId(first.getParent());           
        }
        return entry;
    }
    
    /**
     * Builds a part 7 reading group: the text after SPLIT_MARKER in the last question becomes the
     * group's own question text, untrimmed, while each row keeps its own question.
     */
    public P3467QuestionEntry getType7Question(int id) {
    	P3467QuestionEntry entry = new P3467QuestionEntry();
        ArrayList<BaseQuestionEntry> baseEntries = getBaseEntriesByParent(7, "p7", id);
        
        if (baseEntries ==null || baseEntries.size() == 0) {
        	return entry;
        }
        entry.setBaseQuestions(baseEntries);        

        final int last = baseEntries.size() - 1;
		final BaseQuestionEntry lastEntry = baseEntries.get(last);

		final String[] splitPart = lastEntry.getQuestion().split(SPLIT_MARKER);
		lastEntry.setQuestion(splitPart[0]);

		entry.setType(7);
		entry.setId(baseEntries.get(0).getParent());


		// When a passage is present, the last row's image is moved to the first row and cleared on
		// the last, so the image shows with the opening question.
		if (splitPart.length > 1 ) {
			//copy img to #1
			entry.setQuestion(splitPart[1]);
			
			baseEntries.get(0).setImg(lastEntry.getImg());
			
			lastEntry.setImg("");
			
		}
		
        
        return entry;
    }

    public final boolean isOpen() {
        return database != null && database.isOpen();
    }

    /**
     * Returns null, which leaves the instance with no database, when the file is missing, shorter
     * than 13107200 bytes, or fails to open; open errors are logged. The flags request no
     * LOCALIZED collator and do not include the create flag, so a missing path is never created
     * here.
     */
    public final SQLiteDatabase openDatabase() {
        File file = getDatabaseFile(context);
        if (file == null) {
            return null;
        }
        if (file.length() < 13107200L) {
            return null;
        }
        try {
            return
                    SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                            SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            AppLog.logMessage(DB_TAG, ExceptionFormatter.format(ex, new StringBuilder("openDatabase\n")), context);
        }
        return null;
    }

    /**
     * Counts rows for parts 1, 2 and 5. For grouped parts 3, 4, 6 and 7 it counts distinct parent
     * values instead, so p3 rows with parents 1, 1, 1, 2, 2, 2 give 2. Returns 0 when the database
     * is closed or the query fails.
     */
    public int getCount(String table, int type) {
        if (database == null) {
            return 0;
        }
        String sql = String.format("SELECT COUNT(*) FROM %s", table);
        if (type == 3 || type == 4
                || type == 6
                || type == 7) {
            sql = String.format("select count(*) from (select parent from %s group by parent)", table);
        }

Cursor cursor = null;
        int rs = 0;
        synchronized ("text_v3.db") {
            try {
                cursor = database.rawQuery(sql, null);
            } catch (Exception ex) {
                AppLog.logMessage(DB_TAG, "getCount rawQuery\n" + ex.toString(), context);
            }
            if (cursor != null) {
                // Only the first row is read, since a COUNT query yields one row.
                while (cursor.moveToNext()) {
                    rs = cursor.getInt(0);
                    break;
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    AppLog.logMessage(DB_TAG, "getCount cursor.close\n" + ex.toString(), context);
                }
            }
        }
        return rs;
    }
}
