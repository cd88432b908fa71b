/*
 * Unless notifications are turned off, each broadcast drops any pending prayer alarm and queues
 * SalatNotificationJob with an intent that carries no nextSalatID. The job then only works out and
 * sets the next alarm. Any exception is logged and its message is sent to Crashlytics instead of
 * leaving onReceive.
 */
package com.dordatro.prayTime.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dordatro.prayTime.service.SalatNotificationJob;

import utils.AppUtils;

public class EverydaySalatReceiver extends BroadcastReceiver {
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Log.i("com.dordatro.prayTime.receiver.EverydaySalatReceiver", "EverydaySalatReceiver Receiver is called");
        try {
            if (AppUtils.isNotificationsDisabled(context)) {
                return;
            }
            Intent workIntent = new Intent(context, SalatNotificationJob.class);
            // Cancelling before enqueueing drops the alarm set from earlier times, and the job
            // then sets a fresh one.
            NotificationSalatReceiver.cancelAlarm(context);
            SalatNotificationJob.enqueueSalatJob(context, workIntent);
        } catch (Exception e) {
            Log.e("com.dordatro.prayTime.receiver.EverydaySalatReceiver", "EverydaySalatReceiver class: " + e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }
}
