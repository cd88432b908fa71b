package com.dordatro.prayTime.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

import calculator.PrayerCalculator;

import prefs.AppPrefs;

import utils.AppUtils;

import navigation.FragmentNavigator;

import jobs.JobEnqueuer;
import jobs.JobQueueService;

public class SalatNotificationJob extends JobQueueService {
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
        int currentTime = AppUtils.getCurrentTime();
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
        ComponentName componentName = new ComponentName(context, (Class<?>) SalatNotificationJob.class);
        // The lock serializes the enqueuer lookup and the enqueue across callers.
        synchronized (JobQueueService.lock) {
            // Job id 8452 is passed on every enqueue for this component.
            JobEnqueuer enqueuer = JobQueueService.getEnqueuer(context, componentName, true, 8452);
            enqueuer.ensureJobId(8452);
            enqueuer.enqueueWork(intent);
        }
    }

    @Override // jobs.JobQueueService
    public final void onCreate() {
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        this.prefs = appPrefs;
        // Prefs must be loaded before the calculator is built; super.onCreate runs once both
        // fields are set.
        this.calculator = FragmentNavigator.createCalculator(appPrefs, appPrefs.preferences.getInt("timeFormat", 0));
        super.onCreate();
    }

    @Override // jobs.JobQueueService
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is discarded in favour of 2, START_NOT_STICKY.
        super.onStartCommand(intent, flags, startId);
        // Not restarted after being killed
        return 2;
    }
}
