/*
 * Int constants, each with 0xFF in its top byte, shared by name; the first sixteen declared,
 * DEEP_TEAL through GRAPHITE, are also collected into PALETTE in declaration order, so PALETTE[0]
 * is DEEP_TEAL and PALETTE[15] is GRAPHITE.
 */
package app.util4;

public class ColorPalette {

    /**
     * PALETTE refers to these constants by name, so changing a value here also changes the
     * matching PALETTE entry.
     */
    public static final int DEEP_TEAL    = 0xFF0CAFBC;
    public static final int NAVY         = 0xFF2196F3;
    public static final int AMBER_LIGHT  = 0xFFFFC107;
    public static final int ROSE         = 0xFF795548;
    public static final int FOREST_GREEN = 0xFF009688;
    public static final int CORAL        = 0xFFFF5722;
    public static final int MIDNIGHT     = 0xFF028BCA;
    public static final int PEACH        = 0xFFCDDC39;
    public static final int ORANGE       = 0xFFFF9800;
    public static final int SOFT_YELLOW  = 0xFFE91E63;
    public static final int BRICK_RED    = 0xFF9C27B0;
    public static final int SLATE_BLUE   = 0xFF673AB7;
    public static final int STEEL_BLUE   = 0xFF3F51B5;
    public static final int BUTTER       = 0xFFF44336;
    public static final int OCEAN_BLUE   = 0xFF4CAF50;
    public static final int GRAPHITE     = 0xFF607D8B;
    /**
     * CHARCOAL and every constant below it, BLACK and WHITE included, are left out of PALETTE and
     * can only be reached by name.
     */
    public static final int CHARCOAL     = 0xFF343434;
    public static final int LIGHT_GRAY   = 0xFFF1F1F1;
    public static final int EMERALD      = 0xFF8BC34A;
    public static final int MAROON       = 0xFFE62E2E;
    public static final int PLUM         = 0xFF00BCD4;
    public static final int CREAM        = 0xFFFFEB3B;
    public static final int PALE_GRAY    = 0xFF9E9E9E;

    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;

    // ===== PALETTE =====
    public static final int[] PALETTE = {
            DEEP_TEAL,
            NAVY,
            AMBER_LIGHT,
            ROSE,
            FOREST_GREEN,
            CORAL,
            MIDNIGHT,
            PEACH,
            ORANGE,
            SOFT_YELLOW,
            BRICK_RED,
            SLATE_BLUE,
            STEEL_BLUE,
            BUTTER,
            OCEAN_BLUE,
            GRAPHITE
    };
}
