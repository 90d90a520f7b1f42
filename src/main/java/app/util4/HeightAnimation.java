/*
 * Animates a view's layout height by rewriting its LayoutParams height on each frame and
 * requesting layout. The constructor snaps the view to the start height at once.
 */
package app.util4;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {

    public int heightDelta;
    public int startHeight;
    public View view;

    public HeightAnimation(View view, int startHeight, int endHeight) {
        this.startHeight = startHeight;
        this.heightDelta = endHeight - startHeight;
        this.view = view;
        view.getLayoutParams().height = startHeight;
        this.view.requestLayout();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Before the end, the height is the start plus a truncated fraction of the delta; for
        // example 100 to 300 at 0.5 gives 200. At 1 the exact end height is set.
        if (interpolatedTime < 1.0f) {
            this.view.getLayoutParams().height = this.startHeight + ((int) (((float) this.heightDelta) * interpolatedTime));
            this.view.requestLayout();
            return;
        }
        this.view.getLayoutParams().height = this.startHeight + this.heightDelta;
        this.view.requestLayout();
    }
}
