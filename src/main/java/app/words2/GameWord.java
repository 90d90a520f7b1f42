/*
 * Holds a sentence or word, its meaning and its split into tokens, and loads lists of them from
 * paired string-array resources. Each loader walks the texts array, takes the meaning at the same
 * index and splits the text with splitWords.
 */
package app.words2;

import android.content.Context;

import com.libs.AppResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameWord implements Serializable {

    public static final long SERIAL_VERSION = 1L;

    public List<String> words;
    public String text;

    public String meaning;

    /**
     * Text with a space splits on single spaces with case kept, so "a  b" gives a, empty, b; text
     * without one splits into lowercased characters, so "Cat" gives c, a, t. A null string throws.
     */
    public static List<String> splitWords(String str) {
        List<String> words = new ArrayList<String>();
        if (str.contains(" ")){
            String[] wordsArray = str.split(" ");
            for (String word : wordsArray) {
                words.add(word);
            }
        }else {
            String[] wArray = str.split("");
            for (String word : wArray) {
                // Drops the empty leading token that split("") yields on some Java versions, and
                // turns an empty input into an empty list.
                if (!word.isEmpty()) {
                    words.add(word.toLowerCase());
                }
            }
        }

        return words;
    }

    public static List<GameWord> loadWordsFromResources(Context context){
        ArrayList<GameWord> list = new ArrayList<>();
        // The meanings array must be at least as long as the texts array, or indexing it throws
        // ArrayIndexOutOfBoundsException; both arrays are read again from resources on every pass.
        for (int i = 0; i < context.getResources().getStringArray(AppResources.ArrayIds.TEXTS_1).length; i++) {
            String[] meanings = context.getResources().getStringArray(AppResources.ArrayIds.MEANINGS_1);
            String[] texts = context.getResources().getStringArray(AppResources.ArrayIds.TEXTS_1);
            GameWord word = new GameWord();
            String line = texts[i];
            word.setText(line);
            word.setMeaning(meanings[i]);
            List<String> wordList = splitWords(line);
            word.setWords(wordList);
            list.add(word);

        }
        return list;
    }

    public static List<GameWord> loadWordsFromAltResources(Context context){
        ArrayList<GameWord> list = new ArrayList<>();
        // Same steps as loadWordsFromResources, using the second pair of arrays.
        for (int i = 0; i < context.getResources().getStringArray(AppResources.ArrayIds.TEXTS_2).length; i++) {
            String[] meanings = context.getResources().getStringArray(AppResources.ArrayIds.MEANINGS_2);
            String[] texts = context.getResources().getStringArray(AppResources.ArrayIds.TEXTS_2);
            GameWord word = new GameWord();
            String line = texts[i];
            word.setText(line);
            word.setMeaning(meanings[i]);
            List<String> wordList = splitWords(line);
            word.setWords(wordList);
            list.add(word);

        }
        return list;
    }

    public List<String> getWords() {
        return words;
    }

    public String getText() {
        return this.text;
    }

    public String getMeaning() {
        return this.meaning;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
