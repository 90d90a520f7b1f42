/*
 * Keeps the player's favorite and remind word lists in a local SQLite database with two tables of
 * the same layout, created from the shared contract. One helper instance opens a writable
 * connection in its constructor and keeps it in the database field. Reads and writes go through
 * that field under the class-wide LOCK, and most methods return an empty or default value once the
 * field is null. FAVORITE_FLAG and REMIND_FLAG choose the table. markFavorites and markRemind copy
 * table membership back onto in-memory word lists by item id.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.libs.entry.WordEntryBase;

import app.model.GameWord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FavoriteGameDb extends SQLiteOpenHelper implements GameDbContract{
    /**
     * A compile-time constant, so the string is interned and every instance shares one monitor.
     */
    public static final String LOCK = "f2" + ".b"; 
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "ToeicWordFavorite.db";
    /**
     * Any type value other than FAVORITE_FLAG selects the remind table in insertWord, getWords and
     * deleteWord, but getWords sets the learned flag only for REMIND_FLAG exactly.
     */
    public static final int FAVORITE_FLAG = -1;
    public static final int REMIND_FLAG = -2;

    /**
     * Null when opening failed or after closeDatabase; most public methods check it and return a
     * default instead of touching the tables.
     */
    public SQLiteDatabase database = null;

    public FavoriteGameDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        synchronized (LOCK) {
            try{
                // If opening throws, database stays null and the onCreate call below returns at
                // once.
                database = getWritableDatabase();
            } catch(Exception e){}
            // Called here as well as by the framework; the CREATE TABLE IF NOT EXISTS statements
            // make the repeat harmless.
            onCreate(database);
        }
    }

    public int getDbVersion(){
        return DB_VERSION;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null) return;
        db.execSQL(CREATE_FAVORITE_TABLE);
        db.execSQL(CREATE_REMIND_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db == null) return;
        // Both tables are dropped, losing every saved word, and then recreated empty.
        synchronized(LOCK) {
            db.execSQL(DROP_FAVORITE_TABLE);
            db.execSQL(DROP_REMIND_TABLE);
        }
        onCreate(db);
    }

    public long insertWord(GameWord word, int type){
    	// Returns 0 for a null word and -1 when no connection exists; otherwise it returns the new
    	// row id, or -1 when the insert fails or throws.
    	if(word == null) return 0L;
    	if(database == null) return -1L;
    	
    	long result = -1L;
    	
    	ContentValues values = new ContentValues();
        values.put("item_id", word.getId());
        values.put("cls", word.getCate_id());
        values.put("lesson", word.getLesson_id());
        values.put("mean", word.getMean());
        values.put("word", word.getName());
        values.put("pro", word.getPro());
        // getWords reads example_vi back with setPhonetic and mp3_example with setNote, and
        // getNextRemindWord reads mean, pro and type, so changing a column here means changing the
        // matching reader.
        values.put("type", word.getTranslation());
        values.put("example_en", word.getExample_en());
        values.put("example_vi", word.getPhonetic());
        values.put("mp3_example", word.getNote());
        values.put("num_correct", word.getNum_correct());
        
    	Date date = new Date();
    	// yyyy/MM/dd is ten characters, matching the VARCHAR(10) column, and its year-first order
    	// lets getWords sort by plain string comparison.
    	SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd");
        values.put("add_date", ft.format(date));
    	
        synchronized (LOCK) {
            try {
            	// item_id is UNIQUE, so adding a word that is already a favorite makes insert fail
            	// and return -1 rather than add a second row.
            	if(type == FavoriteGameDb.FAVORITE_FLAG)
            		result = database.insert(FAVORITE_TABLE, null, values);
            	else {
            		// Removing any earlier row first lets a word be re-added: it gets a new,
            		// higher id and today's add_date, which moves it to the end of
            		// getNextRemindWord's id order.
            		database.delete(REMIND_TABLE,"item_id = " + word.getId(), null);
            		result = database.insert(REMIND_TABLE, null, values);
            	}
            } catch(Exception e){}
        }
        return result;
    }
    
    public void updateNumCorrect(ArrayList<GameWord> words){
        if(database == null) return;
        synchronized (LOCK) {
	    	// Each word updates both tables; a word absent from one table just matches zero rows
	    	// there.
	    	for (GameWord word : words) {
	    		ContentValues values = new ContentValues();
	            values.put("num_correct", word.getNum_correct());
	            
	            database.update(FAVORITE_TABLE,values, "item_id=" + word.getId(), null);
	            database.update(REMIND_TABLE,values, "item_id=" + word.getId(), null);
	        }
        }
    }
	
	public void closeDatabase(){
		try{
			if(database != null && database.isOpen()) database.close();
		} catch(Exception e){}
		// Nulled even if close threw, so later calls take their null-guard path; because
		// clearFavorites and clearRemind call this, the instance stops reading and writing after
		// either of them.
		database = null;
	}
	
	/**
	 * Every flag is reset first so words no longer stored lose the mark; the nested loop compares
	 * each stored favorite with each word. With no connection getWords returns an empty list and
	 * every word ends up unmarked.
	 */
	public void markFavorites(ArrayList<GameWord> words){
		ArrayList<GameWord> favorites = getWords(FAVORITE_FLAG);
		for (GameWord word : words) {
			word.setFavorite(false);
		}
		for (WordEntryBase favorite : favorites) {
			for (GameWord word : words) {
				if(word.getId() == favorite.getId()){
					word.setFavorite(true);
				}
			}
		}
	}
	
	/**
	 * Same matching as markFavorites, but against the remind table and the learned flag.
	 */
	public void markRemind(ArrayList<GameWord> words){
		ArrayList<GameWord> reminds = getWords(REMIND_FLAG);
		for (GameWord word : words) {
			word.setLearned(false);
		}
		for (WordEntryBase remind : reminds) {
			for (GameWord word : words) {
				if(word.getId() == remind.getId()){
					word.setLearned(true);
				}
			}
		}
	}
	
	public boolean isFavorite(int id){
		if(database == null) return false;
		boolean result = false;
		synchronized(LOCK){
			try{
				Cursor cursor = database.rawQuery(String.format(Locale.ENGLISH, "select 1 from %s where item_id=%d", FAVORITE_TABLE, id), null);
				if(cursor != null){
					// moveToFirst is true only when a row with that item id exists; a query error
					// leaves the result false.
					result = cursor.moveToFirst();
					cursor.close();
				}
			}
			catch(Exception e){}
		}
		return result;
	}
    
    public ArrayList<GameWord> getWords(int type){
    	ArrayList<GameWord> words = new ArrayList<GameWord>();
    	if(database == null) return words;
    	
    	String tbl = REMIND_TABLE;
    	if(type == FAVORITE_FLAG) tbl = FAVORITE_TABLE;
    	
        synchronized(LOCK) {
            // Newest add_date first; rows added on the same day have no defined order among
            // themselves.
            String query = "select * from " + tbl + " order by add_date DESC";
            Cursor cursor = database.rawQuery(query, null);
            if(cursor != null && cursor.moveToFirst()){
                do{
                	GameWord word = new GameWord();
                	word.setId(cursor.getInt(cursor.getColumnIndex("item_id")));
                	word.setCate_id(cursor.getInt(cursor.getColumnIndex("cls")));
                	word.setLesson_id(cursor.getInt(cursor.getColumnIndex("lesson")));
                	word.setName(cursor.getString(cursor.getColumnIndex("word")));
                	// The add date is carried in the hint field of the returned word.
                	word.setHint(cursor.getString(cursor.getColumnIndex("add_date")));
                	word.setExample(cursor.getString(cursor.getColumnIndex("example_en")));
                	word.setPhonetic(cursor.getString(cursor.getColumnIndex("example_vi")));
                	word.setNote(cursor.getString(cursor.getColumnIndex("mp3_example")));
                	word.setNum_correct(cursor.getInt(cursor.getColumnIndex("num_correct")));
                	if(type == FAVORITE_FLAG) word.setFavorite(true);
                	if(type == REMIND_FLAG) word.setLearned(true);
                    words.add(word);
                }while (cursor.moveToNext());
            }
            if(!cursor.isClosed()) cursor.close();
        }
        return words;
	}
    
    public long clearFavorites() {
        if(database == null) return 0L;
        long result = 0L;
        synchronized (LOCK) {
            // A null where clause deletes every row, and the count of deleted rows is returned.
            result = database.delete(FAVORITE_TABLE, null, null);
        }
        closeDatabase();
        return result;
    }

    /**
     * Delete all rows of the remind table
     * @return Number of deleted record
     */
    public long clearRemind() {
        if(database == null) return 0L;
        long result = 0L;
        synchronized (LOCK) {
            result = database.delete(REMIND_TABLE, null, null);
        }
        closeDatabase();
        return result;
    }
    
    public long deleteWord(GameWord word, int type) {
        if(database == null) return 0L;
        if(word == null) return 0L;
        long result = 0L;
        synchronized (LOCK) {
        	try{
	            // item_id is UNIQUE, so the result is 0 or 1.
	            if(type == FAVORITE_FLAG)
	            	result = database.delete(FAVORITE_TABLE, String.format(Locale.ENGLISH, "item_id=%d", word.getId()), null);
	            else
	            	result = database.delete(REMIND_TABLE, String.format(Locale.ENGLISH, "item_id=%d", word.getId()), null);
        	} catch(Exception e){}
        }
        return result;
    }

    /**
     * Returns the remind row with the smallest id greater than index, with that id stored as the
     * word's level so the caller can pass it back to step forward. Example: rows with ids 3, 5 and
     * 9 and index 3 give id 5 and level 5; index 5 then gives 9, and index 9 gives null.
     */
    public GameWord getNextRemindWord(int index){
		// Uses the helper's own connection instead of the database field, so this still runs after
		// closeDatabase.
		SQLiteDatabase db = this.getWritableDatabase();

		if (db == null)
			return null;
		GameWord mean = null;
        synchronized(FavoriteGameDb.LOCK) {
        	Cursor cursor = null;
            try {
            	String sql = "select * from remind_game_tbl where id > " + index + " order by id ASC";
                cursor = db.rawQuery(sql, null);
            } catch(Exception e){}

            String word = "";
            String mean_vi = "";
            String pro = "";
            String type = "";
            int item_id = 0;
            int id = 0;
            if (cursor != null && cursor.moveToFirst()) {
            	// Created for any found row, but filled below only when a non-empty word was read,
            	// so an unreadable row comes back as a blank GameWord rather than null.
            	mean = new GameWord();

    			try{
    				id = cursor.getInt(cursor.getColumnIndex("id"));
    				// the other columns are read only when the row id could be read
    				try{
    	                item_id = cursor.getInt(cursor.getColumnIndex("item_id"));
    	    			word = cursor.getString(cursor.getColumnIndex("word"));
    	                mean_vi = cursor.getString(cursor.getColumnIndex("mean"));
    	                pro = cursor.getString(cursor.getColumnIndex("pro"));
    	                type = cursor.getString(cursor.getColumnIndex("type"));
    				} catch(Exception e){}
    			} catch(Exception e){
    			}
            }
            
            // word is only changed inside the block above, so a non-empty word means mean was
            // created there.
            if (word != null && !word.equals("")) {
            	mean.setLevel(id);
            	mean.setId(item_id);
            	mean.setName(word);
            	mean.setMean(mean_vi);
            	mean.setPro(pro);
            	mean.setTranslation(type);
            }
            try{
            	if(!cursor.isClosed()) cursor.close();
            } catch(Exception e){}
        }
		return mean;
    }
}
