/*
 * No-op transition and factory kept as shared singletons: transition does nothing and returns
 * false, and the factory returns the singleton transition for any arguments. The static getters
 * cast them to the caller's type, which works for any R because the data is never read.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {
    public static final NoTransition<?> NO_TRANSITION = new NoTransition<>(0);
    public static final TransitionFactory<?> NO_TRANSITION_FACTORY =
            new NoTransitionFactory<>(0);

    @SuppressWarnings("unchecked")
    public static <R> Transition<R> getNoTransition() {
        return (Transition<R>) NO_TRANSITION;
    }

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getNoTransitionFactory() {
        return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
    }

    public NoTransition() {
    }

    /**
     * The int argument is ignored; this constructor only backs the singleton fields above.
     */
    public NoTransition(int i) {
    }

    @Override
    public boolean transition(R data, TransitionTarget adapter) {
        return false;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {

        public NoTransitionFactory() {
        }

        public NoTransitionFactory(int i) {
        }

        @Override
        public Transition<R> build(DataSource cacheStrategy, boolean isFirstResource) {
            return (Transition<R>) NO_TRANSITION;
        }
    }
}
