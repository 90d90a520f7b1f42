/*
 * Forwards each window-insets callback to WrapActivity.applyInsets with the held activity, and
 * returns whatever insets that static method gives back.
 */
package insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import elvetra.co.thitoeic.WrapActivity;

public final class WrapInsetsListener implements OnApplyWindowInsetsListener {
    public final WrapActivity activity;

    public WrapInsetsListener(WrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Whether the insets are consumed is decided wholly by applyInsets.
        return WrapActivity.applyInsets(activity, view, insets);
    }
}
