/*
 * Holds a UserData and exchanges it with the account server: social or email login, signup,
 * logout, avatar upload, and backup upload and download. Each request method builds an OkHttp form
 * or multipart body, wraps the caller's Handler in a callback Handler, and runs RequestHelper on a
 * new thread. The static handle*Result methods parse a reply Message, write tokens and profile
 * into userData, and notify the caller's Handler. Because new Handler(callback) binds to the
 * current thread's Looper, the request methods must be called from a thread that has one.
 */
package com.libs.entry_account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.account.RewardBackupController;
import app.settings2.RequestHelper;
import app.settings2.SettingStore;
import app.util4.AppUtils;

public class User {
    public static final String TAG = "User_Data";
    /**
     * The request builders read its fields and the login and signup result handlers overwrite
     * them; userStatus is 2 after any failed reply and 1 after a fully parsed one.
     */
    protected UserData userData;
    private static final String CREDENTIALS_USERNAME = "android";

    /**
     * Value of the reply's status field that means success; backup result messages also start with
     * this as arg1, and only 200 marks an actual upload or restore.
     */
    public static final int REQUESS_SUCCESS = 1;
    private static final int REQUESS_FAIL = 0;

    private static final String JSON_KEY_LOGIN_RESULT_STATUS = "status";
    private static final String JSON_KEY_LOGIN_RESULT_DATA = "data";
    private static final String JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN = "refresh_token";
    private static final String JSON_KEY_LOGIN_RESULT_PROFILE = "profile";

    private static final String JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE = "expires_in";
    private static final String JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN = "access_token";
    private static final String JSON_KEY_LOGIN_RESULT_USER_ID = "user_id";

    private static final String JSON_KEY_LOGIN_EMAIL = "email";
    private static final String JSON_KEY_LOGIN_FULL_NAME = "full_name";
    private static final String JSON_KEY_LOGIN_IMAGE = "image";
    private static final String JSON_KEY_LOGIN_PASSWORD = "password";
    private static final String JSON_KEY_LOGIN_PROVIDER = "provider";
    private static final String JSON_KEY_LOGIN_PROVIDER_ID = "provider_id";

    private static final String JSON_KEY_LOGIN_BIRTHDAY = "birthday";
    private static final String JSON_KEY_LOGIN_MOBILE = "mobile";
    private static final String JSON_KEY_LOGIN_LOCALTION = "location";
    private static final String JSON_KEY_LOGIN_GENDER = "gender";
    private static final String JSON_KEY_LOGIN_LANGUAGE = "language";
    private static final String JSON_KEY_LOGIN_STAR = "star";

