package app.stream;

import java.util.Iterator;
import java.util.stream.Stream;

import kotlin.sequences.Sequence;

/**
 * A sequence over a stream; like the stream, it can be iterated only once.
 */
public final class StreamSequence<T> implements Sequence<T> {
    public final Stream<T> stream;

    public StreamSequence(Stream<T> stream) {
        this.stream = stream;
    }

    @Override
    public Iterator<T> iterator() {
        return stream.iterator();
    }
}
