/*
 * Static text and byte helpers: mirrored-Base64 decoding, pair-swapping unscramblers for byte
 * arrays and strings, uppercase hex conversion and lowercase MD5 with optional salts. md5 builds
 * on toHex, which builds on appendHexByte. getBaseUrl joins a Base64 prefix with an MD5 of the
 * year and caches the result in a static field.
 */
package app.codec;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;

public class TextCodec {
    /**
     * Filled by the first getBaseUrl call and returned as is afterwards, so the year in the hash
     * stays the one from that first call.
     */
    public static String cachedUrl;
    public static String LOG_TAG = "e1.b";

    public static void appendHexByte(StringBuffer stringBuffer, byte b) {
        // Shifting and then masking with 15 picks each nibble without sign extension, so byte -1
        // gives "FF" and 10 gives "0A".
        stringBuffer.append(CryptoConstants.HEX_DIGITS.charAt((b >> 4) & 15));
        stringBuffer.append(CryptoConstants.HEX_DIGITS.charAt(b & 15));
    }

    public static String decodeReversedBase64(int i, String encoded, Context context) {
        String empty = "";
        if (encoded == null || encoded.equals(empty) || context == null) {
            return empty;
        }
        int length = encoded.length();
        int i2 = (length / 2) - i;
        StringBuilder sb = new StringBuilder(encoded);
        int i3 = 0;
        // Đổi chỗ i2 cặp ký tự đầu/cuối, dừng lại nếu vượt chỉ số
        while (i3 < i2) {
            try {
                char ch = sb.charAt(i3);
                int i4 = (length - i3) - 1;
                sb.setCharAt(i3, sb.charAt(i4));
                sb.setCharAt(i4, ch);
                i3++;
            } catch (Exception e) {
                break;
            }
        }
        try {
            String reordered = sb.toString();
            return new String(Base64.decode(reordered, 0), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return empty;
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Each byte adds two uppercase digits, for example {10, -1} becomes "0AFF".
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            appendHexByte(stringBuffer, b);
        }
        return stringBuffer.toString();
    }

    public static String getBaseUrl() {
        String url = cachedUrl;
        if (url != null) {
            return url;
        }
        Calendar instance = Calendar.getInstance();
        // instance.get(1) reads Calendar.YEAR; the decoded prefix is followed by the lowercase MD5
        // of a fixed text joined with that year.
        String result = new String(Base64.decode("aHR0cHM6Ly9hdWRpby50dWRpZW5rYWxhLmNvbS9tb2JpbGUvaW1hZ2U/a2V5PQ==", 0)) + md5("aHR0c" + instance.get(1));
        cachedUrl = result;
        return result;
    }

    public static byte[] unscrambleBytes(byte[] bytes, Context context, int i, int i2) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        byte[] result = new byte[bytes.length];
        // i becomes the number of pairs to process: bytes.length / i when positive, otherwise half
        // the length.
        i = i > 0 ? bytes.length / i : bytes.length / 2;
        // Đổi chỗ từng cặp byte cho đến ngưỡng, sau ngưỡng thì giữ nguyên
        for (int i3 = 0; i3 < i * 2; i3 += 2) {
            // Pairs starting at or below the limit (2 * i2 + pairs, or 14 + pairs when i2 is not
            // positive) are swapped. For example, {1,2,3,4,5} with i = 0 and i2 = 0 gives
            // {2,1,4,3,5}.
            if (i3 > (i2 > 0 ? (i2 * 2) + i : 14 + i)) {
                result[i3] = bytes[i3];
                int i4 = i3 + 1;
                result[i4] = bytes[i4];
            } else {
                int i4 = i3 + 1;
                result[i3] = bytes[i4];
                result[i4] = bytes[i3];
            }
        }
        boolean isOdd = bytes.length % 2 == 1;
        if (isOdd) {
            // An odd length leaves a final byte outside every pair, so it is copied unchanged.
            result[bytes.length - 1] = bytes[bytes.length - 1];
        }
        return result;
    }

    public static String unscrambleString(String text, int i, int i2) {
        if (text == null || text.length() == 0) {
            return null;
        }
        char[] chars = text.toCharArray();
        char[] result = new char[chars.length];
        // This pair count has no guard, so i = 0 throws ArithmeticException; the swap limit below
        // is always 2 * i2 plus this count.
        int length = chars.length / i;
        for (int i3 = 0; i3 < length * 2; i3 += 2) {
            if (i3 > (i2 * 2) + length) {
                result[i3] = chars[i3];
                int i4 = i3 + 1;
                result[i4] = chars[i4];
            } else {
                int i4 = i3 + 1;
                result[i3] = chars[i4];
                result[i4] = chars[i3];
            }
        }
        boolean isOdd = chars.length % 2 == 1;
        if (isOdd) {
            result[chars.length - 1] = chars[chars.length - 1];
        }
        return new String(result);
    }

    public static String unscrambleToString(byte[] bytes, Context context, int i) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        // The bytes are reversed first, then pairs starting at or below the pair count are
        // swapped. For example, {1,2,3,4} with i = 2 reverses to {4,3,2,1} and ends as {3,4,1,2}.
        byte[] reversed = new byte[bytes.length];
        for (int i2 = 0; i2 < bytes.length; i2++) {
            reversed[bytes.length - 1 - i2] = bytes[i2];
        }
        byte[] result = new byte[reversed.length];
        int length = reversed.length / i;
        for (int i3 = 0; i3 < length * 2; i3 += 2) {
            if (i3 > length) {
                result[i3] = reversed[i3];
                int i2 = i3 + 1;
                result[i2] = reversed[i2];
            } else {
                int i2 = i3 + 1;
                result[i3] = reversed[i2];
                result[i2] = reversed[i3];
            }
        }
        boolean isOdd = reversed.length % 2 == 1;
        if (isOdd) {
            result[reversed.length - 1] = reversed[result.length - 1];
        }
        String empty = "";
        try {
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return empty;
        }
    }

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance(CryptoConstants.HASH_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        // getBytes() uses the platform default charset. The 16-byte digest becomes 32 hex digits,
        // lowercased with a fixed locale so device settings do not change it.
        instance.update(text.getBytes());
        return toHex(instance.digest()).toLowerCase(Locale.ENGLISH);
    }

    public static String md5WithSecondarySalt(String text, int i) {
        // Hashes the text, then i in decimal, then a fixed salt, so ("a", 5) hashes "a5" followed
        // by the salt.
        return md5(text + i + CryptoConstants.SALT_SECONDARY);
    }

    public static String md5WithPrimarySalt(String text, int i) {
        return md5(text + i + CryptoConstants.SALT_PRIMARY);
    }
}
