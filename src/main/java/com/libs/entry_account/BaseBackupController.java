/*
 * Base for backup handlers bound to a Context: subclasses serialize local data to JSON, restore it
 * along with the server's update time, and clear it.
 */
package com.libs.entry_account;

import android.content.Context;

public abstract class BaseBackupController {
    protected  Context context;

    public BaseBackupController(Context context) {
        this.context = context;
    }

    public abstract String getJsonBackup();

    public abstract void restore(String jsonString, long backupUpdated);

    /**
     * Both practice-value hooks return 0 by default, and User.handleBackupGetResult restores
     * whenever the local value is 0, so with these defaults every fetched backup is restored.
     */
    public int getPracticeValueFromJson(String jsonString) {
        return 0;
    }

    public int getPracticeValueFromLocal() {
        return 0;
    }

    public abstract void clearAll();

}
