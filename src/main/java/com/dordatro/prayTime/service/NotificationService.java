/*
 * Runs after each alarm: it works out today's prayer times, starts AdhanPlayer for the time that
 * fired, and schedules the alarm for the next time. onStart hands the intent to
 * StartNotificationTask on a new thread. The task calls computeNextPrayerPosition, which fills
 * pTimes, and then getTimeToSleepInMinutes, which reads it, so that order is required. The next
 * position goes to NotificationReceiver.set as the next alarm's timeIndex, and the service then
 * stops itself.
 */
package com.dordatro.prayTime.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

import com.dordatro.prayTime.TabPrayer;
import utils.AppUtils;
import com.dordatro.prayTime.core.PrayTimeClass;
import adhan.AdhanPlayer;
import com.dordatro.prayTime.prefs.PrefsElements;
import com.dordatro.prayTime.receiver.NotificationReceiver;

import java.util.Calendar;
import java.util.Date;

public class NotificationService extends Service {
	private SharedPreferences appPrefs;
	private PrefsElements prefs;
	private PrayTimeClass ptc;
	private TabPrayer tab1;
	
    public static final long ONE_MIN = 60000L;
    /**
     * Times from computeTimes as minutes of the day, indexed 0 to 6; set by
     * computeNextPrayerPosition and read by getTimeToSleepInMinutes.
     */
    private int[] pTimes;
    private Thread thread;
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		appPrefs = getApplicationContext().getSharedPreferences(
				"PrayerTimer_Prefs", MODE_PRIVATE);
		prefs = new PrefsElements(appPrefs);

		tab1 = new TabPrayer();
		ptc = tab1.getConfiguredPrayTimeClass(this,prefs);
		super.onCreate();
	}

    @Override
    public void onStart(Intent intent, int startId) {
    	thread = new Thread(new StartNotificationTask(NotificationService.this, intent));
        if(thread.isAlive()) {
        	thread.stop();
        }
        thread.start();
        super.onStart(intent, startId);
    }

    
    private int computeNextPrayerPosition() {
		double lat = prefs.getLatitude();
		double lng = prefs.getLongitude();
		double timeZone = 0;
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);

		ptc.getPrayerTimes(cal, lat, lng, timeZone);
		pTimes = ptc.computeTimes();
				
		int nowMin = AppUtils.minutesOfDay();
		int nextPrayerPos = 0;
		
		// Takes the first of indices 0, 2, 3, 5 and 6 whose time is after now; if all have passed,
		// 0 is kept and the next alarm targets index 0 tomorrow, using today's time for it.
		for (int i = 0; i < 7; i++) {
			if( (i!=1) && (i!=4))
				if (pTimes[i] > nowMin) {
					nextPrayerPos = i;
					break;
				}
		}
		return nextPrayerPos;
	}
    
    private long getTimeToSleepInMinutes(int nextPrayerPos) {
		long timeToSleepInMinutes;
		long nowMin = AppUtils.minutesOfDay();
		timeToSleepInMinutes = pTimes[nextPrayerPos] - nowMin;
		// A negative gap means the time is tomorrow: at nowMin 1400 with pTimes[0] at 300, 300 -
		// 1400 = -1100, so 1440 - 1400 + 300 = 340 minutes.
		if(timeToSleepInMinutes < 0) {
			timeToSleepInMinutes = 1440 - nowMin + pTimes[nextPrayerPos];
		}
		return timeToSleepInMinutes;
	}
    
  
    final class StartNotificationTask implements Runnable {

    	private Context context;
    	private Intent intent;
    	
		public StartNotificationTask(Context context, Intent intent) {
	    	this.context = context;
	    	this.intent = intent;
	    }

		@Override
    	public void run() {
    		try {
    			
	    		// -1 when started without the extra, as after a time change, or without an intent,
	    		// as when Android restarts the service: reschedule only, no notification.
	    		short timeIndex = this.intent == null ? -1 : this.intent.getShortExtra("timeIndex", (short)-1);

    	    	int nextPrayerPos = computeNextPrayerPosition();
    			
    			long timeToSleepInMinutes = getTimeToSleepInMinutes(nextPrayerPos);
    			
    			// Both are 0 when alarm 0 fired while time 0 is still ahead or every checked time
    			// has passed; then no sound is played.
    			if ((timeIndex == 0 ) && (nextPrayerPos == 0)) {
    				// no notification in this case, only reschedule
    			} 
	    		else {
	    			if (timeIndex != -1) {
						int currentSalatID = 0;
						// Maps the five scheduled indices to sound-setting slots 0 to 4; any other
						// index leaves slot 0.
						switch (timeIndex) {
						case 0:
							currentSalatID = 0;
							break;
						case 2:
							currentSalatID = 1;
							break;
						case 3:
							currentSalatID = 2;
							break;
						case 5:
							currentSalatID = 3;
							break;
						case 6:
							currentSalatID = 4;
							break;
						default:
							break;
						}
						int notificationMethod = prefs.getSoundSettings(currentSalatID);
						Uri customToneURI = null;
						// Only method 3 reads the custom tone; otherwise null is passed.
						if (notificationMethod == 3) {
							customToneURI = prefs.getCustomTone();
						}
						AdhanPlayer.start(context, currentSalatID, notificationMethod, customToneURI);
					}
    			}

				// For example, 340 minutes becomes 20,400,000 ms.
				long timeToSleep = timeToSleepInMinutes * ONE_MIN;
				NotificationReceiver.set(context, timeToSleep, (short) nextPrayerPos);
    		
    			
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		// The work is done: the service does not stay running.
    		stopSelf();
    	}
	}
}
