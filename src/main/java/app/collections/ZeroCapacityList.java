/*
 * Final class; construction just passes 0 to its superclass.
 */
package app.collections;

public final class ZeroCapacityList extends AbstractZeroCapacityList {
    public ZeroCapacityList() {
        super(0);
    }
}
