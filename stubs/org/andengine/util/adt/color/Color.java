// Stand-in for AndEngine's org.andengine.util.adt.color.Color (game engine, not served by any registry).
package org.andengine.util.adt.color;

/** Red, green, blue and alpha from 0 to 1. */
public class Color {
    public static final Color BLACK = new Color(0, 0, 0, 1);
    public static final Color WHITE = new Color(1, 1, 1, 1);

    private final float red, green, blue, alpha;

    public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
        this.red = pRed;
        this.green = pGreen;
        this.blue = pBlue;
        this.alpha = pAlpha;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    public float getAlpha() {
        return alpha;
    }
}
