/*
 * Stand-in for recognition.ResultListener of the offline speech recognizer (see
 * speech.Recognizer): what it tells the screen during a recognition, on the main thread.
 */
package recognition;

public interface ResultListener {

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    /** What has been heard so far, while the speaker goes on. */
    void onPartialResult(RecognitionResult result);

    /** What was heard when the recognition ended; null when nothing was. */
    void onResult(RecognitionResult result);

    void onError(Exception error);

    /** Nothing was said within the time the recognition was started with. */
    void onTimeout();
}
