/*
 * Keeps a learner's local progress in an SQLite database with five tables: categories, lessons
 * keyed by id within a category, words keyed by name within a lesson and category, favorite words
 * and notes. The constructor opens one writable handle, and every query and write in the class
 * goes through that shared handle inside a lock on the TAG constant. closeDatabase sets the handle
 * to null; from then on each method skips its query and returns an empty list, null, 0 or -1, or
 * simply returns. Progress flows upward. Word counters written by saveWord or updateGameWords are
 * summed by calculateLessonProgress into a lesson row, and updateCateProgress then rolls the
 * lesson rows into the category row. The merge methods copy stored progress onto lists the caller
 * builds, and mergeLessonProgress and mergeWordProgress also insert entries not yet stored.
 */
package app.db2;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.libs.entry.EntryCateLib;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import app.util4.AppLog;

/**
 * Each instance opens its own handle, but every locked section synchronizes on the one static TAG
 * string, so locked work from different instances also runs one at a time.
 */
@SuppressLint("SuspiciousIndentation")
public class LibDatabase extends SQLiteOpenHelper {

	public static final int VERSION_2 = 2;

	public final static String TAG = "LibDB";

	/**
	 * Raising this number makes the framework call onUpgrade with the stored version on the next
	 * open. The ALTER steps there run for every older version, so they must stay harmless to
	 * repeat.
	 */
	public final static int DATABASE_VERSION = 7;

	//create tbl
	public final static String TABLE_CATE = "cate_tbl";
	/**
	 * id is the only key, so there is at most one row per category. saveCate and
	 * updateCateProgress both depend on finding or creating the row by id.
	 */
	public static final String CREATE_CATE_TBL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_CATE
			+ "(time_stamp INTEGER,id INTEGER PRIMARY KEY, name TEXT, local TEXT, "
			+ "num_correct INTEGER DEFAULT 0, star INTEGER DEFAULT 0,"
			+ " percent INTEGER DEFAULT 0," + " url TEXT, other INTEGER);";

	public final static String TABLE_LESSON = "lesson_tbl";
	/**
	 * Lesson ids are unique only within a category, because the key pairs id with cate_id. For
	 * that reason getLessonEntry and saveLesson filter on both columns.
	 */
	public static final String CREATE_LESSON_TBL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_LESSON
			+ "(time_stamp INTEGER,id INTEGER, cate_id INTEGER, name TEXT, local TEXT, "
			+ "num_correct INTEGER DEFAULT 0, star INTEGER DEFAULT 0,"
			+ " percent_game INTEGER DEFAULT 0, percent_speaking INTEGER DEFAULT 0, "
			+ "percent INTEGER DEFAULT 0, total_word INTEGER DEFAULT 0,"
			+ " mp3 TEXT, image TEXT, lesson_type INTEGER, "
			+ "other INTEGER, PRIMARY KEY(id,cate_id) );";

	public final static String TABLE_WORD = "word_tbl";
	/**
	 * The same word text can appear in several lessons and categories, and the three-column key
	 * gives each occurrence its own counters. num_delta is the column countMasteredWords tests.
	 */
	public static final String CREATE_WORD_TBL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_WORD
			+ "(time_stamp INTEGER,lesson_id INTEGER, cate_id INTEGER, name TEXT, local TEXT, pro TEXT, "
			+ "num_correct INTEGER DEFAULT 0, num_incorrect INTEGER DEFAULT 0, num_delta INTEGER DEFAULT 0, star INTEGER DEFAULT 0,"
			+ " mp3 TEXT, image TEXT, word_type INTEGER, "
			+ "other INTEGER, PRIMARY KEY(name,lesson_id,cate_id) );";

	public final static String TABLE_FAV_WORD = "fav_word_tbl";
	/**
	 * The key is the name alone. Saving a word that is already a favorite from another lesson
	 * replaces the earlier row instead of adding a second one.
	 */
	public static final String CREATE_FAV_WORD_TBL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_FAV_WORD + "(time_stamp INTEGER,lesson_id INTEGER, cate_id INTEGER,"
			+ " name TEXT, local TEXT, pro TEXT, type TEXT, example TEXT, example_local TEXT,"
			+ " mp3 TEXT, image TEXT, fav_type INTEGER, "
			+ "other INTEGER, PRIMARY KEY(name) );";

	public final static String TABLE_NOTE = "note_tbl";
	/**
	 * Keyed by name like the favorite table, so each word has at most one note row.
	 */
	public static final String CREATE_NOTE_TBL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NOTE + "(time_stamp INTEGER,lesson_id INTEGER, cate_id INTEGER,"
			+ " name TEXT, note TEXT, note_type INTEGER, other INTEGER, "
			+ "PRIMARY KEY(name) );";

	/**
	 * The shared handle used by every method. It is null when opening failed and after
	 * closeDatabase, and each method checks it before use.
	 */
	public SQLiteDatabase database = null;

	/**
	 * Held weakly so the helper does not keep the context alive. It is read for log calls, and
	 * calculateLessonProgress returns early once the context is gone.
	 */
	public final WeakReference<Context> contextRef;

