package app.speaking;

/** Defines the schema for the Word Speaking database. */
public interface SpeakingTableContract {

    /**
     * Both statements below build on this name.
     */
    String TABLE_NAME = "speaking_tbl";

    /**
     * IF NOT EXISTS lets this run again without failing on an existing table.
     */
    String CREATE_TABLE_SQL =
            // language=sql
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id INTEGER PRIMARY KEY " +
                    "  AUTOINCREMENT, item_id INTEGER, name TEXT, type TEXT, star INTEGER, star_talk INTEGER);";

    /**
     * IF EXISTS keeps the drop from failing when the table is absent.
     */
    String DROP_TABLE_SQL =
            // language=sql
            "DROP TABLE IF EXISTS " + TABLE_NAME;
}
