/*
 * Sets a weekly RTC_WAKEUP alarm for a Friday time the user picks and, when that alarm fires,
 * shows a notification through AdhanPlayer. scheduleFridayAlarm reads the hour and minute from the
 * Friday_H and Friday_M preferences and builds the next matching instant. It then registers a
 * repeating broadcast aimed back at this receiver and enables the receiver component. onReceive
 * catches any exception, logs it and passes the message to Crashlytics.
 */
package com.dordatro.prayTime.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;

import prefs.AppPrefs;

import adhan.AdhanPlayer;

public class FridaySalatReceiver extends BroadcastReceiver {
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;

    public static void scheduleFridayAlarm(Context context) {
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        // This new instance only carries the AlarmManager and PendingIntent for this call, so its
        // pendingIntent starts out null and the check below always builds a fresh one.
        FridaySalatReceiver fridaySalatReceiver = new FridaySalatReceiver();
        int hour = appPrefs.preferences.getInt("Friday_H", 11);
        int minute = appPrefs.preferences.getInt("Friday_M", 30);
        fridaySalatReceiver.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Next Friday at the configured hour and minute, repeating weekly
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The defaults give Friday 11:30, with seconds kept from now.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // If this week's Friday slot has passed, it moves one week ahead.
        if (calendar.before(Calendar.getInstance())) {
            // Adding a week keeps the hour and minute. For example, a Saturday call with the 11:30
            // default lands first on the Friday just gone, so it moves to the Friday six days
            // later at 11:30.
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        if (fridaySalatReceiver.pendingIntent == null) {
            Intent intent = new Intent(context, FridaySalatReceiver.class);
            // Below API 23 no mutability flag is passed, because FLAG_IMMUTABLE only exists from
            // API 23.
            if (Build.VERSION.SDK_INT >= 23) {
                // Request code 0 with the same intent targets the same alarm each call.
                fridaySalatReceiver.pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                fridaySalatReceiver.pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            }
        }
        // 604800000 ms = 7 × 24 × 3600 × 1000, one week.
        fridaySalatReceiver.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 604800000L, fridaySalatReceiver.pendingIntent);
        // Enabling the component lets the alarm's broadcast reach this receiver even if it had
        // been disabled. DONT_KILL_APP keeps the running app alive through the change.
        ComponentName componentName = new ComponentName(context, FridaySalatReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        try {
            // SalatNotificationJob passes a Prayer and false to showNotification, while this call
            // passes no prayer and true.
            AdhanPlayer.showNotification(context, null, true);
        } catch (Exception e) {
            Log.e("com.dordatro.prayTime.receiver.FridaySalatReceiver", "FridaySalatReceiver class: " + e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }
}
