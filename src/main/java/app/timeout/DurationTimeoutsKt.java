/*
 * Adapts java.time.Duration to the millisecond longs that kotlinx.coroutines timing functions
 * take. Every public function first converts the duration with toMillisClamped. It then forwards
 * to debounce, delay, a select timeout clause, sample, withTimeout or withTimeoutOrNull.
 */
package app.timeout;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.FlowPreview;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class DurationTimeoutsKt {
    /**
     * Zero or negative durations give 0. Any positive duration up to one millisecond gives 1, so
     * 300 microseconds becomes 1 rather than 0. Larger values are truncated, so 2.7 ms gives 2.
     */
    public static final long toMillisClamped(Duration duration) {
        if (duration.compareTo(Duration.ZERO) <= 0) {
            return 0L;
        }
        if (duration.compareTo(ChronoUnit.MILLIS.getDuration()) <= 0) {
            return 1L;
        }
        // Durations at or beyond Long.MAX_VALUE milliseconds are clamped
        if (duration.getSeconds() >= 9223372036854775L && (duration.getSeconds() != 9223372036854775L || duration.getNano() >= 807000000)) {
            return Long.MAX_VALUE;
        }
        return duration.toMillis();
    }

    /**
     * Emits a value only after the upstream has been quiet for the clamped number of milliseconds.
     */
    @NotNull
    @FlowPreview
    public static final <T> Flow<T> debounceFlow(@NotNull Flow<? extends T> flow, @NotNull Duration duration) {
        Flow<T> debounced;
        debounced = FlowKt.debounce(flow, toMillisClamped(duration));
        return debounced;
    }

    /**
     * Returns COROUTINE_SUSPENDED when the delay suspends and Unit otherwise, as a compiled
     * suspend function must.
     */
    @Nullable
    public static final Object delayFor(@NotNull Duration duration, @NotNull Continuation<? super Unit> continuation) {
        Object result;
        result = DelayKt.delay(toMillisClamped(duration), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Adds an onTimeout clause to the select, whose block runs if no other clause is chosen within
     * the clamped time.
     */
    public static final <R> void sendWithin(@NotNull kotlinx.coroutines.selects.SelectBuilder<? super R> builder, @NotNull Duration duration, @NotNull Function1<? super Continuation<? super R>, ? extends Object> block) {
        kotlinx.coroutines.selects.OnTimeoutKt.onTimeout(builder, toMillisClamped(duration), block);
    }

    /**
     * Forwards to sample, so it emits the latest upstream value once per clamped period and sets
     * no deadline.
     */
    @NotNull
    @FlowPreview
    public static final <T> Flow<T> timeoutFlow(@NotNull Flow<? extends T> flow, @NotNull Duration duration) {
        Flow<T> sampled;
        sampled = FlowKt.sample(flow, toMillisClamped(duration));
        return sampled;
    }

    /**
     * withTimeout throws TimeoutCancellationException when the block runs past the clamped time,
     * and a zero duration times out at once.
     */
    @Nullable
    public static final <T> Object runWithTimeout(@NotNull Duration duration, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
        return TimeoutKt.withTimeout(toMillisClamped(duration), block, continuation);
    }

    /**
     * Works like runWithTimeout but yields null instead of throwing on timeout.
     */
    @Nullable
    public static final <T> Object runWithTimeoutOrNull(@NotNull Duration duration, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
        return TimeoutKt.withTimeoutOrNull(toMillisClamped(duration), block, continuation);
    }
}
