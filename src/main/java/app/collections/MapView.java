/*
 * Joins LookupMap and the Kotlin mutable-map marker, restating toMap's non-null return.
 */
package app.collections;

import java.util.Map;

import kotlin.jvm.internal.markers.KMutableMap;

import org.jetbrains.annotations.NotNull;

public interface MapView<K, V> extends Map<K, V>, LookupMap<K, V>, KMutableMap {
    @Override
    @NotNull
    Map<K, V> toMap();
}
