package app.color;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;

/**
 * 名称：ColorConstants<p>
 * 描述：颜色常量<p>
 */
public final class ColorConstants {

    /**
     * 由十六进制串 000000ffff 解码得到
     */
    @NotNull
    public static final ByteString DEFAULT_COLOR = ByteString.decodeHex("000000ffff");

    public static final int CHANNEL_COUNT = 4;

    /**
     * Always returns the same instance, which is parsed once when the class loads.
     */
    public static final ByteString getDefaultColor() {
        return DEFAULT_COLOR;
    }

}
