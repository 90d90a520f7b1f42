package lib.gitonway.lee.niftymodaldialogeffects.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the library's views: whether a touch is in progress, and the background colour to
 * return to when it ends.
 */
public class CustomView extends RelativeLayout {
    public boolean touchActive = false;

    public int defaultBGExitColor;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
