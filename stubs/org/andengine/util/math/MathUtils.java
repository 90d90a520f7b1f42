// Stand-in for AndEngine's org.andengine.util.math.MathUtils (game engine, not served by any registry).
package org.andengine.util.math;

import java.util.Random;

public class MathUtils {
    private static final Random RANDOM = new Random();

    /** A random int from pMin to pMax, both included. */
    public static int random(int pMin, int pMax) {
        return pMin + RANDOM.nextInt(pMax - pMin + 1);
    }
}
