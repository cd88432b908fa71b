package com.dordatro.prayTime.receiver;

import android.content.Context;
import android.os.PowerManager;

/** A partial wake lock held from an alarm's broadcast until the next alarm is set. */
public final class WakeLock {
    private static PowerManager.WakeLock wakeLock;

    private WakeLock() {
    }

    public static void acquire(Context context) {
        release();
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PrayerTimes:NotificationReceiver");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
