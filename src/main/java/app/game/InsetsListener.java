/*
 * Forwards each window-inset change to GameHomeActivity.applyWindowInsets together with the held
 * activity. It returns the insets unchanged, so they pass on to child views.
 */
package app.game;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.games.GameHomeActivity;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final GameHomeActivity activity;

    public InsetsListener(GameHomeActivity activity) {
        this.activity  = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        GameHomeActivity.applyWindowInsets(activity, view, windowInsets);
        return windowInsets;
    }
}
