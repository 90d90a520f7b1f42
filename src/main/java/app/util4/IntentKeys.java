/*
 * Two string keys and four level numbers; declaration order differs from value order: EASY 4,
 * NORMAL 5, MEDIUM 7, HARD 8.
 */
package app.util4;

public class IntentKeys
{
    public static final String EXTRA_WORD_KEY = "EXTRA_WORD";
    public static final String EXTRA_TO_KEY = "EXTRA_TO";

    public static final int LEVEL_EASY = 4;
    public static final int LEVEL_MEDIUM = 7;
    public static final int LEVEL_NORMAL = 5;
    public static final int LEVEL_HARD = 8;

}
