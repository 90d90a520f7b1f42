package app.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 名称：Transition<p>
 * 过渡动画
 *
 */
public interface Transition<R> {
    /**
     * Applies a transition for the given data the given view/surface
     *
     * @param current The data to be applied to the view or surface
     * @param adapter View adapter which should be used by the animation to move the data onto the
     *                view or surface
     */
    boolean transition(R current, TransitionTarget adapter);

    /**
     * 视图/表面适配器,用于与动画进行通信在哪里放置数据
     */
    interface TransitionTarget {
        /**
         * May be null when nothing is shown. DrawableCrossFadeTransition then fades from
         * transparent.
         */
        @Nullable
        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);

        /**
         * The animation transitions skip a null view, but BitmapTransition uses it without a
         * check.
         */
        View getView();
    }
}
