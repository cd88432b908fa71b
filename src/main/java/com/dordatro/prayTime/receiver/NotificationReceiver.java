/*
 * Receives the alarm broadcast and hands its extras to NotificationService, which does the work;
 * on a time or time-zone change broadcast it also opens TimezoneSettingsActivity in a new task.
 * set schedules the next alarm for a delay and time index, and releases the WakeLock that
 * onReceive acquired.
 */
package com.dordatro.prayTime.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import timezone.TimezoneSettingsActivity;
import com.dordatro.prayTime.service.NotificationService;

public class NotificationReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		WakeLock.acquire(context);
		Intent stopServiceIntent = new Intent(context,NotificationService.class);
		// Copying the extras carries timeIndex to the service; a time-change broadcast has none,
		// so the service reads -1.
		stopServiceIntent.putExtras(intent);
		context.startService(stopServiceIntent);
				
		if(intent.getAction() != null 
				&& (intent.getAction().equals(Intent.ACTION_TIME_CHANGED) || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED))) {
			Intent i = new Intent(context, TimezoneSettingsActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}		
	}
	
	public static void set(Context context,long delayInMilli, short timeIndex) {
		WakeLock.release();
		Intent i = new Intent(context, NotificationReceiver.class);		
		i.putExtra("timeIndex", timeIndex);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Fixed request code 0 with FLAG_CANCEL_CURRENT keeps a single pending alarm, and each
		// call replaces the previous one. Android 12 needs the mutability stated; FLAG_IMMUTABLE
		// exists from API 23.
		PendingIntent bKeptIntent = PendingIntent.getBroadcast(context, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
		// RTC_WAKEUP fires at wall-clock time now plus the delay and wakes the device.
		manager.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + delayInMilli, bKeptIntent);
	}
}
