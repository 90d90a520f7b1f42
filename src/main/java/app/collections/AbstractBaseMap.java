/*
 * Lets subclasses define a map through computeEntries and put, while the final entrySet, keySet,
 * size and values forward to overridable compute hooks. Unless overridden, the keySet, size and
 * values hooks fall back to AbstractMap, which reads entrySet, so everything derives from
 * computeEntries.
 */
package app.collections;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.markers.KMutableMap;

import org.jetbrains.annotations.Nullable;

@SinceKotlin(
        version = "1.1"
)
public abstract class AbstractBaseMap<K, V> extends AbstractMap<K, V> implements Map<K, V>, KMutableMap {
    public AbstractBaseMap() {
    }

    public abstract Set computeEntries();

    @Nullable
    public abstract V put(K key, V value);

    public final Set<Map.Entry<K, V>> entrySet() {
        return this.computeEntries();
    }

    public Set<Object> computeKeySet() {
        return (Set<Object>) super.keySet();
    }

    public final Set<K> keySet() {
        Set<K> result = (Set<K>) this.computeKeySet();
        return result;
    }

    /**
     * Override this instead of size(); calling size() from an override would recurse back here.
     */
    public int computeSize() {
        return super.size();
    }

    public final int size() {
        return this.computeSize();
    }

    public Collection<Object> computeValues() {
        return (Collection<Object>) super.values();
    }

    public final Collection<V> values() {
        Collection<V> result = (Collection<V>) this.computeValues();
        return result;
    }

    public AbstractBaseMap(int i) {
    }
}
