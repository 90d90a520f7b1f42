/*
 * Bridges AbstractList so subclasses implement computeSize and removeAt in place of size and
 * remove(int), which are final and forward to them. add(int, E) and set are abstract here,
 * replacing AbstractList's defaults that throw UnsupportedOperationException.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.markers.KMutableList;

@SinceKotlin(
        version = "1.1"
)
public abstract class AbstractMutableList<E> extends AbstractList<E> implements List<E>, KMutableList {
    public AbstractMutableList() {
    }

    public abstract void add(int index, E element);

    public abstract int computeSize();

    public abstract E removeAt(int index);

    public abstract E set(int index, E element);

    public final E remove(int index) {
        return this.removeAt(index);
    }

    public final int size() {
        return this.computeSize();
    }

    public AbstractMutableList(int i) {
    }
}