	/**
	 * getWritableDatabase runs onCreate or onUpgrade right here. A full disk is ignored and any
	 * other failure is logged; in both cases database stays null.
	 */
	public LibDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		contextRef = new WeakReference<>(context);
		synchronized (TAG) {
			try {
				database = getWritableDatabase();
			} catch (SQLiteFullException SQLF) {

			} catch (Exception DE) {
				AppLog.logMessage(TAG, "LibDB getWritableDatabase\n" + DE, context);
			}
		}
	}

	/**
	 * The file name the framework opens; a different name would open a separate, empty database.
	 */
	public final static String DATABASE_NAME = "LibDB.db";

	/**
	 * The framework calls this only when the file is new. IF NOT EXISTS keeps each statement
	 * harmless if a table already exists.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		if (database == null)
			return;
		synchronized (TAG) {
			database.execSQL(CREATE_CATE_TBL);
			database.execSQL(CREATE_LESSON_TBL);
			database.execSQL(CREATE_WORD_TBL);
			database.execSQL(CREATE_FAV_WORD_TBL);
			database.execSQL(CREATE_NOTE_TBL);

		}
	}

	/**
	 * Runs for any stored version below DATABASE_VERSION. Only version 1 gets the three extra
	 * favorite columns. The word and lesson columns are attempted for every older version, and a
	 * "duplicate column" error there means the column is already present, so it is not logged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		if (database == null)
			return;

		// All three ALTERs share one try, so a failure in one skips the rest of this block.
		if (oldVersion == 1) {
			synchronized (TAG) {
				try {
					String tmp2 = String.format(
							"ALTER TABLE %s ADD COLUMN type TEXT", TABLE_FAV_WORD);
					database.execSQL(tmp2);
					String tmp3 = String.format(
							"ALTER TABLE %s ADD COLUMN example TEXT", TABLE_FAV_WORD);
					database.execSQL(tmp3);
					String tmp4 = String
							.format("ALTER TABLE %s ADD COLUMN example_local TEXT",
									TABLE_FAV_WORD);
					database.execSQL(tmp4);
				} catch (Exception e) {
					AppLog.logMessage(TAG, "onUpgrade\n" + e, contextRef.get());
				}
			}
		}
		// Each ALTER has its own try, so an existing column does not stop the next column from
		// being added.
		synchronized (TAG) {
			try {
				String tmp5 = String.format(
						"ALTER TABLE %s ADD COLUMN num_incorrect INTEGER  DEFAULT 0",
						TABLE_WORD);
				database.execSQL(tmp5);
			} catch (Exception e) {
				if (!e.getMessage().contains("duplicate column"))
					AppLog.logMessage(TAG, "onUpgrade\n" + e, contextRef.get());
			}

			try {
				String tmp5 = String.format(
						"ALTER TABLE %s ADD COLUMN num_delta INTEGER  DEFAULT 0",
						TABLE_WORD);
				database.execSQL(tmp5);
			} catch (Exception e) {
				if (!e.getMessage().contains("duplicate column"))
					AppLog.logMessage(TAG, "onUpgrade\n" + e, contextRef.get());
			}
			try {
				String tmp5 = String.format(
						"ALTER TABLE %s ADD COLUMN total_word INTEGER  DEFAULT 0",
						TABLE_LESSON);
				database.execSQL(tmp5);
			} catch (Exception e) {
				if (!e.getMessage().contains("duplicate column"))
					AppLog.logMessage(TAG, "onUpgrade\n" + e, contextRef.get());
			}
		}
	}

	/**
	 * Returns the number of rows that delete reports for a null where clause. It returns 0 if the
	 * handle is closed or the delete throws.
	 */
	public long removeAllFavWords() {
		synchronized (TAG) {
			if (database == null)
				return 0;
			long result = 0;
			try {
				result = database.delete(TABLE_FAV_WORD, null, null);
			} catch (Exception e) {
				AppLog.logMessage(TAG, "removeAllFavEntry\n" + e, contextRef.get());
			}
			return result;
		}
	}

	/**
	 * Reads the favorite table in time_stamp order. The stored time_stamp is copied into each
	 * entry's id, and that id is what getFavWordAfter takes as its starting point. On an exception
	 * the error is logged and the rows gathered so far are returned.
	 */
	public ArrayList<GameWordEntry> getAllFavWords(boolean isDESC) {
		ArrayList<GameWordEntry> entries = new ArrayList<GameWordEntry>();
		synchronized (TAG) {
			if (database == null)
				return entries;
			try {

				String getAllFav = "select * from " + TABLE_FAV_WORD
						+ " order by time_stamp " + (isDESC ? "DESC" : "ASC");
				Cursor cursor = database.rawQuery(getAllFav, null);

				// moveToFirst is false for an empty result, so an empty table gives an empty list.
				if (cursor != null && cursor.moveToFirst()) {
					do {
						GameWordEntry entry = new GameWordEntry();
						int columnIndex = cursor.getColumnIndex("lesson_id");
						if (columnIndex >= 0)
							entry.setLesson_id(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("time_stamp");
						if (columnIndex >= 0)
							entry.setId(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("cate_id");
						if (columnIndex >= 0)
							entry.setCate_id(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("name");
						if (columnIndex >= 0)
							entry.setName(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("local");
						if (columnIndex >= 0)
							entry.setMean(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("pro");
						if (columnIndex >= 0)
							entry.setPro(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("type");
						if (columnIndex >= 0)
							entry.setWordType(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("mp3");
						if (columnIndex >= 0)
							entry.setMp3(cursor.getString(columnIndex));

						// The table has no favorite column, so the flag is set here; every row in
						// this table counts as a favorite.
						if (!entry.getName().equals("")) {
							entry.setFavorite(true);
							entries.add(entry);
						}

					} while (cursor.moveToNext());
				}
				if (cursor!=null)
					cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "getAllFavEntry\n" + e, contextRef.get());
			}
		}

		return entries;
	}

	/**
	 * Returns the first favorite stamped strictly after the given time_stamp, or null if there is
	 * none. Feeding back the id of the entry just returned walks the favorites in save order.
	 * Because the test is strictly greater, rows that share one second count as a single step. For
	 * example, rows stamped 100, 150 and 150 with a call of 100 give one 150 row, and a call of
	 * 150 returns nothing.
	 */
	public GameWordEntry getFavWordAfter(int timestamp) {
		synchronized (TAG) {
			if (database == null)
				return null;
			GameWordEntry entry = null;
			try {
				String selectNotifyQuery = "select * from "
						+ TABLE_FAV_WORD + " where time_stamp > " + timestamp
						+ " order by time_stamp ASC LIMIT 1";
				Cursor cursor = database.rawQuery(selectNotifyQuery, null);
				if (cursor.moveToFirst()) {
					entry = new GameWordEntry();

					int columnIndex = cursor.getColumnIndex("lesson_id");
					if (columnIndex >= 0)
						entry.setLesson_id(cursor.getInt(columnIndex));

					columnIndex = cursor.getColumnIndex("time_stamp");
					if (columnIndex >= 0)
						entry.setId(cursor.getInt(columnIndex));

					columnIndex = cursor.getColumnIndex("cate_id");
					if (columnIndex >= 0)
						entry.setCate_id(cursor.getInt(columnIndex));

					columnIndex = cursor.getColumnIndex("name");
					if (columnIndex >= 0)
						entry.setName(cursor.getString(columnIndex));

					columnIndex = cursor.getColumnIndex("local");
					if (columnIndex >= 0)
						entry.setMean(cursor.getString(columnIndex));

					columnIndex = cursor.getColumnIndex("pro");
					if (columnIndex >= 0)
						entry.setPro(cursor.getString(columnIndex));

					columnIndex = cursor.getColumnIndex("mp3");
					if (columnIndex >= 0)
						entry.setMp3(cursor.getString(columnIndex));
				}

				if (cursor!=null)
					cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "getNotifyEntry\n" + e, contextRef.get());
			}
			return entry;
		}
	}

	/**
	 * Stores the entry as a favorite, in the columns getAllFavWords reads; a stored name is replaced.
	 */
	public long saveFavWord(GameWordEntry entry) {
		ContentValues values = new ContentValues();
		// A fresh save time moves a re-saved word to the end of the ascending order that
		// getAllFavWords and getFavWordAfter use.
		values.put("time_stamp", generateTimestamp());
		values.put("lesson_id", entry.getLesson_id());
		values.put("cate_id", entry.getCate_id());
		values.put("name", entry.getName());
		values.put("local", entry.getMean());
		values.put("pro", entry.getPro());
		values.put("type", entry.getWordType());
		values.put("mp3", entry.getMp3());
		synchronized (TAG) {
			if (database == null)
				return -1;
			// REPLACE deletes any row with the same name and inserts this one, so example,
			// example_local and fav_type become null. The result is the new row id, or -1 on
			// failure.
			return database.insertWithOnConflict(TABLE_FAV_WORD, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Deletes by name only, so the word is removed from favorites whatever lesson it came from.
	 * Returns the rows removed, or 0 for a null name, a closed handle or a failed delete.
	 */
	public long removeFavWord(String name) {

		if (name == null) {
			return 0;
		}

		synchronized (TAG) {
			if (database == null) {
				return 0;
			}
			long result = 0;
			try {

				result = database.delete(TABLE_FAV_WORD, "name=?",
						new String[] { name });

			} catch (Exception e) {
				AppLog.logMessage(TAG, "removeFav\n" + e, contextRef.get());

			}
			return result;
		}
	}

	/**
	 * Null-safe wrapper that removes a favorite by the entry's name.
	 */
	public long removeFavEntry(GameWordEntry gameSpeakEntry) {
		if (gameSpeakEntry == null) {
			return 0;
		}
		return removeFavWord(gameSpeakEntry.getName());
	}

	// current time in whole seconds since the epoch
	public final int generateTimestamp() {
		// Values grow steadily with the clock, so later saves always get larger timestamps.
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * Maps the category row with this id onto EntryCateLib: name goes to title and local to des.
	 * Returns null when no row matches or the query fails, and saveCate treats null as "insert".
	 */
	public EntryCateLib getCateById(int cateId) {
		synchronized (TAG) {
			if (database == null)
				return null;
			EntryCateLib cateEntry = null;

			try {
				String selectLocalQuery = "select * from "
						+ TABLE_CATE + " where id = " + cateId;
				Cursor cursor = database.rawQuery(selectLocalQuery, null);
				if (cursor.moveToFirst()) {
					cateEntry = new EntryCateLib();

					int columnIndex = cursor.getColumnIndex("id");
					if (columnIndex >= 0)
						cateEntry.setId(cursor.getInt(columnIndex));

					columnIndex = cursor.getColumnIndex("name");
					if (columnIndex >= 0)
						cateEntry.setTitle((cursor.getString(columnIndex)));

					columnIndex = cursor.getColumnIndex("local");
					if (columnIndex >= 0)
						cateEntry.setDes(cursor.getString(columnIndex));

					columnIndex = cursor.getColumnIndex("star");
					if (columnIndex >= 0)
						cateEntry.setStar(cursor.getInt(columnIndex));

					columnIndex = cursor.getColumnIndex("num_correct");
					if (columnIndex >= 0)
						cateEntry.setNum_correct(cursor.getInt(columnIndex));

					columnIndex = cursor.getColumnIndex("percent");
					if (columnIndex >= 0)
						cateEntry.setPercent(cursor.getInt(columnIndex));

				}
				cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "getCateEntry\n" + e, contextRef.get());
			}
			return cateEntry;
		}

	}

	/**
	 * Returns every category row in time_stamp order. insertCate and updateCate set time_stamp, so
	 * the order follows the last of those writes on each row.
	 */
	public ArrayList<EntryCateLib> getAllCates(boolean isDESC) {
		ArrayList<EntryCateLib> cateEntries = new ArrayList<>();
		synchronized (TAG) {
			if (database == null)
				return cateEntries;
			try {

				String getAllCate = "select * from "
						+ TABLE_CATE + " order by time_stamp " + (isDESC ? "DESC" : "ASC");
				Cursor cursor = database.rawQuery(getAllCate, null);

				if (cursor != null && cursor.moveToFirst()) {
					do {
						EntryCateLib cateEntry = new EntryCateLib();
						int columnIndex = cursor.getColumnIndex("id");
						if (columnIndex >= 0)
							cateEntry.setId(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("name");
						if (columnIndex >= 0)
							cateEntry.setTitle(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("local");
						if (columnIndex >= 0)
							cateEntry.setDes(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("star");
						if (columnIndex >= 0)
							cateEntry.setStar(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("num_correct");
						if (columnIndex >= 0)
							cateEntry.setNum_correct(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("percent");
						if (columnIndex >= 0)
							cateEntry.setPercent(cursor.getInt(columnIndex));
						cateEntries.add(cateEntry);

					} while (cursor.moveToNext());
				}
				cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "getAllCateEntry\n" + e, contextRef.get());
			}
		}

		return cateEntries;
	}

	/**
	 * Returns the lesson rows of one category, or of all categories when cateId is negative.
	 */
	public ArrayList<EntryProLesson> getLessons(boolean isDESC,int cateId) {
		ArrayList<EntryProLesson> entries = new ArrayList<>();
		synchronized (TAG) {
			if (database == null)
				return entries;
			try {

				String getAllLesson = "select * from " + TABLE_LESSON ;
				if (cateId >= 0)
					getAllLesson +=" WHERE cate_id=" + cateId;
				Cursor cursor = database.rawQuery(getAllLesson, null);

				if (cursor != null && cursor.moveToFirst()) {
					do {
						EntryProLesson entry = new EntryProLesson();
						int columnIndex = cursor.getColumnIndex("id");
						if (columnIndex >= 0)
							entry.setId(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("cate_id");
						if (columnIndex >= 0)
							entry.setCate_id(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("name");
						if (columnIndex >= 0)
							entry.setName(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("local");
						if (columnIndex >= 0)
							entry.setMean(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("mp3");
						if (columnIndex >= 0)
							entry.setMp3(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("star");
						if (columnIndex >= 0)
							entry.setStar(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("num_correct");
						if (columnIndex >= 0)
							entry.setNum_correct(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("percent");
						if (columnIndex >= 0)
							entry.setPercent(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("percent_game");
						if (columnIndex >= 0)
							entry.setPercent_game(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("percent_speaking");
						if (columnIndex >= 0)
							entry.setPercent_speaking(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("total_word");
						if (columnIndex >= 0)
							entry.setTotal_word(cursor.getInt(columnIndex));

						entries.add(entry);

					} while (cursor.moveToNext());
				}
				if (cursor!=null)
					cursor.close();

			} catch (Exception e) {
				AppLog.logMessage(TAG, "getAllLessonEntry\n" + e, contextRef.get());
			}

		}

		return entries;
	}

	/**
	 * Looks up one lesson by category and id. Those two form the primary key, so at most one row
	 * matches and the loop runs at most once. Returns null when the lesson is missing or the query
	 * fails.
	 */
	public EntryProLesson getLessonEntry(int cateId, int lesId) {
		synchronized (TAG) {
			if (database == null)
				return null;
			EntryProLesson lessonEntry = null;
			try {
				String selectLocalQuery = "select * from "
						+ TABLE_LESSON + " WHERE cate_id=" + cateId + " AND id= "
						+ lesId;
				Cursor cursor = database.rawQuery(selectLocalQuery, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						lessonEntry = new EntryProLesson();

						int columnIndex = cursor.getColumnIndex("id");
						if (columnIndex >= 0)
							lessonEntry.setId(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("cate_id");
						if (columnIndex >= 0)
							lessonEntry.setCate_id(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("name");
						if (columnIndex >= 0)
							lessonEntry.setName(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("local");
						if (columnIndex >= 0)
							lessonEntry.setMean(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("mp3");
						if (columnIndex >= 0)
							lessonEntry.setMp3(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("star");
						if (columnIndex >= 0)
							lessonEntry.setStar(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("num_correct");
						if (columnIndex >= 0)
							lessonEntry.setNum_correct(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("percent");
						if (columnIndex >= 0)
							lessonEntry.setPercent(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("percent_game");
						if (columnIndex >= 0)
							lessonEntry.setPercent_game(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("percent_speaking");
						if (columnIndex >= 0)
							lessonEntry.setPercent_speaking(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("total_word");
						if (columnIndex >= 0)
							lessonEntry.setTotal_word(cursor.getInt(columnIndex));

					} while (cursor.moveToNext());
				}
				if (cursor!=null)
				cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "getAllLessonEntry\n" + e, contextRef.get());
			}

			return lessonEntry;
		}
	}

	/**
	 * Builds one of three queries. A negative lessonId returns every word. A lessonId with a
	 * negative cateId returns that lesson's words from all categories. Two non-negative ids narrow
	 * the result to one lesson of one category. Ids are bound as string arguments.
	 */
	public ArrayList<GameWordEntry> getWords(boolean isDESC,int lessonId,int cateId) {
		ArrayList<GameWordEntry> gameEntries = new ArrayList<GameWordEntry>();
		synchronized (TAG) {
			if (database == null)
				return gameEntries;
			try {

				String getAllGameSpeak = "select * from " + TABLE_WORD;
				Cursor cursor;
				if (lessonId < 0) {
					getAllGameSpeak += " order by time_stamp " + (isDESC ? "DESC" : "ASC");
					cursor = database.rawQuery(getAllGameSpeak, null);
				}
				else {
					if (cateId < 0) {
						getAllGameSpeak += " WHERE lesson_id=? order by time_stamp " + (isDESC ? "DESC" : "ASC");
						cursor = database.rawQuery(getAllGameSpeak,
								new String[]{"" + lessonId});
					}
					else {
						getAllGameSpeak += " WHERE lesson_id=? AND cate_id=? order by time_stamp " + (isDESC ? "DESC" : "ASC");
						cursor = database.rawQuery(getAllGameSpeak,
								new String[]{"" + lessonId, "" + cateId});
					}
				}



				if (cursor != null && cursor.moveToFirst()) {
					do {
						GameWordEntry gameSpeakEntry = new GameWordEntry();

						int columnIndex = cursor.getColumnIndex("lesson_id");
						if (columnIndex >= 0)
							gameSpeakEntry.setLesson_id(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("cate_id");
						if (columnIndex >= 0)
							gameSpeakEntry.setCate_id(cursor.getInt(columnIndex));

						// The word text goes into name here. mergeWordProgress compares it with
						// getWord() on the entries it is given.
						columnIndex = cursor.getColumnIndex("name");
						if (columnIndex >= 0)
							gameSpeakEntry.setName(cursor
									.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("local");
						if (columnIndex >= 0)
							gameSpeakEntry
									.setMean(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("pro");
						if (columnIndex >= 0)
							gameSpeakEntry.setPro(cursor
									.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("mp3");
						if (columnIndex >= 0)
							gameSpeakEntry.setMp3(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("star");
						if (columnIndex >= 0)
							gameSpeakEntry.setStar(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("num_correct");
						if (columnIndex >= 0)
							gameSpeakEntry.setNum_correct(cursor
									.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("num_incorrect");
						if (columnIndex >= 0)
							gameSpeakEntry.setNum_incorrect(cursor
									.getInt(columnIndex));

						gameEntries.add(gameSpeakEntry);

					} while (cursor.moveToNext());
				}
				if (cursor!=null)
				cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "getAllGameSpeakEntry\n" + e, contextRef.get());
			}

		}

		return gameEntries;
	}

	/**
	 * Fetches one word by its full key; the text lands in setWord, not setName as in getWords.
	 * Returns null if the word is absent or the query fails.
	 */
	public WordEntryBase getWordEntry(int cateId, int lessonId, String name) {
		synchronized (TAG) {
			if (database == null)
				return null;
			WordEntryBase wordEntry = null;
			try {
				String selectWordQuery = "select * from " + TABLE_WORD
						+ " where cate_id=? AND lesson_id=? AND name=? ";
				Cursor cursor = database.rawQuery(selectWordQuery,
						new String[] { "" + cateId, "" + lessonId, name });
				if (cursor != null && cursor.moveToFirst()) {
					do {
						wordEntry = new WordEntryBase();

						int columnIndex = cursor.getColumnIndex("lesson_id");
						if (columnIndex >= 0)
							wordEntry.setLesson_id(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("cate_id");
						if (columnIndex >= 0)
							wordEntry.setCate_id(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("name");
						if (columnIndex >= 0)
							wordEntry.setWord(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("local");
						if (columnIndex >= 0)
							wordEntry.setMean(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("pro");
						if (columnIndex >= 0)
							wordEntry.setPro(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("mp3");
						if (columnIndex >= 0)
							wordEntry.setMp3(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("star");
						if (columnIndex >= 0)
							wordEntry.setStar(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("num_correct");
						if (columnIndex >= 0)
							wordEntry.setNum_correct(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("num_incorrect");
						if (columnIndex >= 0)
							wordEntry.setNum_incorrect(cursor.getInt(columnIndex));

					} while (cursor.moveToNext());
				}
				if (cursor!=null)
				cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "getAllGameSpeakEntry\n" + e, contextRef.get());
			}

			return wordEntry;
		}
	}


	/**
	 * Runs calculateLessonProgress on every stored lesson of one category, which recomputes and
	 * saves each lesson. A negative id does nothing here, whereas getLessons would read it as "all
	 * categories". Call this before updateCateProgress so the sums it reads are current.
	 */
	public void refreshLessonsProgress(int cateId) {
		if (cateId < 0)
			return;
		ArrayList<EntryProLesson> lessonProEntries = getLessons(true, cateId);
		for (EntryProLesson entry : lessonProEntries) {
			calculateLessonProgress(entry);
		}
	}

	/**
	 * Overlays stored progress onto a caller-built list, whose elements must be EntryCateLib or
	 * the cast throws ClassCastException while iterating. Each entry is zeroed first, so
	 * categories with no stored row show no progress. Entries are then matched by id. Entries with
	 * no match are not inserted.
	 */
	public void mergeCateProgress(ArrayList<?> cates) {
		if (cates == null || cates.size() == 0)
			return;
		ArrayList<EntryCateLib> cateEntries = getAllCates(false);

		for (EntryCateLib entry : (ArrayList<EntryCateLib>) cates) {
			entry.setPercent(0);
			entry.setStar(0);
			entry.setNum_correct(0);
		}

		for (EntryCateLib entry : (ArrayList<EntryCateLib>) cates) {
			for (EntryCateLib dbEntry : cateEntries) {
				if (dbEntry.getId() == entry.getId()) {
					entry.setPercent(dbEntry.getPercent());
					entry.setStar(dbEntry.getStar());
					entry.setNum_correct(dbEntry.getNum_correct());
					break;
				}
			}
		}
	}

	/**
	 * Rolls one category's lesson rows into its category row. num_correct and star are summed, and
	 * percent is the average lesson percent, truncated and capped at 100. For example, lessons at
	 * 80, 50 and 0 average 43.33, stored as 43. If the category has no lessons the grouped query
	 * returns no row and nothing is written.
	 */
	public void updateCateProgress(int cateId) {
		if (database == null || cateId < 0)
			return;

		// Locale.ENGLISH keeps %d in ASCII digits whatever the device locale is, so the SQL stays
		// valid.
		String query = String.format(Locale.ENGLISH,
				"SELECT count(id) as count_id, cate_id, SUM(num_correct) as sum_correct, " +
						"SUM(star) as sum_star, AVG(percent) as avg_percent, " +
						"SUM(percent) as sum_percent " +
						" FROM lesson_tbl WHERE cate_id = %d GROUP BY cate_id ", cateId);

		synchronized(LibDatabase.TAG) {
			try {
				Cursor cursor = database.rawQuery(query, null);
				if (cursor.moveToNext()) {
					int columnIndex = cursor.getColumnIndexOrThrow("count_id");
					cursor.getInt(columnIndex);
					columnIndex = cursor.getColumnIndexOrThrow("sum_correct");
					int sum_correct = cursor.getInt(columnIndex);
					columnIndex = cursor.getColumnIndexOrThrow("sum_star");
					int sum_star = cursor.getInt(columnIndex);
					columnIndex = cursor.getColumnIndexOrThrow("sum_percent");
					cursor.getInt(columnIndex);
					columnIndex = cursor.getColumnIndexOrThrow("avg_percent");
					// AVG yields a real value, so it is read as a double and truncated; 66.7
					// becomes 66.
					int percent = (int) cursor.getDouble(columnIndex);
					if (percent > 100)
						percent = 100;

					ContentValues values = new ContentValues();
					values.put("id", cateId);
					values.put("num_correct", sum_correct);
					values.put("star", sum_star);
					values.put("percent", percent);

					try {
						// Tries an update first. If no row has this id, a row is inserted holding
						// only id and the three progress columns, so name and time_stamp stay null
						// until insertCate or updateCate writes them.
						if (database.update(TABLE_CATE, values, "id = " + cateId, null) == 0) {
							database.insert(TABLE_CATE, null, values);
						}
					} catch (Exception e) {
						AppLog.logMessage(TAG, "updateCateProgress update\n" + e, contextRef.get());
					}
				}
				cursor.close();
			} catch (Exception ex) {
				AppLog.logMessage(TAG, "updateCateProgress\n" + ex, contextRef.get());
			}
		}
	}

	/**
	 * Copies num_correct, star and the three percentages from stored rows onto the caller's
	 * lessons, matching by id among the lessons of cateId. Lessons not yet stored are inserted
	 * through saveLesson. Only the percentages are zeroed first, so unmatched lessons are saved
	 * with percentages of 0 but keep their own num_correct and star. With a negative cateId all
	 * lessons are loaded, and the first row with a matching id wins whatever its category.
	 */
	public void mergeLessonProgress(ArrayList<?> lessons, int cateId) {
		if (lessons == null || lessons.size() == 0)
			return;

		ArrayList<EntryProLesson> lessonDbEntries = getLessons(false, cateId);

		for (EntryProLesson entry : (ArrayList<EntryProLesson>) lessons) {
			entry.setPercent(0);
			entry.setPercent_speaking(0);
			entry.setPercent_game(0);
		}

		for (EntryProLesson entry : (ArrayList<EntryProLesson>) lessons) {
			boolean foundEntry = false;
			for (EntryProLesson dbEntry : lessonDbEntries) {
				if (dbEntry.getId() == entry.getId()) {
					entry.setNum_correct(dbEntry.getNum_correct());
					entry.setStar(dbEntry.getStar());
					entry.setPercent(dbEntry.getPercent());
					entry.setPercent_speaking(dbEntry.getPercent_speaking());
					entry.setPercent_game(dbEntry.getPercent_game());
					foundEntry = true;

					break;
				}
			}

			if (foundEntry)
				continue;
			else {
				saveLesson(entry);
			}

		}
	}

	/**
	 * Upserts one word by its three-part key: if the update changes no row, the word is inserted.
	 * Returns the updated row count or the new row id, -1 for a closed handle or an error, and 0
	 * for a null entry.
	 */
	public long saveWord(WordEntryBase gameEntry) {
		if (gameEntry == null) {
			return 0;
		}

		synchronized (TAG) {
			if (database == null)
				return -1;
			long result = -1;

			ContentValues contentValues = buildWordValues(gameEntry);

			try {
				String whereClause1 = "cate_id=? AND lesson_id=? AND name=?";
				String[] whereArgs1 = new String[] { "" + gameEntry.getCate_id(),
						"" + gameEntry.getLesson_id(),
						gameEntry.getWord() };
				result = database.update(TABLE_WORD, contentValues,
						whereClause1, whereArgs1);

				if (result == 0) {
					result = database.insert(TABLE_WORD, null, contentValues);
				}

			} catch (Exception e) {
				AppLog.logMessage(TAG, "addGameSpeakEntry\n" + e, contextRef.get());

			}

			return result;
		}
	}

	/**
	 * Builds the full word row with a fresh time_stamp, so every save moves the word later in the
	 * time_stamp order getWords uses. The word text is stored in the name column.
	 */
	public final ContentValues buildWordValues(WordEntryBase gameEntry) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("time_stamp", generateTimestamp());
		contentValues.put("cate_id", gameEntry.getCate_id());
		contentValues.put("lesson_id", gameEntry.getLesson_id());
		contentValues.put("name", gameEntry.getWord());
		contentValues.put("local", gameEntry.getMean());
		contentValues.put("pro", gameEntry.getPro());
		contentValues.put("num_correct", gameEntry.getNum_correct());
		contentValues.put("num_incorrect", gameEntry.getNum_incorrect());
		contentValues.put("num_delta", gameEntry.getNum_delta());
		contentValues.put("star", gameEntry.getStar());
		contentValues.put("mp3", gameEntry.getMp3());
		return contentValues;
	}

	/**
	 * Picks insert or update by whether getCateById finds the id. The result of either write is
	 * discarded.
	 */
	public void saveCate(EntryCateLib cateEntry) {
		if (cateEntry == null)
			return;

		EntryCateLib tmpEntry = getCateById(cateEntry.getId());

		if (tmpEntry == null) {
			insertCate(cateEntry);
		} else {
			updateCate(cateEntry);
		}

	}

	/**
	 * Writes id, title as name, the progress columns and a fresh time_stamp. Returns the new row
	 * id, -1 for a closed handle or a thrown error, and 0 for null.
	 */
	public final long insertCate(EntryCateLib cateEntry) {
		if (cateEntry == null)
			return 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put("time_stamp", generateTimestamp());
		contentValues.put("id", cateEntry.getId());
		contentValues.put("name", cateEntry.getTitle());
		contentValues.put("num_correct", cateEntry.getNum_correct());
		contentValues.put("star", cateEntry.getStar());
		contentValues.put("percent", cateEntry.getPercent());

		synchronized (TAG) {
			if (database == null)
				return -1;
			long result = -1;
			try {
				result = database.insert(TABLE_CATE, null, contentValues);
			} catch (Exception e) {
				AppLog.logMessage(TAG, "insertCateEntry\n" + e, contextRef.get());
			}
			return result;
		}
	}

	/**
	 * Upserts a lesson keyed by cate_id and id with a fresh time_stamp. The percentages and
	 * total_word are written exactly as given, and both calculateLessonProgress and
	 * mergeLessonProgress save through here. Errors are logged and no result is returned.
	 */
	public void saveLesson(EntryProLesson entry) {
		if (entry == null)
			return;

		ContentValues contentValues = new ContentValues();
		contentValues.put("time_stamp", generateTimestamp());
		contentValues.put("id", entry.getId());
		contentValues.put("cate_id", entry.getCate_id());
		contentValues.put("name", entry.getName());
		contentValues.put("num_correct", entry.getNum_correct());
		contentValues.put("star", entry.getStar());
		contentValues.put("percent_game", entry.getPercent_game());
		contentValues.put("percent_speaking", entry.getPercent_speaking());
		contentValues.put("percent", entry.getPercent());
		contentValues.put("mp3", entry.getMp3());
		contentValues.put("total_word", entry.getTotal_word());

		synchronized (TAG) {
			if (database == null)
				return;
			long result = -1;
			try {
				String whereClause1 = "cate_id=? AND id=?";
				String[] whereArgs1 = new String[] { "" + entry.getCate_id(),
						"" + entry.getId() };
				result = database.update(TABLE_LESSON, contentValues,
						whereClause1, whereArgs1);

				if (result == 0) {
					result = database.insert(TABLE_LESSON, null, contentValues);
				}

			} catch (Exception e) {
				AppLog.logMessage(TAG, "updateLessenEntry\n" + e, contextRef.get());
			}

		}
	}

	/**
	 * Runs mergeLessonProgress on a one-item list. If the lesson is stored, the entry's fields are
	 * overwritten from the table and nothing is written. Otherwise the lesson is inserted with
	 * zeroed percentages. lessonEntry must not be null.
	 */
	public void updateLesson(EntryProLesson lessonEntry) {

		ArrayList<EntryProLesson> tmpLessonEntries = new ArrayList<EntryProLesson>();
		tmpLessonEntries.add(lessonEntry);
		mergeLessonProgress(tmpLessonEntries, lessonEntry.getCate_id());
	}

	/**
	 * Overwrites name, progress and time_stamp of the row with this id and returns the number of
	 * rows changed. That number is 0 when the id is not stored, because this method only updates.
	 */
	public final long updateCate(EntryCateLib cateEntry) {
		if (cateEntry == null)
			return 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put("time_stamp", generateTimestamp());
		contentValues.put("id", cateEntry.getId());
		contentValues.put("name", cateEntry.getTitle());
		contentValues.put("num_correct", cateEntry.getNum_correct());
		contentValues.put("star", cateEntry.getStar());
		contentValues.put("percent", cateEntry.getPercent());


		synchronized (TAG) {
			if (database == null)
				return -1;
			long result = -1;
			try {
				String whereClause1 = "id=?";
				String[] whereArgs1 = new String[] { "" + cateEntry.getId() };
				result = database.update(TABLE_CATE, contentValues,
						whereClause1, whereArgs1);

			} catch (Exception e) {
				AppLog.logMessage(TAG, "updateCateEntry\n" + e, contextRef.get());
			}

			return result;
		}
	}

	/**
	 * Returns the sum, not the average, of lesson percents in one category; three lessons at 100
	 * give 300. Returns 0 when the category has no lessons or the query fails.
	 */
	public int getCateTotalPercent(int cate_id) {
		synchronized (TAG) {
			int percent = 0;
			if (database == null)
				return percent;
			try {
				String query = "select sum(percent) " +
						"from " + TABLE_LESSON + " " +
						"WHERE cate_id=" + cate_id + " " +
						"GROUP BY cate_id ";

				Cursor cursor = database.rawQuery(query, null);
				if (cursor != null && cursor.moveToFirst()) {
					// Column 0 is the only column, the unnamed SUM.
					percent = cursor.getInt(0);
				}
				if (cursor!=null)
				cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "getTotalPercentCate\n" + e, contextRef.get());
			}
			return percent;
		}
	}

	/**
	 * Writes back only words that have some progress. Each write is an update, so a word not yet
	 * stored stays absent. Elements must be GameWordEntry, and the whole loop holds the lock once.
	 */
	public void updateGameWords(ArrayList<?> entries) {
		if (entries == null)
			return;

		synchronized (TAG) {
			if (database == null)
				return;
			for (GameWordEntry gameSpeakEntry :
					(ArrayList<GameWordEntry>) entries) {
				// Words with zero correct, zero incorrect and no star are skipped, so their stored
				// row and time_stamp stay unchanged.
				if (gameSpeakEntry.getNum_correct() > 0
						|| gameSpeakEntry.getNum_incorrect() > 0
						|| gameSpeakEntry.getStar() > 0) {

					ContentValues contentValues = buildWordValues(gameSpeakEntry);

					try {
						String whereClause1 = "cate_id=? AND lesson_id=? AND name=?";
						String[] whereArgs1 = new String[]{"" + gameSpeakEntry.getCate_id(),
								"" + gameSpeakEntry.getLesson_id(),
								gameSpeakEntry.getWord()};
						database.update(TABLE_WORD, contentValues,
								whereClause1, whereArgs1);

					} catch (Exception e) {
						AppLog.logMessage(TAG, "updateGameWordEntries\n" + e,
								contextRef.get());

					}

				}
			}
		}
	}

	/**
	 * Overlays stored counters onto the given word list for one lesson, matching stored name
	 * against getWord(). Words not yet stored are saved with zeroed counters. The list is changed
	 * in place, and its elements must be WordEntryBase.
	 */
	public void mergeWordProgress(ArrayList<?> gameWordsInServer,
								  int lessonId, int cateId) {
		// Java monitors are reentrant, so getWords and saveWord can take the same lock again while
		// this method holds it.
		synchronized (TAG) {
			if (gameWordsInServer == null || gameWordsInServer.size() == 0)
				return;

			for (WordEntryBase entry : (ArrayList<WordEntryBase>) gameWordsInServer) {
				entry.setStar(0);
				entry.setNum_correct(0);
				entry.setNum_incorrect(0);
			}

			ArrayList<GameWordEntry> gameWordsInLocal = getWords(false, lessonId, cateId);

			// The matches are collected here and moved later because reordering the list while the
			// loop above iterates over it would throw ConcurrentModificationException.
			ArrayList<WordEntryBase> isFavIgnored = new ArrayList<>();
			for (WordEntryBase entry : (ArrayList<WordEntryBase>) gameWordsInServer) {
				boolean foundEntry = false;
				for (GameWordEntry dbEntry : gameWordsInLocal) {
					if (dbEntry.getName().equals(entry.getWord())) {
						entry.setStar(dbEntry.getStar());
						entry.setNum_correct(dbEntry.getNum_correct());
						entry.setNum_incorrect(dbEntry.getNum_incorrect());
						foundEntry = true;

						// Only words already stored can be collected here. New words also have
						// star 0 but keep their position.
						if (entry.getStar() == 0)
							isFavIgnored.add(entry);

						break;
					}
				}

				if (foundEntry)
					continue;
				else {
					saveWord(entry);
				}

			}

			// known words without a star are moved to the front of the list
			for (WordEntryBase wordEntry : isFavIgnored) {
				// Each word is removed and put back at index 0 in turn, which reverses the
				// collected order: if A then B are collected, B ends up before A. remove(Object)
				// drops the first element that equals the word.
				gameWordsInServer.remove(wordEntry);
				((ArrayList<Object>) gameWordsInServer).add(0, wordEntry);
			}

		}
	}

	/**
	 * Recomputes a lesson's progress from its word rows, sets it on the entry and saves the entry
	 * through saveLesson. Nothing happens when the context is gone, the handle is closed, or the
	 * entry is null or has a negative id.
	 */
	public void calculateLessonProgress(EntryProLesson entry) {
		Context context = contextRef.get();
		if (context == null)
			return;

		if (database == null)
			return;

		if (entry == null || entry.getId() < 0)
			return;

		// The overall percent depends on the package name. A name containing "dic" uses the game
		// figure alone, one containing "phatam" uses the speaking figure alone, and any other
		// gives game twice the weight of speaking.
		String pkgName = context.getPackageName();
		boolean isDic = pkgName.contains("dic");
		boolean isPhatam = pkgName.contains("phatam");

		synchronized (TAG) {
			try {
				String selectLocalQuery =
						"select count(*) as total, " +
								"sum(num_correct) as s_correct, " +
								"sum(num_incorrect) as s_incorrect, " +
								"sum(star) as s_star " +
								"from " + TABLE_WORD + " " +
								"WHERE lesson_id=" + entry.getId() + " " +
								"AND cate_id=" + entry.getCate_id() + " " +
								"group by lesson_id";
				// With no word rows for this lesson the grouped query returns no row, so the entry
				// keeps its earlier values.
				Cursor cursor = database.rawQuery(selectLocalQuery, null);
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndexOrThrow("total");
					// The counts are read into doubles so the divisions below are done in floating
					// point, not integer division.
					double total = cursor.getInt(columnIndex);

					columnIndex = cursor.getColumnIndexOrThrow("s_correct");
					int s_correct = cursor.getInt(columnIndex);

					columnIndex = cursor.getColumnIndexOrThrow("s_incorrect");
					double s_incorrect = cursor.getInt(columnIndex);

					columnIndex = cursor.getColumnIndexOrThrow("s_star");
					double s_star = cursor.getInt(columnIndex);

					entry.setNum_correct(s_correct);

					// Example: 25 words with 80 correct and 5 incorrect fall in the over-20 case,
					// giving 75 / 75 * 100 = 100. With 8 words, 30 correct and 2 incorrect, the
					// result is 28 / 40 * 100 = 70.
					double percent_game;
					int percent;

					// larger lessons need fewer correct answers per word
					if (total > 30)
						percent_game = (s_correct - s_incorrect) / (2 * total) * 100;
					else if (total > 20)
						percent_game = (s_correct - s_incorrect) / (3 * total) * 100;
					else if (total > 10)
						percent_game = (s_correct - s_incorrect) / (4 * total) * 100;
					else
						percent_game = (s_correct - s_incorrect) / (5 * total) * 100;

					// Example: 10 words with 30 stars give 30 / 45 * 100 = 66.7, stored as 66.
					// This value is not clamped, so more than 4.5 stars per word gives over 100.
					double percent_speaking = s_star / (4.5 * total) * 100;

					if (percent_game > 100) percent_game = 100;
					if (percent_game < 0) percent_game = 0;

					entry.setTotal_word((int) total);
					entry.setPercent_game((int) percent_game);
					entry.setPercent_speaking((int) percent_speaking);
					entry.setStar((int) s_star);

					if (isDic) {
						percent = (int) percent_game;
					} else if (isPhatam) {
						percent = (int) percent_speaking;
					} else {
						// Example: game 70 and speaking 40 give (140 + 40) / 3 = 60.
						percent = (int) ((2 * percent_game + percent_speaking) / 3);
					}

					entry.setPercent(percent);
				}
				if (cursor!=null)
					cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "countCompleteWordInLesson\n" + e, contextRef.get());
			}
		}

		// Saved even when the query failed or found no words, so the entry's current values are
		// written with a fresh time_stamp.
		saveLesson(entry);
	}

	/**
	 * Closes the shared handle and sets it to null. Nothing in this class reopens it, so every
	 * later call takes its null-handle path.
	 */
	public void closeDatabase() {
		synchronized (TAG) {
			try {
				if (database != null) {
					database.close();
				}
			} catch (Exception e) {
				AppLog.logMessage(TAG, "closeDatabase\n" + e, contextRef.get());
			}
			database = null;
		}
	}

	/**
	 * Counts word rows with this lesson id across all categories, whereas calculateLessonProgress
	 * also filters by cate_id. Returns 0 for a negative id, a closed handle or a failed query.
	 */
	public int countWordsInLesson(int lesson_id) {
		if (database == null)
			return 0;

		if (lesson_id < 0)
			return 0;

		synchronized (TAG) {
			try {
				String selectLocalQuery =
						"select count(*) " +
								"from " + TABLE_WORD + " " +
								"WHERE lesson_id=" + lesson_id;
				Cursor cursor = database.rawQuery(selectLocalQuery, null);
				if (cursor != null && cursor.moveToFirst()) {
					int count = cursor.getInt(0);
					if (cursor!=null)
						cursor.close();
					return count;
				}
				if (cursor!=null)
				cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "countCompleteWordInLesson\n" + e, contextRef.get());
			}
			return 0;
		}
	}

	/**
	 * Counts the words of a lesson whose num_delta is at least 2.
	 */
	public int countMasteredWords(int lesson_id) {
		if (database == null)
			return 0;

		if (lesson_id < 0)
			return 0;

		synchronized (TAG) {
			try {
				// Like countWordsInLesson, this count applies no cate_id filter.
				String selectLocalQuery =
						"select count(*) " +
								"from " + TABLE_WORD + " " +
								"WHERE lesson_id=" + lesson_id + " " +
								"AND num_delta >= " + 2;
				Cursor cursor = database.rawQuery(selectLocalQuery, null);
				if (cursor != null && cursor.moveToFirst()) {
					int count = cursor.getInt(0);
					if (cursor!=null)
					cursor.close();
					return count;
				}
				if (cursor!=null)
				cursor.close();
			} catch (Exception e) {
				AppLog.logMessage(TAG, "countCompleteWordInLesson\n" + e, contextRef.get());
			}
			return 0;
		}
	}


	/**
	 * Uses the same three filter shapes as getWords, limited to words with star above 0. The extra
	 * conditions are joined with AND because the WHERE clause is already present.
	 */
	public ArrayList<GameWordEntry> getStarredWords(boolean isDESC, int lesId,int cateId) {
		ArrayList<GameWordEntry> gameEntries = new ArrayList<GameWordEntry>();
		synchronized (TAG) {
			if (database == null)
				return gameEntries;
			try {

				String getAllGameSpeak = "select * from " + TABLE_WORD + " " +
						"WHERE star > 0";
				Cursor cursor;
				if (lesId < 0) {
					getAllGameSpeak += " order by time_stamp " + (isDESC ? "DESC" : "ASC");
					cursor = database.rawQuery(getAllGameSpeak, null);
				}
				else {
					if (cateId < 0) {
						getAllGameSpeak += " AND lesson_id=? order by time_stamp " + (isDESC ? "DESC" : "ASC");
						cursor = database.rawQuery(getAllGameSpeak,
								new String[]{"" + lesId});
					}
					else {
						getAllGameSpeak += " AND lesson_id=? AND cate_id=? order by time_stamp " + (isDESC ? "DESC" : "ASC");
						cursor = database.rawQuery(getAllGameSpeak,
								new String[]{"" + lesId , "" + cateId});
					}
				}


				if (cursor != null && cursor.moveToFirst()) {
					do {
						GameWordEntry gameEntry = new GameWordEntry();
						int columnIndex = cursor.getColumnIndex("lesson_id");
						if (columnIndex >= 0)
							gameEntry.setLesson_id(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("cate_id");
						if (columnIndex >= 0)
							gameEntry.setCate_id(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("name");
						if (columnIndex >= 0)
							gameEntry.setName(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("local");
						if (columnIndex >= 0)
							gameEntry.setMean(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("pro");
						if (columnIndex >= 0)
							gameEntry.setPro(cursor.getString(columnIndex));

						columnIndex = cursor.getColumnIndex("mp3");
						if (columnIndex >= 0)
							gameEntry.setMp3((cursor.getString(columnIndex)));

						columnIndex = cursor.getColumnIndex("star");
						if (columnIndex >= 0)
							gameEntry.setStar(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("num_correct");
						if (columnIndex >= 0)
							gameEntry.setNum_correct(cursor.getInt(columnIndex));

						columnIndex = cursor.getColumnIndex("num_incorrect");
						if (columnIndex >= 0)
							gameEntry.setNum_incorrect(cursor.getInt(columnIndex));

						gameEntries.add(gameEntry);

					} while (cursor.moveToNext());
				}
				if (cursor!=null)
				cursor.close();

			} catch (Exception e) {
				AppLog.logMessage(TAG, "getAllGameSpeakEntry\n" + e, contextRef.get());
			}

		}

		return gameEntries;
	}

	/**
	 * Upserts a note row by word name, storing only name, lesson_id and a fresh time_stamp. On
	 * update the note, cate_id and note_type columns keep their values; on insert they are null.
	 * Returns the updated row count or the new row id.
	 */
	public long addNote(GameWordEntry entryObj) {
		if (entryObj == null)
			return 0;

		synchronized (TAG) {
			if (database == null)
				return -1;
			long result = -1;
			try {

				ContentValues contentValues = new ContentValues();
				contentValues.put("time_stamp", generateTimestamp());
				contentValues.put("name", (entryObj).getName());
				contentValues.put("lesson_id", (entryObj).getLesson_id());

				String whereClause1 = "name=?";
				String[] whereArgs1 = new String[] { entryObj
						.getName() };
				result = database.update(TABLE_NOTE, contentValues,
						whereClause1, whereArgs1);

				// no existing row was updated, so insert a new one
				if (result == 0) {
					result = database.insert(TABLE_NOTE, null, contentValues);
				}

			} catch (Exception e) {
				AppLog.logMessage(TAG, "addNoteEntry\n" + e, contextRef.get());
			}

			return result;
		}
	}

}
