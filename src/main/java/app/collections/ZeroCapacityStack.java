/*
 * Final class; its sole constructor calls the superclass with 0.
 */
package app.collections;

public final class ZeroCapacityStack extends AbstractZeroCapacityStack {
    public ZeroCapacityStack() {
        super(0);
    }
}
