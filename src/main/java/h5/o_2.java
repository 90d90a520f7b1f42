package h5;

import okio.ByteString;

/**
 * An immutable sequence of bytes.
 */
public class o_2 extends ByteString {
    public o_2(byte[] data) {
        super(data);
    }

    public static final class g_2 {
        /**
         * Parses pairs of hex digits into bytes.
         */
        public static o_2 i(String hex) {
            return new o_2(ByteString.decodeHex(hex).toByteArray());
        }
    }
}
