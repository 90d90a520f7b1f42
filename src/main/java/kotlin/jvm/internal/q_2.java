package kotlin.jvm.internal;

public final class q_2 {
    /**
     * Marks a reference with no bound receiver.
     */
    public static final Object NO_RECEIVER = CallableReference.NO_RECEIVER;
}
