package s3;

/**
 * Base of a class of static helpers; it holds nothing of its own.
 */
public class c0_2 {
    public c0_2(int i) {
    }
}
