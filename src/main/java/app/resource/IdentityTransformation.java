/*
 * Returns the input resource unchanged and adds nothing to the digest; get() hands out the single
 * shared IDENTITY instance through an unchecked cast, which works because the instance keeps no
 * state that depends on its type.
 */
package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.Transformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation<T> implements Transformation<T> {
    public static final Transformation<?> IDENTITY = new IdentityTransformation<>(0);

    public IdentityTransformation() {
    }

    @NonNull
    public static <T> IdentityTransformation<T> get() {
        return (IdentityTransformation<T>) IDENTITY;
    }

    @Override // app.image.Transformation
    public void updateDigest(@NonNull MessageDigest messageDigest) {
    }

    @Override // app.image.Transformation
    @NonNull
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int width, int height) {
        return resource;
    }

    public IdentityTransformation(int i) {
    }
}
