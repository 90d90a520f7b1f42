/*
 * Shared constants: file and folder names for the bundled database, audio, images, fonts and
 * temporary audio, numeric mode and tab ids, a lesson count, a theme color and base URLs for ads
 * and lesson files.
 */
package app.media;

public class AppConstants {
    public static final String DATABASE_FILE_NAME = "tienganhlop13_encode.db";

    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;

    public static final int MAX_LESSON_LENGTH = 200;

    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;
    public static final int TAB_4 = 4;
    public static final int TAB_5 = 5;
    public static final int TAB_6 = 6;
    public static final int TAB_7 = 7;

    public static final int VALUE_ONE = 1;
    /**
     * ARGB value whose top byte 0xFF makes the color fully opaque.
     */
    public static final int THEME_COLOR = 0xFF028BCA;

    public static final String AUDIO_DIR_NAME = "audio";
    public static final String IMAGE_DIR_NAME = "image";
    public static final String TEMP_AUDIO_DIR_NAME = "audio_tmp";

    public static final int LESSON_COUNT = 13;

    public static final String DATA_DIR_NAME = "data";
    public static final String DATA_AUDIO_NAME = "data_v3.mp3";
    public static final String TEXT_DB_NAME = "text_v3.db";

    // phục vụ quảng cáo
    public static final String AD_XML_URL_FORMAT = "https://files.example/ad/ad_thitoeic_%s.xml";

    // thư mục chứ font
    public static final String FONTS_DIR_NAME = "fonts";

    /**
     * AppUtils.buildUrlForPart hardcodes this same prefix with a part folder instead of reading
     * this constant.
     */
    public static final String ADAPTIVE_BASE_URL = "https://lessons.example/toeic_48/";
}
