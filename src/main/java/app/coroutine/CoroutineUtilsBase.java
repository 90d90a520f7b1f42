package app.coroutine;

/**
 * Base of a class of static helpers; it holds nothing of its own.
 */
public class CoroutineUtilsBase {
    public CoroutineUtilsBase(int i) {
    }
}
