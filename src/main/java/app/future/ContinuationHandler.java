/*
 * Bridges a (value, throwable) completion into a Kotlin Continuation. apply is the BiFunction
 * entry point and forwards both arguments to resume. resume continues the continuation with the
 * value on success, or with a failure result otherwise.
 */
package app.future;

import java.util.concurrent.CompletionException;
import java.util.function.BiFunction;

import org.jetbrains.annotations.Nullable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ContinuationHandler<T> implements BiFunction {

    @app.annotation.FieldBinaryMarker
    @Nullable
    public volatile Continuation<? super T> cont;

    public ContinuationHandler(@Nullable Continuation<? super T> cont) {
        this.cont = cont;
    }

    /**
     * Does nothing once cont is null. A normal value is resumed as is; a failure is resumed
     * wrapped by ResultKt.createFailure.
     */
    public void resume(@Nullable T value, @Nullable Throwable throwable) {
        // The field is read into a local once, so the null check and the resume use the same
        // reference even if the volatile field changes meanwhile.
        Continuation<? super T> cont = this.cont;
        if (cont == null) {
            return;
        }
        if (throwable == null) {
            cont.resumeWith(value);
            return;
        }
        // A CompletionException is unwrapped so the continuation sees the underlying error; one
        // with no cause is passed on itself. Example: a CompletionException whose cause is an
        // IOException resumes with the IOException.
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
        cont.resumeWith(ResultKt.createFailure(throwable2));
    }

    @Override
    public Object apply(Object value, Object throwable) {
        resume((T) value, (Throwable) throwable);
        return Unit.INSTANCE;
    }
}
