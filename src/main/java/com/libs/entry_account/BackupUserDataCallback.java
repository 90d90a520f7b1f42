/*
 * Handler callback that passes each message it receives, with the context and handler captured at
 * construction, to User.handleBackupPostResult. Returning false lets the Handler's own
 * handleMessage run afterwards.
 */
package com.libs.entry_account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class BackupUserDataCallback implements Handler.Callback {
    public final Context context;
    public final Handler handler;

    public BackupUserDataCallback(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final boolean handleMessage(Message message) {
        User.handleBackupPostResult(this.context, this.handler, message);
        return false;
    }
}
