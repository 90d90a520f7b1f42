/*
 * Shared helpers for alarm broadcast receivers. `onReceive` is empty here, so subclasses handle
 * the broadcast and call these methods. The helpers decide whether an action is a reboot-type
 * event, whether today is a chosen reminder day, and whether the current clock time falls inside
 * the configured start–end window. They then post a high-importance notification that opens a
 * caller-supplied intent. Every check reads `SettingStore` afresh on each call, and the class
 * keeps no state of its own.
 */
package com.libs.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.libs.AppResources;

import java.util.Calendar;

import app.settings2.SettingStore;

public class AlarmReceiverBase extends BroadcastReceiver{
    public static final String TAG = "AlarmReceiverBase";

    /**
     * The same id is used to create the channel and to build the notification on API 26+. Each
     * post recreates the channel under this fixed id.
     */
    public static final String CHANNEL_ID = "channel_alarm";


    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * @return true if the action is a boot, a time change or a package replace
     */
    public boolean isRebootAction(String act) {
        if (act != null) {
            // The match is by substring, not equality, so an action such as
            // "android.intent.action.BOOT_COMPLETED" or "android.intent.action.TIME_SET" counts. A
            // null action returns false.
            return act.contains("BOOT_COMPLETED") || act.contains("TIME_SET")
                    || act.contains("MY_PACKAGE_REPLACED");
        }
        return false;
    }

    public boolean isDayEnabled(Context context){
        Calendar calendar = Calendar.getInstance();

        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // The array is indexed Monday=0 through Sunday=6, while Calendar numbers SUNDAY as 1 and
        // MONDAY as 2. The switch below maps between the two, and it needs at least seven entries.
        boolean[] remindDays = SettingStore.getRemindDaysInWeek(context);

        boolean isTrue = false;

        // On a Wednesday, for example, `DAY_OF_WEEK` is `Calendar.WEDNESDAY`, so only
        // `remindDays[2]` is read. Every other slot is ignored for that day.
        switch (dayInWeek) {
            case Calendar.MONDAY:
                if (remindDays[0]) isTrue = true;
                break;

            case Calendar.TUESDAY:
                if (remindDays[1]) isTrue = true;
                break;

            case Calendar.WEDNESDAY:
                if (remindDays[2]) isTrue = true;
                break;

            case Calendar.THURSDAY:
                if (remindDays[3]) isTrue = true;
                break;

            case Calendar.FRIDAY:

                if (remindDays[4]) isTrue = true;
                break;

            case Calendar.SATURDAY:
                if (remindDays[5]) isTrue = true;
                break;
            case Calendar.SUNDAY:
                if (remindDays[6]) isTrue = true;
                break;
        }

        return isTrue;
    }

    public boolean isWithinActiveHours(Context context) {
        Calendar calendar = Calendar.getInstance();
        float hour = calendar.get(Calendar.HOUR_OF_DAY);
        float min = calendar.get(Calendar.MINUTE);
        // The time becomes fractional hours, so 14:30 gives 14 + 30/60 = 14.5. The same conversion
        // is applied to the start and end settings below.
        float now = hour + min / 60.0f;

        hour = SettingStore.getTimeStartHour(context);
        min = SettingStore.getTimeStartMinute(context);
        float from = hour + min / 60.0f;

        hour = SettingStore.getTimeEndHour(context);
        min = SettingStore.getTimeEndMinute(context);
        float to = hour + min / 60.0f;

        // Both ends are inclusive, so 08:00–17:00 accepts exactly 8.0 and 17.0. A window that
        // crosses midnight, such as 22:00–06:00 (from 22.0, to 6.0), can never satisfy both
        // comparisons and returns false at every hour.
        return from <= now && now <= to;
    }

    public void showReminder(Context context,String title, String content, int notificationId, Intent intent){
        // The summary line shown under the expanded text is always "Reminder" for this path.
        showNotification(context,title,content,"Reminder",notificationId,intent);
    }

    public void showNotification(Context context, String title, String content,String summary, int notificationId, Intent intent){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service the call returns silently and nothing is posted.
        if(notificationManager == null)  return;

        // The flag is added to the caller's Intent object itself, not to a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        NotificationCompat.Builder builder;
        // Notification channels exist only from API 26. Older versions use the builder without a
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(AppResources.string.channel_alarm_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        builder.setSmallIcon(AppResources.drawable.notification_icon)
            .setColor(context.getResources().getColor(AppResources.color.notification_color))
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(content);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(content);
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.setSummaryText(summary);
        builder.setStyle(bigTextStyle);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // `notificationId` doubles as the request code, so each id gets its own PendingIntent.
        // `FLAG_CANCEL_CURRENT` replaces an earlier one with the same id, so a reposted
        // notification carries the newest intent extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(resultPendingIntent);

        final Notification notification = builder.build();
        // Assigning, rather than OR-ing, replaces any flags the builder set. The notification ends
        // up with only auto-cancel and group-summary.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_GROUP_SUMMARY;

        // Posting again with an id already showing replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notificationId, notification);
    }
}
