/*
 * Transition that plays a view Animation, built by the supplied factory, on the target's view; it
 * only animates and leaves placing the data to the caller.
 */
package app.transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * 名称：AnimationTransition<p>
 * 描述：此类允许通过运行动画对图片加载进行动画处理<p>
 *
 */
public class AnimationTransition<R> implements Transition<R> {
    /**
     * 设置动画
     */
    public final AnimationTransition.AnimationFactory animationFactory;

    public AnimationTransition(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public boolean transition(R current, TransitionTarget adapter) {
        View view = adapter.getView();
        if (view != null) {
            // Stops any animation already running on this view before the new one starts.
            view.clearAnimation();
            Animation animation = animationFactory.build(view.getContext());
            view.startAnimation(animation);
        }
        // Returns false because the data is never handed to the target here, unlike the cross-fade
        // transition, which sets the drawable and returns true.
        return false;
    }

    /**
     * 动画工厂
     */
    public interface AnimationFactory {
        /**
         * 创建动画
         */
        Animation build(Context context);
    }
}
