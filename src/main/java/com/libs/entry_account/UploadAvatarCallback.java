/*
 * Handler callback that forwards each message and the captured handler to
 * User.handleAvatarUploadResult. It returns false so the Handler's own handleMessage also runs.
 */
package com.libs.entry_account;

import android.os.Handler;
import android.os.Message;

public final class UploadAvatarCallback implements Handler.Callback {
    public final Handler handler;

    public UploadAvatarCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean handleMessage(Message message) {
        User.handleAvatarUploadResult(this.handler, message);
        return false;
    }
}
