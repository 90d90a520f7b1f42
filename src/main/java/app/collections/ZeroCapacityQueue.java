/*
 * Final class whose only constructor hands 0 to its superclass.
 */
package app.collections;

public final class ZeroCapacityQueue extends AbstractZeroCapacityQueue {
    public ZeroCapacityQueue() {
        super(0);
    }
}
