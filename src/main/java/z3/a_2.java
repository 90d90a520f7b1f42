package z3;

import kotlinx.coroutines.AbstractCoroutine;

/**
 * A coroutine whose end is reported to z1 (cancelled or failed) or A1 (completed with a value).
 */
public abstract class a_2<T> extends AbstractCoroutine<T> {
    public a_2(s2.g context, boolean initParentJob, boolean active) {
        super(context, initParentJob, active);
    }

    public void z1(Throwable cause, boolean handled) {
    }

    public void A1(T value) {
    }

    @Override
    protected final void onCancelled(Throwable cause, boolean handled) {
        z1(cause, handled);
    }

    @Override
    protected final void onCompleted(T value) {
        A1(value);
    }
}
