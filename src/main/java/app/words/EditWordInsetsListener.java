/*
 * Passes window inset changes for a view to BaseEditWordActivity.applyInsets and returns the same
 * insets object to the caller.
 */
package app.words;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.libs.BaseEditWordActivity;

public final class EditWordInsetsListener
implements OnApplyWindowInsetsListener {
    public EditWordInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        BaseEditWordActivity.applyInsets(view, windowInsetsCompat);
        return windowInsetsCompat;
    }

    /**
     * The int argument is ignored, so this builds the same listener as the no-argument
     * constructor.
     */
    public EditWordInsetsListener(int unused) {
    }
}
