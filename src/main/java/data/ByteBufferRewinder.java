/*
 * Lets Glide re-read one ByteBuffer by handing back the same buffer with its position reset to
 * zero. The Factory builds one rewinder per buffer and reports ByteBuffer as the data type it
 * handles.
 */
package data;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

/**
 * Rewinds {@link ByteBuffer ByteBuffers} to allow them to be re-read after being read to completion.
 */
public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {

	public static class Factory implements DataRewinder.Factory<ByteBuffer> {

		public Factory() {
		}

		public Factory(int i) {
		}

		@NonNull
		@Override
		public DataRewinder<ByteBuffer> build(ByteBuffer data) {
			return new ByteBufferRewinder(data);
		}

		@NonNull
		@Override
		public Class<ByteBuffer> getDataClass() {
			return ByteBuffer.class;
		}
	}

	public final ByteBuffer buffer;

	public ByteBufferRewinder(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public void cleanup() {
		// Do nothing.
	}

	/**
	 * Only the position moves; the limit is unchanged, and the same buffer object is returned, so
	 * every reader shares one cursor.
	 */
	@NonNull
	@Override
	public ByteBuffer rewindAndGet() {
		((Buffer) buffer).position(0);
		return buffer;
	}
}
