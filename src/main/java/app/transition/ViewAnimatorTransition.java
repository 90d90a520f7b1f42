/*
 * Transition that runs the given Animator2 on the target view when one exists, then returns false
 * so placing the data stays with the caller.
 */
package app.transition;

import android.view.View;

public class ViewAnimatorTransition<R> implements Transition<R> {
    public final Animator2 animator;

    public ViewAnimatorTransition(Animator2 animator) {
        this.animator = animator;
    }

    @Override
    public boolean transition(R current, TransitionTarget adapter) {
        View view = adapter.getView();
        if (view != null) {
            animator.animate(view);
        }
        return false;
    }

    public interface Animator2 {
        void animate(View view);
    }
}
