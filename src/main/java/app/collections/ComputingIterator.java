/*
 * Produces elements on demand: a subclass's computeNext either hands over a value with
 * setNextValue or ends iteration with setDone. hasNext runs computeNext at most once per element
 * by tracking the state NotReady, Ready, Done or Failed, and next takes the ready value and resets
 * to NotReady. Removal is not supported.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ComputingIterator<T> implements Iterator<T>, KMappedMarker {
    @NotNull
    public State state;
    @Nullable
    public T nextValue;

    public ComputingIterator() {
        this.state = State.NotReady;
    }

    public boolean hasNext() {
        if (this.state == State.Failed) {
            throw new IllegalArgumentException("Failed requirement.");
        } else {
            boolean result;
            switch (this.state) {
                case Done:
                    result = false;
                    break;
                case Ready:
                    result = true;
                    break;
                default:
                    result = this.tryToComputeNext();
                    break;
            }

            return result;
        }
    }

    public T next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            this.state = State.NotReady;
            T next = this.nextValue;
            return next;
        }
    }


    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public abstract void computeNext();

    public final void setDone() {
        this.state = State.Done;
    }

    public final void setNextValue(T value) {
        this.nextValue = value;
        this.state = State.Ready;
    }

    public final boolean tryToComputeNext() {
        // Set to Failed before computeNext runs, so if it returns without calling setNextValue or
        // setDone, or throws, the next hasNext raises IllegalArgumentException; a computeNext that
        // calls hasNext is rejected the same way.
        this.state = State.Failed;
        this.computeNext();
        boolean ready = this.state == State.Ready;
        return ready;
    }
}
