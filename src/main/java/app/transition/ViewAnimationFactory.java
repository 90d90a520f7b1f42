/*
 * Factory that hands out one lazily created ViewAnimatorTransition, reused across builds, for the
 * first resource of a load not served from the memory cache; all other cases get the shared no-op
 * transition.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

public class ViewAnimationFactory<R> implements TransitionFactory<R> {
    public final ViewAnimatorTransition.Animator2 animatorFactory;
    public ViewAnimatorTransition<R> transition;

    public ViewAnimationFactory(ViewAnimatorTransition.Animator2 animatorFactory) {
        this.animatorFactory = animatorFactory;
    }

    @Override
    public Transition<R> build(DataSource cacheStrategy, boolean isFirstResource) {
        if ((cacheStrategy == DataSource.MEMORY_CACHE) || !isFirstResource) {
            return (Transition<R>) NoTransition.NO_TRANSITION;
        }

        if (transition == null) {
            transition = new ViewAnimatorTransition<>(animatorFactory);
        }

        return transition;
    }
}
