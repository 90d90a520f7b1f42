package j2;

import kotlin.ResultKt;

public final class b1_2 {
    /**
     * Wraps the exception as a failed result, the form a continuation is resumed with.
     */
    public static Object a(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
