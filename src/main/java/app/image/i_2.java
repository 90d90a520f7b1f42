package app.image;

import java.io.IOException;

/**
 * Decodes a source of type T into a resource of type Z: a tells whether it can, b does it.
 */
public interface i_2<T, Z> {
    boolean a(T source, h_2 options) throws IOException;

    o.u_2<Z> b(T source, int width, int height, h_2 options) throws IOException;
}
