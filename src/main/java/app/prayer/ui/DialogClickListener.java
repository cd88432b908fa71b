/*
 * Handles a dialog button click for PrayerTimesFragment; the action number given at construction
 * decides what the click does.
 */
package app.prayer.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PrayerTimesFragment settingsFragment;

    public DialogClickListener(PrayerTimesFragment settingsFragment, int action) {
        this.action = action;
        this.settingsFragment = settingsFragment;
    }

    @SuppressLint("LongLogTag")
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Action 0 opens this app's system details screen, 1 opens location settings and cancels
        // the dialog, and any other value stops the adhan player.
        switch (action) {
            case 0:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Uri.fromParts builds a package: URI from the host activity's package name, which
                // the details screen uses to pick the app.
                Uri uri = Uri.fromParts("package", settingsFragment.hostActivity.getPackageName(), null);
                intent.setData(uri);
                settingsFragment.startActivity(intent);
                break;

            case 1:
                Intent gpsSettitgns = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                settingsFragment.hostActivity.startActivity(gpsSettitgns);
                dialog.cancel();
                break;

            default:
                try {
                    // The player is stopped and released only while it is playing, and a paused or
                    // finished one is left alone. An exception here, such as a player state error,
                    // is logged to Crashlytics and the log instead of being thrown.
                    if (settingsFragment.adhanPlayer != null && settingsFragment.adhanPlayer.isPlaying()) {
                        settingsFragment.adhanPlayer.stop();
                        settingsFragment.adhanPlayer.release();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                    Log.e("app.prayer.ui.PrayerTimesFragment", "error: " + e.getMessage());
                }
                break;
        }
    }
}
