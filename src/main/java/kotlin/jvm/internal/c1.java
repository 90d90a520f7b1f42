package kotlin.jvm.internal;

/**
 * A fixed-size builder of a primitive array; b is the next free slot.
 */
public abstract class c1<T> extends PrimitiveSpreadBuilder<T> {
    public int b;

    public c1(int size) {
        super(size);
    }

    /**
     * The length of the given array.
     */
    public abstract int c(T array);

    @Override
    protected int getSize(T array) {
        return c(array);
    }

    public final int f() {
        return size();
    }

    /**
     * Copies values into result, which must hold f() elements.
     */
    public final void g(T values, T result) {
        toArray(values, result);
    }
}
