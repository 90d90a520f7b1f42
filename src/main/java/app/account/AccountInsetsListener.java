/*
 * Window-insets listener that hands each view and its insets to AccountActivity.applyTopInset,
 * then returns the same insets object unchanged.
 */
package app.account;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.libs.account.AccountActivity;

public final class AccountInsetsListener implements OnApplyWindowInsetsListener {
    public AccountInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        AccountActivity.applyTopInset(v, insets);
        return insets;
    }

    /**
     * Ignores its int argument and builds the same listener as the no-argument constructor.
     */
    public AccountInsetsListener(int i) {
    }
}
