package app.transition;

import com.bumptech.glide.load.DataSource;

/**
 * 名称：TransitionFactory<p>
 * 描述：构建过渡动画实体<p>
 *
 */
public interface TransitionFactory<R> {
    /**
     * 根据数据来源以及是否为首个资源返回过渡动画
     */
    Transition<R> build(DataSource cacheStrategy, boolean isFirstResource);
}
