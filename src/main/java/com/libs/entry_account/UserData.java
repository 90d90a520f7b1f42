/*
 * Plain holder for an account's profile, provider, token and progress fields. Each of the three
 * constructors gives every field a value, and two static methods read what PrefsHelper has stored
 * in shared preferences. The no-argument constructor yields a logged-out account whose
 * providerType is 0. The email/password constructor sets the provider to PROVIDER_TYPE_NORMAL. The
 * third takes the provider and profile values from its caller.
 */
package com.libs.entry_account;

import android.content.Context;

import app.util4.PrefsHelper;

public class UserData {
    /**
     * Integer codes stored in the gender field; the private constructor keeps this holder from
     * being instantiated.
     */
    public static final class Gender {
        public final static int MALE = 0;
        public final static int FEMALE = 1;
        public final static int OTHER = 2;

        private Gender() {
        }
    }

    /**
     * Values for providerType; the 0 set by the no-argument constructor matches none of them.
     */
    public static final int PROVIDER_TYPE_FACEBOOK = 1;
    public static final int PROVIDER_TYPE_GOOGLE_PLUS = 2;
    public static final int PROVIDER_TYPE_NORMAL = 3;

    /**
     * Values for userStatus; every constructor starts at USER_STATUS_LOGOUT.
     */
    public static final int USER_STATUS_LOGIN = 1;
    public static final int USER_STATUS_LOGOUT = 2;

    public int providerType;
    public String providerId;

    public int level;
    public String userId;
    public String fullname;
    public String email;
    public String birthday;
    public int gender;
    public String location;
    public String password;
    public String avatarLink; // Link Avatar
    public String language;
    public String mobile;
    public int timeZone;
    public String accessToken;
    public String refreshToken;
    public int expiresTokenDate;
    public int coin;
    public double star;
    public int userStatus;
    public String lastTimeBackup;

    public UserData() {
        providerType = 0;
        providerId = "";
        level = 1;
        userId = "";
        fullname = "";
        email = "";
        birthday = "";
        gender = Gender.OTHER;
        location = "";
        password = "";
        avatarLink = "";
        language = "";
        // In all three constructors mobile starts as a single space, not an empty string.
        mobile = " ";
        timeZone = 0;
        accessToken = "";
        refreshToken = "";
        expiresTokenDate = 0;
        coin = 0;
        // star starts at 5 and level at 1, not 0, in every constructor.
        star = 5;
        userStatus = USER_STATUS_LOGOUT;
        lastTimeBackup = "";
    }

    public UserData(String email, String password) {
        providerId = "";
        level = 1;
        userId = "";
        fullname = "";
        birthday = "";
        gender = Gender.OTHER;
        location = "";
        avatarLink = "";
        language = "";
        mobile = " ";
        timeZone = 0;
        accessToken = "";
        refreshToken = "";
        expiresTokenDate = 0;
        coin = 0;
        star = 5;
        userStatus = USER_STATUS_LOGOUT;
        lastTimeBackup = "";
        this.password = password;
        this.email = email;
        providerType = PROVIDER_TYPE_NORMAL;
    }

    public UserData(String providerId, String fullname, String email, String birthday, int gender, int providerType, String avatarLink, int coin) {
        level = 1;
        userId = "";
        location = "";
        password = "";
        language = "";
        mobile = " ";
        timeZone = 0;
        accessToken = "";
        refreshToken = "";
        expiresTokenDate = 0;
        star = 5;
        userStatus = USER_STATUS_LOGOUT;
        lastTimeBackup = "";

        this.providerId = providerId;
        this.fullname = fullname;
        this.email = email;
        this.birthday = birthday;
        this.gender = gender;
        this.providerType = providerType;
        this.avatarLink = avatarLink;
        this.coin = coin;
    }

    public static UserData getUserData(Context context) {
        // Reads the object saved under this preferences key and casts it to UserData; what comes
        // back when nothing is stored depends on PrefsHelper.
        return (UserData) PrefsHelper.getObject(context, "__PREFS_OBJECT_USER__", UserData.class);
    }

    public static boolean isLogin(Context context) {
        // The login flag is a separate preference from the stored object, and it reads false if it
        // was never written.
        return PrefsHelper.getBoolean(context, "__PREFS_BOOLEAN_LOG_IN__", false);
    }
}
