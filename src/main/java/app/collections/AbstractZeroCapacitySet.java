package app.collections;

/**
 * Base of a class of static helpers; it holds nothing of its own.
 */
public class AbstractZeroCapacitySet {
    public AbstractZeroCapacitySet(int i) {
    }
}
