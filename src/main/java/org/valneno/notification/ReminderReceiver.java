/*
 * Runs on the main thread when the reminder alarm broadcast arrives and posts today's poem
 * notification.
 */
package org.valneno.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 每日提醒闹钟到点时发出当天诗词的通知。
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtils.showPoemNotification(context);
    }
}
