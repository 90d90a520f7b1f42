package r3;

/**
 * A callable declaration.
 */
public interface c_2 {
}
