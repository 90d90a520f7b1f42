/*
 * Handler callback that forwards each message, with the captured user and handler, to
 * User.handleLoginNormalResult. It returns false so the Handler's own handling also runs.
 */
package com.libs.entry_account;

import android.os.Handler;
import android.os.Message;

public final class LoginUserCallback implements Handler.Callback {
    public final User user;
    public final Handler handler;

    public LoginUserCallback(User user, Handler handler) {
        this.user = user;
        this.handler = handler;
    }

    @Override
    public final boolean handleMessage(Message message) {
        User.handleLoginNormalResult(this.user, this.handler, message);
        return false;
    }
}
