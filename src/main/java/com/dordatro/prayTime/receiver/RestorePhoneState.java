/*
 * Switches the ringer back to normal mode when the broadcast's callerClass extra is Notifier, and
 * otherwise does nothing. Errors are logged, printed and sent to Crashlytics.
 */
package com.dordatro.prayTime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class RestorePhoneState extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        try {
            // When the callerClass extra is absent it reads as null, so the equals call throws and
            // the catch block below handles it.
            if (intent.getStringExtra("callerClass").equals("Notifier")) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // Back to the normal ringer mode
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }
        } catch (Exception e) {
            Log.e("com.dordatro.prayTime.receiver.RestorePhoneState", "error caused by: " + e.getMessage());
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }
}
