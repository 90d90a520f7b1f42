/*
 * Window-insets listener that passes each view and its insets to SignInActivity.applyInsetsPadding
 * and returns the insets unchanged; the int constructor ignores its argument.
 */
package app.account;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.libs.account.SignInActivity;

public final class SignInInsetsListener implements OnApplyWindowInsetsListener {
    public SignInInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        SignInActivity.applyInsetsPadding(v, insets);
        return insets;
    }

    public SignInInsetsListener(int i) {
    }
}
