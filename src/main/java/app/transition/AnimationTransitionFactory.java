/*
 * Factory that yields an AnimationTransition only for the first resource of a load that did not
 * come from the memory cache; every other case gets the shared no-op transition. The animation can
 * be given as a factory, as an animation resource id or as a ready Animation instance, and each is
 * wrapped as an AnimationFactory.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationTransitionFactory<R> implements TransitionFactory<R> {
    public final AnimationTransition.AnimationFactory animationFactory;
    public Transition<R> transition;

    public AnimationTransitionFactory(AnimationTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    public AnimationTransitionFactory(int animationId) {
        this(new ResourceAnimationFactory(animationId));
    }

    public AnimationTransitionFactory(Animation animation) {
        this(new InstanceAnimationFactory(animation));
    }

    @Override
    public Transition<R> build(DataSource cacheStrategy, boolean isFirstResource) {
        // Example: (MEMORY_CACHE, true) and (REMOTE, false) both return NO_TRANSITION; (REMOTE,
        // true) returns the animated transition.
        if ((cacheStrategy == DataSource.MEMORY_CACHE) || !isFirstResource) {
            return (Transition<R>) NoTransition.NO_TRANSITION;
        }

        // Created on first need and reused for all later builds of this factory.
        if (transition == null) {
            transition = new AnimationTransition<>(animationFactory);
        }

        return transition;
    }

    /**
     * A resource id based {@link AnimationTransition.AnimationFactory}.
     */
    public static class ResourceAnimationFactory
            implements AnimationTransition.AnimationFactory {
        public final int animationId;

        public ResourceAnimationFactory(int animationId) {
            this.animationId = animationId;
        }

        @Override
        public Animation build(Context context) {
            // Loads a fresh Animation from resources on each call, so each view gets its own
            // instance.
            return AnimationUtils.loadAnimation(context, animationId);
        }
    }

    /**
     * An existing instance based {@link AnimationTransition.AnimationFactory}.
     */
    public static class InstanceAnimationFactory
            implements AnimationTransition.AnimationFactory {
        public final Animation animation;

        public InstanceAnimationFactory(Animation animation) {
            this.animation = animation;
        }

        @Override
        public Animation build(Context context) {
            // Returns the same instance on every call, so all views animated through this factory
            // share one Animation object.
            return animation;
        }
    }
}
