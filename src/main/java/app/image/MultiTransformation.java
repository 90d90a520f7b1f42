package app.image;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

import com.bumptech.glide.load.engine.Resource;

/**
 * Chains transformations so that each one receives the previous result. The list order also drives
 * the digest and equality.
 */
public class MultiTransformation<T> implements Transformation<T> {

    public final Collection<? extends Transformation<T>> transformations;

    /**
     * Applies the given {@link Transformation}s sequentially in the order they are provided.
     *
     * @param transformations The {@link Transformation}s to apply; an {@link IllegalArgumentException}
     *                        is thrown if none are given
     */
    @SafeVarargs
    public MultiTransformation(@NonNull Transformation<T>... transformations) {
        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        // Arrays.asList wraps the varargs array without copying it, so later writes to a passed
        // array change this chain.
        this.transformations = Arrays.asList(transformations);
    }

    /**
     * Applies the given {@link Transformation}s sequentially in the order the collection iterates them.
     *
     * @param transformations The {@link Transformation}s to apply; an {@link IllegalArgumentException}
     *                        is thrown if the collection is empty
     */
    public MultiTransformation(@NonNull Collection<? extends Transformation<T>> transformations) {
        if (transformations.isEmpty()) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        // The collection is kept by reference, so later changes to it alter the transform, the
        // digest and equals.
        this.transformations = transformations;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest digest) {
        // Digests follow iteration order: the same transformations in another order give a
        // different digest.
        for (Transformation<T> transformation : transformations) {
            transformation.updateDigest(digest);
        }
    }

    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> initialResource, int width, int height) {
        Resource<T> current = initialResource;

        for (Transformation<T> transformation : transformations) {
            Resource<T> next = transformation.transform(context, current, width, height);
            // initialResource is never recycled here because the caller owns it. An intermediate
            // result is recycled only when the next step returned a different resource.
            if (current != null && !current.equals(initialResource) && !current.equals(next)) {
                current.recycle();
            }
            current = next;
        }

        // With a single transformation, its result is returned and nothing is recycled.
        return current;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MultiTransformation) {
            MultiTransformation other = (MultiTransformation) o;
            // Relies on the collections' equals, so a List and a Set holding the same items are
            // not equal.
            return transformations.equals(other.transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {

        return transformations.hashCode();
    }
}
