/*
 * Collects six public string key constants in one place, so every class that refers to these keys
 * shares one spelling of each.
 */
package app.util4;

public class ExtraKeys {

    public static final String isCamKey = "is_cam";
    public static final String isAnhVietKey = "isAnhViet";
    public static final String langKey = "lang";
    public static final String homeKey = "home";
    public static final String wordEntryKey = "wordEntry";
    public static final String wordKey = "word";
}
