/*
 * Stand-in for recognition.RecognitionResult of the offline speech recognizer (see
 * speech.Recognizer): the words heard.
 */
package recognition;

public class RecognitionResult {

    private final String text;

    public RecognitionResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
