package app.game;

import android.app.Activity;

import app.util4.AppUtils;
import app.util4.DialogHelper;

/**
 * The games' message dialogs, shown through DialogHelper.
 */
public class GameDialogs {

    public static void showMessage(int messageRes, Activity activity) {
        DialogHelper.showMessage(messageRes, activity);
    }

    public static void alert(int titleRes, int messageRes, Activity activity) {
        DialogHelper.showDialog(titleRes, messageRes, activity);
    }

    /** A game's remote notice: a link is opened, any other text shown. */
    public static void openLink(String message, Activity activity) {
        if (message.startsWith("http")) {
            AppUtils.openUrl(activity, message);
        } else {
            DialogHelper.showMessage(message, activity);
        }
    }
}
