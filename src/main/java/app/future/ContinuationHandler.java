package app.future;

import j2.b1_2;
import j2.n2_2;

import java.util.concurrent.CompletionException;
import java.util.function.BiFunction;

import org.jetbrains.annotations.Nullable;

import s2.d_2;

public final class ContinuationHandler<T> implements BiFunction {

    @app.annotation.FieldBinaryMarker
    @Nullable
    public volatile d_2<? super T> cont;

    public ContinuationHandler(@Nullable d_2<? super T> cont) {
        this.cont = cont;
    }

    /**
     * Does nothing once cont is null. A normal value is resumed as is; a failure is resumed
     * wrapped by b1_2.a.
     */
    public void resume(@Nullable T value, @Nullable Throwable throwable) {
        // The volatile field is read once so the null check and the resume act on the same
        // continuation.
        d_2<? super T> cont = this.cont;
        if (cont == null) {
            return;
        }
        if (throwable == null) {
            Object value2 = value;
            cont.resumeWith(value2);
            return;
        }
        // A CompletionException is unwrapped to its cause so the continuation sees the original
        // failure. If it has no cause, the wrapper itself is passed on.
        CompletionException completionException = throwable instanceof CompletionException
                ? (CompletionException) throwable : null;
        Throwable throwable2;
        if (completionException == null) {
            throwable2 = throwable;
        } else {
            Throwable tempCause = completionException.getCause();
            if (tempCause == null) {
                tempCause = completionException;
            }
            throwable2 = tempCause;
        }
        cont.resumeWith(b1_2.a(throwable2));
    }

    @Override
    public Object apply(Object value, Object throwable) {
        resume((T) value, (Throwable) throwable);
        return n2_2.a;
    }
}
