/*
 * Decodes animated GIFs from an InputStream by reading the whole stream into a byte array and
 * passing it, wrapped in a ByteBuffer, to a ByteBuffer-based GIF decoder. handles accepts a stream
 * only when animation is not disabled in the options and the header parsers report GIF data.
 * decode returns null when reading fails, so a failed read gives no resource instead of an
 * exception.
 */
package app.gif;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * A streaming decoder for {@link GifDrawable} that handles obtaining the data from an input
 * source.
 */
public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
  public static final String TAG = "StreamGifDecoder";
  public final List<ImageHeaderParser> parsers;
  public final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
  public final ArrayPool arrayPool;

  public StreamGifDecoder(
      List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder,
      ArrayPool arrayPool) {
    this.parsers = parsers;
    this.gifDecoder = gifDecoder;
    this.arrayPool = arrayPool;
  }

  @Override
  public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
    // The entire stream is held in memory before decoding; null means readStream caught and logged
    // an IOException.
    byte[] data = readStream(source);
    if (data == null) {
      return null;
    }
    // wrap shares the array without copying, so the decoder reads these same bytes.
    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    return gifDecoder.decode(byteBuffer, width, height, options);
  }

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
    // The option check runs first, so with animation disabled the stream header is never read.
    return !options.get(GifOptions.DISABLE_ANIMATION)
        && ImageHeaderParserUtils.getType(parsers, source, arrayPool)
        == ImageHeaderParser.ImageType.GIF;
  }

  public static byte[] readStream(InputStream is) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384 /* 16 KB */);

    try {
      byte[] buffer = new byte[16384 /* 16 KB */];
      int bytesRead;
      // A read may fill fewer than 16384 bytes, so only bytesRead bytes are written each time; -1
      // marks the end of the stream, and a 40,000-byte stream needs at least three reads.
      while ((bytesRead = is.read(buffer)) != -1) {
        byteArrayOutputStream.write(buffer, 0, bytesRead);
      }
      byteArrayOutputStream.flush();
    } catch (IOException exception) {
      if (Log.isLoggable(TAG, Log.WARN)) {
        Log.w(TAG, "Error reading data from stream", exception);
      }
      return null;
    }

    return byteArrayOutputStream.toByteArray();
  }
}
