package app.color;

import h5.o_2;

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
    public static final o_2 DEFAULT_COLOR = o_2.g_2.i("000000ffff");

    public static final int CHANNEL_COUNT = 4;

    /**
     * Always returns the same instance, which is parsed once when the class loads.
     */
    public static final o_2 getDefaultColor() {
        return DEFAULT_COLOR;
    }

}
