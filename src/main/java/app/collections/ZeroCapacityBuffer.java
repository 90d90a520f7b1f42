/*
 * Final class whose only constructor passes 0 to its superclass constructor.
 */
package app.collections;

public final class ZeroCapacityBuffer extends AbstractZeroCapacityBuffer {
    public ZeroCapacityBuffer() {
        super(0);
    }
}
