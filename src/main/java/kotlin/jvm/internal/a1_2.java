package kotlin.jvm.internal;

import kotlin.jvm.KotlinReflectionNotSupportedError;

/**
 * A reference to a mutable property; its reflected form is computed once, on first use.
 */
public abstract class a1_2 {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    private r3.c_2 reflected;

    public a1_2(int i) {
        this(q_2.NO_RECEIVER, null, null, null, 0, i);
    }

    public a1_2(Object receiver, Class owner, String name, String signature, int flags, int i) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    public abstract r3.c_2 computeReflected();

    /**
     * Throws when the reference stands for itself, as there is no reflection library to read it.
     */
    public r3.c_2 getReflected() {
        r3.c_2 result = reflected;
        if (result == null) {
            result = computeReflected();
            reflected = result;
        }
        if (result == this) {
            throw new KotlinReflectionNotSupportedError();
        }
        return result;
    }
}
