package kotlin.jvm.internal;

/**
 * A declaration container backed by a Java class.
 */
public interface t_2 extends r3.h_2 {
    Class k();
}
