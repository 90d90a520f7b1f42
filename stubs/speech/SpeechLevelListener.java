/*
 * Stand-in for speech.SpeechLevelListener of the offline speech recognizer (see
 * speech.Recognizer): a view that follows the microphone level (com.dordalia.MySpeaker).
 */
package speech;

import android.os.Bundle;

public interface SpeechLevelListener {

    void onReadyForSpeech(Bundle params);

    void onLevel(double dbRms);

    void onResult(double score, String keyword);

    void onSilence();

    void onError(String error);
}
