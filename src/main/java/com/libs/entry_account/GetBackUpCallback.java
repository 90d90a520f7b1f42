/*
 * Handler callback that hands each message to User.handleBackupGetResult, along with the user,
 * context and handler captured at construction. Returning false means the Handler still runs its
 * own handleMessage.
 */
package com.libs.entry_account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class GetBackUpCallback implements Handler.Callback {
    public final User user;
    public final Context context;
    public final Handler handler;

    public GetBackUpCallback(User user, Context context, Handler handler) {
        this.user = user;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final boolean handleMessage(Message message) {
        User.handleBackupGetResult(this.user, this.context, this.handler, message);
        return false;
    }
}
