/*
 * Adapts a Drawable transition to another data type. build gets a Drawable transition from the
 * wrapped factory with the same arguments. The returned BitmapTransition converts each value with
 * toBitmap, wraps it in a BitmapDrawable and hands it to that transition.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 名称：BitmapTransitionFactory<p>
 * 描述：先把数据转成 Bitmap，再交给 Drawable 的过渡动画<p>
 */
public abstract class BitmapTransitionFactory<R> implements TransitionFactory<R> {
    public final TransitionFactory<Drawable> drawableFactory;

    public BitmapTransitionFactory(TransitionFactory<Drawable> drawableFactory) {
        this.drawableFactory = drawableFactory;
    }

    @Override
    public Transition<R> build(DataSource cacheStrategy, boolean isFirstResource) {
        // A new wrapper is made on every build; if the inner factory returns the no-op transition,
        // the result of transition is false.
        return new BitmapTransition(drawableFactory.build(cacheStrategy, isFirstResource));
    }

    public abstract Bitmap toBitmap(R data);

    public final class BitmapTransition implements Transition<R> {
        public final Transition<Drawable> drawableTransition;

        public BitmapTransition(Transition<Drawable> drawableTransition) {
            this.drawableTransition = drawableTransition;
        }

        @Override
        public boolean transition(R data, TransitionTarget adapter) {
            // The view's Resources give the drawable its density; getView must not return null
            // here.
            Resources res = adapter.getView().getResources();
            Drawable source = new BitmapDrawable(res, toBitmap(data));
            return drawableTransition.transition(source, adapter);
        }
    }
}
