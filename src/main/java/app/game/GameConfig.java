/*
 * Mutable static tuning values shared across the game, plus the font file name.
 */
package app.game;

public class GameConfig {
    public static final String FONT_FILE = "FreeSansBold.ttf";
    public static int duration = 300;
    public static int size =40;
    public static int offset = 25;
    public static float scaleX = 0.36f;
    public static float scaleY = 0.39f;
}
