/*
 * Schedules a daily inexact RTC_WAKEUP alarm that broadcasts to ReminderReceiver, which calls
 * showPoemNotification to post today's poem. Scheduling and cancelling both build the same
 * PendingIntent (request code 0, same explicit Intent), so setReminder(true) replaces an earlier
 * alarm and setReminder(false) cancels it. The notification first reads the saved language into
 * Commons.language, then picks today's poem through EverydayPoemUtils and opens StartActivity when
 * tapped.
 */
package org.valneno.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;
import java.util.Date;

import org.valneno.business.Commons;
import org.valneno.business.EverydayPoemUtils;
import org.valneno.tang300.R;
import org.valneno.tang300.StartActivity;
import org.valneno.vo.EverydayPoem;

/**
 * 每日诗词提醒：每天早上 REMINDER_HOUR 点由闹钟唤起 ReminderReceiver，发出当天诗词的通知。
 */
public class NotificationUtils {

    /**
     * Channel id on Android 8.0 and later; changing it creates a new channel and leaves the old
     * one in system settings.
     */
    private static final String CHANNEL_ID = "everyday_poem";
    /**
     * Fixed id, so each day's notification replaces the previous one if it is still showing.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final int REMINDER_HOUR = 8;

    /**
     * open 为 true 时设置每天的提醒闹钟（重复设置只保留一个），为 false 时取消。
     */
    public static void setReminder(Context context, boolean open) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Android 12 and later require a mutability flag; FLAG_IMMUTABLE is enough because the
        // Intent is not filled in later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReminderReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!open) {
            alarmManager.cancel(pendingIntent);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, REMINDER_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 今天的提醒时间已过，从明天开始
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            // E.g. at 09:30 today's 08:00 has passed, so the first alarm is tomorrow at 08:00; at
            // 07:00 it is today at 08:00.
            calendar.add(Calendar.DATE, 1);
        }
        // Inexact, so the system may batch and shift delivery; INTERVAL_DAY repeats roughly every
        // 24 hours from the first trigger.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * 发出当天诗词的通知（界面语言取自设置），点击打开应用。
     */
    static void showPoemNotification(Context context) {
        // 闹钟可能在应用进程未运行时唤起，语言从设置中读取
        Commons.language = context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getInt("language", Commons.language);
        // Built after the language is set, so the poem text uses the saved script.
        EverydayPoemUtils poemUtils = new EverydayPoemUtils(Commons.language);
        EverydayPoem poem = poemUtils.getPoem(poemUtils.getPoemsMap(), new Date());

        // Channels exist only from Android 8.0; creating a channel that already exists does not
        // reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, StartActivity.class);
        // Needed because this context belongs to the receiver and is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic0)
                .setContentTitle(poem.getT())
                .setContentText(poem.getContent())
                .setSubText(poem.getC())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(poem.getContent()))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
