package r3;

/**
 * A class.
 */
public interface d_2 extends h_2 {
}
