/*
 * Static coroutine helpers: one getter always returns the shared suspension marker,
 * markSuspensionPoint has an empty body, and withContinuation always throws
 * MissingImplementationError, whose message says its work is intrinsic. Both constructors ignore
 * their arguments and pass 0 to the base class.
 */
package app.coroutine;

import app.annotation.InlineOnlyMarker;
import app.function.UnaryFunction;
import app.lang.MissingImplementationError;
import kotlin.SinceKotlin;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.jetbrains.annotations.NotNull;

public class CoroutineUtilsKt extends CoroutineUtilsBase {
    public CoroutineUtilsKt() {
        super(0);
    }

    /**
     * Always returns the shared COROUTINE_SUSPENDED marker.
     */
    @NotNull
    public static Object getCOROUTINE_SUSPENDED() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    @SinceKotlin(version = "1.3")
    public static void markSuspensionPoint() {
    }

    @SinceKotlin(version = "1.3")
    @InlineOnlyMarker
    public static final <T> Object withContinuation(UnaryFunction<? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        throw new MissingImplementationError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic", 0);
    }

    public CoroutineUtilsKt(int i) {
        super(0);
    }
}
