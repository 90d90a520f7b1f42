/*
 * Exposes a java.util.stream.Stream as a Kotlin Sequence by wrapping it in StreamSequence.
 */
package app.stream;

import kotlin.sequences.Sequence;

import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public final class StreamsKt {

    @NotNull
    public static final <T> Sequence<T> asSequence(@NotNull Stream<T> stream) {
        return new StreamSequence<>(stream);
    }

}
