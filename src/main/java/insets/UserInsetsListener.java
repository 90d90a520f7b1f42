/*
 * Forwards each window-insets callback to UserActivity.applyInsets with the held activity, and
 * returns whatever insets that static method gives back.
 */
package insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import elvetra.co.thitoeic.UserActivity;

public final class UserInsetsListener implements OnApplyWindowInsetsListener {
    public final UserActivity activity;

    public UserInsetsListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Whether the insets are consumed is decided wholly by applyInsets.
        return UserActivity.applyInsets(activity, view, insets);
    }
}
