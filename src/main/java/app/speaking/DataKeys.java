/*
 * Constants shared by the speaking screens; RECORD_FOLDER names the cache folder where
 * RecordingListAdapter writes and finds recordings.
 */
package app.speaking;

public class DataKeys {
	public static final String DATA_KEY = "data";
	public static final String COLOR_HEADER_KEY = "PUT_DATA_COLOR_HEADER";
	public static final int TIMEOUT_MS = 5000;
	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	public static final String RECORD_FOLDER = "record";//folder for recorded voice files
}
