package decoder;

import app.image.Option;

public final class VideoFrameOption {
    /**
     * The time, in microseconds, of the video frame to load; -1 asks for the default frame. Unset,
     * it is null.
     */
    public static final Option<Long> TARGET_FRAME =
            Option.create("com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.TargetFrame", null);
}
