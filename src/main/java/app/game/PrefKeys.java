/*
 * String keys shared across the app. Interface fields are implicitly public static final, so the
 * explicit modifiers on some lines change nothing.
 */
package app.game;

public interface PrefKeys {
    String KEY_TYPE = "type";
    String KEY_NAME = "name";
    String KEY_ID = "id";
    String KEY_FONT_SIZE = "font_size";
    public static final String KEY_ITEM_ALARM = "item_id_alarm";
    public static final String KEY_ITEM_SHOW_AD = "item_show_ad";
    String KEY_ON_OFF_GAME = "ON_OFF_GAME";
    String KEY_ON_OFF_GAME_MESS="ON_OFF_GAME_MESS";

    String KEY_GAME_CONVERSATION = "IS_GAME_CONVERSATION";

    String KEY_GAME_NEW_FROG1 = "IS_GAME_NEW_FROG1";

    String KEY_PUT_URL_AUDIO_WORD = "PUT_URL_AUDIO_WORD";


    public static final String KEY_FOR_TEST = "FOR_TEST";
}
