package app.util4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Message dialogs with an OK button. A Handler given is sent an empty message once the dialog is
 * dismissed, so the caller can go on (or finish) after the user has read it. A context that is not
 * an Activity can't hold a dialog: the message then shows as a toast and the Handler is told at
 * once.
 */
public class DialogHelper {

    public static void showMessage(int messageRes, Context context) {
        showMessage(context.getString(messageRes), context, null);
    }

    public static void showMessage(int messageRes, Context context, Handler onDismiss) {
        showMessage(context.getString(messageRes), context, onDismiss);
    }

    public static void showMessage(String message, Context context) {
        showMessage(message, context, null);
    }

    public static void showMessage(String message, Context context, Handler onDismiss) {
        show(null, message, context, onDismiss);
    }

    public static void showDialog(int titleRes, int messageRes, Context context) {
        showDialog(context.getString(titleRes), context.getString(messageRes), context);
    }

    public static void showDialog(String title, String message, Context context) {
        show(title, message, context, null);
    }

    public static void showToast(int messageRes, Context context) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Explains why a permission is needed; OK opens the app's settings page where it can be
     * granted.
     */
    public static void showPermissionDialog(String message, final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void show(String title, String message, Context context, final Handler onDismiss) {
        if (!(context instanceof Activity)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            if (onDismiss != null) {
                onDismiss.sendEmptyMessage(0);
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (title != null) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        if (onDismiss != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    onDismiss.sendEmptyMessage(0);
                }
            });
        }
        dialog.show();
    }
}
