/*
 * Looks up the timezone of a chosen Place off the main thread and stores it. onPreExecute adds an
 * indeterminate progress bar at the top of the prayer tab. doInBackground calls the Google Maps
 * Time Zone API with the place's coordinates and the current time. On status OK it saves the zone
 * name, DST flags and offset, turns auto timezone mode off and selects the matching UTC row.
 * onPostExecute refreshes the view on success, hides the bar and toasts the stored timezone index;
 * any background failure is logged to Crashlytics and reported as false.
 */
package app.prayer.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.location.places.Place;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dordatro.prayTime.R;

import utils.AppUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/** Looks up timezone + DST for the picked location and persists the result. */
public final class TimezoneFetchTask extends AsyncTask<Place, Integer, Boolean> {
    /**
     * Created in onPreExecute and hidden in onPostExecute, both of which run on the main thread
     * around the background call.
     */
    public ProgressBar progressBar;
    public final PrayerTimesFragment fragment;

    public TimezoneFetchTask(PrayerTimesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final Boolean doInBackground(Place[] params) {
        double timezoneDiff;
        Place place = params[0];
        try {
            // Seconds since the epoch, which the API uses to decide whether DST is in effect at
            // that moment.
            int unixtime = (int) (new Date().getTime() / 1000);
            // The service address is the "timezoneService" setting; runs point it at a stand-in.
            URL url = new URL(fragment.prefs.preferences.getString("timezoneService", "https://maps.googleapis.com") + "/maps/api/timezone/json?location=" + place.getLatLng().latitude + "," + place.getLatLng().longitude + "&timestamp=" + unixtime + "&key=" + fragment.getString(R.string.timezone_key));
            JSONObject json = AppUtils.readJson(url.openConnection().getInputStream());
            // Any status other than OK falls through to return false with nothing saved.
            if (json.getString("status").equals("OK")) {
                String timeZoneName = json.getString("timeZoneId");
                TimeZone tz = TimeZone.getTimeZone(timeZoneName);
                // DSTmode records whether the zone observes DST at all, while inDSTmode records
                // whether DST is in effect now.
                fragment.prefs.editor.putBoolean("DSTmode", tz.useDaylightTime()).commit();
                fragment.prefs.editor.putString("TimeZoneName", timeZoneName).commit();
                fragment.prefs.editor.putBoolean("inDSTmode", json.getInt("dstOffset") != 0).commit();
                // dstOffset arrives in seconds and is kept in hours with its fraction, e.g. 3600
                // gives 1 and 1800 gives 0.5.
                float dstOffset = json.getInt("dstOffset") / 3600f;
                fragment.prefs.editor.putFloat("dstOffset", dstOffset).commit();
                fragment.prefs.editor.putBoolean("TimezoneAutoMode", false).commit();
                // rawOffset is taken the same way. E.g. rawOffset 3600 plus dstOffset 3600 gives
                // the label "UTC +2.0", 19800 "UTC +5.5" and -18000 "UTC -5.0".
                timezoneDiff = (json.getInt("rawOffset") / 3600.0) + dstOffset;
                String timezone = timezoneDiff >= 0 ? "UTC +" + timezoneDiff : "UTC " + timezoneDiff;
                int timezoneId = AppUtils.findTimeZoneIndex(fragment.hostActivity, timezone);
                fragment.prefs.setTimeZone(timezoneId);
                return true;
            }
        } catch (MalformedURLException e2) {
            FirebaseCrashlytics.getInstance().log(e2.getMessage());
            e2.printStackTrace();
        } catch (IOException e3) {
            FirebaseCrashlytics.getInstance().log(e3.getMessage());
            e3.printStackTrace();
        } catch (Exception e4) {
            FirebaseCrashlytics.getInstance().log(e4.getMessage());
        }
        // Reached on a non-OK status and after any caught exception.
        return false;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        try {
            // result is never null here, because doInBackground returns only true or false.
            if (result.booleanValue()) {
                fragment.refreshView();
            }
            progressBar.setVisibility(View.GONE);
            // The toast shows the stored row index, which is 17 when none has been saved.
            Toast.makeText(fragment.hostActivity, "Timezone: " + fragment.prefs.sharedPrefs.getInt("TimeZone", 17), Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
            FirebaseCrashlytics.getInstance().log(e2.getMessage());
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        progressBar = new ProgressBar(fragment.hostActivity);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        // Shown at the top of the tab until onPostExecute hides it.
        fragment.binding.tab1Prayer.addView(progressBar, 0);
    }
}
