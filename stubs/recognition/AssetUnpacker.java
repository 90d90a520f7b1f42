/*
 * Stand-in for recognition.AssetUnpacker of the offline speech recognizer (see
 * speech.Recognizer), which unpacks the engine's model and dictionary files from the app's assets.
 * The stand-in engine loads no model, so nothing is unpacked: it only names the folder.
 */
package recognition;

import android.content.Context;

import java.io.File;

public class AssetUnpacker {

    private final Context context;

    public AssetUnpacker(Context context) {
        this.context = context;
    }

    /** The folder the model files are read from, made when missing. */
    public File getAssetsDir() {
        File dir = new File(context.getFilesDir(), "sync");
        dir.mkdirs();
        return dir;
    }
}
