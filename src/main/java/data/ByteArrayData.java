/*
 * Wraps a non-null byte array as a Glide Resource whose reported size is the array length; recycle
 * frees nothing, so the array stays reachable through the public field.
 */
package data;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayData implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayData(byte[] data) {
        Preconditions.checkNotNull(data, "Argument must not be null");
        this.data = data;
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void recycle() {
    }

    @Override
    public int getSize() {
        return data.length;
    }
}
