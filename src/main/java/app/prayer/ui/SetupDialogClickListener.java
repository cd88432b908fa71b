/*
 * Handles button presses in the setup screen's dialogs, with the index fixed at construction
 * choosing the action. Index 0 opens the system location settings and cancels the dialog, and 1
 * opens this app's details page in system settings. Any other index requests location permission
 * when it is still needed and otherwise fetches the location.
 */
package app.prayer.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dordatro.prayTime.ui.fragments.SetupFragment;

import utils.AppUtils;

public final class SetupDialogClickListener implements DialogInterface.OnClickListener {

    public final int index;
    public final SetupFragment fragment;

    public SetupDialogClickListener(SetupFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (index) {
            case 0:
                fragment.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                dialog.cancel();
                break;
            case 1:
                Intent appInfoIntent = new Intent();
                appInfoIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI is built from this app's own package name, so the details page
                // that opens is this app's.
                Uri uri = Uri.fromParts("package", fragment.activity.getPackageName(), null);
                appInfoIntent.setData(uri);
                fragment.startActivity(appInfoIntent);
                break;
            default:
                // Any exception from the permission check, the request or fetchLocation is logged
                // rather than thrown.
                try {
                    if (AppUtils.needsLocationPermission(fragment.activity)) {
                        // Fine and coarse location are asked for in one request, and the result
                        // reaches the fragment's permission callback with request code 1984.
                        fragment.requestPermissions(new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1984);
                    } else {
                        fragment.fetchLocation();
                    }

                } catch (Exception e) {
                    // An exception may carry no message: "null" is logged then.
                    String message = String.valueOf(e.getMessage());
                    Log.e("com.dordatro.prayTime.ui.fragments.SetupFragment", message);
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                }
                break;
        }
    }
}
