package j2;

/**
 * The one value of a call that returns nothing.
 */
public final class n2_2 {
    public static final n2_2 a = new n2_2();

    private n2_2() {
    }
}
