/*
 * Static helpers for an Android media app. They parse "m:ss" timestamps into milliseconds, copy
 * files, decode downscaled bitmaps, read the device locale, build per-part download URLs, and
 * check storage and the screen. They also hash strings with MD5 and format sizes and durations.
 * The methods keep no shared state and can be called in any order; isEnglish and isVietnamese both
 * rely on getLanguageCode.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
@noinspection ALL*/
public class AppUtils {

    public static final String TAG = "Util";

    public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static ArrayList<String> stringListFirst = null;
    public static ArrayList<String> stringListSecond = null;

    /**
     * Parses "minutes:seconds", where the seconds may be fractional, e.g. "1:30.5" gives 60000 +
     * 30500 = 90500 ms. Null, empty, colon-free or unparsable input yields Integer.MAX_VALUE. Only
     * the first two colon-separated fields are read.
     */
    public static int parseTimeToMillis(String time) {
        if (time == null || time.equals("")) {
            return Integer.MAX_VALUE;
        } else {
            String[] ca = time.split(":");
            if (ca.length < 2) {
                return Integer.MAX_VALUE;
            } else {
                int re;
                try {
                    int pt1 = Integer.parseInt(ca[0]);
                    double pt2 = Double.parseDouble(ca[1]);
                    // A minute count large enough to overflow int can wrap negative and is then
                    // clamped to 0 below.
                    re = pt1 * 60 * 1000 + (int) (1000 * pt2);

                } catch (Exception e) {
                    re = Integer.MAX_VALUE;
                }

                if (re < 0) {
                    re = 0;
                }
                return re;
            }
        }
    }

