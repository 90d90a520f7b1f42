package r3;

/**
 * A property read and written with two receivers.
 */
public interface m_2 extends r_2 {
    void g(Object receiver1, Object receiver2, Object value);

    a_2 getSetter();

    interface a_2 extends c_2 {
        Object call(Object... args);
    }
}
