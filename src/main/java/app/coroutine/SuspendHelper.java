/*
 * A final subclass adding no members; its constructor passes 0 to its parent.
 */
package app.coroutine;

public final class SuspendHelper extends CoroutineUtilsKt {
    public SuspendHelper() {
        super(0);
    }
}
