package com.dordatro.prayTime.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
        // A new instance is built on each call, so its pendingIntent starts null and is always
        // created below.
        FridaySalatReceiver fridaySalatReceiver = new FridaySalatReceiver();
        int hour = appPrefs.preferences.getInt("Friday_H", 11);
        int minute = appPrefs.preferences.getInt("Friday_M", 30);
        fridaySalatReceiver.alarmManager = (AlarmManager) context.getSystemService("alarm");
        // Next Friday at the configured hour and minute, repeating weekly
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Field 7 is DAY_OF_WEEK (6 = Friday), 11 HOUR_OF_DAY, 12 MINUTE; the defaults give Friday
        // 11:30, with seconds kept from now.
        calendar.set(7, 6);
        calendar.set(11, hour);
        calendar.set(12, minute);
        // If this week's Friday slot has passed, field 3 (WEEK_OF_YEAR) moves it one week ahead.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(3, 1);
        }
        if (fridaySalatReceiver.pendingIntent == null) {
            Intent intent = new Intent(context, (Class<?>) FridaySalatReceiver.class);
            if (Build.VERSION.SDK_INT >= 23) {
                // 67108864 is FLAG_IMMUTABLE; request code 0 with the same intent targets the same
                // alarm each call.
                fridaySalatReceiver.pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 67108864);
            } else {
                fridaySalatReceiver.pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            }
        }
        // Type 0 is RTC_WAKEUP; 604800000 ms = 7 × 24 × 3600 × 1000, one week.
        fridaySalatReceiver.alarmManager.setRepeating(0, calendar.getTimeInMillis(), 604800000L, fridaySalatReceiver.pendingIntent);
        ComponentName componentName = new ComponentName(context, (Class<?>) FridaySalatReceiver.class);
        // State 1 enables the component; flag 1 is DONT_KILL_APP.
        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        try {
            AdhanPlayer.showNotification(context, null, true);
        } catch (Exception e) {
            Log.e("com.dordatro.prayTime.receiver.FridaySalatReceiver", "FridaySalatReceiver class: " + e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }
}
