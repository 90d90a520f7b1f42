package app.codec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Nén/giải nén dữ liệu dùng GZIP
 */
public class GzipCodec {

    /** Nén chuỗi bằng GZIP, trả về mảng byte */
    public static byte[] gzipCompress(String text) throws IOException {
        // Null or empty text returns null rather than an empty gzip stream.
        if (text == null || text.length() == 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OutputStream gzos = new GZIPOutputStream(baos);
        gzos.write(text.getBytes(StandardCharsets.UTF_8));
        gzos.flush();
        // close() writes the gzip trailer, so reading baos before it would yield a truncated
        // stream.
        gzos.close();
        return baos.toByteArray();
    }

    /** Giải nén dữ liệu GZIP, trả về chuỗi */
    public static String gunzipToString(byte[] data) throws Exception {
        // Null or empty input returns "" without opening a stream. Malformed gzip data throws.
        if (data == null || data.length == 0) {
            return "";
        }
        String result = "";
        GZIPInputStream gzis = new GZIPInputStream(new ByteArrayInputStream(data));
        BufferedReader reader = new BufferedReader(new InputStreamReader(gzis, StandardCharsets.UTF_8));
        char[] buffer = new char[4096];
        while (true) {
            // Read in blocks, so line terminators stay in the result.
            int count = reader.read(buffer);
            if (count == -1) {
                return result;
            }
            result = result + new String(buffer, 0, count);
        }
    }
}
