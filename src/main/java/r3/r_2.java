/*
 * Declares three ways to read a value from two receivers, plus a getter that can be called with
 * any arguments.
 */
package r3;

/**
 * A property read with two receivers.
 */
public interface r_2 extends c_2 {
    Object get(Object receiver1, Object receiver2);

    Object L(Object receiver1, Object receiver2);

    Object invoke(Object receiver1, Object receiver2);

    a_2 getGetter();

    interface a_2 extends c_2 {
        Object call(Object... args);
    }
}
