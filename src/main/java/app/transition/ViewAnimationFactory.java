package app.transition;

public class ViewAnimationFactory<R> implements TransitionFactory<R> {
    public final ViewAnimatorTransition.Animator2 animatorFactory;
    public ViewAnimatorTransition<R> transition;

    public ViewAnimationFactory(ViewAnimatorTransition.Animator2 animatorFactory) {
        this.animatorFactory = animatorFactory;
    }

    @Override
    public Transition<R> build(l.a_2 cacheStrategy, boolean isFirstResource) {
        // Same rule as AnimationTransitionFactory: only a first resource not coming from memory
        // cache.
        if ((cacheStrategy == l.a_2.MEMORY_CACHE) || !isFirstResource) {
            return (Transition<R>) NoTransition.NO_TRANSITION;
        }

        if (transition == null) {
            transition = new ViewAnimatorTransition<>(animatorFactory);
        }

        return transition;
    }
}
