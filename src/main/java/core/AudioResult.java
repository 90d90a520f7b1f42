package core;

/**
 * The audio a MediaSource fetches.
 */
public class AudioResult {
}
