package annotations;

/**
 * Base of a class of static helpers; it holds nothing of its own.
 */
public class Variant {
    public Variant(int i) {
    }
}
