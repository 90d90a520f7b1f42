package o;

import com.bumptech.glide.load.engine.Resource;

/**
 * A decoded resource.
 */
public interface u_2<Z> extends Resource<Z> {
}
