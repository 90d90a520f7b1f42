package app.codec;

/**
 * Hằng số dùng cho mã hoá MD5 và chuỗi hex
 */
public class CryptoConstants {

    /** Encoding UTF-8 */
    public static final String ENCODING_UTF8 = "UTF-8";

    /** Thuật toán MD5 */
    public static final String HASH_ALGORITHM = "MD5";

    /** Chữ số thập lục phân */
    public static final String HEX_DIGITS = "0123456789ABCDEF";

    /** Salt cho md5WithPrimarySalt */
    public static final String SALT_PRIMARY = "tuan";

    /** Salt cho md5WithSecondarySalt */
    public static final String SALT_SECONDARY = "phong";
}
