/*
 * Color-filters all layers with filterColor in SRC_ATOP mode, switching to a darker shade of that
 * color whenever the state set includes pressed or focused. isStateful returns true so state
 * changes reach onStateChange; this class applies no filter before the first state change.
 */
package app.drawable;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class PressedTintDrawable extends LayerDrawable {

    public int filterColor;

    public PressedTintDrawable(Drawable[] layers, int filterColor) {
        super(layers);
        this.filterColor = filterColor;
    }

    // Lam toi mau
    public final int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the HSV value by 0.7, e.g. 1.0 becomes 0.7; hue and saturation stay, and the
        // result is opaque.
        hsv[2] *= 0.7f;
        color = Color.HSVToColor(hsv);
        return color;
    }


    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public boolean onStateChange(int[] states) {
        boolean pressed = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                pressed = true;
            }
        }
        if (pressed) {
            // Hien thi mau nen khi gi an
            super.setColorFilter(darkenColor(filterColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            super.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
        }
        return super.onStateChange(states);

    }
}