    public User(UserData userData) {
        this.userData = userData;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Sent as the version parameter on both backup upload and backup download.
     */
    public String getDataBackupVersion() {
        return "1";
    }

    /* SOCIAL */
    public void loginKalaSocial(String publicKey, String privateKey, final Handler handler) {
        // Replies go to LoginSocialCallback with this User and the caller's handler. The form
        // always has provider_id and provider, and adds email, image and full_name only when they
        // are non-empty.
        Handler mHandler = new Handler(new LoginSocialCallback(this,  handler));

        FormBody.Builder builder = new FormBody.Builder();

        String urlLoginSocial = ApiUrl.URL_LOGIN_SOCIAL;

        builder.add(JSON_KEY_LOGIN_PROVIDER_ID, userData.providerId);
        builder.add(JSON_KEY_LOGIN_PROVIDER, getProvider(userData.providerType));
        if (userData.email != null && !userData.email.equals("")) {
            builder.add(JSON_KEY_LOGIN_EMAIL, userData.email);
        }

        if (userData.avatarLink != null && !userData.avatarLink.equals("")) {
            builder.add(JSON_KEY_LOGIN_IMAGE, userData.avatarLink);
        }

        if (userData.fullname != null && !userData.fullname.equals("")) {
            builder.add(JSON_KEY_LOGIN_FULL_NAME, userData.fullname);
        }

        // This is the only request here that passes real public and private keys to postRequest;
        // the others pass "" for both.
        new Thread(() -> RequestHelper.postRequest(mHandler, urlLoginSocial, publicKey, privateKey, builder.build())).start();

        builder.build();
        userData.toString();
    }

    /**
     * Case-sensitive: "Male" gives -1, and a null gender throws.
     */
    public static int getGenderId(String gender) {
        if (gender.equals("male")) {
            return 0;
        } else if (gender.equals("female")) {
            return 1;
        } else if (gender.equals("other")) {
            return 2;
        }
        return -1;
    }

    /**
     * Provider type 1 maps to "facebook", 2 to "google", and any other value to "other".
     */
    private static String getProvider(int type) {
        switch (type) {
            case 1:
                return "facebook";
            case 2:
                return "google";
            default:
                return "other";
        }
    }

    public static boolean handleLoginSocialResult(User user, Handler handler, Message msg) {
        // Marking the user as 2 first means any failure (null reply, status other than 1, or a
        // parse error) leaves 2; only a complete parse reaches 1.
        user.userData.userStatus = 2;
        final JSONObject result = (JSONObject) msg.obj;
        if (result != null) {
            int status = result.optInt(JSON_KEY_LOGIN_RESULT_STATUS);
            if (status == REQUESS_SUCCESS) {
                try {
                    JSONObject data = result.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA);
                    user.userData.expiresTokenDate = data.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE);
                    user.userData.accessToken = data.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN);
                    user.userData.refreshToken = data.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN);
                    JSONObject profile = data.optJSONObject(JSON_KEY_LOGIN_RESULT_PROFILE);
                    user.userData.coin = profile.optInt("coin");
                    // getLong and getDouble throw when birthday or star is absent, which jumps to
                    // the catch with userStatus still 2; fields set before that point keep their
                    // new values, while the opt calls fall back to 0 or "".
                    user.userData.birthday = int2DateString(profile.getLong(JSON_KEY_LOGIN_BIRTHDAY));
                    user.userData.star = profile.getDouble(JSON_KEY_LOGIN_STAR);
                    user.userData.fullname = profile.optString(JSON_KEY_LOGIN_FULL_NAME);
                    user.userData.location = profile.optString(JSON_KEY_LOGIN_LOCALTION);
                    user.userData.gender = profile.optInt(JSON_KEY_LOGIN_GENDER);
                    user.userData.mobile = profile.optString(JSON_KEY_LOGIN_MOBILE);
                    user.userData.avatarLink = profile.optString(JSON_KEY_LOGIN_IMAGE);
                    user.userData.userId = profile.optString(JSON_KEY_LOGIN_RESULT_USER_ID);
                    user.userData.userStatus = 1;
                } catch (Exception e) {
                    e.toString();
                }
            }
        }
        // Empty message 0 is sent on every path, so the receiver must read userData.userStatus to
        // learn the outcome.
        handler.sendEmptyMessage(0);
        return false;
    }

    /* NORMAL */
    private void loginKalaNormal(final Handler handler) {
        // Posts email and password with empty keys; replies go to LoginUserCallback.
        Handler mHandler = new Handler(new LoginUserCallback( this, handler));

        FormBody.Builder builder = new FormBody.Builder();
        builder.add(JSON_KEY_LOGIN_EMAIL, userData.email);
        builder.add(JSON_KEY_LOGIN_PASSWORD, userData.password);

        new Thread(() -> RequestHelper.postRequest(mHandler, ApiUrl.URL_LOGIN_NORMAL, "", "", builder.build())).start();
    }

    /**
     * Follows the same rules as handleLoginSocialResult: the status starts at 2, becomes 1 only
     * after every field parses, and the handler always gets message 0.
     */
    public static boolean handleLoginNormalResult(User user, Handler handler, Message msg) {
        final JSONObject result = (JSONObject) msg.obj;
        user.userData.userStatus = 2;
        if (result != null) {
            try {
                int status = result.optInt(JSON_KEY_LOGIN_RESULT_STATUS);
                if (status == REQUESS_SUCCESS) {
                    JSONObject data = result.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA);
                    JSONObject profile = data.optJSONObject(JSON_KEY_LOGIN_RESULT_PROFILE);

                    user.userData.expiresTokenDate = data.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE);
                    user.userData.accessToken = data.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN);
                    user.userData.refreshToken = data.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN);
                    user.userData.userId = profile.optString(JSON_KEY_LOGIN_RESULT_USER_ID);
                    user.userData.coin = profile.optInt("coin");
                    user.userData.birthday = int2DateString(profile.getLong(JSON_KEY_LOGIN_BIRTHDAY));
                    user.userData.star = profile.getDouble(JSON_KEY_LOGIN_STAR);
                    user.userData.fullname = profile.optString(JSON_KEY_LOGIN_FULL_NAME);
                    user.userData.location = profile.optString(JSON_KEY_LOGIN_LOCALTION);
                    user.userData.mobile = profile.optString(JSON_KEY_LOGIN_MOBILE);
                    user.userData.gender = profile.optInt(JSON_KEY_LOGIN_GENDER);
                    user.userData.avatarLink = profile.optString(JSON_KEY_LOGIN_IMAGE);

                    user.userData.userStatus = 1;
                }
                result.toString();
            } catch (Exception e) {
                e.toString();
            }
        }
        handler.sendEmptyMessage(0);
        return false;
    }

    /**
     * 0 stands for no date and gives "". Other values are epoch milliseconds formatted with the
     * locale's AppUtils.getDateFormatPattern pattern, the same pattern stringDate2Int parses.
     */
    private static String int2DateString(long datetime) {
        if (datetime == 0)
            return "";

        Date date = new Date(datetime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(AppUtils.getDateFormatPattern(Locale.getDefault()), Locale.getDefault());
        String dateString = simpleDateFormat.format(date);
        return dateString;
    }

    /**
     * Inverse of int2DateString: null, blank or unparseable text gives 0, which int2DateString
     * turns back into "". Both use the current default locale, so a date formatted under one
     * locale may fail to parse after the locale changes.
     */
    public static long stringDate2Int(String date) {
        if (date == null || date.trim().equals("")) {
            return 0;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(AppUtils.getDateFormatPattern(Locale.getDefault()), Locale.getDefault());
            return formatter.parse(date).getTime();
        } catch (Exception e) {
            e.toString();
        }
        return 0;
    }

    @SuppressLint("NewApi")
    public void postAvatar(String filename, final Handler handler) {
        // The file is sent as a multipart part named image, labelled image/jpeg whatever its
        // actual format, with the token in the URL. Replies go to UploadAvatarCallback, which
        // receives only the caller's handler.
        Handler mHandler = new Handler(new UploadAvatarCallback(handler));

        File file = new File(filename);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(JSON_KEY_LOGIN_IMAGE, file.getName(), RequestBody.create(file, MediaType.get("image/jpeg")))
                .build();
        String urlPostAvatar = ApiUrl.getUrlPostAvatar(userData.accessToken);

        new Thread(() -> RequestHelper.postRequest(mHandler, urlPostAvatar, "", "", body)).start();
    }

    private void uploadAvatar(Handler handler, Context context) {
    }

    public static void sendGetRequest(final Handler handler, String url) {
        // Goes through RequestHelper.postJson, the same call used by logout and the backup
        // download, and runs on the caller's thread.
        RequestHelper.postJson(handler, url);
    }

    public void logout(final Handler handler) {
        // The URL is built inside the thread, so it uses whatever accessToken holds when the
        // thread runs. The reply goes straight to the caller's handler, and userData is not
        // changed.
        new Thread(() -> {
            String urlLogout = ApiUrl.getUrlLogout(userData.accessToken);

            RequestHelper.postJson(handler, urlLogout);
        }).start();
    }

    /* BACKUP */
    public BaseBackupController getBackupController(Context context) {
        // Each call returns a new RewardBackupController bound to the given context.
        return new RewardBackupController(context);
    }

    public void backupPostData(final Context context, boolean forceUpdate, final Handler handler) {
        BaseBackupController mBackupController = getBackupController(context);
        String backup = null;

        if (mBackupController != null) {
            backup = mBackupController.getJsonBackup();
        }

        // A null or empty backup is reported as success, with arg1 200, and no request is sent.
        if (backup == null || backup.equals("")) {
            Message message = new Message();
            message.arg1 = 200;

            if (handler != null) {
                handler.sendMessage(message);
            }
            return;
        }

        Handler mHandler = new Handler(new BackupUserDataCallback(context, handler));

        FormBody.Builder builder = new FormBody.Builder();

        String urlBackupPostData = ApiUrl.getUrlBackupPostData(userData.accessToken);

        builder.add("data", backup);
        app.util.AppUtils.getAppIdentifier(context);
        // The package name is used as app_id, the same value backupGetData sends.
        builder.add("app_id", context.getPackageName());
        builder.add("version", getDataBackupVersion());

        new Thread(() -> RequestHelper.postRequest(mHandler, urlBackupPostData, "", "", builder.build())).start();
    }

    public void backupGetData(Context context, Handler handler) {
        // Replies go to GetBackUpCallback with this User, the context and the caller's handler.
        Handler mHandler = new Handler(new GetBackUpCallback(this,context,handler));

        String urlBackupGetData = ApiUrl.getUrlBackupGetData(userData.accessToken, context.getPackageName(), getDataBackupVersion());

        new Thread(() -> RequestHelper.postJson(mHandler, urlBackupGetData)).start();
    }

    // Restores the server backup when the local data has no practice value or a smaller one.
    public static boolean handleBackupGetResult(User user, final Context context, final Handler handler, Message msg) {
        final JSONObject result = (JSONObject) msg.obj;

        // The parse and restore run on their own thread, so the caller's handler receives its
        // message from that thread.
        new Thread(()->{
            Message message = new Message();
            // arg1 starts at 1 and becomes 200 only after a restore; a status-0 reply adds the
            // server's message as obj. For example, a local value of 0 with a server value of 5
            // restores, while 7 against 5 does not and leaves arg1 at 1.
            message.arg1 = REQUESS_SUCCESS;
            if (result != null) {
                int status = result.optInt(JSON_KEY_LOGIN_RESULT_STATUS);
                if (status == 0) {
                    String msgs = result.optString("message");
                    message.obj = msgs;
                } else {
                    JSONObject data = result.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA);
                    if (data != null) {
                        String json = data.optString("data");
                        BaseBackupController mBackupController = user.getBackupController(context);
                        int valueLocal = mBackupController.getPracticeValueFromLocal();
                        int valueServer = mBackupController.getPracticeValueFromJson(json);
                        if (valueLocal == 0 || valueLocal < valueServer) {
                            // The reply's top-level updated value is passed to restore, or 0 when
                            // it is absent.
                            long updated = result.optLong("updated");
                            mBackupController.restore(json, updated);
                            message.arg1 = 200;
                        }
                    }
                }
            }
            if (handler != null) {
                handler.sendMessage(message);
            }
        }

        ).start();
        return false;
    }


    public static boolean handleSignupResult(User user, Handler handler, Message message) {
        final JSONObject result = (JSONObject) message.obj;
        user.userData.userStatus = 2;
        if (result != null) {
            try {
                int status = result.optInt(JSON_KEY_LOGIN_RESULT_STATUS);
                if (status == REQUESS_SUCCESS) {
                    JSONObject data = result.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA);
                    // user_id is read with optInt and turned into a string here, while the logins
                    // read it as a string; a non-numeric id becomes "0".
                    user.userData.userId = "" + data.optInt(JSON_KEY_LOGIN_RESULT_USER_ID);
                    user.userData.expiresTokenDate = data.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE);
                    user.userData.accessToken = data.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN);
                    user.userData.refreshToken = data.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN);
                    user.userData.userStatus = 1;
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        handler.sendEmptyMessage(0);
        return false;
    }

    public void sigup(final Handler handler) {
        // Posts email, password and full_name; replies go to SignupUserCallback with this User.
        Handler mHandler = new Handler(new SignupUserCallback( this, handler));

        FormBody.Builder builder = new FormBody.Builder();
        builder.add(JSON_KEY_LOGIN_EMAIL, userData.email);
        builder.add(JSON_KEY_LOGIN_PASSWORD, userData.password);
        builder.add(JSON_KEY_LOGIN_FULL_NAME, userData.fullname);

        new Thread(() -> RequestHelper.postRequest(mHandler, ApiUrl.URL_SIGUP, "", "", builder.build())).start();
    }

    public static boolean handleAvatarUploadResult(final Handler handler, Message message) {
        final JSONObject result = (JSONObject) message.obj;

        // obj carries the new image link; it is null when the reply or its data object is missing,
        // and "" when only the image key is absent.
        String avatar = null;
        if (result != null) {
            try {
                JSONObject data = result.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA);
                avatar = data.optString(JSON_KEY_LOGIN_IMAGE);
            } catch (Exception e) {
            }
        }

        if (handler != null) {
            Message m = new Message();
            m.obj = avatar;
            handler.sendMessage(m);
        }
        return false;
    }


    public static boolean handleBackupPostResult(final Context context, final Handler handler, Message message) {
        Message msg = new Message();
        // Status 1 gives arg1 200 and saves the current time as the backup time. Any other status
        // keeps arg1 at 1 and adds the server's message, and a null reply sends arg1 1 with no
        // message.
        msg.arg1 = REQUESS_SUCCESS;

        if (message.obj != null) {
            JSONObject json = (JSONObject) message.obj;
            int status = json.optInt(JSON_KEY_LOGIN_RESULT_STATUS);
            if (status == REQUESS_SUCCESS) {
                msg.arg1 = 200;
                SettingStore.setBackupTime(context, System.currentTimeMillis());
            } else {
                String message_response = json.optString("message");
                msg.obj = message_response;
            }
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
        return false;
    }
}
