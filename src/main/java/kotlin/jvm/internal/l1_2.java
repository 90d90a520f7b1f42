package kotlin.jvm.internal;

public final class l1_2 {
    /**
     * Without a reflection library the reference itself stands for the property.
     */
    public static r3.m_2 l(y0_2 property) {
        return property;
    }
}
