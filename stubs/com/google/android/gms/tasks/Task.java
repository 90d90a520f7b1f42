/*
 * Stand-in for com.google.android.gms.tasks.Task of Google Play services: an already finished
 * task holding its result or its failure.
 */
package com.google.android.gms.tasks;

public final class Task<T> {

    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** The result, or the failure thrown when it is of the given type (else wrapped). */
    public <X extends Throwable> T getResult(Class<X> failureType) throws X {
        if (failure == null) {
            return result;
        }
        if (failureType.isInstance(failure)) {
            throw failureType.cast(failure);
        }
        throw new IllegalStateException(failure);
    }
}
