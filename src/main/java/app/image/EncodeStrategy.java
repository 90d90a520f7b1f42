/*
 * Three strategies for what gets encoded: the source, the transformed result, or nothing.
 */
package app.image;

public enum EncodeStrategy {
    SOURCE, TRANSFORMED, NONE
}
