package app.source;

import okio.Sink;

/**
 * Where a response body is written.
 */
public interface BodySource extends Sink {
}
