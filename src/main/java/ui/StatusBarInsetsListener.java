/*
 * Passes window insets to SettingActivity.applyStatusBarInsets and returns its result; the
 * listener holds no state of its own.
 */
package ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.elvetra.tienganhlopx.SettingActivity;

public final class StatusBarInsetsListener implements OnApplyWindowInsetsListener {

    /**
     * The int argument is ignored.
     */
    public StatusBarInsetsListener(int i) {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // No activity reference is needed here, as applyStatusBarInsets is called statically.
        return SettingActivity.applyStatusBarInsets(view, insets);
    }
}
