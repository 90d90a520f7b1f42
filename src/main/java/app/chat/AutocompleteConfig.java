/*
 * Shared constants: three numeric levels, a key name for storing a level, and a file name.
 */
package app.chat;

public class AutocompleteConfig {
    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;
    public static int LEVEL_THREE = 3;

    public static String LEVEL_KEY = "level";
    public static String FILE_NAME = "autocomplete.txt";
}
