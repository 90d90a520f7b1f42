/*
 * A final Variant subclass that fixes its constructor argument at 0.
 */
package annotations;

public final class DefaultVariant extends Variant {
    public DefaultVariant() {
        super(0);
    }
}
