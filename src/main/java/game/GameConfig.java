/*
 * Holds game-wide tuning values as mutable statics shared by all callers, plus helpers that turn
 * float products into truncated ints and step two zoom values within fixed bounds. reset restores
 * only frameCount, minZoom and zoomCurrent; every other static keeps its last written value.
 */
package game;

public class GameConfig {

    public static int frameCount = 0;

    public static float minZoom = 1.5f;
    public static float zoomCurrent = 1.6f;

    public static float cameraSpeedX = 30f;
    public static float cameraSpeedY = 30f;

    public static float halfFactor = 0.5f;
    public static final int frameRate = 60;

    public static final int blockSize = 200;

    public static final float edgeRatio = 0.4f;

    public static final float decayFast = 0.97f;
    public static final float growRate = 1.04f;

    public static long timeStepA = 70;
    public static long timeStepB = 130;

    public static float speedFactor = 0.11f;

    public static float maxWidthA = 200;
    public static float maxWidthB = 200;
    public static float widthBound = 120;

    public static final float jumpRatio = 1.76f;

    public static float offsetX = 60;
    public static float offsetY = 80;

    public static final float ratioLarge = 0.85f;

    public static float friction = 0.3f;

    public static float zoomMax = 1.6f;
    public static float stepSize = 0.025f;

    public static float zoomMin = 1f;
    public static final float maxGravity = 6.4f;

    public static int[] checkpoints = {100, 200, 300, 390};

    public static float[] angleOffsets = {-0.4f, -0.2f, 0, 0.2f, 0.4f};

    public static int lives = 3;

    public static float dampening = 0.07f;

    public static float spawnDelay = 7;

    public static float heightLimit = 130;
    public static float heightBound = 140;

    public static void reset() {
        frameCount = 0;
        minZoom = 1.5f;
        zoomCurrent = 1.6f;
    }

    /**
     * The cast truncates toward zero, so 0.2501f gives 200.08, which becomes 200.
     */
    public static int scaleToWidth(float value) {
        return (int) (value * 800.0f);
    }

    /**
     * Float division by zero gives infinity or NaN, which the cast turns into Integer.MAX_VALUE,
     * Integer.MIN_VALUE or 0.
     */
    public static int ratio(float a, float b) {
        return (int) (a / b);
    }

    public static int scaleToHeight(float value) {
        return (int) (value * 480.0f);
    }

    public static int product(float a, float b) {
        return (int) (a * b);
    }

    /**
     * minZoom is divided down but floored at 1.5, and zoomCurrent is divided up but capped at 1.6.
     * From the reset values both stay put: 1.5 becomes about 1.333 and clamps to 1.5, and 1.6
     * becomes about 1.753 and clamps to 1.6.
     */
    public static void adjustZoom() {
        float na = minZoom / 1.1248639f;
        minZoom = na < 1.5f ? 1.5f : na;

        na = zoomCurrent / 0.91267306f;
        zoomCurrent = na > 1.6f ? 1.6f : na;
    }

    /**
     * Y is kept 10% above X, so 30 gives 33.
     */
    public static void setCameraSpeed(float y) {
        cameraSpeedX = y;
        cameraSpeedY = y * 1.1f;
    }

}
