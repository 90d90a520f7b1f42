/*
 * Collects static Android helpers. They format sizes, durations, numbers and dates, read and write
 * text lines from files and assets, and copy files. Others query locale, screen, storage, packages
 * and running services, send broadcasts and set fonts on views. The file and asset readers,
 * writeLines and the locale and screen checks catch exceptions and return an empty list, false or
 * a default instead of throwing, while copyFile throws IOException. The two hash getters pass the
 * app's key string resource and an int to TextCodec, and applyFont depends on isLargeScreen and
 * AppConstants.FONT_DIR.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.codec.TextCodec;
import elvetra.co.thitoeic.R;

public class AppUtils {

    public static ArrayList<String> wordList;
    public static ArrayList<String> lineList;

    public static final String TAG = "Util";

    /**
     * Values under 1024 print as whole KB; otherwise the value is divided by 1024 and shown with
     * up to two decimals, so 1536 gives "1.5 MB" and 2048 gives "2 MB".
     */
    public static String formatFileSize(int fileSizeInKB){
        DecimalFormat df = null;
        String result;
        if(fileSizeInKB < 1024){
            result = fileSizeInKB + " KB";
        }else{
            df = new DecimalFormat("#.##");
            result = df.format((float)fileSizeInKB / ((float) 1024)) + " MB";
        }
        return result;
    }

    /**
     * Splits seconds into zero-padded minutes and seconds: 125 gives "02:05"; minutes are not
     * capped at 59, so 3725 gives "62:05".
     */
    public static String formatDuration(int durationInSecond){
        return String.format("%02d", durationInSecond / 60) + ":"
                + String.format("%02d", durationInSecond % 60);
    }

    /**
     * Writes each line followed by "\n" and replaces the file's content; if opening fails nothing
     * is written, and a write error stops the loop but the writer is still closed.
     */
    public static void writeLines(String file, ArrayList<String> lines){
        BufferedWriter bw;
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bw = new BufferedWriter(new OutputStreamWriter(outputStream));
        } catch (Exception localException) {
            return;
        }

        for (String line : lines) {try {
            bw.write(line + "\n");
        } catch (IOException localIOException2) {
            break;}
        }
        try {
            bw.close();
        } catch (Exception localException4) {
            return;
        }
    }

    //  Attempts to convert the given time [m:ss] into milliseconds. If this is
    //   impossible, it returns [Integer.MAX_VALUE]
    public static int parseTimeToMillis(String timeString)
    {
        if ((timeString == null) || (timeString.equals("")))
            return Integer.MAX_VALUE;
        // We now have a colon-seperated timeString of the form 'm:ss' to parse.
        String[] timeFields = timeString.split(":");
        if (timeFields.length < 2)
            return Integer.MAX_VALUE;
        int result = 0;
        try
        {
            int minutes = Integer.parseInt(timeFields[0]);
            double seconds = Double.parseDouble(timeFields[1]);
            // For "1:30.5", 30.5 seconds become 30500 ms and 1 minute becomes 60000 ms, giving
            // 90500; any field after the second, as in "1:02:03", is ignored.
            result = (int)(seconds * 1000D) + minutes * 60000;
        }
        catch (Exception e)
        {
            // The timeString couldn't be parsed as valid fields.
            return Integer.MAX_VALUE;
        }
        // A negative total, such as from "-2:00", is clamped to 0 instead of being reported as
        // unparseable.
        if (result < 0)
            return 0;
        return result;
    }

    // Upper-cases the first character of every space-separated word.
    @SuppressLint("DefaultLocale")
    public static String capitalizeWords(String str){
        // Upper-cases the character at offset, then jumps just past the next space. The loop ends
        // when no space remains (indexOf gives -1, so offset becomes 0) or the space is the last
        // character. "ab cd" becomes "Ab Cd", and an empty string makes the first substring call
        // throw.
        StringBuilder sb = new StringBuilder(str);
        int offset = 0;
        do {
            sb.replace(offset, offset + 1, sb.substring(offset, offset + 1).toUpperCase());
            offset = sb.indexOf(" ", offset) + 1;
        } while ((offset > 0) && (offset < sb.length()));
        return sb.toString();
    }

    public static void hideKeyboard(Context context, EditText editText){
        InputMethodManager iMEManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        iMEManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void copyFile(File oldfile, File newfile) throws IOException {
        // Throws before touching either file if either argument is null or the source does not
        // exist.
        if (newfile == null ||
                oldfile == null ||
                !oldfile.exists()) {
            throw new IOException("Old location does not exist when transferring "
                    + oldfile + " to " + newfile);
        }

        if (!newfile.exists())
        {
            // The target is created if absent, and the stream below opens with append set to
            // false, so any existing content is overwritten.
            newfile.createNewFile();
        }

        InputStream in = new BufferedInputStream(new FileInputStream(oldfile));
        OutputStream out;
        try {
            out = new BufferedOutputStream(new FileOutputStream(newfile, false));
        } catch (IOException e) {
            // The already-open input is closed before rethrowing when the output cannot be opened.
            in.close();
            throw e;
        }
        try  {
            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of file.
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            // The read or write exception is replaced by one that names both paths.
            throw new IOException("IOException when transferring "
                    + oldfile.getPath() + " to " + newfile.getPath());
        }
        finally {
            // Errors while closing are swallowed, so once the copy loop has finished the method
            // does not throw.
            try {
                out.close();
                in.close();
            } catch (IOException e) {
                // failures while closing are ignored
            }
        }
    }

    public static String formatNumber(int input) {
        BigDecimal value = new BigDecimal(input);
        return NumberFormat.getInstance(new Locale("en_US")).format(value.longValue());
    }

    /**
     * This getter and getStoredString both hash the key string resource together with the given
     * int through TextCodec; they differ only in which salt method they call.
     */
    public static String getStoredInt(Context context, int value) {
        return TextCodec.md5WithPrimarySalt(context.getString(R.string.key), value);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        // Formats the current local time as a two-digit day, the month's short name in the default
        // locale and a four-digit year, joined by hyphens.
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        return sdf.format(c.getTime());
    }

    public static String getAppIdentifier(Context context){
        return "YOUR_APP_ID";
    }

    public static String getLanguageCode() {
        try {
            // The default locale's language code, or an empty string if the lookup throws;
            // isEnglish compares this result against "en".
            return Locale.getDefault().getLanguage();
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getStoredString(Context context, int value) {
        return TextCodec.md5WithSecondarySalt(context.getString(R.string.key), value);
    }

    public static int getFreeSpaceMb() {
        File path = Environment.getExternalStorageDirectory();
        // Free space is block size times available blocks on external storage, converted from
        // bytes to MB. For example, 4096-byte blocks times 262144 free blocks give 1024. If the
        // StatFs getters throw, 1024 is returned.
        StatFs stat = new StatFs(path.getPath());
        double blockSize = 0;
        double availableBlocks = 0;
        double resultMb = 1024;
        try {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
            resultMb = (blockSize * availableBlocks) / (1024 * 1024);
        } catch (Exception ex) {
            resultMb = 1024;
        }
        return (int)resultMb;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context){
        // Reads the default display's size in pixels into a Point and returns its width.
        Display display =((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    // Skips empty lines, and lines containing '.' unless allowDotted is set.
    public static ArrayList<String> readAssetLines(Context context, String file, boolean allowDotted){
        ArrayList<String> resultList = new ArrayList<String>();
        BufferedReader bReader = null;
        try {
            InputStream iStream = context.getAssets().open(file);
            bReader = new BufferedReader(new InputStreamReader(iStream));
        } catch (Exception ex){
            ex.toString();
            // An asset that cannot be opened yields an empty list.
            return resultList;
        }
        while(true){
            String line = null;
            try {
                line = bReader.readLine();
            } catch (IOException e) {
                e.toString();
                try {
                    // A read error closes the reader and returns the lines gathered so far.
                    bReader.close();
                } catch (Exception ex) {
                }
                return resultList;
            }
            if(line == null){
                break;
            }else if(line.equals("")){
                continue;
            }
            // The dot test looks at the raw line, so a '.' anywhere drops the whole line when
            // allowDotted is false.
            if(!allowDotted && line.contains(".")){
                continue;
            }
            resultList.add(line);
        }
        try {
            bReader.close();
        } catch (Exception ex) {
        }
        return resultList;
    }

    /**
     * Determine whether the device have a given application's package installed.
     *
     * @param context A context used to reach the package manager.
     * @param pkgName The package name to look for.
     * @return true if the package is installed, false otherwise.
     */
    public static boolean isPackageInstalled (Context context, String pkgName){
        try {
            // getPackageInfo throws when the package is not found, so reaching the return means
            // the package is installed.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isEnglish(){
        String lang = getLanguageCode();
        if(lang != null && lang.equals("en")){
            return true;
        }
        return false;
    }
    public static boolean isUnusualDensity(Context context){
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // Returns true for every density other than exactly low or medium, so high, xhigh and any
        // in-between value all count as unusual.
        if((density != DisplayMetrics.DENSITY_LOW) && (density != DisplayMetrics.DENSITY_MEDIUM)) {
            return true;
        }
        return false;
    }

    // including both tablet and smart phone screen size
    public static boolean isLargeScreen(Activity activity){
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Both height and width must be at least 480 pixels in the current orientation; any
            // exception gives false.
            if(metrics.heightPixels >= 480 && metrics.widthPixels >= 480){
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean isServiceRunning(Context context, String className){
        boolean yes = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the services ActivityManager reports as running and matches the full class name
        // exactly; className must be non-null because equals is called on it.
        for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
            if(className.equals(service.service.getClassName()) == true){
                yes = true;
                break;
            }
        }
        return yes;
    }

    public static boolean isSdCardMounted(){
        String status = Environment.getExternalStorageState();
        // True only when the state string equals MEDIA_MOUNTED, so a read-only mount counts as not
        // mounted.
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressLint("DefaultLocale")
    public static boolean isVietnameseLocale(){
        try {
            String lang = Locale.getDefault().getDisplayName();
            // Tests whether the lower-cased display name of the default locale contains "vi"
            // anywhere in it; any exception gives false.
            return (lang != null && lang.toLowerCase().contains("vi"));
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Unlike readAssetLines, this trims each line, keeps lines that contain dots, and treats a
     * read error like end of file by closing the reader and returning what was read; a file that
     * cannot be opened gives an empty list.
     */
    public static ArrayList<String> readFileLines(String fileName){
        BufferedReader bReader;
        ArrayList<String> resultList = new ArrayList<String>();
        try {
            FileInputStream iStream = new FileInputStream(fileName);
            bReader = new BufferedReader(new InputStreamReader(iStream));
        } catch (Exception ex){
            return resultList;
        }
        while(true){
            String lastLine = null;
            try {
                lastLine = bReader.readLine();
            } catch (IOException e) {
            }
            if(lastLine == null){
                try {
                    bReader.close();
                } catch (Exception ex) {
                }
                break;
            }
            lastLine = lastLine.trim();
            if(lastLine.equals("")){
                continue;
            }
            resultList.add(lastLine);
        }
        return resultList;
    }

    public static String normalizeSpaces(String str){
        if(str == null){
            return "";
        } else {
            // Removes every CRLF pair outright without putting a space in its place, then halves
            // runs of spaces until no two spaces are adjacent; null gives "". For example, "a\r\nb
            // c" becomes "ab c".
            str = str.replace("\r\n", "");
            while(str.contains("  ")){
                str = str.replace("  ", " ");
            }
        }
        return str;
    }

    public static void sendDataBroadcast(Context context){
        // This method and sendProgressBroadcast send the same action through the application
        // context and differ only in the "mess" extra, so receivers tell data from progress by
        // that value.
        Intent intent = new Intent("my-event");
        intent.putExtra("mess", "data");
        context.getApplicationContext().sendBroadcast(intent);
    }

    public static void sendProgressBroadcast(Context context){
        Intent intent = new Intent("my-event");
        intent.putExtra("mess", "progress");
        context.getApplicationContext().sendBroadcast(intent);
    }

    public static void applyFont(Activity activity, String fontName, View... views){
        // Does nothing when isLargeScreen rejects the activity or the font asset fails to load.
        // Otherwise each non-null view that is a TextView gets the typeface, and that test alone
        // already matches Button, EditText and CheckBox, which extend TextView. Other views are
        // left unchanged.
        if(AppUtils.isLargeScreen(activity)){
            Typeface regFaceRedux;
            try{
                String path = AppConstants.FONT_DIR + "/" + fontName;
                regFaceRedux = Typeface.createFromAsset(activity.getAssets(), path);
            } catch (Exception ex) {
                return;
            }
            int n = views.length;
            for (int i = 0; i < n; i++){
                if (views[i] != null){
                    if (views[i] instanceof TextView)
                        ((TextView)views[i]).setTypeface(regFaceRedux);
                    if (views[i] instanceof Button)
                        ((Button)views[i]).setTypeface(regFaceRedux);
                    if (views[i] instanceof EditText)
                        ((EditText)views[i]).setTypeface(regFaceRedux);
                    if (views[i] instanceof CheckBox)
                        ((CheckBox)views[i]).setTypeface(regFaceRedux);
                }
            }
        }
    }

    public static void applyTypeface(Context context, View view, Typeface typeface){
    }
}
