package util;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DimensionUtil {
    /**
     * Density-independent pixels to whole pixels for the screen of res.
     */
    public static int dpToPx(int dp, Resources res) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
    }
}
