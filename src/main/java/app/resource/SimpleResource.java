/*
 * Wraps one non-null object as a Resource: the constructor rejects null through Preconditions, get
 * returns that same object, the reported class is its runtime class, size is always 1 and recycle
 * does nothing.
 */
package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class SimpleResource<T> implements Resource<T> {
    public final T data;

    public SimpleResource(@NonNull T data) {
        Preconditions.checkNotNull(data, "Argument must not be null");
        this.data = data;
    }

    @Override // Resource
    @NonNull
    public Class<T> getResourceClass() {
        return (Class<T>) this.data.getClass();
    }

    @Override // Resource
    @NonNull
    public final T get() {
        return this.data;
    }

    @Override // Resource
    public final int getSize() {
        return 1;
    }

    @Override // Resource
    public void recycle() {
    }
}
