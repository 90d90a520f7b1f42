/*
 * Wraps an array via Arrays.asList in a fixed-size List that writes through to it.
 */
package app.collections;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

    public static <T> List<T> asList(T[] t) {
        return Arrays.asList(t);
    }

}
