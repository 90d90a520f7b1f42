/*
 * Contract for a body whose source may throw IOException, plus release.
 */
package app.stream2;

import app.source.BodySource;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface StreamBody {
    @NotNull
    BodySource body() throws IOException;

    void release();
}
