/*
 * Handles reminder alarms. After day, active-hour and reminder-setting checks pass, it re-enables
 * itself and ignores reboot broadcasts. It then fetches the next favorite word after a stored
 * cursor, starting over from -1 when none remains. Finally it posts a notification that opens the
 * game screen on that word.
 */
package com.elvetra.tienganhlopx.receiver;

import android.content.Context;
import android.content.Intent;

import com.libs.receiver.AlarmReceiverBase;
import com.elvetra.tienganhlopx.MainGameActivity;

import app.db.FavoriteGameDb;
import app.model.GameWord;
import app.settings.PrefsStore;
import app.util4.AppUtils;

/**
 * Main reminder receiver.
 * Behavior: read the last reminder word id or use defaults,
 * then find the next word to remind and display a notification.
 */
public class AlarmReceiver extends AlarmReceiverBase {

    @Override
    public void onReceive(Context context, Intent intent) {
        // If any of these checks fails, handling ends before the receiver is re-enabled.
        if (!isDayEnabled(context)  || !isWithinActiveHours(context) || !PrefsStore.isNotifyStateRemind(context)) {
            return;
        }

        AppUtils.enableReceiver(context, AlarmReceiver.class, true);

        // On a reboot broadcast only the enable step above runs, and no word is shown.
        if (isRebootAction(intent.getAction())) {
            return;
        }

        FavoriteGameDb favoriteDb = new FavoriteGameDb(context);
        int lastId = PrefsStore.getNotifyLastId(context);

        // lấy tương đối 1 từ
        GameWord gw = favoriteDb.getNextRemindWord(lastId);
        if (gw == null){
            // reset and tìm lại
            PrefsStore.setNotifyLastId(context, -1);
            gw = favoriteDb.getNextRemindWord(-1);
            if (gw == null) {
                return;
            }
        }

        // The value saved as the cursor, and passed to the next getNextRemindWord call, is the
        // word's level; the word's id goes only into the intent extra.
        PrefsStore.setNotifyLastId(context, gw.getLevel());

        String title = gw.getName() + " " + gw.getPro() + " (" + gw.getTranslation() + ")";
        String text = gw.getMean();

        Intent notificationIntent = new Intent(context, MainGameActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        notificationIntent.putExtra("item_id_alarm", gw.getId());

        showReminder(context, title, text, gw.getLevel(), notificationIntent);
    }
}
