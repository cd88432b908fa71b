/*
 * Shows the setup screen's three spinners and a Hijri date preview, and gets a location fix that
 * it stores in AppPrefs. Each spinner and both buttons hand this fragment to a listener together
 * with an index telling which control it is. fetchLocation prefers Play services' last location
 * unless useLegacyLocation is set, and otherwise asks the LocationManager. A missing permission or
 * disabled providers lead to the shared GPS dialog. onRequestPermissionsResult retries
 * fetchLocation once permission is granted.
 */
package com.dordatro.prayTime.ui.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordatro.prayTime.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationServices;

import app.prayer.ui.CancelClickListener;
import app.prayer.ui.LocationCompleteListener;
import app.prayer.ui.SetupClickListener;
import app.prayer.ui.SetupDialogClickListener;
import app.prayer.ui.SetupItemSelectedListener;
import dialog.DialogBuilder;
import prefs.AppPrefs;
import utils.AppUtils;

/** Method, zone and Hijri offset, and the location, on one screen (the zone screen). */
public class SetupFragment extends Fragment {
    private static final String TAG = "com.dordatro.prayTime.ui.fragments.SetupFragment";
    public FragmentActivity activity;
    public AppPrefs prefs;
    public View rootView;
    public ProgressBar progressBar;
    public TextView hijriOffsetText;
    /**
     * When true, fetchLocation skips Play services and always uses the LocationManager.
     */
    public boolean useLegacyLocation = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        prefs = AppPrefs.getInstance(activity);
        rootView = inflater.inflate(R.layout.fragment_setup, container, false);
        progressBar = rootView.findViewById(R.id.progressBar);
        hijriOffsetText = rootView.findViewById(R.id.hijriToday);
        AppUtils.applyPrefs(prefs);
        hijriOffsetText.setText(AppUtils.formatHijriDate(prefs.getHijriOffset(), getResources()));
        // Parallel arrays: the saved prefs are item positions, and index i tells
        // SetupItemSelectedListener which spinner fired (0 method, 1 zone, 2 Hijri offset).
        int[] spinners = {R.id.calc_method_spinner, R.id.time_zone_spinner, R.id.hijri_offset_spinner};
        int[] selections = {prefs.getCalcMethod(), prefs.getTimeZone(), prefs.getHijriOffset()};
        for (int i = 0; i < spinners.length; i++) {
            Spinner spinner = rootView.findViewById(spinners[i]);
            spinner.setSelection(selections[i]);
            spinner.setOnItemSelectedListener(new SetupItemSelectedListener(this, i));
        }
        // Kinds 0 and 1 let SetupClickListener tell the two buttons apart.
        rootView.findViewById(R.id.locationSettings).setOnClickListener(new SetupClickListener(this, 0));
        rootView.findViewById(R.id.getLocation).setOnClickListener(new SetupClickListener(this, 1));
        return rootView;
    }

    /** The last known fix: from Play services when it is there, else from the LocationManager. */
    public void fetchLocation() {
        progressBar.setVisibility(View.VISIBLE);
        // This path returns before the try, so the finally does not hide the progress bar; the
        // completion listener receives the result.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext()) == ConnectionResult.SUCCESS && !useLegacyLocation) {
            LocationServices.getFusedLocationProviderClient(activity).getLastLocation()
                    .addOnCompleteListener(activity, new LocationCompleteListener(this, 1));
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Returning inside the try still runs the finally, so the bar is hidden on every exit
            // below.
            if (AppUtils.needsLocationPermission(activity)) {
                // the dialog's button asks for the permission
                showDialog(new SetupDialogClickListener(this, 2));
                return;
            }
            // The settings dialog is shown only when both providers are off.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                showDialog(new SetupDialogClickListener(this, 0));
                return;
            }
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // With no cached fix from either provider, nothing is saved and no dialog is shown.
            if (location != null) {
                onLocationFound(location);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission: " + e.getMessage());
            showDialog(new SetupDialogClickListener(this, 2));
        } finally {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == 1984) {
            // An empty result, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchLocation();
            } else {
                showDialog(new SetupDialogClickListener(this, 1));
            }
        }
    }

    /** Saves the fix as the prayer tab does; the city is looked up again. */
    public void onLocationFound(Location location) {
        prefs.setLatitude(location.getLatitude());
        prefs.setLongitude(location.getLongitude());
        // Only latitude and longitude come from the fix; city and country are set to null rather
        // than kept from the previous place.
        prefs.setCity(null);
        prefs.setCountry(null);
        AppUtils.refreshAfterLocationChange(activity);
    }

    /**
     * All three cases share this title and message; only the positive listener's kind differs (0
     * providers off, 1 permission denied, 2 permission missing).
     */
    private void showDialog(SetupDialogClickListener listener) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle("GPS " + getString(R.string.tabSetting));
        builder.setMessage(getString(R.string.enable_gps));
        builder.params.positiveText = getString(R.string.tabSetting);
        builder.params.positiveListener = listener;
        builder.params.negativeText = getString(android.R.string.cancel);
        builder.params.negativeListener = new CancelClickListener(1);
        builder.show();
    }
}
