/*
 * Routes clicks on the prayer times screen to PrayerTimesFragment. The action set at construction
 * picks the group, and the clicked view's id picks the prayer. The groups cover offset editing,
 * sound toggles, sound settings, the Hijri date offset dialog and location fetching, and any other
 * action opens location settings. An id that matches none of a group's buttons does nothing.
 */
package app.prayer.ui;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordatro.prayTime.R;

import dialog.DialogBuilder;
import model.Prayer;
import dialog.ConfirmDialog;
import utils.AppUtils;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final PrayerTimesFragment settingsFragment;
    /**
     * Cached enum constants so that each branch below can name its prayer briefly.
     */
    private final Prayer fajr = Prayer.FAJR, dhuhr = Prayer.DHUHR, asr = Prayer.ASR, maghrib = Prayer.MAGHRIB, isha = Prayer.ISHA;

    public SettingsClickListener(PrayerTimesFragment settingsFragment, int action) {
        this.action = action;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 1:
                final int id1 = v.getId();
                if (id1 == R.id.FajrEdit) {
                    // Each edit button passes its prayer along with that prayer's currently
                    // displayed time text.
                    settingsFragment.showOffsetDialog(fajr, settingsFragment.fajrTime.getText().toString());
                } else if (id1 == R.id.DhuhrEdit) {
                    settingsFragment.showOffsetDialog(dhuhr, settingsFragment.dhuhrTime.getText().toString());
                } else if (id1 == R.id.AsrEdit) {
                    settingsFragment.showOffsetDialog(asr, settingsFragment.asrTime.getText().toString());
                } else if (id1 == R.id.MaghribEdit) {
                    settingsFragment.showOffsetDialog(maghrib, settingsFragment.maghribTime.getText().toString());
                } else if (id1 == R.id.IshaEdit) {
                    settingsFragment.showOffsetDialog(isha, settingsFragment.ishaTime.getText().toString());
                }
                break;

            case 0:
                final int id = v.getId();
                if (id == R.id.FajrSound) {
                    settingsFragment.toggleSound(settingsFragment.fajrSound, fajr);
                } else if (id == R.id.DhuhrSound) {
                    settingsFragment.toggleSound(settingsFragment.dhuhrSound, dhuhr);
                } else if (id == R.id.AsrSound) {
                    settingsFragment.toggleSound(settingsFragment.asrSound, asr);
                } else if (id == R.id.MaghribSound) {
                    settingsFragment.toggleSound(settingsFragment.maghribSound, maghrib);
                } else if (id == R.id.IshaSound) {
                    settingsFragment.toggleSound(settingsFragment.ishaSound, isha);
                }
                break;

            case 2:
                // With a null parent, the dialog body is inflated without being attached;
                // DialogBuilder then uses it as the dialog's view.
                View dateDialogView = LayoutInflater.from(settingsFragment.hostActivity).inflate(R.layout.dialog_hijri_date, null);
                DialogBuilder builder = new DialogBuilder(settingsFragment.hostActivity);
                builder.setTitle(R.string.hijriOffsetTxt);
                builder.params.view = dateDialogView;

                TextView hijriDateTxt = dateDialogView.findViewById(R.id.hijriDateDialog);
                // The dialog starts by showing the same Hijri date text as the screen.
                hijriDateTxt.setText(settingsFragment.hijriDate.getText());

                Spinner hijriSpinner = dateDialogView.findViewById(R.id.hijriDateSpinner);
                // The stored Hijri offset is used directly as the spinner position, so it must be
                // a valid index into the spinner's entries.
                hijriSpinner.setSelection(settingsFragment.prefs.getHijriOffset());
                // HijriSpinnerListener gets the dialog's date text, and HijriOffsetClickListener
                // gets the spinner, which ties both to this dialog's views.
                hijriSpinner.setOnItemSelectedListener(new HijriSpinnerListener(settingsFragment, hijriDateTxt));
                builder.addCancelButton();
                builder.setPositiveButton(new HijriOffsetClickListener(settingsFragment, hijriSpinner, 1));
                builder.show();
                break;

            case 3:
                // When location permission is still needed, both fine and coarse permissions are
                // requested with code 1984, and the fragment gets that code back with the result.
                // Once permission is granted, fetching needs a network; without one, a no-internet
                // message is shown on the content view.
                if (AppUtils.needsLocationPermission(settingsFragment.hostActivity)) {
                    if (AppUtils.needsLocationPermission(settingsFragment.hostActivity)) {
                        settingsFragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1984);
                    } else {
                        settingsFragment.fetchLocation();
                    }
                } else if (AppUtils.isNetworkAvailable(settingsFragment.hostActivity)) {
                    settingsFragment.fetchLocation();
                } else {
                    ConfirmDialog.make(settingsFragment.binding.contentView, R.string.noInternetConnection).show();
                }
                break;

            case 4:
                final int id2 = v.getId();
                if (id2 == R.id.FajrSettings) {
                    settingsFragment.showSoundDialog(fajr);
                } else if (id2 == R.id.DhuhrSettings) {
                    settingsFragment.showSoundDialog(dhuhr);
                } else if (id2 == R.id.AsrSettings) {
                    settingsFragment.showSoundDialog(asr);
                } else if (id2 == R.id.MaghribSettings) {
                    settingsFragment.showSoundDialog(maghrib);
                } else if (id2 == R.id.IshaSettings) {
                    settingsFragment.showSoundDialog(isha);
                }
                break;

            default:
                // Any action not matched above opens location settings from the fragment.
                settingsFragment.startActivity(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                );
                break;
        }
    }
}
