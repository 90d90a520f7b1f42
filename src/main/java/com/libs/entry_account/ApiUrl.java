/*
 * Builds the account and backup endpoint URLs: fixed endpoint constants, plus helpers that append
 * the access token as the access_token query parameter. The token is appended as given, without
 * encoding. The backup download URL also carries a UTF-8-encoded app_id and a version.
 */
package com.libs.entry_account;

import java.net.URLEncoder;

public  class ApiUrl {

    /**
     * Login and signup are posted with form fields by User; the endpoints marked access_token, and
     * logout, get the token through the helpers below.
     */
    public static final String URL_LOGIN_SOCIAL     = "https://api.wordbook.example/v2/user/social";
    public static final String URL_LOGIN_NORMAL     = "https://api.wordbook.example/v2/user/login";
    public static final String URL_GET_DATA         = "https://api.wordbook.example/v2/user/get-data"; // access_token
    public static final String URL_POST_DATA        = "https://api.wordbook.example/v2/user/post-data"; // access_token
    public static final String URL_LOGOUT           = "https://api.wordbook.example/v2/user/logout";
    public static final String URL_GET_COIN         = "https://api.wordbook.example/v2/user/get-coin"; // access_token
    public static final String URL_POST_COIN        = "https://api.wordbook.example/v2/user/post-coin"; // access_token
    public static final String URL_POST_AVATAR      = "https://api.wordbook.example/v2/user/upload-avatar"; // access_token
    public static final String URL_SIGUP            = "https://api.wordbook.example/v2/user/signup";

    public static final String URL_BACKUP_GET_DATA  = "https://api.wordbook.example/v2/backup/get-data"; // access_token
    public static final String URL_BACKUP_POST_DATA = "https://api.wordbook.example/v2/backup/post-data"; // access_token


    public static String getUrlGetData(String accessToken) {
        return URL_GET_DATA + "?access_token=" + accessToken;
    }

    public static String getUrlPostData(String accessToken) {
        return URL_POST_DATA + "?access_token=" + accessToken;
    }

    public static String getUrlLogout(String accessToken) {
        return URL_LOGOUT + "?access_token=" + accessToken;
    }

    public static String getUrlGetCoin(String accessToken) {
        return URL_GET_COIN + "?access_token=" + accessToken;
    }

    public static String getUrlPostCoin(String accessToken) {
        return URL_POST_COIN + "?access_token=" + accessToken;
    }

    public static String getUrlPostAvatar(String accessToken) {
        return URL_POST_AVATAR + "?access_token=" + accessToken;
    }


    //BACKUP_GET_DATA
    public static String getUrlBackupGetData(String accessToken, String app_id, String version) {
        // Only app_id is URL-encoded, e.g. "my app" becomes "my+app". Any exception is caught and
        // turned into a null return, so callers can receive a null URL.
        try {
            return URL_BACKUP_GET_DATA + "?access_token=" + accessToken + "&app_id=" + URLEncoder.encode(app_id, "UTF-8") + "&version=" + version;
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

    //BACKUP_POST_DATA
    public static String getUrlBackupPostData(String accessToken) {
        return URL_BACKUP_POST_DATA + "?access_token=" + accessToken;
    }

}
