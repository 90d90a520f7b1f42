package s3;

/**
 * Base of a class of static helpers; it holds nothing of its own.
 */
public class v_2 {
    public v_2(int i) {
    }
}
