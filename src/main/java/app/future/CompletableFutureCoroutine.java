package app.future;

import j2.n2_2;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import s2.g;

import z3.a_2;

import z3.k2_2;

/**
 * 名称：CompletableFutureCoroutine<p>
 * 描述：把协程的结果写入 [CompletableFuture]<p>
 */
public final class CompletableFutureCoroutine<T> extends a_2<T> implements BiFunction {
    @NotNull
    public final CompletableFuture<T> future;

    public CompletableFutureCoroutine(@NotNull g context, @NotNull CompletableFuture<T> future) {
        super(context, true, true);
        this.future = future;
    }

    /**
     * Completes the future exceptionally with the given cause; the handled flag is not used here.
     */
    @Override
    public void z1(@NotNull Throwable cause, boolean handled) {
        future.completeExceptionally(cause);
    }

    /**
     * Completes the future normally with the value, which may be null.
     */
    @Override
    public void A1(T value) {
        future.complete(value);
    }

    public void completeWith(@Nullable T value, @Nullable Throwable exception) {
        k2_2.a_2.b(this, null, 1, null);
    }

    @Override
    public Object apply(Object obj, Object obj2) {
        completeWith((T) obj, (Throwable) obj2);
        return n2_2.a;
    }
}
