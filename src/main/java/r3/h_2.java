package r3;

/**
 * Something that holds declarations, such as a class.
 */
public interface h_2 {
}
