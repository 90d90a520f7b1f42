/*
 * Inset listener tied to one activityId: each callback passes that id, the view and its insets to
 * ActivityPro.applyTopInsets, then returns the same insets object it received.
 */
package app.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.dordalia.ActivityPro;

public final class WindowInsetsHandler implements OnApplyWindowInsetsListener {
    public final int activityId;

    public WindowInsetsHandler(int activityId) {
        this.activityId = activityId;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ActivityPro.applyTopInsets(this.activityId, view, insets);
        return insets;
    }

}
