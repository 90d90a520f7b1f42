/*
 * Stores user-marked quiz entries in a local SQLite file across four same-shaped tables:
 * favorites, recent items, failures and notes. The constructor opens one writable connection into
 * the shared database field. Each data method uses that field under a lock on TAG, and most of
 * them then close the connection and set the field to null. After that, later calls on the same
 * instance see a null database and return their empty defaults. Rows are keyed by the lesson_id
 * and type pair, and reads come back either flat or split into seven lists by type.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import elvetra.co.thitoeic.entry.BaseQuestionEntry;
import elvetra.co.thitoeic.entry.UserEntry;

public class FavoriteDbHelper extends SQLiteOpenHelper implements DbConstants {
    public static final int DATABASE_VERSION = 1;
    public static final String TAG = "FavoriteDB";
    public static final String DATABASE_NAME = "Favorite.db";
    /**
     * Set by the constructor and reset to null by closeDatabase; the data methods check it and
     * return 0, -1, false or empty lists while it is null.
     */
    public SQLiteDatabase database = null;

    public FavoriteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // TAG is an interned string literal, so this lock is shared by every instance of the
        // helper in the process.
        synchronized (TAG) {
            try {
                this.database = getWritableDatabase();
            } catch (Exception e) {
                // If opening fails, the error is only logged and database stays null.
                Log.e(TAG, e.toString());
            }
            // SQLiteOpenHelper calls onCreate only when the file is first created, so it is called
            // here as well; IF NOT EXISTS makes the repeat harmless, and a null database makes it
            // return at once.
            onCreate(this.database);
        }
    }

    /**
     * Returns the same value as DATABASE_VERSION.
     */
    public int getVersion() {
        return 1;
    }

    /**
     * Each clear method removes every row of one table, returns the number removed and leaves the
     * connection closed.
     */
    public long clearFailTable() {
        return deleteTable(FAIL_TABLE);
    }

    public long clearFavorites() {
        return deleteTable(FAVORITE_TABLE);
    }

    public long clearNotes() {
        return deleteTable(NOTE_TABLE);
    }

    public long clearRecent() {
        return deleteTable(RECENT_TABLE);
    }

    public void closeDatabase() {
        synchronized (TAG) {
            try {
                if (this.database != null && this.database.isOpen()) {
                    this.database.close();
                }
            } catch (Exception e) {
            }
            this.database = null;
        }
    }

    /**
     * Removes every row whose lesson_id and type match the entry, whatever its indx, and returns
     * the count. A null database, a null entry or a failed delete each give 0. Passing isClose as
     * false keeps the connection open, so an insert can follow on it.
     */
    public long deleteEntry(String table, UserEntry entry, boolean isClose) {
        long numberDeleted = 0;
        if (this.database == null) {
            return 0L;
        }
        if (entry == null) {
            return 0L;
        }
        synchronized (TAG) {
            try {
                // Both values are formatted as integers with an English locale, so the WHERE
                // clause always uses ASCII digits.
                numberDeleted = this.database.delete(table, String.format(Locale.ENGLISH, "lesson_id=%d AND type=%d", Integer.valueOf(entry.getLesson_id()), Integer.valueOf(entry.getType())), null);
            } catch (Exception e) {
            }
        }
        if (isClose) {
            closeDatabase();
        }
        return numberDeleted;
    }

    /**
     * True only when at least one matching row was removed; the connection is closed afterwards.
     */
    public boolean deleteFail(UserEntry entry) {
        return deleteEntry(FAIL_TABLE, entry, true) > 0;
    }

    public boolean deleteFavorite(UserEntry entry) {
        return deleteEntry(FAVORITE_TABLE, entry, true) > 0;
    }

    public boolean deleteNote(UserEntry entry) {
        return deleteEntry(NOTE_TABLE, entry, true) > 0;
    }

    public boolean deleteRecent(UserEntry entry) {
        return deleteEntry(RECENT_TABLE, entry, true) > 0;
    }

    /**
     * A null WHERE clause deletes all rows. The finally block closes the connection on both the
     * success path and the exception path, after the return value is computed.
     */
    public long deleteTable(String tableName) {
        if (this.database == null) {
            return 0L;
        }
        synchronized (TAG) {
            try {
                long numberDeleted = this.database.delete(tableName, null, null);
                return numberDeleted;
            } catch (Exception e) {
                return 0L;
            } finally {
                closeDatabase();
            }
        }
    }

    public ArrayList<ArrayList<UserEntry>> getFailGroups() {
        return loadGroupedEntries(FAIL_TABLE);
    }

    /**
     * Gives the same seven type buckets as loadGroupedEntries for favorite_tbl, with every entry
     * flagged as favorite.
     */
    public ArrayList<ArrayList<UserEntry>> getFavoriteGroups() {
        ArrayList<ArrayList<UserEntry>> favoriteGroups = loadGroupedEntries(FAVORITE_TABLE);
        for (int iter = 0; iter < favoriteGroups.size(); iter++) {
            ArrayList<UserEntry> entriesList = favoriteGroups.get(iter);
            for (int entry_iter = 0; entry_iter < entriesList.size(); entry_iter++) {
                UserEntry curEntry = entriesList.get(entry_iter);
                curEntry.setFavorite(true);
                entriesList.set(entry_iter, curEntry);
            }
            favoriteGroups.set(iter, entriesList);
        }
        return favoriteGroups;
    }

    /**
     * Returns recent_tbl as one flat list, newest first by id. Because insertRecent deletes and
     * reinserts a pair, revisiting an entry gives it a higher id: recording (3,1), then (4,1),
     * then (3,1) again yields (3,1), (4,1).
     */
    public ArrayList<UserEntry> getRecentEntries() {
        ArrayList<UserEntry> recentList = new ArrayList<>();
        if (this.database == null) {
            return recentList;
        }
        synchronized (TAG) {
            Cursor cursor = null;
            try {
                // A failed query leaves cursor null, which skips the loop and yields an empty
                // list.
                cursor = this.database.rawQuery("select * from recent_tbl order by id DESC", null);
            } catch (Exception e) {
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UserEntry entry = new UserEntry();
                    // Columns are looked up by name, so their order in the table does not matter.
                    int value = cursor.getInt(cursor.getColumnIndex("lesson_id"));
                    entry.setLesson_id(value);
                    int value2 = cursor.getInt(cursor.getColumnIndex("type"));
                    entry.setType(value2);
                    entry.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    entry.setAnswer_state(cursor.getInt(cursor.getColumnIndex("answer_state")));
                    entry.setNote(cursor.getString(cursor.getColumnIndex("note")));
                    entry.setOther(cursor.getString(cursor.getColumnIndex("other")));
                    entry.setIndex(cursor.getInt(cursor.getColumnIndex("indx")));
                    recentList.add(entry);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // The connection is closed even after a successful read, so this instance cannot run
            // another query.
            closeDatabase();
        }
        return recentList;
    }

    public ArrayList<ArrayList<UserEntry>> getRecentGroups() {
        return loadGroupedEntries(RECENT_TABLE);
    }

    /**
     * Deleting before inserting keeps at most one row per lesson_id and type in this table, as
     * long as all writes go through these methods. The delete leaves the connection open for the
     * insert, and the insert closes it.
     */
    public boolean insertFail(UserEntry entry) {
        deleteEntry(FAIL_TABLE, entry, false);
        long insertId = insertEntry(FAIL_TABLE, entry);
        return insertId != -1;
    }

    public boolean insertFavorite(UserEntry entry) {
        deleteEntry(FAVORITE_TABLE, entry, false);
        long insertId = insertEntry(FAVORITE_TABLE, entry);
        return insertId != -1;
    }

    /**
     * Unlike the other insert methods, this one does no prior delete, so several notes may exist
     * for the same lesson_id and type.
     */
    public boolean insertNote(UserEntry entry) {
        long insertId = insertEntry(NOTE_TABLE, entry);
        return insertId != -1;
    }

    public boolean insertRecent(UserEntry entry) {
        deleteEntry(RECENT_TABLE, entry, false);
        long insertId = insertEntry(RECENT_TABLE, entry);
        return insertId != -1;
    }

    /**
     * Returns the new row id, or -1 for a null entry, a null database or a failed insert. The id
     * column is left out, so SQLite assigns the next autoincrement value. The connection is closed
     * afterwards whether or not the insert worked.
     */
    public long insertEntry(String table, UserEntry entry) {
        long insertId = -1;
        if (entry == null) {
            return -1L;
        }
        if (this.database == null) {
            return -1L;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("lesson_id", Integer.valueOf(entry.getLesson_id()));
        contentValues.put("type", Integer.valueOf(entry.getType()));
        contentValues.put("answer", entry.getAnswer());
        contentValues.put("answer_state", Integer.valueOf(entry.getAnswer_state()));
        contentValues.put("note", entry.getNote());
        contentValues.put("indx", Integer.valueOf(entry.getIndex()));
        contentValues.put("other", entry.getOther());
        synchronized (TAG) {
            try {
                insertId = this.database.insert(table, null, contentValues);
            } catch (Exception e) {
            }
        }
        closeDatabase();
        return insertId;
    }

    /**
     * Always returns seven lists, all empty when the database is null or the query fails. Ordering
     * by type and then by id descending puts each bucket's entries newest first. A row's type must
     * lie between 1 and 7, since any other value has no bucket and get throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<ArrayList<UserEntry>> loadGroupedEntries(String table) {
        ArrayList<ArrayList<UserEntry>> groupedList = new ArrayList<>();
        for (int iter = 0; iter < 7; iter++) {
            ArrayList<UserEntry> idList = new ArrayList<>();
            groupedList.add(idList);
        }
        if (this.database == null) {
            return groupedList;
        }
        synchronized (TAG) {
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery("select * from " + table + " order by type ASC, id DESC", null);
            } catch (Exception e) {
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UserEntry entry = new UserEntry();
                    int value = cursor.getInt(cursor.getColumnIndex("lesson_id"));
                    entry.setLesson_id(value);
                    int value2 = cursor.getInt(cursor.getColumnIndex("type"));
                    entry.setType(value2);
                    entry.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    entry.setAnswer_state(cursor.getInt(cursor.getColumnIndex("answer_state")));
                    entry.setNote(cursor.getString(cursor.getColumnIndex("note")));
                    entry.setOther(cursor.getString(cursor.getColumnIndex("other")));
                    entry.setIndex(cursor.getInt(cursor.getColumnIndex("indx")));
                    entry.setFavorite(true);
                    // Types start at 1, so type n goes into list n - 1
                    groupedList.get(value2 - 1).add(entry);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return groupedList;
    }

    /**
     * Clears the favorite flag on every given entry, then sets it again on those whose lesson_id
     * and type match a favorite row. Example: given (5,2) and (5,3) with only (5,2) stored, the
     * first ends true and the second false. The list is changed in place, and the lookup closes
     * the connection.
     */
    public void markFavorites(ArrayList<UserEntry> entries) {
        ArrayList<ArrayList<UserEntry>> favoriteList = getFavoriteGroups();
        for (int iter = 0; iter < entries.size(); iter++) {
            UserEntry oldEntry = entries.get(iter);
            oldEntry.setFavorite(false);
            entries.set(iter, oldEntry);
        }
        for (int iterIndex = 0; iterIndex < favoriteList.size(); iterIndex++) {
            ArrayList<UserEntry> curList = favoriteList.get(iterIndex);
            for (int curEntryIter = 0; curEntryIter < curList.size(); curEntryIter++) {
                UserEntry curEntry = curList.get(curEntryIter);
                for (int entriesIter = 0; entriesIter < entries.size(); entriesIter++) {
                    UserEntry newEntry = entries.get(entriesIter);
                    if (newEntry.getLesson_id() == curEntry.getLesson_id() && newEntry.getType() == curEntry.getType()) {
                        newEntry.setFavorite(true);
                        entries.set(entriesIter, newEntry);
                    }
                }
            }
        }
    }

    /**
     * Checks for any favorite_tbl row with this lesson_id and type; moveToFirst is true only when
     * the query returned a row. Errors give false, and the connection is closed afterwards.
     */
    public boolean isFavorite(int lessonId, int type) {
        boolean found = false;
        if (this.database == null) {
            return false;
        }
        synchronized (TAG) {
            try {
                Cursor cursor = this.database.rawQuery(String.format(Locale.ENGLISH, "select 1 from favorite_tbl where lesson_id=%d AND type=%d", Integer.valueOf(lessonId), Integer.valueOf(type)), null);
                if (cursor != null) {
                    found = cursor.moveToFirst();
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
        closeDatabase();
        return found;
    }

    /**
     * Uses the same reset-then-mark matching as markFavorites, but across every inner list; each
     * stored favorite is compared with the entries of all lists, not just the list for its type.
     */
    public void markFavoritesGrouped(ArrayList<ArrayList<UserEntry>> favoriteList) {
        ArrayList<ArrayList<UserEntry>> dbFavoriteList = getFavoriteGroups();
        for (int iterIndex = 0; iterIndex < favoriteList.size(); iterIndex++) {
            ArrayList<UserEntry> curList = favoriteList.get(iterIndex);
            for (int curEntryIter = 0; curEntryIter < curList.size(); curEntryIter++) {
                UserEntry oldEntry = curList.get(curEntryIter);
                oldEntry.setFavorite(false);
                curList.set(curEntryIter, oldEntry);
            }
        }
        for (int iterIndex2 = 0; iterIndex2 < favoriteList.size(); iterIndex2++) {
            ArrayList<UserEntry> curList2 = favoriteList.get(iterIndex2);
            for (int curDbList = 0; curDbList < dbFavoriteList.size(); curDbList++) {
                ArrayList<UserEntry> curQDbList = dbFavoriteList.get(curDbList);
                for (int curEntryIter2 = 0; curEntryIter2 < curQDbList.size(); curEntryIter2++) {
                    UserEntry curEntry = curQDbList.get(curEntryIter2);
                    for (int curList2Iter = 0; curList2Iter < curList2.size(); curList2Iter++) {
                        UserEntry newEntry = curList2.get(curList2Iter);
                        if (newEntry.getLesson_id() == curEntry.getLesson_id() && newEntry.getType() == curEntry.getType()) {
                            newEntry.setFavorite(true);
                            curList2.set(curList2Iter, newEntry);
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches each question's id against the stored lesson_id, together with type, in the same
     * reset-then-mark pass as markFavorites.
     */
    public void markQuestionFavorites(ArrayList<BaseQuestionEntry> entries) {
        ArrayList<ArrayList<UserEntry>> favoriteList = getFavoriteGroups();
        for (int iter = 0; iter < entries.size(); iter++) {
            BaseQuestionEntry oldEntry = entries.get(iter);
            oldEntry.setFavorite(false);
            entries.set(iter, oldEntry);
        }
        for (int iterIndex = 0; iterIndex < favoriteList.size(); iterIndex++) {
            ArrayList<UserEntry> curList = favoriteList.get(iterIndex);
            for (int curEntryIter = 0; curEntryIter < curList.size(); curEntryIter++) {
                UserEntry curEntry = curList.get(curEntryIter);
                for (int entriesIter = 0; entriesIter < entries.size(); entriesIter++) {
                    BaseQuestionEntry newEntry = entries.get(entriesIter);
                    if (newEntry.getId() == curEntry.getLesson_id() && newEntry.getType() == curEntry.getType()) {
                        newEntry.setFavorite(true);
                        entries.set(entriesIter, newEntry);
                    }
                }
            }
        }
    }

    /**
     * Runs when SQLiteOpenHelper first creates the file and again from the constructor; the null
     * guard covers the constructor path when opening failed.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        synchronized (TAG) {
            db.execSQL(CREATE_FAVORITE_TABLE_SQL);
            db.execSQL(CREATE_RECENT_TABLE_SQL);
            db.execSQL(CREATE_FAIL_TABLE_SQL);
            db.execSQL(CREATE_NOTE_TABLE_SQL);
        }
    }

    /**
     * Drops all four tables and recreates them empty, so stored rows do not survive a version
     * change.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        if (db == null) {
            return;
        }
        synchronized (TAG) {
            db.execSQL(DROP_FAVORITE_TABLE_SQL);
            db.execSQL(DROP_RECENT_TABLE_SQL);
            db.execSQL(DROP_FAIL_TABLE_SQL);
            db.execSQL(DROP_NOTE_TABLE_SQL);
        }
        onCreate(db);
    }
}
