package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class a_2 {
    /**
     * The image type the first parser that knows it reads from the stream's header.
     */
    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> parsers, InputStream is, p.b_2 arrayPool)
            throws IOException {
        return ImageHeaderParserUtils.getType(parsers, is, arrayPool);
    }
}
