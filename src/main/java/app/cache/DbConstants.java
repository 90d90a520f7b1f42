/*
 * Names and SQL for four tables that share one column layout: fail_table, favorite_tbl, note_tbl
 * and recent_tbl. The CREATE statements use IF NOT EXISTS, so they can run on every open without
 * error. The DROP statements use IF EXISTS, so an upgrade can run them even when a table is
 * missing. Implementing classes read these names without qualification.
 */
package app.cache;

public interface DbConstants {
    public static final String AUDIO_TYPE = "audio";
    /**
     * SQLite assigns id on insert, and lesson_id together with type is the pair the helper matches
     * rows by; indx, answer, answer_state, note and other carry per-entry data.
     */
    public static final String CREATE_FAIL_TABLE_SQL = "CREATE TABLE IF NOT EXISTS fail_table(id INTEGER PRIMARY KEY AUTOINCREMENT , lesson_id INTEGER, type INTEGER, indx INTEGER, answer TEXT, answer_state INTEGER, note TEXT, other TEXT);";
    public static final String CREATE_FAVORITE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS favorite_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT , lesson_id INTEGER, type INTEGER, indx INTEGER, answer TEXT, answer_state INTEGER, note TEXT, other TEXT);";
    public static final String CREATE_NOTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS note_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT , lesson_id INTEGER, type INTEGER, indx INTEGER, answer TEXT, answer_state INTEGER, note TEXT, other TEXT);";
    public static final String CREATE_RECENT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS recent_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT , lesson_id INTEGER, type INTEGER, indx INTEGER, answer TEXT, answer_state INTEGER, note TEXT, other TEXT);";
    public static final String DOWNLOADED_COLUMN = "downloaded";
    public static final String DROP_FAIL_TABLE_SQL = "DROP TABLE IF EXISTS fail_table";
    public static final String DROP_FAVORITE_TABLE_SQL = "DROP TABLE IF EXISTS favorite_tbl";
    public static final String DROP_NOTE_TABLE_SQL = "DROP TABLE IF EXISTS note_tbl";
    public static final String DROP_RECENT_TABLE_SQL = "DROP TABLE IF EXISTS recent_tbl";
    public static final String EXTRACTED_COLUMN = "extracted";
    /**
     * These names must match the table names inside the SQL strings above, because the helper uses
     * both the constants and literal queries naming recent_tbl and favorite_tbl.
     */
    public static final String FAIL_TABLE = "fail_table";
    public static final String FAVORITE_TABLE = "favorite_tbl";
    public static final String HTML_TYPE = "html";
    public static final String ID_COLUMN = "id";
    public static final int INVALID_INDEX = -1;
    public static final String NAME_COLUMN = "name";
    public static final String NOTE_TABLE = "note_tbl";
    public static final String RECENT_TABLE = "recent_tbl";
    public static final String TYPE_COLUMN = "type";
    public static final String WORD_TYPE = "word";
}
