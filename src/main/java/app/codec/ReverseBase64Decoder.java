/*
 * Mirrors the outer characters of a Base64 string back into place, then decodes the result as
 * UTF-8. Empty input or a failed decode gives an empty string.
 */
package app.codec;

import android.content.Context;
import android.util.Base64;

/**
 * Decode chuỗi Base64 đã đảo ngược
 */
public class ReverseBase64Decoder {

    public static String decodeReversedBase64(String encoded, Context context, int i) {
        if (encoded == null || encoded.equals("")) {
            return "";
        }
        int length = encoded.length();
        // Number of mirrored pairs. For example, length 6 with i = 1 gives 2 swaps, turning
        // "abcdef" into "fecdba".
        int i2 = (length / 2) - i;
        StringBuilder sb = new StringBuilder(encoded);
        for (int i3 = 0; i3 < i2; i3++) {
            char ch = sb.charAt(i3);
            int i4 = (length - i3) - 1;
            sb.setCharAt(i3, sb.charAt(i4));
            sb.setCharAt(i4, ch);
        }
        try {
            return new String(Base64.decode(sb.toString(), 0), CryptoConstants.ENCODING_UTF8);
        } catch (Exception e) {
            return "";
        }
    }
}
