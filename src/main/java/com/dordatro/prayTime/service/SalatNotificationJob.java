package com.dordatro.prayTime.service;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

import calculator.PrayerCalculator;

import prefs.AppPrefs;

import utils.AppUtils;

import navigation.FragmentNavigator;

import adhan.AdhanPlayer;
import model.Prayer;

import androidx.core.app.JobIntentService;

import com.dordatro.prayTime.receiver.NotificationSalatReceiver;

public class SalatNotificationJob extends JobIntentService {
    public PrayerCalculator calculator;
    public AppPrefs prefs;
    public int[] salatTimes;

    /**
     * Returns the index of the next time still ahead today, or 0 when every time has passed.
     */
    public static int findNextSalatIndex(SalatNotificationJob salatNotificationJob) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        salatNotificationJob.calculator.computeTimes(calendar, salatNotificationJob.prefs.getLatitude(), salatNotificationJob.prefs.getLongitude());
        salatNotificationJob.salatTimes = salatNotificationJob.calculator.getTimes();
        int currentTime = AppUtils.minutesOfDay();
        int fallback = 0;
        // First time still ahead, skipping entries 1 and 4
        for (int i = 0; i < 7; i++) {
            // Needs getTimes to return at least seven entries.
            if (i != 1 && i != 4 && salatNotificationJob.salatTimes[i] > currentTime) {
                return i;
            }
        }
        return fallback;
    }

    public static void enqueueSalatJob(Context context, Intent intent) {
        // Job id 8452 is passed on every enqueue for this component.
        JobIntentService.enqueueWork(context, SalatNotificationJob.class, 8452, intent);
    }

    @Override // androidx.core.app.JobIntentService
    public final void onCreate() {
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        this.prefs = appPrefs;
        // Prefs must be loaded before the calculator is built; super.onCreate runs once both
        // fields are set.
        this.calculator = FragmentNavigator.createCalculator(appPrefs, appPrefs.preferences.getInt("timeFormat", 0));
        super.onCreate();
    }

    @Override // androidx.core.app.JobIntentService
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is discarded in favour of START_NOT_STICKY.
        super.onStartCommand(intent, flags, startId);
        // Not restarted after being killed
        return START_NOT_STICKY;
    }

    /**
     * Notifies for the prayer whose alarm fired (nextSalatID; -1 when absent: reschedule only),
     * then sets the alarm for the next time still ahead.
     */
    @Override // androidx.core.app.JobIntentService
    protected final void onHandleWork(Intent intent) {
        short salatId = intent.getShortExtra("nextSalatID", (short) -1);
        int next = findNextSalatIndex(this);
        int now = AppUtils.minutesOfDay();
        long minutes = salatTimes[next] - now;
        // After Isha the next time is tomorrow's Fajr.
        if (minutes < 0) {
            minutes = 1440 - now + salatTimes[next];
        }
        if (salatId != -1 && !(salatId == 0 && next == 0)) {
            AdhanPlayer.showNotification(this, prayerOfSlot(salatId), false);
        }
        NotificationSalatReceiver.scheduleAlarm(this, minutes * 60000L, (short) next);
    }

    /** Time slots 0, 2, 3, 5, 6 are Fajr to Isha; any other slot gives Fajr. */
    private static Prayer prayerOfSlot(int slot) {
        switch (slot) {
            case 2:
                return Prayer.DHUHR;
            case 3:
                return Prayer.ASR;
            case 5:
                return Prayer.MAGHRIB;
            case 6:
                return Prayer.ISHA;
            default:
                return Prayer.FAJR;
        }
    }
}
