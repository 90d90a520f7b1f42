package picker;

/**
 * Told of the picture an ImagePicker got, or why it got none. Either call may come from a worker
 * thread.
 */
public interface PickListener {
    void onPicked(PickedImage image);

    void onError(String message);
}
