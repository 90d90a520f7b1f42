/*
 * Set counterpart of the sized collection base: size() is final and forwards to computeSize, and
 * add must be implemented rather than inherited from AbstractSet.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.markers.KMutableSet;

@SinceKotlin(
        version = "1.1"
)
public abstract class AbstractSizedSet<E> extends AbstractSet<E> implements Set<E>, KMutableSet {
    public AbstractSizedSet() {
    }

    public final int size() {
        return this.computeSize();
    }

    public abstract int computeSize();

    public abstract boolean add(E element);

    public AbstractSizedSet(int i) {
    }
}
