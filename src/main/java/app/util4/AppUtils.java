package app.util4;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.media.AppConstants;
import app.settings2.SettingStore;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The helpers every screen shares: network and downloads, files, words and languages, small view
 * and window helpers, store and dictionary hand-offs, and the reminder alarm.
 */
public class AppUtils {

    public static final String TAG = "AppUtils";

    // Network ------------------------------------------------------------------------------

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when offline: the "no network" message has then been shown, so the caller need not
     * show its own error.
     */
    public static boolean checkNoConnection(Activity activity) {
        if (isNetworkAvailable(activity)) return false;
        DialogHelper.showMessage(com.libs.AppResources.StringIds.no_network_connection, activity);
        return true;
    }

    /** The body of a GET, or "" when the request fails or is not answered with 2xx. */
    public static String fetchText(String url) {
        return fetchText(url, 12000, 12000);
    }

    public static String fetchText(String url, long connectMs, long readMs) {
        try {
            Request request = new Request.Builder().url(url).header("User-Agent", UserAgent.get()).build();
            try (Response response = client(connectMs, readMs).newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    return response.body().string();
                }
            }
        } catch (Exception e) {
            WordHistory.saveWarning(TAG, "fetchText " + url + "\n" + e, null);
        }
        return "";
    }

    /**
     * Downloads url into dest through dest + ".part", renamed once complete. False (and no dest
     * written) when the request fails, is not answered with 2xx or brings an empty body.
     */
    public static boolean downloadFile(Context context, File dest, String url, int timeoutMs, String tag) {
        if (dest == null || url == null) return false;
        File part = new File(dest.getPath() + ".part");
        try {
            Request request = new Request.Builder().url(url).header("User-Agent", UserAgent.get()).build();
            try (Response response = client(timeoutMs, timeoutMs).newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) return false;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (part.length() > 0 && part.renameTo(dest)) return true;
        } catch (Exception e) {
            WordHistory.saveWarning(tag, "downloadFile " + url + "\n" + e, context);
        }
        part.delete();
        return false;
    }

    private static OkHttpClient client(long connectMs, long readMs) {
        return new OkHttpClient.Builder()
                .connectTimeout(connectMs, TimeUnit.MILLISECONDS)
                .readTimeout(readMs, TimeUnit.MILLISECONDS)
                .build();
    }

    /** The request URL of the translation server behind translation.TfTranslator. */
    public static String buildTfUrl(String server, String text, String sourceLang, String targetLang, String login) {
        try {
            return server + "?text=" + URLEncoder.encode(text, "UTF-8") + "&source=" + sourceLang
                    + "&target=" + targetLang + "&login=" + URLEncoder.encode(login, "UTF-8");
        } catch (Exception e) {
            return server;
        }
    }

    /**
     * The translation URL templates (string resources) are hidden by the code and are not decoded
     * here: no template is given back, so translation.TranslationService goes on to its next service.
     */
    public static String decode(String encoded) {
        return "";
    }

    /** The "other apps" list for the device language. */
    public static String getAdsUrl(Context context) {
        return String.format(AppConstants.AD_XML_URL_FORMAT, app.media.AppUtils.getLanguageCode());
    }

    /** The cache file name of the "other apps" list: the last part of its URL. */
    public static String getAdsFileName(Context context) {
        String url = getAdsUrl(context);
        return url.substring(url.lastIndexOf('/') + 1);
    }

    // Files and storage --------------------------------------------------------------------

    /** True for the shared root of the primary external storage itself (not an app folder in it). */
    public static boolean isPrimaryStoragePath(String path) {
        if (path == null) return false;
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new File(path).getAbsolutePath().equals(root);
    }

    /** "Good-bye/Now " gives "good_bye_now": trimmed, lower case, spaces, '-' and '/' as '_'. */
    public static String sanitizeFileName(String name) {
        return name.trim().toLowerCase(Locale.getDefault())
                .replace(" ", "_").replace("-", "_").replace("/", "_");
    }

    // Words and languages ------------------------------------------------------------------

    /**
     * The word of text around offset, or "" when offset is on no word. With lettersOnly a word is
     * letters, digits, '\'' and '-'; otherwise anything between spaces.
     */
    public static String getWordAt(String text, int offset, boolean lettersOnly) {
        if (text == null || offset < 0 || offset > text.length()) return "";
        int start = offset;
        int end = offset;
        while (start > 0 && isWordChar(text.charAt(start - 1), lettersOnly)) start--;
        while (end < text.length() && isWordChar(text.charAt(end), lettersOnly)) end++;
        return text.substring(start, end).trim();
    }

    private static boolean isWordChar(char c, boolean lettersOnly) {
        if (!lettersOnly) return !Character.isWhitespace(c);
        return Character.isLetterOrDigit(c) || c == '\'' || c == '-';
    }

    /** Letters, spaces, '-', '\'' and '/' only, and at least one letter. */
    public static boolean isValidWord(String word) {
        if (word == null || word.trim().isEmpty()) return false;
        boolean letter = false;
        for (char c : word.toCharArray()) {
            if (Character.isLetter(c)) {
                letter = true;
            } else if (c != ' ' && c != '-' && c != '\'' && c != '/') {
                return false;
            }
        }
        return letter;
    }

    /**
     * A word's meaning for the games. Meanings are already in the chosen language when the words
     * are loaded (WordDatabase.loadMeanings), so it is shown as stored.
     */
    public static String localizeMean(Context context, String mean) {
        return mean == null ? "" : mean;
    }

    /** The pattern birthdays are written and read with (the same in every locale). */
    public static String getDateFormatPattern(Locale locale) {
        return app.util.AppConstants.DATE_PATTERN;
    }

    public static CharSequence formatText(Context context, String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    // App and device -----------------------------------------------------------------------

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /** The default-preferences key of SettingStore's counter. */
    public static String getCounterKey() {
        return SettingStore.COUNT_OPEN_KEY;
    }

    /** Data extractions are counted per app version. */
    public static String getExtractKeySuffix(Context context) {
        return getAppVersion(context);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Start-up housekeeping of a screen: the screen size it runs on is saved. */
    public static void prepare(Activity activity) {
        SettingStore.saveScreenMetrics(activity);
    }

    /** A banner can only load online. */
    public static boolean canShowBanner(Context context) {
        return isNetworkAvailable(context);
    }

    /** A numbered switch kept in the settings file; unset is off. */
    public static boolean isFlagSet(Context context, int flag) {
        return SettingStore.getIntPref(context, "FLAG_" + flag) != 0;
    }

    // Views and windows --------------------------------------------------------------------

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void animateAlpha(View view, float from, float to, long durationMs) {
        view.setAlpha(from);
        view.animate().alpha(to).setDuration(durationMs);
    }

    /** An empty list header or footer dp high. */
    public static View createSpacer(Context context, int dp) {
        View spacer = new View(context);
        spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(dp, context)));
        return spacer;
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** factor times the screen width, in pixels. */
    public static float horizontalUnit(Context context, double factor) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (float) (metrics.widthPixels * factor);
    }

    /** factor times the screen height, in pixels. */
    public static float verticalUnit(Context context, double factor) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (float) (metrics.heightPixels * factor);
    }

    /** 0 when the app has no drawable of that name. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The status bar takes the screen's colour. */
    public static void applyThemeColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Content is laid out under a see-through status bar; the screen adds its own spacer. */
    public static void setTransparentStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // Hand-offs to other apps --------------------------------------------------------------

    public static void openUrl(Context context, String url) {
        startView(context, Uri.parse(url));
    }

    /** The app's store page: the store app when there is one, else the web page. */
    public static void openPlayStore(Context context, String packageName) {
        if (!startView(context, Uri.parse("market://details?id=" + packageName))) {
            startView(context, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    /** Upgrading is done in the store, on this app's page. */
    public static void openUpgrade(Activity activity) {
        openPlayStore(activity, activity.getPackageName());
    }

    /** Looks the word up in the English–Vietnamese dictionary; a sentence goes to the popup. */
    public static void openDictionary(String word, Activity activity) {
        if (!openExternalDictionary("vi", word, activity)) translation.TranslateRow.openDictionary(activity, word);
    }

    /**
     * Hands the word to a dictionary outside the app where the language has one (Vietnamese: the
     * web English–Vietnamese dictionary) and its entry pages hold such a text: a word or short
     * phrase, as DictionaryLookup.searchCambridge takes them. True when handed over, so the
     * caller's own popup is not needed; a sentence is left to the popup.
     */
    public static boolean openExternalDictionary(String languageCode, String word, Context context) {
        String text = word == null ? "" : word.trim();
        if (!"vi".equals(languageCode) || !isValidWord(text) || text.length() - text.replace(" ", "").length() > 5) return false;
        return startView(context, Uri.parse(DictionaryLookup.CAMBRIDGE_URL + Uri.encode(text.replace(" ", "-"))));
    }

    public static void sendFeedbackEmail(String systemInfo, String databaseInfo, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, systemInfo);
        intent.putExtra(Intent.EXTRA_TEXT, systemInfo + "\n" + databaseInfo + "\n\n");
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private static boolean startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // Reminder alarm -----------------------------------------------------------------------

    /** The choices of reminders per day; the n-th choice is n reminders. */
    public static CharSequence[] getTimeOptions(Context context) {
        CharSequence[] options = new CharSequence[10];
        for (int i = 0; i < options.length; i++) {
            options[i] = String.valueOf(i + 1);
        }
        return options;
    }

    /**
     * Sets the repeating reminder alarm that fires the receiver: TIME_IN_DAY times over the
     * start..end window each day (the receiver skips the days and hours outside it). Without force
     * an alarm already set is kept.
     */
    public static void scheduleAlarm(Context context, Class<?> receiver, boolean force) {
        Intent intent = new Intent(context, receiver);
        if (!force && PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
            return;
        }
        int start = SettingStore.getTimeStartHour(context) * 60 + SettingStore.getTimeStartMinute(context);
        int end = SettingStore.getTimeEndHour(context) * 60 + SettingStore.getTimeEndMinute(context);
        long interval = Math.max(end - start, 60) * 60000L / Math.max(SettingStore.getTimeInDay(context), 1);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pending);
        SettingStore.putRecurringAlarm(context);
    }

    public static void enableReceiver(Context context, Class<?> receiver, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, receiver),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
