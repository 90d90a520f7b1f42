/*
 * Final class whose no-argument constructor forwards 0 to super.
 */
package app.collections;

public final class ZeroCapacityHashSet extends AbstractZeroCapacitySet {
    public ZeroCapacityHashSet() {
        super(0);
    }
}
