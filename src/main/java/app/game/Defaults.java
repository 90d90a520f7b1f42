/*
 * Bit flag constants; FLAG_ENABLED is bit 0, value 1.
 */
package app.game;

public class Defaults {
    public static final int FLAG_ENABLED = 1 << 0;
}
