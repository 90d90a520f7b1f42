/*
 * Bitmap variant of BitmapTransitionFactory whose conversion step returns the input bitmap as is,
 * so the bitmap goes straight into the drawable transition.
 */
package app.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class BitmapPassthroughFactory extends BitmapTransitionFactory<Bitmap> {

    public BitmapPassthroughFactory(
            @NonNull TransitionFactory<Drawable> drawableFactory) {
        super(drawableFactory);
    }

    @NonNull
    @Override
    public Bitmap toBitmap(@NonNull Bitmap data) {
        return data;
    }

    /**
     * The int argument is ignored; this behaves like the one-argument constructor.
     */
    public BitmapPassthroughFactory(TransitionFactory drawableFactory, int i) {
        super(drawableFactory);
    }
}
