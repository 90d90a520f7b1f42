/*
 * Handler callback that forwards each message, with the captured user and handler, to
 * User.handleSignupResult. It returns false so the Handler's own handling also runs.
 */
package com.libs.entry_account;

import android.os.Handler;
import android.os.Message;

public final class SignupUserCallback implements Handler.Callback {
    public final User user;
    public final Handler handler;

    public SignupUserCallback(User user, Handler handler) {
        this.user = user;
        this.handler = handler;
    }

    @Override
    public final boolean handleMessage(Message message) {
        User.handleSignupResult(this.user, this.handler, message);
        return false;
    }
}
