package util;

public final class ColorUtils {
    /**
     * An opaque colour with the given alpha (0 to 255) instead; a colour that is already
     * see-through is returned as it is.
     */
    public static int setAlphaIfOpaque(int color, int alpha) {
        if ((color >>> 24) != 0xFF) return color;
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
