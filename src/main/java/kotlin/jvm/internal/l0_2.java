package kotlin.jvm.internal;

public final class l0_2 {
    /**
     * Throws NullPointerException naming the parameter when value is null.
     */
    public static void p(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
