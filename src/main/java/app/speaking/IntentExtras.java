/*
 * String keys for Intent extras; sender and receiver must both use these constants for a value to
 * be found.
 */
package app.speaking;

public class IntentExtras {
	public static final String SOUND_FILE_NAME_EXTRA = "EXTRA_FILE_SOUND_NAME";
	public static final String SOUND_FOLDER_NAME_EXTRA = "EXTRA_FOLDER_SOUND_NAME";
	public static final String TITLE_EXTRA = "EXTRA_TITLE";
	public static final String CHARACTER_1_EXTRA = "EXTRA_CHARACTER_1";
	public static final String CHARACTER_2_EXTRA = "EXTRA_CHARACTER_2";
	public static final String IS_MEXU_EXTRA = "EXTRA_IS_MEXU";
}
