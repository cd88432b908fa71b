/*
 * Receives the result of a last-location task for one of two screens, chosen by kind: 0 for
 * PrayerTimesFragment, anything else for SetupFragment. On a failed task or a null result, it logs
 * the failure, shows a dialog asking for GPS, sets a flag on the fragment and calls its
 * fetchLocation again. A Location that is found goes to the fragment's onLocationFound and is
 * logged. On the setup screen the progress bar is hidden in both outcomes.
 */
package app.prayer.ui;

import android.location.Location;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dordatro.prayTime.R;
import com.dordatro.prayTime.ui.fragments.SetupFragment;

import dialog.ConfirmDialog;

/** Last-known-location completion. */
public final class LocationCompleteListener implements OnCompleteListener {
    public final int kind;
    /**
     * Must be a PrayerTimesFragment for kind 0 and a SetupFragment otherwise, since onComplete
     * casts it without a check.
     */
    public final Fragment fragment;

    public LocationCompleteListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0: // auto-fetch location
            {
                PrayerTimesFragment prayerTimes = (PrayerTimesFragment) fragment;
                // getResult is read only after isSuccessful, because reading it from a failed task
                // throws.
                if (!task.isSuccessful() || task.getResult() == null) {
                    Log.e("app.prayer.ui.PrayerTimesFragment", "Couldn't find location, please try again in a moment. Exception:", task.getException());
                    ConfirmDialog.make(prayerTimes.binding.currentCity, R.string.enable_gps).show();
                    // The flag is set before fetchLocation is called, so that call already sees
                    // it.
                    prayerTimes.forceLocationManager = true;
                    prayerTimes.fetchLocation();
                } else {
                    Location lastlocation = (Location) task.getResult();
                    prayerTimes.onLocationFound(lastlocation);
                    Log.d("app.prayer.ui.PrayerTimesFragment", "LastLocation: " + lastlocation.getLatitude() + ", " + lastlocation.getLongitude());
                }
            }
            return;

            default: // setup screen
            {
                SetupFragment setup = (SetupFragment) fragment;
                if (!task.isSuccessful() || task.getResult() == null) {
                    Log.e("com.dordatro.prayTime.ui.fragments.SetupFragment", "Couldn't find location, please try again in a moment. Exception:", task.getException());
                    ConfirmDialog.make(setup.rootView, R.string.enable_gps).show();
                    setup.useLegacyLocation = true;
                    setup.fetchLocation();
                } else {
                    Location lastlocation = (Location) task.getResult();
                    setup.onLocationFound(lastlocation);
                    Log.d("com.dordatro.prayTime.ui.fragments.SetupFragment", "LastLocation: " + lastlocation.getLatitude() + ", " + lastlocation.getLongitude());
                }
                // This sits outside both branches, so the progress bar stops on success and on
                // failure alike.
                setup.progressBar.setVisibility(View.GONE);
            }
            return;
        }
    }
}
