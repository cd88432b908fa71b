/*
 * Reads a cached fix once, at construction, trying GPS before the network provider. It offers the
 * system location settings when no fix is available.
 */
package com.dordatro.prayTime.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.dordatro.prayTime.R;

/** The LocationManager's last known fix, GPS first, then the network. */
public class GPSLocation {
    private final Context context;
    private Location location;

    public GPSLocation(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // The null check means the network provider is asked only when GPS is disabled or
                // had no cached fix.
                if (location == null && manager.isProviderEnabled(provider)) {
                    location = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // Without location permission no fix is read, so canGetLocation returns false.
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Valid only after canGetLocation returned true; location is never refreshed after
     * construction.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** Offers the location settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context).setTitle("GPS " + context.getString(R.string.tabSetting))
                .setMessage(R.string.enable_gps)
                .setPositiveButton(R.string.tabSetting, (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
