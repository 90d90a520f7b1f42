package app.game;

/**
 * Sizes of the fish-tank game's heading (score) and button fonts.
 */
public class FontSizes {
    public static int heading = 28;
    public static int button = 30;
}
