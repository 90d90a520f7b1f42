package app.collections;

/**
 * Base of a class of static helpers; it holds nothing of its own.
 */
public class AbstractZeroCapacityQueue {
    public AbstractZeroCapacityQueue(int i) {
    }
}
