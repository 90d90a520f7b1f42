/*
 * Breaks text into pieces. Text with no space becomes single characters, text shorter than 40
 * characters becomes words, and longer text becomes groups of three words.
 */
package app.util4;

import java.util.ArrayList;
import java.util.List;

public class TextSplitUtil {

    public static List<String> splitIntoChunks(String text) {
        List<String> chunks = new ArrayList<>();

        // Every branch drops whitespace-only pieces, so empty text yields an empty list, and "abc"
        // gives a, b, c.
        if (!text.contains(" ")) {
            // Tách ra từng chữ cái
            String[] words = text.split("");
            for (String word : words) {
                if (!word.trim().isEmpty()) {
                    chunks.add(word);
                }
            }
        } else if (text.length() < 40) {
            // Tách ra từng từ
            String[] words = text.split(" ");
            for (String word : words) {
                if (!word.trim().isEmpty()) {
                    chunks.add(word.trim());
                }
            }
        } else {
            // Tách từng 3 từ, giữ nguyên dạng `i went to jungle`
            String[] words = text.split(" ");
            // Ten words give chunks of 3, 3, 3 and 1. Only spaces separate words, so tabs or
            // newlines stay inside a word.
            StringBuilder chunk = new StringBuilder();
            int wordCount = 0;
            for (String word : words) {
                if (!word.trim().isEmpty()) {
                    if (chunk.length() > 0) {
                        chunk.append(" ");
                    }
                    chunk.append(word.trim());
                    wordCount++;
                    if (wordCount == 3) {
                        chunks.add(chunk.toString());
                        chunk = new StringBuilder();
                        wordCount = 0;
                    }
                }
            }
            // Thêm nốt phần còn lại nếu có chữ sót
            if (chunk.length() > 0) {
                chunks.add(chunk.toString());
            }
        }

        return chunks;
    }

    /**
     * The argument order is max, then min. Both bounds are inclusive, so (5, 2) gives a value from
     * 2 to 5.
     */
    public static int randomIntInRange(int max, int min) {
        return (int) (Math.random() * (max - min + 1) + min);
    }
}
