/*
 * Declares the table names, column names and SQL statements shared by the favorite database
 * helper, which implements this interface to use them unqualified. The favorite and remind tables
 * are created with the same columns, so one set of values can be written to either.
 */
package app.db;

public interface GameDbContract {
	/**
	 * Same value as FAVORITE_FLAG in FavoriteGameDb.
	 */
	int TYPE_FAVORITE = -1;
	
	String SEPARATOR = ";";
	
    String COLUMN_ID = "id";
    String COLUMN_NAME = "name";
    String COLUMN_NUM_SONG = "num_song";
    String COLUMN_NUM_VIEW = "num_view";
    String COLUMN_URL = "url";
    String COLUMN_DES = "des";
    String COLUMN_CATEGORY_ID = "category_id";
    String COLUMN_SINGER_ID = "singer_id";
    String COLUMN_ENGLISH = "english";
    String COLUMN_VIETNAMESE = "vietnamese";
    String COLUMN_EXPLANATION = "explanation";
    String COLUMN_SONG_ID = "song_id";
    String COLUMN_PLAYLIST_ID = "playlist_id";
    
    String FAVORITE_TABLE = "favorite_game_tbl";
    String REMIND_TABLE = "remind_game_tbl";

    

    /**
     * item_id is UNIQUE, so a word appears at most once per table; add_date holds the
     * ten-character yyyy/MM/dd text written on insert.
     */
    String CREATE_FAVORITE_TABLE = "CREATE TABLE IF NOT EXISTS " + FAVORITE_TABLE + "("
			+ "id INTEGER PRIMARY KEY   AUTOINCREMENT, " 
			+ "item_id INTEGER UNIQUE, "
			+ "cls INTEGER, "
			+ "lesson INTEGER, "
			+ "word TEXT, "
			+ "mean TEXT, "
			+ "pro TEXT, "
			+ "type TEXT, "
			+ "example_en TEXT, "
			+ "example_vi TEXT, "
			+ "mp3_example TEXT, "
			+ "num_correct INTEGER, "
			+ "num_total INTEGER, "
			+ "complete_percent INTEGER, "
			+ "add_date VARCHAR(10));";
	
	/**
	 * IF EXISTS lets onUpgrade run even when a table was never created.
	 */
	String DROP_FAVORITE_TABLE = "DROP TABLE IF EXISTS " + FAVORITE_TABLE;
    

    /**
     * id is AUTOINCREMENT, so ids keep rising and are not reused, which keeps the id-ordered
     * remind lookup moving forward.
     */
    String CREATE_REMIND_TABLE = "CREATE TABLE IF NOT EXISTS " + REMIND_TABLE + "("
			+ "id INTEGER PRIMARY KEY   AUTOINCREMENT, " 
			+ "item_id INTEGER UNIQUE, "
			+ "cls INTEGER, "
			+ "lesson INTEGER, "
			+ "word TEXT, "
			+ "mean TEXT, "
			+ "pro TEXT, "
			+ "type TEXT, "
			+ "example_en TEXT, "
			+ "example_vi TEXT, "
			+ "mp3_example TEXT, "
			+ "num_correct INTEGER, "
			+ "num_total INTEGER, "
			+ "complete_percent INTEGER, "
			+ "add_date VARCHAR(10));";
	
	String DROP_REMIND_TABLE = "DROP TABLE IF EXISTS " + REMIND_TABLE;
}
