package app.lang;

/**
 * Thrown where a body is supplied by the compiler rather than by code.
 */
public class MissingImplementationError extends Error {
    /**
     * The int argument is ignored.
     */
    public MissingImplementationError(String message, int i) {
        super(message);
    }
}
