package app.collections;

/**
 * Base of a class of static helpers; it holds nothing of its own.
 */
public class AbstractZeroCapacityDeque {
    public AbstractZeroCapacityDeque(int i) {
    }
}
