/*
 * Iterates an IntProgression, e.g. (1, 10, 3) yields 1, 4, 7, 10; step 0 throws.
 */
package app.collections;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;

public final class IterableRangesKt {

    public static IntIterator rangeIterator(int first, int last, int step) {
        return (new IntProgression(first, last, step)).iterator();
    }

}
