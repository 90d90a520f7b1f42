package p;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * A pool of reusable arrays.
 */
public interface b_2 extends ArrayPool {
}
