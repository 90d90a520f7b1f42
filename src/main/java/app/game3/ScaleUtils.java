/*
 * Static float helpers that truncate results toward zero into ints; scaleWidth and scaleHeight
 * multiply by fixed bases 800 and 480, so ratio 0.5 gives 400 and 240.
 */
package app.game3;

public class ScaleUtils {
    public static final int DEFAULT_SIZE = 200;
    public static final float REMAINING_FACTOR = 0.15f;
    public static final float DAMPING_FACTOR = 0.85f;

    public static int scaleWidth(float ratio) {
        return (int) (ratio * 800.0f);
    }

    public static int ratioOf(float value, float divisor) {
        return (int) (value / divisor);
    }

    public static int scaleHeight(float ratio) {
        return (int) (ratio * 480.0f);
    }

    public static int multiply(float value, float factor) {
        return (int) (value * factor);
    }
}
