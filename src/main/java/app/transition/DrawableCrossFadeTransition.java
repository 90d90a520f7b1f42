/*
 * Cross-fades from the target's current drawable to the new one: it puts both in a
 * TransitionDrawable, starts it and sets it on the target.
 */
package app.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableCrossFadeTransition implements Transition {

    public final boolean crossFadeEnabled;
    public final int duration;

    public DrawableCrossFadeTransition(
            int duration,
            boolean crossFadeEnabled//是否启用交叉淡入淡出
    ) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Object current, TransitionTarget adapter) {
        crossFade((Drawable) current, adapter);
        return true;
    }

    public boolean crossFade(Drawable current, TransitionTarget target) {
        Drawable previous = target.getCurrentDrawable();
        // With no previous drawable, a transparent ColorDrawable fills the first layer, so the
        // fade still has two layers.
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }
        //加载新旧Drawable
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{previous, current});
        // When false, the old layer stays fully drawn and the new one fades in over it; when true,
        // the old layer also fades out.
        td.setCrossFadeEnabled(crossFadeEnabled);
        //渐变时间
        td.startTransition(duration);
        target.setDrawable(td);
        // Returns true to tell the caller the drawable has been set on the target.
        return true;
    }
}
