package picker;

/**
 * A picked picture, copied to a local file.
 */
public class PickedImage {
    private final String path;

    public PickedImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
