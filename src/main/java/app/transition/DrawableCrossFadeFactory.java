/*
 * Factory for cross-fades from an old drawable to a new one. Memory-cache hits get the shared
 * no-op transition, and every other source gets one lazily created DrawableCrossFadeTransition
 * built with this factory's duration and flag. The nested Builder fills in those two settings.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

import android.graphics.drawable.Drawable;

/**
 * 名称：DrawableCrossFadeFactory<p>
 * 描述：新的图片替换旧图片的动画<p>
 */
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    public DrawableCrossFadeTransition cachedTransition;
    public final boolean crossFadeEnabled;
    public final int duration;

    public DrawableCrossFadeFactory(
            int duration,//动画过渡时间
            boolean crossFadeEnabled//是否启用交叉淡入淡出
    ) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public Transition<Drawable> build(DataSource cacheStrategy, boolean isFirstResource) {
        // Unlike the animation factories, this does not check isFirstResource, so later resources
        // of a load also cross-fade.
        return cacheStrategy == DataSource.MEMORY_CACHE ? (Transition<Drawable>) NoTransition.NO_TRANSITION
                : buildTransition();
    }

    public final Transition<Drawable> buildTransition() {
        // Built once and reused; duration and flag are final, so the cached instance always
        // matches them.
        if (cachedTransition == null) {
            cachedTransition = new DrawableCrossFadeTransition(duration, crossFadeEnabled);
        }
        return cachedTransition;
    }

    public static class Builder {
        public static final int DEFAULT_DURATION_MS = 300;
        public final int duration;
        /**
         * Stays at the Java default false unless setCrossFadeEnabled is called.
         */
        public boolean crossFadeEnabled;

        public Builder() {
            this(DEFAULT_DURATION_MS);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public Builder setCrossFadeEnabled(boolean isCrossFadeEnabled) {
            this.crossFadeEnabled = isCrossFadeEnabled;
            return this;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(duration, crossFadeEnabled);
        }
    }
}
