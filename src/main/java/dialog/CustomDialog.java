/*
 * The constructor inflates custom_dialog and hides the message, the icon and both buttons, so
 * until a with call shows one of them only the title is visible. Each with call changes the views
 * at once and returns the same dialog for chaining. The effect and duration are only read in show,
 * so they must be set before it to count. With no effect set, the dialog appears without
 * animation.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.libs.R;

/**
 * A dialog built by chained calls: a title, an optional message and icon, an optional custom view
 * and up to two buttons. A button shows once its text is set; its click does only what its
 * listener does, so callers cancel the dialog themselves.
 */
public class CustomDialog extends Dialog {

    /**
     * The root view is what the fade animates.
     */
    private final View root;
    private final TextView title;
    private final TextView message;
    private final ImageView icon;
    private final FrameLayout customPanel;
    private final Button button1;
    private final Button button2;
    /**
     * Stays null until withCustomView is called.
     */
    private View customView;
    /**
     * Starts at 0, so Fadein without withDuration sets alpha to 0 and animates back to 1 over zero
     * milliseconds.
     */
    private int duration;
    /**
     * Starts null, which show treats as no animation.
     */
    private AnimationType effect;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        root = findViewById(R.id.customDialogRoot);
        title = findViewById(R.id.customDialogTitle);
        message = findViewById(R.id.customDialogMessage);
        icon = findViewById(R.id.customDialogIcon);
        customPanel = findViewById(R.id.customDialogCustom);
        button1 = findViewById(R.id.customDialogButton1);
        button2 = findViewById(R.id.customDialogButton2);
        // These start hidden so that only the parts the caller sets take space.
        message.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
    }

    public static CustomDialog getInstance(Context context) {
        return new CustomDialog(context);
    }

    public CustomDialog withTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    /** null hides the message. */
    public CustomDialog withMessage(CharSequence text) {
        message.setText(text);
        // Visibility follows null, not emptiness: an empty string still shows an empty message
        // row.
        message.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** null hides the icon. */
    public CustomDialog withIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        // As with the message, only null hides the icon.
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CustomDialog withDuration(int millis) {
        duration = millis;
        return this;
    }

    public CustomDialog withEffect(AnimationType type) {
        effect = type;
        return this;
    }

    public CustomDialog withButton1Text(CharSequence text) {
        button1.setText(text);
        // Visibility only ever goes to VISIBLE here, so a button once shown stays shown for this
        // dialog.
        button1.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog withButton2Text(CharSequence text) {
        button2.setText(text);
        button2.setVisibility(View.VISIBLE);
        return this;
    }

    /** Inflates layoutRes in place of any earlier custom view; getCustomView returns its root. */
    public CustomDialog withCustomView(int layoutRes, Context context) {
        customPanel.removeAllViews();
        // Inflating against the panel with attachToRoot false applies the panel's layout params,
        // and the explicit addView attaches it; removeAllViews first makes a second call replace
        // the view instead of stacking.
        customView = LayoutInflater.from(context).inflate(layoutRes, customPanel, false);
        customPanel.addView(customView);
        return this;
    }

    public CustomDialog setButton1Click(View.OnClickListener listener) {
        // Replaces any earlier listener; the dialog is not dismissed unless the listener does it.
        button1.setOnClickListener(listener);
        return this;
    }

    public CustomDialog setButton2Click(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    public void show() {
        // super.show runs first so the window exists; the alpha is then reset to 0 each time the
        // dialog is shown, so a reshown dialog fades in again.
        super.show();
        if (effect == AnimationType.Fadein) {
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(duration).start();
        }
    }
}
