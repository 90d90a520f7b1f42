/*
 * Handler callback that forwards every message to SignInActivity.handleLoginResult, together with
 * the sign-in activity and user data captured at construction.
 */
package app.account;

import android.os.Handler;
import android.os.Message;

import com.libs.account.SignInActivity;
import com.libs.entry_account.UserData;

public final class SignInMessageHandler implements Handler.Callback {

    public final SignInActivity activity;
    public final UserData userData;

    public SignInMessageHandler(SignInActivity activity, UserData userData) {
        this.activity = activity;
        this.userData = userData;
    }

    /**
     * Returning false lets the Handler also run its own handleMessage after this callback.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        SignInActivity.handleLoginResult(activity, userData, msg);
        return false;
    }
}
