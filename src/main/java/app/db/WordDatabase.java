/*
 * Reads the word and lesson lists from a prepared SQLite file in the app's cache storage and
 * overlays word meanings from a per-language text asset. The constructor opens the file once and
 * keeps the connection in the database field; each query method returns an empty list when that
 * field is null. getWordByLesson passes its results through loadMeanings, whose static cache is
 * shared by all instances and rebuilt when the language code changes.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.GameWord;
import app.model.LessonProgress;
import app.settings2.SettingStore;
import app.util.AppUtils;
import app.util4.AppLog;
import app.util4.ExceptionFormatter;
import app.util4.StorageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class WordDatabase {
	public static final String TAG = "TextDB_Lop13";
	public Context context;
    public  SQLiteDatabase database = null;
    /**
     * Line i of the asset, trimmed, is the meaning of the word whose id is i + 1.
     */
    public static ArrayList<String> meanCache = new ArrayList<String>();
    private static String meanCacheLanguage = null;
    
    public WordDatabase(Context context) {
    	
        this.context = context;
        database = openDatabase();
     }
    
    /**
     * Opens a throwaway instance and closes it, so the answer reflects only whether the file is
     * present, large enough and openable right now.
     */
    public static boolean checkDatabase(Context context) {
    	WordDatabase wordDb = new WordDatabase(context);
    	boolean ok = wordDb.isOpen();
    	wordDb.close();
    	return ok;
    }
    
    public static File getDatabaseFile(Context context) {
    	
        return StorageUtil.findCacheFile(context, "data", "tienganhlop13_encode.db");
    }

	public static void loadMeanings(ArrayList<GameWord> words, Context context){
		
		String codeLanguage = SettingStore.getCodeLanguage(context);
		// The cache is filled while empty or when the language changes, so the asset is read once
		// per language and later calls reuse its lines.
		if(meanCache == null || meanCache.size() == 0 || !String.valueOf(codeLanguage).equals(meanCacheLanguage)){
			meanCache = new ArrayList<String>();
			meanCacheLanguage = String.valueOf(codeLanguage);
			
			BufferedReader reader = null;
			
			try {
				// Asset path is mean/mean_ followed by the language code and .txt.
				reader = new BufferedReader(new InputStreamReader(context.getAssets().open("mean/mean_" + codeLanguage + ".txt")));
				
				// one meaning per line
				String mLine;
				while ((mLine = reader.readLine()) != null) {
					meanCache.add(mLine.trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
						
					}
				}
			}
		}
		
    	if(meanCache.size() >= 600){
    		for (int i = 0; i < words.size(); i++) {
    			GameWord word = words.get(i);
    			
    			word.setMean(meanCache.get(word.getId() - 1));
			}
    	}
	}
	
	
    public void close() {
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
            	AppLog.logMessage(TAG, ExceptionFormatter.format(e, new StringBuilder("closeDatabase ")), context);
            }
            // Nulled so isOpen and the query methods treat the instance as closed.
            database = null;
        }
    }   
    
    /**
     * Smallest accepted file size in bytes; a shorter file is not opened.
     */
    private static final int FILE_LENGTH = 704512;
    
    public final boolean isOpen() {
    	return (database != null && database.isOpen());
    }
    
    public final SQLiteDatabase openDatabase() {   

    	File fileDB = getDatabaseFile(context);
    	if (fileDB == null)
    		return null;
    	if (fileDB.length() < FILE_LENGTH)
    		return null;
    	
    	SQLiteDatabase db = null;
        try {
        	// An open failure is logged and yields null, the same as a missing or short file.
        	db = SQLiteDatabase.openDatabase(fileDB.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {

        	AppLog.logMessage(TAG, ExceptionFormatter.format(e, new StringBuilder("openDatabase\n")), context);
        }
        return db;
    }

    public ArrayList<GameWord> getWordByLesson(int cls, int lessonKey){
    	
        // The lesson value matched in word_tbl comes from AppUtils.getStoredString for lessonKey
        // and is placed in the query as quoted text.
        String lesson = AppUtils.getStoredString(context, lessonKey);
        ArrayList<GameWord>words = new ArrayList<GameWord>();
        if(database == null) return words;
        Object[] args = new Object[] { lesson };
        String query = String.format(Locale.ENGLISH, "SELECT * FROM word_tbl where lesson = '%s' order by id asc", args);
        Cursor cursor = null;
        try{
        	cursor = database.rawQuery(query, null);
        } catch (Exception e){
        	AppLog.logMessage(TAG, ExceptionFormatter.format(e, new StringBuilder("getWordList rawQuery\n")), context);
        }
        
        if(cursor != null){

	        while(cursor.moveToNext()){
	            GameWord word = new GameWord();
	            word.setId(cursor.getInt(cursor.getColumnIndex("id")));
	            word.setName(cursor.getString(cursor.getColumnIndex("word")));
	            word.setPro(cursor.getString(cursor.getColumnIndex("pro")));
	            word.setTranslation(cursor.getString(cursor.getColumnIndex("type")));
	            word.setMean(cursor.getString(cursor.getColumnIndex("meaning")));
	            word.setMean(cursor.getString(cursor.getColumnIndex("meaning")));
	            word.setMp3(cursor.getString(cursor.getColumnIndex("mp3")));
	            word.setNote(cursor.getString(cursor.getColumnIndex("mp3_example")));
	            word.setNum_correct(cursor.getInt(cursor.getColumnIndex("num_correct")));
	            word.setExample(cursor.getString(cursor.getColumnIndex("example_en")));
	            word.setPhonetic(cursor.getString(cursor.getColumnIndex("example_vi")));
	            // Each word is tagged with lessonKey itself, not with the lesson value used in the
	            // query.
	            word.setLesson_id(lessonKey);
	            words.add(word);
	        }
        }
        
        if(cursor != null) 
			try {
				cursor.close();
			} catch (Exception e) {
	        	AppLog.logMessage(TAG, ExceptionFormatter.format(e, new StringBuilder("getWordList cursor.close\n")), context);
				
			}
        // Runs after the cursor is closed and may overwrite the meanings read above with lines
        // from the language asset.
        loadMeanings(words, context);
        return words;
    }
    
    /**
     * Unlike getWordByLesson, meanings here come from the database only, and the lesson and the
     * counts are not filled.
     */
    public ArrayList<GameWord> getWordsByClass(int classId){
        ArrayList<GameWord>words = new ArrayList<GameWord>();
        if(database == null) return words;
        // The class value comes from AppUtils.getStoredInt for classId and is compared as quoted
        // text.
        Object[] args = new Object[] { AppUtils.getStoredInt(context, classId) };
        String query = String.format(Locale.ENGLISH, "SELECT * FROM word_tbl where class = '%s' order by lesson asc", args);
        Cursor cursor = null;
        try{
        	cursor = database.rawQuery(query, null);
        } catch (Exception e){
        	AppLog.logMessage(TAG, ExceptionFormatter.format(e, new StringBuilder("getAllWord rawQuery\n")), context);
        }
        
        if(cursor != null){
	        while(cursor.moveToNext()){
	            GameWord word = new GameWord();
	            word.setId(cursor.getInt(cursor.getColumnIndex("id")));
	            word.setName(cursor.getString(cursor.getColumnIndex("word")));
	            word.setPro(cursor.getString(cursor.getColumnIndex("pro")));
	            word.setTranslation(cursor.getString(cursor.getColumnIndex("type")));
	            word.setMean(cursor.getString(cursor.getColumnIndex("meaning")));
	            word.setMp3(cursor.getString(cursor.getColumnIndex("mp3")));
	            word.setNote(cursor.getString(cursor.getColumnIndex("mp3_example")));
	            word.setExample(cursor.getString(cursor.getColumnIndex("example_en")));
	            word.setPhonetic(cursor.getString(cursor.getColumnIndex("example_vi")));
	            words.add(word);
	        }
        }
        
        if(cursor != null) 
        	try {
        		cursor.close();
        	} catch (Exception e){
        		AppLog.logMessage(TAG, ExceptionFormatter.format(e, new StringBuilder("getAllWord cursor.close\n")), context);
        		
        	}
        return words;
    }
    

    public ArrayList<LessonProgress> getLessons(int cls){
        ArrayList<LessonProgress> lessons = new ArrayList<LessonProgress>();

        if(database == null) return lessons;

        // Reads every lesson row in lesson order; the cls argument does not filter it.
        String sql = "SELECT * FROM lesson_tbl order by lesson asc";
        Cursor cursor = null;
        try{
	        cursor = database.rawQuery(sql, null);
        } catch(Exception e){
        	AppLog.logMessage(TAG, ExceptionFormatter.format(e, new StringBuilder("getLessonList rawQuery\n")), context);
        }
        
        if(cursor != null){
	        while(cursor.moveToNext()){
	            LessonProgress lesson = new LessonProgress();
	            lesson.setName(cursor.getString(cursor.getColumnIndex("name")));
	            // The img column is stored as the lesson's title.
	            lesson.setTitle(cursor.getString(cursor.getColumnIndex("img")));
	            lesson.setId(cursor.getInt(cursor.getColumnIndex("lesson")));
	            lesson.setTotal_word(cursor.getInt(cursor.getColumnIndex("total_word")));
	            lesson.setNum_correct(cursor.getInt(cursor.getColumnIndex("num_correct")));
	            lesson.setTotal(cursor.getInt(cursor.getColumnIndex("num_total")));
	            lesson.setPercent(cursor.getInt(cursor.getColumnIndex("complete_percent")));
	            lessons.add(lesson);
	        }
        }

        if(cursor != null) 
        	try {
        		cursor.close();
        	} catch (Exception e) {
            	AppLog.logMessage(TAG, ExceptionFormatter.format(e, new StringBuilder("getLessonList cursor.close\n")), context);
        		
        	}
        return lessons;
    }
}
