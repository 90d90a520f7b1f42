/*
 * Coroutine that mirrors its outcome into a CompletableFuture: normal completion calls complete
 * with the value, and cancellation or failure calls completeExceptionally with the cause. As a
 * BiFunction, apply takes a (value, throwable) pair and forwards it to completeWith.
 */
package app.future;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

/**
 * 名称：CompletableFutureCoroutine<p>
 * 描述：把协程的结果写入 [CompletableFuture]<p>
 */
public final class CompletableFutureCoroutine<T> extends AbstractCoroutine<T> implements BiFunction {
    @NotNull
    public final CompletableFuture<T> future;

    public CompletableFutureCoroutine(@NotNull CoroutineContext context, @NotNull CompletableFuture<T> future) {
        super(context, true, true);
        this.future = future;
    }

    @Override
    public void onCancelled(@NotNull Throwable cause, boolean handled) {
        future.completeExceptionally(cause);
    }

    @Override
    public void onCompleted(T value) {
        future.complete(value);
    }

    /**
     * Cancels this coroutine, passing null as the cause.
     */
    public void completeWith(@Nullable T value, @Nullable Throwable exception) {
        cancel((CancellationException) null);
    }

    @Override
    public Object apply(Object obj, Object obj2) {
        completeWith((T) obj, (Throwable) obj2);
        // Returns Unit, which is the Kotlin no-result value.
        return Unit.INSTANCE;
    }
}
