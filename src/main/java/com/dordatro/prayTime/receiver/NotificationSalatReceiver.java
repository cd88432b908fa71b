/*
 * Drives the chain of daily prayer alarms. scheduleAlarm sets one exact alarm holding the next
 * slot's ID, onReceive hands the fired intent to SalatNotificationJob, and the job notifies and
 * calls scheduleAlarm again for the slot after. Every alarm call here uses request code 0 and this
 * receiver's intent, so cancelAlarm, schedule and scheduleAlarm all act on one alarm. A wake lock
 * kept in FragmentNavigator.wakeLock is taken in onReceive and released once the next alarm is
 * set. A time or timezone change cancels the alarm, then either updates the timezone or opens the
 * timezone settings.
 */
package com.dordatro.prayTime.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.dordatro.prayTime.service.SalatNotificationJob;

import timezone.TimezoneSettingsActivity;

import prefs.AppPrefs;

import utils.AppUtils;

import navigation.FragmentNavigator;

public class NotificationSalatReceiver extends BroadcastReceiver {
    /**
     * Builds a PendingIntent that matches the one scheduleAlarm registers (same component and
     * request code 0; extras play no part in the match) and cancels the alarm that uses it.
     */
    public static void cancelAlarm(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(Build.VERSION.SDK_INT >= 23 ? PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationSalatReceiver.class), PendingIntent.FLAG_MUTABLE) : PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationSalatReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /** Brings the pending alarm up to date: the job works out the next time, with no notification. */
    public static void schedule(Context context) {
        cancelAlarm(context);
        SalatNotificationJob.enqueueSalatJob(context, new Intent(context, SalatNotificationJob.class));
    }

    /**
     * delayMillis counts from the current wall-clock time, and salatId is stored as the
     * nextSalatID extra that onReceive forwards to the job. For example, 90 minutes arrives as
     * 5400000 ms and fires 90 minutes from now.
     */
    public static void scheduleAlarm(Context context, long delayMillis, short salatId) {
        Intent intent = new Intent(context, NotificationSalatReceiver.class);
        intent.putExtra("nextSalatID", salatId);
        // With FLAG_UPDATE_CURRENT this intent's nextSalatID replaces the extras of a PendingIntent
        // already made (cancelAlarm makes one with none). Request code 0 makes this the single
        // alarm cancelAlarm targets.
        PendingIntent broadcast = Build.VERSION.SDK_INT >= 23 ? PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) : PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerAtMillis = System.currentTimeMillis() + delayMillis;
        // From API 23 setAlarmClock is used, which fires at the exact time. The same PendingIntent
        // also serves as the AlarmClockInfo show intent.
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, broadcast), broadcast);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, broadcast);
        }
        // Release the wake lock taken in onReceive once the next alarm is set
        PowerManager.WakeLock wakeLock = FragmentNavigator.wakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            FragmentNavigator.wakeLock.release();
        }
        // Clearing the field lets the next onReceive create a new lock instead of checking one
        // that has already been released.
        FragmentNavigator.wakeLock = null;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        PowerManager.WakeLock wakeLock = FragmentNavigator.wakeLock;
        if (wakeLock == null || !wakeLock.isHeld()) {
            // Acquired with no timeout; only scheduleAlarm releases it.
            FragmentNavigator.wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PrayerTimes:Islamic Prayer Times Wake Lock");
            FragmentNavigator.wakeLock.acquire();
        }
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        // Time and timezone broadcasts arrive with an action, while alarms built by scheduleAlarm
        // carry none, so those alarms skip this block.
        if (intent.getAction() != null && (Intent.ACTION_TIME_CHANGED.equals(intent.getAction()) || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction()))) {
            cancelAlarm(context);
            // TimezoneAutoMode counts as true when it was never set.
            if (appPrefs.preferences.getBoolean("TimezoneAutoMode", true)) {
                AppUtils.updateTimezone(context);
            } else {
                Intent settingsIntent = new Intent(context, TimezoneSettingsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingsIntent);
            }
        }
        Intent workIntent = new Intent(context, SalatNotificationJob.class);
        // Copying the extras passes nextSalatID on to the job. A time-change intent has no
        // nextSalatID, so the job reads -1 and only reschedules.
        workIntent.putExtras(intent);
        SalatNotificationJob.enqueueSalatJob(context, workIntent);
        // Friday_Alarm_Enabled defaults to true, so unless it is turned off the weekly Friday
        // alarm is registered again on every alarm and every time change.
        if (appPrefs.preferences.getBoolean("Friday_Alarm_Enabled", true)) {
            FridaySalatReceiver.scheduleFridayAlarm(context);
        }
    }
}
