/*
 * Stores per-word practice rows (item id, name and star score) in one SQLite table, speaking_tbl,
 * and reads them back as GameWordEntry objects. The constructor opens a writable handle into the
 * shared database field and makes sure the table exists. The data methods work through that field
 * and do nothing or return 0, -1 or an empty list once it is null. queryEntries, deleteAll and
 * resetStars (through queryEntries) close the handle and null the field, so further calls need a
 * new instance. Reads and writes are serialized on the static lock.
 */
package app.speaking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

public class SpeakingDatabase extends SQLiteOpenHelper implements SpeakingTableContract {

    public final static int dbVersion = 1;

    /**
     * Static monitor shared by all instances; queries, writes and the upgrade drop synchronize on
     * it.
     */
    public static final String lock = "a2." + "f";

    public SQLiteDatabase database = null;
    public final static String dbName = "Remind.db";

    public int getDbVersion() {
        return dbVersion;
    }

    public SpeakingDatabase(Context context) {
        super(context, dbName, null, dbVersion);

        // onCreate is called directly because the table statement uses IF NOT EXISTS, so an
        // existing file still gets the table; when getWritableDatabase throws, database stays null
        // and onCreate returns at once.
        synchronized (lock) {
            try {
                database = getWritableDatabase();
            } catch (Exception e) {
            }
            onCreate(database);
        }
    }

    /**
     * Overwrites the star of each given entry with the score stored under the same name, or 0 when
     * none is stored. Example: a stored row cat with star 3 and input cat and dog give cat 3 and
     * dog 0. Reading goes through queryEntries, which closes this instance's handle.
     */
    public void resetStars(ArrayList<?> entries) {
        if (entries == null || entries.size() == 0) return;

        ArrayList<GameWordEntry> oldEntries = queryEntries(false);
        for (GameWordEntry entry : (ArrayList<GameWordEntry>) entries) {
            entry.setStar(0);
        }

        for (GameWordEntry oe : oldEntries) {
            for (GameWordEntry entry : (ArrayList<GameWordEntry>) entries) {
                if (oe.getName().equals(entry.getName())) {
                    entry.setStar(oe.getStar());
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null) return;
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS speaking_tbl(id INTEGER PRIMARY KEY   AUTOINCREMENT, item_id INTEGER, name TEXT, type TEXT, star INTEGER, star_talk INTEGER);");
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db == null) return;

        synchronized (lock) {
            try {
                db.execSQL("DROP TABLE IF EXISTS speaking_tbl");
            } catch (Exception e) {
            }
        }
        onCreate(db);
    }

    public void closeDatabase() {
        try {
            if (database != null) {
                if (database.isOpen()) {
                    database.close();
                }
            }
        } catch (Exception e) {
        }
        // Cleared even when close throws, so later calls take their early-return path.
        database = null;
    }

    public long deleteAll() {
        if (database == null) return 0;
        long numSQL = 0;
        synchronized (lock) {
            try {
                numSQL = database.delete("speaking_tbl", null, null);
            } catch (Exception e) {
            }
        }
        closeDatabase();
        return numSQL;
    }

    public void dropTable() {
        if (database == null) return;
        synchronized (lock) {
            // Unlike the other methods, an exception from execSQL is not caught here and reaches
            // the caller.
            database.execSQL("DROP TABLE IF EXISTS speaking_tbl");
        }
    }

    /**
     * Returns 0 for a null entry, -1 when there is no handle or the statement fails, and otherwise
     * the new row id. item_id, name and star are written; star_talk stays NULL.
     */
    public long saveEntry(GameWordEntry entry) {
        if (entry == null) return 0;
        if (database == null) return -1;

        ContentValues values = new ContentValues();
        values.put("item_id", entry.getId());
        values.put("name", entry.getName());
        values.put("star", entry.getStar());

        // Delete and insert run under one lock, so no other locked call sees the table without
        // this name in between.
        synchronized (lock) {
            try {

                // Replace any earlier row with the same name
                database.delete("speaking_tbl", "name=?", new String[]{String.valueOf(entry.getName())});

                return database.insert("speaking_tbl", null, values);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * Matches rows by item_id rather than by name; returns the number of rows removed, or 0 when
     * there is no handle, no entry, or the delete throws.
     */
    public long deleteEntry(GameWordEntry entry) {
        if (database == null) return 0;
        if (entry == null) return 0;
        synchronized (lock) {
            try {

                return database.delete("speaking_tbl",
                        String.format("item_id=%d",
                                entry.getId()), null);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    // true lists the newest rows first; the database is closed afterwards
    public ArrayList<GameWordEntry> queryEntries(boolean singleChar) {
        ArrayList<GameWordEntry> entries = new ArrayList<>();
        Cursor cursor = null;
        if (database == null) return entries;

        synchronized (lock) {
            try {

                if (singleChar) {
                    cursor = database.rawQuery("select * from speaking_tbl order by id DESC", null);
                } else {
                    cursor = database.rawQuery("select * from speaking_tbl order by id ASC", null);
                }
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {

                            GameWordEntry entry = new GameWordEntry();

                            int index = cursor.getColumnIndex("item_id");
                            if (index >= 0) entry.setId(cursor.getInt(index));
                            index = cursor.getColumnIndex("name");
                            if (index >= 0) entry.setName(cursor.getString(index));
                            index = cursor.getColumnIndex("star");
                            if (index >= 0) entry.setStar(cursor.getInt(index));

                            // Rows with an empty name are left out of the result.
                            if (!entry.getName().equals(""))
                                entries.add(entry);

                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
            }

            if (cursor != null && !cursor.isClosed())
                cursor.close();

            // Every query ends by closing the handle, including when it found no rows.
            closeDatabase();
            return entries;
        }
    }

}
