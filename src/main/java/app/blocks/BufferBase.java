package app.blocks;

/**
 * Base of a class of static helpers; it holds nothing of its own.
 */
public class BufferBase {
    public BufferBase(int i) {
    }
}
