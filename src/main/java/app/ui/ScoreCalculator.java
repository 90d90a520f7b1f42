package app.ui;

import com.evvibex.ConversationActivity;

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

    /**
     * Stars from 0 to 5 for how close the heard text is to the expected one, both in their toId
     * form: one star for each full fifth of their similarity (edit distance against the longer
     * length, as ConversationActivity.similarity), so the same words give 5, "apple" heard as
     * "apples" gives 4, and nothing heard gives 0. The attempt count, package and starred count
     * that callers pass do not change the score.
     */
    public static int calculateScore(String expected, String heard, int trying, String packageName, int starred) {
        String target = toId(expected), said = toId(heard);
        if (said.isEmpty()) return 0;
        int longer = Math.max(target.length(), said.length());
        return 5 * (longer - ConversationActivity.levenshteinDistance(target, said)) / longer;
    }
}
