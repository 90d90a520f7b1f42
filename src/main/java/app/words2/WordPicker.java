package app.words2;

import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

public class WordPicker {

    /**
     * Returns -1 for a null or empty list. Otherwise it makes list-size random tries for a name
     * that differs from the entry at position; if every try matches, it returns the last index
     * tried.
     */
    public static int pickDifferentWord(int position, ArrayList<GameWordEntry> wordList){
        int s = -1;
        if (wordList == null){
            return -1;
        }else if (wordList.size() == 0){
            return -1;
        }

        GameWordEntry currentWord = new GameWordEntry();
        if (position < wordList.size() && position >= 0) {
            currentWord = wordList.get(position);
        }
        for (int i = 0; i < wordList.size(); i++) {
            s = randomInRange(0, wordList.size()-1);
            // Kiểm tra xem từ ngẫu nhiên có khác từ hiện tại không
            GameWordEntry anotherWord = wordList.get(s);
            if (!currentWord.getName().equals(anotherWord.getName())) {
                return s;
            }
        }
        return s;
    }

    public static int randomInRange(int min, int max) {
        // Tạo số ngẫu nhiên trong phạm vi từ min đến max
        int random = (int) (Math.random() * (max - min + 1) + min);
        // The clamps keep the result inside min..max even if the product rounds up. For example,
        // min 0 and max 4 give 0 to 4.
        random = Math.min(random, max);
        random = Math.max(random, min);
        return random;
    }
}
