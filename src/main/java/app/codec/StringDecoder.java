/*
 * Provides an index scaler and two string decoders. One decoder mirrors and Base64-decodes a
 * string and also returns empty for a null context; the other shifts each character down by an
 * offset derived from a digit.
 */
package app.codec;

import android.content.Context;
import android.util.Base64;

import text.TextBuilder;

/**
 * Thuật toán giải mã chuỗi
 */
public class StringDecoder {

    /**
     * -1 maps to Integer.MAX_VALUE; any other value is divided by four, truncating toward zero, so
     * 10 gives 2 and -5 gives -1.
     */
    public static int scaleIndex(int i) {
        if (i == -1) {
            return Integer.MAX_VALUE;
        }
        return i / 4;
    }

    public static String decodeReversedBase64(String encoded, Context context, int i) {
        if (encoded == null || encoded.equals("") || context == null) {
            return "";
        }
        int length = encoded.length();
        int i2 = (length / 2) - i;
        StringBuilder sb = new StringBuilder(encoded);
        for (int i3 = 0; i3 < i2; i3++) {
            try {
                char ch = sb.charAt(i3);
                int i4 = (length - i3) - 1;
                sb.setCharAt(i3, sb.charAt(i4));
                sb.setCharAt(i4, ch);
            } catch (Exception e) {
                // An index outside the builder stops the swapping, and the decode below still runs
                // on the swaps made so far.
                break;
            }
        }
        try {
            return new String(Base64.decode(sb.toString(), 0), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String shiftDecode(String encoded, int i) {
        if (encoded == null || encoded.equals("")) {
            return "";
        }
        String result = "";
        // For example, i = 23 gives an offset of 52: 'h' (104) becomes '4', and 't' (116) lands on
        // 64.
        int i2 = (i % 10) + 49;
        // Trừ độ lệch cho từng ký tự; mã 64 được đổi thành dấu cách
        for (char ch : encoded.toCharArray()) {
            int i3;
            StringBuilder sb = TextBuilder.of(result);
            int i4 = ch - i2;
            if (i4 == 64) {
                i3 = 32;
            } else {
                i3 = i4;
            }
            sb.append(Character.toString((char) i3));
            result = sb.toString();
        }
        return result;
    }
}