    /**
     * Overwrites newLocation with the bytes of oldLocation, creating the target if needed and
     * truncating it otherwise (append is false). Throws IOException when the source is missing or
     * either argument is null.
     */
    public static void copyFile(File oldLocation, File newLocation) throws IOException {

        if (newLocation == null || oldLocation == null || (!oldLocation.exists())) {
            throw new IOException("Old location does not exist when transferring " + oldLocation.getPath() + " to "
                    + newLocation.getPath());
        }

        if (!newLocation.exists()) {
            newLocation.createNewFile();
        }

        BufferedInputStream reader = new BufferedInputStream(new FileInputStream(oldLocation));
        BufferedOutputStream writer;
        try {
            writer = new BufferedOutputStream(new FileOutputStream(newLocation, false));
        } catch (IOException ex) {
            // Closes the already opened input so it does not stay open when the output cannot be
            // created.
            reader.close();
            throw ex;
        }

        try {
            byte[] buff = new byte[8192];
            int numChars;
            while ((numChars = reader.read(buff, 0, buff.length)) != -1) {
                writer.write(buff, 0, numChars);
            }
            // Closing inside the try flushes the buffer, so a flush failure is reported as the
            // transfer IOException; the finally block closes again and closes the reader in every
            // case.
            writer.close();
        } catch (IOException ex) {
            throw new IOException("IOException when transferring " + oldLocation.getPath() + " to "
                    + newLocation.getPath());
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ex) {
                oldLocation.getPath();
                newLocation.getPath();
            } finally {
                reader.close();
            }
        }
    }

    /**
     * First decodes only the bounds, then doubles the sample size while both halved dimensions
     * stay at or above requiredSize. Example: a 1000x800 image with requiredSize 200 goes 1 to 2
     * (500/400), then to 4 (250/200), then stops at 125, so it decodes at about 250x200. Any
     * exception returns null.
     */
    public static Bitmap decodeSampledBitmap(File f, int requiredSize) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(fis, null, o);
            } finally {
                fis.close();
            }

            int scale = 1;
            while (o.outWidth / scale / 2 >= requiredSize && o.outHeight / scale / 2 >= requiredSize) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream fis2 = new FileInputStream(f);
            try {
                return BitmapFactory.decodeStream(fis2, null, o2);
            } finally {
                fis2.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppFolderName(Context context) {
        return "an_toeic";
    }

    /**
     * Returns the default locale's language, adding "-TW" or "-CN" for those countries, e.g. zh
     * with TW gives "zh-TW". If an exception occurs, the language already read is returned.
     */
    public static String getLanguageCode() {
        String longGiaName = "";

        try {
            longGiaName = java.util.Locale.getDefault().getLanguage();
            String tailCode = java.util.Locale.getDefault().getCountry();
            if (tailCode.equals("TW") || tailCode.equals("CN")) {
                longGiaName += "-" + tailCode;
            }

        } catch (Exception e) {
        }

        Log.d("translate", "java.util.Locale.getDefault().getLanguage() = " + longGiaName);
        return longGiaName;
    }

    /**
     * Only parts 1 to 4 have a folder, and any other number returns null. fileName is appended as
     * given, without encoding.
     */
    public static String buildUrlForPart(int partNumber, String fileName) {
        String a;
        switch (partNumber) {
            case 1:
                a = "https://lessons.example/toeic_48/P1/";
                break;
            case 2:
                a = "https://lessons.example/toeic_48/P2/";
                break;
            case 3:
                a = "https://lessons.example/toeic_48/P3/";
                break;
            case 4:
                a = "https://lessons.example/toeic_48/P4/";
                break;
            default:
                return null;
        }

        return a + fileName;
    }

    public static int getFreeSpaceMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The product is formed in doubles so a large block count times block size cannot overflow
        // int; the result is truncated to whole MiB.
        double sdAvailSize = (double) statFs.getAvailableBlocks() * (double) statFs.getBlockSize();
        return (int) (sdAvailSize / (1024 * 1024));
    }

    public static boolean isEnglish() {
        String code = getLanguageCode();
        return code != null && code.equals("en");
    }

    public static boolean isNonStandardDpi(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // True for every density except 120 and 160 dpi, the ldpi and mdpi buckets.
        return dpi != 120 && dpi != 160;
    }

    public static boolean isLargeScreen(Activity activity) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            // Both sides of the default display must be at least 480 px; any failure reports
            // false.
            boolean result = (dm.heightPixels >= 480 && dm.widthPixels >= 480);
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isVietnamese() {
        String code = getLanguageCode();
        return code != null && code.equals("vi");
    }

    /**
     * Strips one leading underscore and the surrounding whitespace before hashing, so "_abc" and "
     * abc " hash like "abc". Null, or input that becomes empty, returns "" rather than a hash.
     */
    public static String md5(String s) {
        if (s == null) {
            return "";
        }

        if (s.startsWith("_")) {
            s = s.substring(1);
        }

        s = s.trim();

        if (s.equals("")) {
            return "";
        }

        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking and left-padding turn each byte into exactly two lowercase hex digits,
                // 32 characters for the 16-byte digest.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Removes CRLF pairs outright, with no space inserted, and leaves a lone CR or LF in place. It
     * then halves runs of spaces until none remain, e.g. four spaces go to two and then to one.
     * Null gives "".
     */
    public static String collapseSpaces(String s) {
        if (s == null) {
            return "";
        }
        s = s.replace("\r\n", "");
        while (true) {
            if (s.contains("  ")) {
                s = s.replace("  ", " ");
            } else {
                return s;
            }
        }
    }

    /**
     * Below 1024 the value is shown in whole KB; otherwise in MB with up to two decimals, e.g.
     * 1536 becomes "1.5 MB".
     */
    public static String formatSize(int totalKb) {
        String size;
        if (totalKb < 1024) {
            size = totalKb + " KB";
        } else {
            DecimalFormat twoDForm = new DecimalFormat("#.##");
            float totalMb = totalKb / 1024f;
            size = twoDForm.format(totalMb) + " MB";
        }
        return size;
    }

    /**
     * Zero-pads minutes and seconds, e.g. 125 gives "02:05". Minutes never roll into hours, so
     * 3700 gives "61:40".
     */
    public static String formatTime(int durationSec) {
        int min = durationSec / 60;
        int remain = durationSec % 60;
        String time = String.format("%02d", min) + ":"
                + String.format("%02d", remain);
        return time;
    }
}
