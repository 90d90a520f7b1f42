/*
 * A BufferBase whose only constructor passes zero to the base constructor.
 */
package app.blocks;

public final class ZeroBuffer extends BufferBase {
    public ZeroBuffer() {
        super(0);
    }
}
