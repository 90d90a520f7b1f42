package app.image;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

/**
 * The options of one image load.
 */
public final class h_2 {
    public final Options options = new Options();

    /**
     * The value set for option, or its default.
     */
    public <T> T c(Option<T> option) {
        return options.get(option);
    }
}
