package settings;

/**
 * Sizes of the word-game fonts, and the pace of the frog's jump on a word tile (16 frames).
 */
public class FontSettings {
    public static int bodyFontSize = 22;
    public static int labelFontSize = 20;
    public static int hintFontSize = 20;
    /** Milliseconds per frame of the jump. */
    public static final long FRAME_DURATION = 40;
    /** The jump's frame at which the tile stops waiting. */
    public static final int WAIT_TILE_INDEX = 8;
}
