/*
 * Keeps chat history in two SQLite tables that SQLiteOpenHelper creates the first time the
 * database is opened. getRecords lists the conversations and getDetails lists the messages of one
 * conversation, both mapping cursor columns by position into RecentChatItem and HistoryItem
 * objects. Messages point to their conversation through record_id, which deleteItem uses to remove
 * both together.
 */
package app.db2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.chat.HistoryItem;
import app.chat.RecentChatItem;

/**
 * The stored chats: one row per conversation in record_tbl and its messages in message_tbl.
 * Callers use it off the main thread; each call opens the database and closes it again.
 */
public class HistoryRepository extends SQLiteOpenHelper {
    public final static String DATABASE_NAME = "ChatHistory.db";
    public final static int DATABASE_VERSION = 1;
    public final static String TABLE_RECORD = "record_tbl";
    public final static String TABLE_MESSAGE = "message_tbl";
    public static final String CREATE_RECORD_TBL = "CREATE TABLE IF NOT EXISTS " + TABLE_RECORD
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, subtitle TEXT, path TEXT);";
    /**
     * record_id has no foreign key constraint, so the link to record_tbl is kept only by code such
     * as deleteItem; self defaults to 0, which reads back as false.
     */
    public static final String CREATE_MESSAGE_TBL = "CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT, record_id INTEGER, type INTEGER, message TEXT,"
            + " extra TEXT, self INTEGER DEFAULT 0, time INTEGER);";

    public HistoryRepository(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_RECORD_TBL);
        database.execSQL(CREATE_MESSAGE_TBL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /** The conversations, newest first. */
    public ArrayList<RecentChatItem> getRecords() {
        ArrayList<RecentChatItem> records = new ArrayList<>();
        // Columns are read by index, so the SELECT order must match the RecentChatItem constructor
        // arguments: id, title, subtitle, path.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, title, subtitle, path FROM " + TABLE_RECORD + " ORDER BY id DESC", null)) {
            while (cursor.moveToNext()) {
                records.add(new RecentChatItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            // The cursor is closed before this finally block runs, and the list is already filled,
            // so closing the helper here still returns complete data.
            close();
        }
        return records;
    }

    /** The messages of one conversation in the order they were stored. */
    public ArrayList<HistoryItem> getDetails(int recordId) {
        ArrayList<HistoryItem> details = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT type, message, extra, self, time FROM " + TABLE_MESSAGE + " WHERE record_id = ? ORDER BY id",
                new String[]{String.valueOf(recordId)})) {
            while (cursor.moveToNext()) {
                // Any nonzero self value counts as true; time is read as a long because it holds
                // epoch milliseconds.
                details.add(new HistoryItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3) != 0, cursor.getLong(4)));
            }
        } finally {
            close();
        }
        return details;
    }

    /** Removes the conversation and its messages. */
    public void deleteItem(RecentChatItem item) {
        // The same id string serves both deletes, matching message_tbl.record_id first and then
        // record_tbl.id.
        String[] id = {String.valueOf(item.getId())};
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete(TABLE_MESSAGE, "record_id = ?", id);
            database.delete(TABLE_RECORD, "id = ?", id);
        } finally {
            close();
        }
    }
}
