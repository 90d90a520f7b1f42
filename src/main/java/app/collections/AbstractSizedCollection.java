/*
 * Requires subclasses to report their size through computeSize, which the final size() forwards
 * to, and to implement add, which AbstractCollection would otherwise reject with
 * UnsupportedOperationException.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.Collection;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.markers.KMutableCollection;

@SinceKotlin(
        version = "1.1"
)
public abstract class AbstractSizedCollection<E> extends AbstractCollection<E> implements Collection<E>, KMutableCollection {
    public AbstractSizedCollection() {
    }

    public final int size() {
        return this.computeSize();
    }

    public abstract int computeSize();

    public abstract boolean add(E element);

    public AbstractSizedCollection(int i) {
    }
}
