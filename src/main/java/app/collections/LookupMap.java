/*
 * A Map that can also turn itself into a Map via toMap and look up one key.
 */
package app.collections;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

import org.jetbrains.annotations.NotNull;

public interface LookupMap<K, V> extends Map<K, V>, KMappedMarker {
    @NotNull
    Map<K, V> toMap();

    V lookup(K key);
}
