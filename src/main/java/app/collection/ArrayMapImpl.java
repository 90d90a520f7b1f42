package app.collection;

import androidx.collection.ArrayMap;

/**
 * An ArrayMap sized up front.
 */
public class ArrayMapImpl<K, V> extends ArrayMap<K, V> {
    public ArrayMapImpl(int capacity) {
        super(capacity);
    }
}
