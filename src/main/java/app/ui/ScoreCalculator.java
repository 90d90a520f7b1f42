package app.ui;

import java.util.Locale;

/**
 * Turns what is said and what is heard into comparable forms for the pronunciation scoring.
 */
public class ScoreCalculator {

    /**
     * A word or sentence as the recognizer spells it back: lower case, punctuation dropped, single
     * spaces. "Hello,  World!" gives "hello world".
     */
    public static String toId(String word) {
        if (word == null) return "";
        return word.toLowerCase(Locale.ENGLISH).replaceAll("[^\\p{L}\\p{N}' ]", " ")
                .trim().replaceAll(" +", " ");
    }
}
