/*
 * Iterates T values and derives a key of type K from any value.
 */
package app.collections;

import java.util.Iterator;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

@SinceKotlin(
        version = "1.1"
)
public interface KeyedIterable<T, K> {
    K keyOf(T value);

    @NotNull
    Iterator<T> iterator();
}
