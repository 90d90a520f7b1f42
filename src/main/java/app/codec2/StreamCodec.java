/*
 * Declares the operations one HTTP exchange needs on a connection, in okhttp types: writing
 * request headers, opening and flushing a request body sink, finishing the request, reading
 * response headers, opening the response body source, reading trailers, cancelling, and reporting
 * the connection. It also exposes a shared Defaults object and a limit constant.
 */
package app.codec2;

import okio.Sink;
import okio.Source;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

public interface StreamCodec {

    void writeRequestHeaders(@NotNull Request httpRequest) throws IOException;

    void finishRequest() throws IOException;

    @NotNull
    Sink createRequestBody(
            @NotNull Request httpRequest,
            long expectedContentLength
    ) throws IOException;

    void flushRequest() throws IOException;

    /**
     * May return null, so callers must check before building a response from it.
     */
    @Nullable
    Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    void cancel();

    @NotNull
    RealConnection connection();

    long reportedContentLength(@NotNull Response httpResponse) throws IOException;

    @NotNull
    Source openResponseBody(@NotNull Response httpResponse) throws IOException;

    @NotNull
    Headers trailers() throws IOException;

    @NotNull
    StreamCodec.Defaults INSTANCE = StreamCodec.Defaults.INSTANCE;

    int DEFAULT_LIMIT = 100;

    final class Defaults {
        public static final Defaults INSTANCE = new Defaults();

        public static final int DEFAULT_LIMIT = 100;

        public Defaults() {
        }
    }
}
