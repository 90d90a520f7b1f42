/*
 * Inset listener that hands each view and its insets to ActivityProConversation.applyTopInset,
 * then returns the same insets object it received.
 */
package app.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.dordalia.ActivityProConversation;

public final class ConversationInsetsHandler implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ActivityProConversation.applyTopInset(view, insets);
        return insets;
    }
}
