/*
 * Final class; its constructor simply calls the superclass with 0.
 */
package app.collections;

public final class ZeroCapacityDeque extends AbstractZeroCapacityDeque {
    public ZeroCapacityDeque() {
        super(0);
    }
}
