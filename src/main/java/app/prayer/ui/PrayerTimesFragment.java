/*
 * Shows the day's prayer times for the stored coordinates, highlights the next prayer with a
 * countdown to it, and lets the user mute or unmute each prayer's sound, change its minute offset,
 * pick a city or fetch the device location. Every path that changes the position ends in AppPrefs:
 * onLocationFound and onActivityResult write latitude and longitude and raise the "changed" flag.
 * onResume consumes that flag by rescheduling notifications, redrawing through refreshView and
 * clearing it, while onCreateView draws at once only when the flag is down. refreshView feeds
 * showPrayerTimes, which rebuilds the calculator that refreshView then reads. onCreateView must
 * run first, because it sets hostActivity, prefs, the binding and every view field that the other
 * methods dereference.
 */
package app.prayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dordatro.prayTime.R;
import com.dordatro.prayTime.receiver.NotificationSalatReceiver;

import adhan.AdhanPlayer;
import calculator.PrayerCalculator;
import compat.CompatActivity;
import compat.DialogParams;
import databinding.PrayerTimeViews;
import dialog.DialogBuilder;
import enums.AlarmSlots;
import com.dordatro.prayTime.locationMgr.GetCityNameFromLocation;
import navigation.FragmentNavigator;
import model.Prayer;
import notify.ActionClickListener;
import dialog.ConfirmDialog;
import prefs.AppPrefs;
import utils.AppUtils;
import utils.HideButtonListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implementing LocationListener lets fetchLocation pass the fragment itself to
 * requestLocationUpdates, so fixes arrive in onLocationChanged, and onDestroyView can remove the
 * same listener.
 */
public class PrayerTimesFragment extends Fragment implements LocationListener {
    public static final int DEFAULT_FLAG = 0;
    public TextView nextFajrTime;
    public ImageView fajrSound;
    public ImageView dhuhrSound;
    public ImageView asrSound;
    public ImageView maghribSound;
    public ImageView ishaSound;
    public ImageView fajrSettings;
    public ImageView dhuhrSettings;
    public ImageView asrSettings;
    public ImageView maghribSettings;
    public ImageView ishaSettings;
    /**
     * A new calculator is built on each call to showPrayerTimes, and refreshView reads
     * getTimesInMinutes from it straight after that call, so the two stay in step only while
     * refreshView calls showPrayerTimes first.
     */
    public PrayerCalculator calculator;
    public TextView currentCity;
    /**
     * Set in onCreateView and set again in onResume, both times from AppPrefs.getInstance. Methods
     * that run before onCreateView would find it null.
     */
    public AppPrefs prefs;
    public MediaPlayer adhanPlayer;
    /**
     * Created in onCreateView and used only by the Play services branch of fetchLocation.
     */
    public FusedLocationProviderClient locationClient;
    /**
     * Holds the views found in onCreateView and is set to null again in onDestroyView.
     * fetchLocation reads tab1Prayer and refreshView reads stopAdhan from it, so both need a live
     * view.
     */
    public PrayerTimeViews binding;
    public TextView hijriDate;
    public TextView nextPrayTimeDelay;
    public LinearLayout rowFajr;
    public LinearLayout rowDhuhr;
    public LinearLayout rowAsr;
    public LinearLayout rowMaghrib;
    public LinearLayout rowIsha;
    public LinearLayout rowNextFajr;
    public TextView lblFajr;
    public TextView lblDhuhr;
    public TextView lblAsr;
    public TextView lblMaghrib;
    public TextView lblIsha;
    public TextView lblNextFajr;
    public TextView fajrTime;
    public TextView sunriseTime;
    public TextView dhuhrTime;
    public TextView asrTime;
    public TextView maghribTime;
    public TextView ishaTime;
    /**
     * Stays null until onCreateView captures the activity. Nearly every method uses it as the
     * Context for dialogs, system services and preferences.
     */
    public FragmentActivity hostActivity = null;
    /**
     * While false, fetchLocation prefers the fused client whenever Play services reports SUCCESS.
     * When true, fetchLocation always takes the LocationManager path.
     */
    public boolean forceLocationManager = false;

    /**
     * A single instance is attached to all five sound icons in onCreateView. The integer passed in
     * is what sets it apart from the other SettingsClickListener fields.
     */
    public final SettingsClickListener soundClickListener = new SettingsClickListener(this, 0);

    /**
     * Shared by the five edit icons (FajrEdit through IshaEdit) in onCreateView.
     */
    public final SettingsClickListener editClickListener = new SettingsClickListener(this, 1);

    /**
     * Attached to the Hijri date label in onCreateView.
     */
    public final SettingsClickListener hijriDateClickListener = new SettingsClickListener(this, 2);

    /**
     * Attached to the city label in onCreateView, which shows either "city, country" or raw
     * coordinates.
     */
    public final SettingsClickListener cityClickListener = new SettingsClickListener(this, 3);

    /**
     * Passed to showGpsDialog when the LocationManager path in fetchLocation throws.
     * onRequestPermissionsResult builds its own DialogClickListener with 0 for the denial case.
     */
    public final DialogClickListener locationSettingsListener = new DialogClickListener(this, 1);

    /**
     * Shared by the five per-prayer settings icons. updateSettingsVisibility hides each of them
     * while that prayer's sound is off.
     */
    public final SettingsClickListener settingsClickListener = new SettingsClickListener(this, 4);

    /**
     * Shows each prayer's settings icon only while its sound is enabled.
     */
    public final void updateSettingsVisibility() {
        // GONE, unlike INVISIBLE, also takes the icon out of the row layout, so a muted prayer's
        // row closes the gap. All five icons are recomputed on every call, not only the one whose
        // prayer changed.
        this.fajrSettings.setVisibility(this.prefs.isSoundEnabled(Prayer.FAJR) ? View.VISIBLE : View.GONE);
        this.dhuhrSettings.setVisibility(this.prefs.isSoundEnabled(Prayer.DHUHR) ? View.VISIBLE : View.GONE);
        this.asrSettings.setVisibility(this.prefs.isSoundEnabled(Prayer.ASR) ? View.VISIBLE : View.GONE);
        this.maghribSettings.setVisibility(this.prefs.isSoundEnabled(Prayer.MAGHRIB) ? View.VISIBLE : View.GONE);
        this.ishaSettings.setVisibility(this.prefs.isSoundEnabled(Prayer.ISHA) ? View.VISIBLE : View.GONE);
    }

    /**
     * imageView should be the sound icon of the same prayer, since only the stored flag for prayer
     * is read and written. The tag strings "volume_muted" and "volume_on" are set only here, never
     * in onCreateView.
     */
    public final void toggleSound(ImageView imageView, Prayer prayer) {
        // The stored setting, which the image shows from the start, decides the branch. The image,
        // tag and preference always change together.
        if (this.prefs.isSoundEnabled(prayer)) {
            imageView.setImageResource(R.drawable.ic_volume_muted);
            imageView.setTag("volume_muted");
            this.prefs.setSoundEnabled(prayer, false);
        } else {
            imageView.setImageResource(R.drawable.ic_volume_on);
            imageView.setTag("volume_on");
            this.prefs.setSoundEnabled(prayer, true);
        }
        // Runs after the preference is written, so the settings icon appears exactly when sound is
        // turned on and disappears when it is muted.
        updateSettingsVisibility();
    }

    /**
     * Opens the minute-offset editor for one prayer. The field starts at the stored offset, and
     * shownTime is the time shown beside it.
     */
    public final void showOffsetDialog(Prayer prayer, String shownTime) {
        // Built on hostActivity rather than the fragment, so this must run while the fragment is
        // attached and onCreateView has set hostActivity.
        DialogBuilder builder = new DialogBuilder(this.hostActivity);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.changeOffsetMessage));
        // Inflated with a null parent because the dialog, not this fragment's layout, becomes the
        // picker's container once params.view is set.
        View pickerView = View.inflate(this.hostActivity, R.layout.minute_picker, null);
        DialogParams params = builder.params;
        params.view = pickerView;
        TextView textView = pickerView.findViewById(R.id.new_time_value);
        EditText editText = pickerView.findViewById(R.id.etOffset);
        Button minusButton = pickerView.findViewById(R.id.btnMinus);
        Button plusButton = pickerView.findViewById(R.id.btnPlus);
        // The offset field is filled from the stored value, so reopening the dialog shows the last
        // accepted offset rather than zero.
        editText.setText(this.prefs.getOffset(prayer));
        textView.setText(shownTime);
        // Both step buttons receive the same EditText and preview TextView, so a step can update
        // the number and the shown time together. The trailing 0 on plus and 1 on minus is the
        // only thing that sets the two listeners apart.
        plusButton.setOnClickListener(new TimeStepListener(this, editText, textView, 0));
        minusButton.setOnClickListener(new TimeStepListener(this, editText, textView, 1));
        // The OK listener is handed the EditText itself rather than its current text, so it can
        // read whatever the user typed or stepped to at the moment OK is pressed.
        AdjustDialogClickListener okClickListener = new AdjustDialogClickListener(this, editText, prayer, 0);
        params.positiveText = getString(android.R.string.ok);
        params.positiveListener = okClickListener;
        // The reset button is wired to HijriOffsetClickListener with this prayer and mode 0. The
        // field's content is not passed to it.
        HijriOffsetClickListener resetClickListener = new HijriOffsetClickListener(this, prayer, 0);
        params.neutralText = getString(R.string.reset);
        params.neutralListener = resetClickListener;
        params.negativeText = getString(android.R.string.cancel);
        // Cancel gets no listener of its own, so nothing is stored when the user backs out.
        params.negativeListener = null;
        builder.show();
    }

    /**
     * Reached after onRequestPermissionsResult confirms the location permission. Every fix it
     * finds, on either path, ends up in onLocationFound or in LocationCompleteListener.
     */
    public final void fetchLocation() {
        // The fused client is used only when Play services is available and forceLocationManager
        // is false; otherwise the LocationManager path below runs. The completion listener is tied
        // to hostActivity's lifecycle.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.hostActivity.getApplicationContext()) == ConnectionResult.SUCCESS && !this.forceLocationManager) {
            // getLastLocation is asynchronous, so the method returns at once and the result is
            // handled later by LocationCompleteListener. None of the LocationManager bookkeeping
            // below applies on this path.
            this.locationClient.getLastLocation().addOnCompleteListener(this.hostActivity, new LocationCompleteListener(this, 0));
            return;
        }
        LocationManager locationManager = (LocationManager) this.hostActivity.getSystemService(Context.LOCATION_SERVICE);
        // Starts false, so when both providers are off, or an exception is thrown (even right
        // after requestLocationUpdates), the finally block still removes every registration.
        boolean awaitingFix = false;
        try {
            // "gps" and "network" are the values of LocationManager.GPS_PROVIDER and
            // NETWORK_PROVIDER.
            boolean gpsEnabled = locationManager.isProviderEnabled("gps");
            boolean networkEnabled = locationManager.isProviderEnabled("network");
            // With both providers off, no location is read. A ConfirmDialog anchored on the
            // tab1Prayer view offers an action through SettingsClickListener mode 5, and
            // awaitingFix stays false.
            if (!gpsEnabled && !networkEnabled) {
                ConfirmDialog confirmDialog = ConfirmDialog.make(this.binding.tab1Prayer, R.string.enable_gps);
                confirmDialog.setAction(new SettingsClickListener(this, 5));
                confirmDialog.show();
            } else {
                // getLastKnownLocation returns the provider's cached fix and throws
                // SecurityException when the location permission is missing. That exception lands
                // in the catch below.
                Location gpsLocation = locationManager.getLastKnownLocation("gps");
                // With no cached fix, updates are requested with zero interval and zero distance,
                // and the cache is read a second time straight away. onLocationFound needs a
                // non-null location, so a provider still without a fix is passed over.
                if (gpsLocation == null) {
                    locationManager.requestLocationUpdates("gps", 0L, 0.0f, this);
                    gpsLocation = locationManager.getLastKnownLocation("gps");
                }
                // When both providers have a fix, onLocationFound runs twice. The network fix is
                // written last, so it is the one left in the preferences.
                if (gpsLocation != null) {
                    onLocationFound(gpsLocation);
                }
                Location networkLocation = locationManager.getLastKnownLocation("network");
                if (networkLocation == null) {
                    locationManager.requestLocationUpdates("network", 0L, 0.0f, this);
                    networkLocation = locationManager.getLastKnownLocation("network");
                }
                if (networkLocation != null) {
                    onLocationFound(networkLocation);
                }
                // Example: GPS has no cached fix but network does, so awaitingFix is false and the
                // finally block also cancels the GPS request made above. Only when both stay null
                // do the updates keep running.
                awaitingFix = gpsLocation == null && networkLocation == null;
            }
        } catch (Exception e) {
            // The message goes to Crashlytics and the full stack trace to logcat. The user then
            // gets the GPS dialog with locationSettingsListener.
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            Log.e("app.prayer.ui.PrayerTimesFragment", "Cannot connect to LocationManager: " + e.getLocalizedMessage(), e);
            showGpsDialog(this.locationSettingsListener);
        } finally {
            // With no fix yet the updates go on: onLocationChanged takes the first one and stops
            // them, or onDestroyView does.
            if (!awaitingFix) {
                locationManager.removeUpdates(this);
            }
        }
    }

    /**
     * Redraws everything that depends on the stored position: times and highlight through
     * showPrayerTimes, the city label, the Hijri date and the stop-adhan button. It reads from
     * prefs, so coordinates must be saved before it is called.
     */
    public final void refreshView() {
        double latitude = this.prefs.getLatitude();
        double longitude = this.prefs.getLongitude();
        showPrayerTimes(latitude, longitude);
        // The literal text "null" is treated the same as a missing value, so a city stored as that
        // string also falls back to coordinates.
        if (this.prefs.getCity() == null || this.prefs.getCity().equals("null") || this.prefs.getCountry() == null || this.prefs.getCountry().equals("null")) {
            // Example: latitude 12.5 and longitude -3.25 show as "12.500000, -3.250000". The
            // English locale keeps '.' as the decimal separator whatever the device language is.
            this.currentCity.setText(String.format(new Locale("en"), "%.6f, %.6f", Double.valueOf(this.prefs.getLatitude()), Double.valueOf(this.prefs.getLongitude())));
            // The reverse geocode starts only when the network is available. Offline, the
            // coordinates stay in the label until a later refresh.
            if (AppUtils.isNetworkAvailable(this.hostActivity)) {
                new GetCityNameFromLocation(this.hostActivity).execute(Double.valueOf(latitude), Double.valueOf(longitude));
            }
        } else {
            TextView textView = this.currentCity;
            textView.setText(this.prefs.getCity() + ", " + this.prefs.getCountry());
        }
        // The adjustment and Resources are read here and passed in. formatHijriDate is called only
        // after AppUtils.applyPrefs has received the current prefs.
        int hijriAdjustment = this.prefs.getHijriAdjustment();
        Resources resources = getResources();
        AppUtils.applyPrefs(this.prefs);
        this.hijriDate.setText(AppUtils.formatHijriDate(hijriAdjustment, resources));
        // The array uses the same positions as the list showPrayerTimes displays: 0, 2, 3, 5 and 6
        // are the rows with a prayer, 1 is the sunrise row, and 4 is not shown.
        int[] times = this.calculator.getTimesInMinutes();
        // Compared directly with the entries of times, so both must be on the same minutes-of-day
        // scale.
        int now = AppUtils.minutesOfDay();
        FragmentActivity activity = this.hostActivity;
        Button button = this.binding.stopAdhan;
        int i = 0;
        int i2 = 0;
        // Finds the first index, skipping 1 and 4, whose time is later than now. Example: times
        // 300, 400, 750, 900 at positions 0 to 3 with now 800 gives i 3. With no later time, i
        // stays 0.
        while (true) {
            if (i2 >= 7) {
                break;
            } else if (i2 != 1 && i2 != 4 && times[i2] > now) {
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        // Converts the times-array index into Prayer.index's numbering: 0, 2, 3, 5 and 6 become 0
        // to 4. If no Prayer has the resulting index, the loop below leaves prayer at FAJR.
        if (i == 2) {
            i = 1;
        } else if (i == 3) {
            i = 2;
        } else if (i == 5) {
            i = 3;
        } else if (i == 6) {
            i = 4;
        }
        // Starts as FAJR so that an index matched by no Prayer still leaves a valid value.
        Prayer prayer = Prayer.FAJR;
        Prayer[] values = Prayer.values();
        int length = values.length;
        int i3 = 0;
        while (true) {
            if (i3 >= length) {
                break;
            }
            Prayer prayer2 = values[i3];
            if (prayer2.index == i) {
                prayer = prayer2;
                break;
            }
            i3++;
        }
        // The player is read from AdhanPlayer's static field, so it reflects whatever adhan is
        // playing across the app, not something owned by this fragment.
        MediaPlayer mediaPlayer = AdhanPlayer.player;
        // muted starts true and is cleared when prayer.index is -1, or when the slot whose ordinal
        // matches the stored sound setting is anything other than slot value 1. Only in that last
        // remaining case does the method return without touching the button.
        boolean muted = true;
        if (prayer.index == -1) {
            muted = false;
        } else {
            // The sound setting is read through AppPrefs.getInstance on the activity rather than
            // through the prefs field, from the same source onCreateView and onResume use.
            int soundSetting = AppPrefs.getInstance(activity).getSoundSetting(prayer);
            int[] slots = AlarmSlots.values(10);
            int length2 = slots.length;
            int i5 = 0;
            while (true) {
                if (i5 >= length2) {
                    // i5 is reused as the result: -1 when no slot's ordinal equals the sound
                    // setting, otherwise the matching slot's value, which the check below compares
                    // with 1.
                    i5 = -1;
                    break;
                }
                int slot = slots[i5];
                if (AlarmSlots.ordinal(slot) == soundSetting) {
                    i5 = slot;
                    break;
                }
                i5++;
            }
            if (1 != i5) {
                muted = false;
            }
        }
        if (muted) {
            return;
        }
        // A null player leaves the button exactly as it was. A playing one shows it, and a
        // finished one is released and hidden.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    // The click listener gets the player and the button. HideButtonListener hides
                    // the button again when playback completes on its own.
                    button.setOnClickListener(new ActionClickListener(1, mediaPlayer, button));
                    mediaPlayer.setOnCompletionListener(new HideButtonListener(button));
                    return;
                }
                return;
            }
            // A player that exists but is no longer playing is released through AdhanPlayer, so
            // the static reference is dealt with there and not here.
            AdhanPlayer.release();
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The coordinates come in as arguments and are not saved here. onActivityResult relies on this
     * to preview a picked place before storing it, and refreshView passes the stored values.
     */
    public final void showPrayerTimes(double latitude, double longitude) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        AppPrefs appPrefs = this.prefs;
        // The time format is read straight from SharedPreferences under "timeFormat", with 0 when
        // it is absent, and the calculator is rebuilt on every call.
        this.calculator = FragmentNavigator.createCalculator(appPrefs, appPrefs.preferences.getInt("timeFormat", 0));
        // The returned list holds at least seven entries. Position 4 is fetched with the rest but
        // is not put into any row.
        ArrayList salatTimes = this.calculator.getPrayerTimes(calendar, latitude, longitude);
        this.fajrTime.setText((CharSequence) salatTimes.get(0));
        this.sunriseTime.setText((CharSequence) salatTimes.get(1));
        this.dhuhrTime.setText((CharSequence) salatTimes.get(2));
        this.asrTime.setText((CharSequence) salatTimes.get(3));
        this.maghribTime.setText((CharSequence) salatTimes.get(5));
        this.ishaTime.setText((CharSequence) salatTimes.get(6));
        // Moving one day forward gives tomorrow's Fajr for the next-Fajr row.
        calendar.add(Calendar.DATE, 1);
        this.nextFajrTime.setText((CharSequence) this.calculator.getPrayerTimes(calendar, latitude, longitude).get(0));
        // The index search below matches refreshView's, so both methods agree on which prayer is
        // next.
        int[] times = this.calculator.getTimesInMinutes();
        int now = AppUtils.minutesOfDay();
        int i2 = 0;
        int i3 = 0;
        while (true) {
            if (i3 >= 7) {
                break;
            } else if (i3 != 1 && i3 != 4 && times[i3] > now) {
                i2 = i3;
                break;
            } else {
                i3++;
            }
        }
        // Example: no prayer is left today, so i2 is 0. With times[0] at 300 and now at 1300,
        // remaining is -1000, which becomes 300 + 1440 - 1300 = 440.
        int remaining = times[i2] - now;
        if (remaining < 0) {
            // next prayer is tomorrow
            remaining = (times[i2] + 1440) - now;
        }
        // 440 minutes format as "07:20", built as remaining / 60 and remaining % 60 in the app's
        // locale, then inserted into the nextPrayTime string.
        this.nextPrayTimeDelay.setText(getString(R.string.nextPrayTime, String.format(AppUtils.getLocale(getActivity()), "%02d:%02d", Integer.valueOf(remaining / 60), Integer.valueOf(remaining % 60))));
        // Every row is reset to the normal background and text style before one is highlighted,
        // because the same views are reused on every call and would otherwise keep an earlier
        // highlight.
        this.rowFajr.setBackgroundResource(R.color.colorSurface);
        AppUtils.applyTextStyle(this.lblFajr, this.hostActivity, R.style.normalText);
        AppUtils.applyTextStyle(this.fajrTime, this.hostActivity, R.style.normalText);
        this.rowDhuhr.setBackgroundResource(R.color.colorSurface);
        AppUtils.applyTextStyle(this.lblDhuhr, this.hostActivity, R.style.normalText);
        AppUtils.applyTextStyle(this.dhuhrTime, this.hostActivity, R.style.normalText);
        this.rowAsr.setBackgroundResource(R.color.colorSurface);
        AppUtils.applyTextStyle(this.lblAsr, this.hostActivity, R.style.normalText);
        AppUtils.applyTextStyle(this.asrTime, this.hostActivity, R.style.normalText);
        this.rowMaghrib.setBackgroundResource(R.color.colorSurface);
        AppUtils.applyTextStyle(this.lblMaghrib, this.hostActivity, R.style.normalText);
        AppUtils.applyTextStyle(this.maghribTime, this.hostActivity, R.style.normalText);
        this.rowIsha.setBackgroundResource(R.color.colorSurface);
        AppUtils.applyTextStyle(this.lblIsha, this.hostActivity, R.style.normalText);
        AppUtils.applyTextStyle(this.ishaTime, this.hostActivity, R.style.normalText);
        this.rowNextFajr.setBackgroundResource(R.color.colorSurface);
        AppUtils.applyTextStyle(this.lblNextFajr, this.hostActivity, R.style.normalText);
        AppUtils.applyTextStyle(this.nextFajrTime, this.hostActivity, R.style.normalText);
        // The value 0 has two meanings: Fajr is still ahead this morning, or nothing is left
        // today. The PM suffix of a 12-hour English clock tells them apart, so 23:10, formatted as
        // "11:10 PM", marks the next-Fajr row, while 04:30 marks today's Fajr row.
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 5) {
                        // The search loop can only produce 0, 2, 3, 5 or 6, so the final plain
                        // return is never reached with a highlight left to apply.
                        if (i2 == 6) {
                            this.rowIsha.setBackgroundResource(R.color.selected_salat);
                            AppUtils.applyTextStyle(this.lblIsha, this.hostActivity, R.style.boldText);
                            AppUtils.applyTextStyle(this.ishaTime, this.hostActivity, R.style.boldText);
                            return;
                        }
                        return;
                    }
                    this.rowMaghrib.setBackgroundResource(R.color.selected_salat);
                    AppUtils.applyTextStyle(this.lblMaghrib, this.hostActivity, R.style.boldText);
                    AppUtils.applyTextStyle(this.maghribTime, this.hostActivity, R.style.boldText);
                    return;
                }
                this.rowAsr.setBackgroundResource(R.color.selected_salat);
                AppUtils.applyTextStyle(this.lblAsr, this.hostActivity, R.style.boldText);
                AppUtils.applyTextStyle(this.asrTime, this.hostActivity, R.style.boldText);
                return;
            }
            this.rowDhuhr.setBackgroundResource(R.color.selected_salat);
            AppUtils.applyTextStyle(this.lblDhuhr, this.hostActivity, R.style.boldText);
            AppUtils.applyTextStyle(this.dhuhrTime, this.hostActivity, R.style.boldText);
        } else if (new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date()).endsWith("PM")) {
            // after Isha the next prayer is tomorrow's Fajr
            this.rowNextFajr.setBackgroundResource(R.color.selected_salat);
            AppUtils.applyTextStyle(this.lblNextFajr, this.hostActivity, R.style.boldText);
            AppUtils.applyTextStyle(this.nextFajrTime, this.hostActivity, R.style.boldText);
        } else {
            // Before today's Fajr the morning row itself is highlighted, not tomorrow's.
            this.rowFajr.setBackgroundResource(R.color.selected_salat);
            AppUtils.applyTextStyle(this.lblFajr, this.hostActivity, R.style.boldText);
            AppUtils.applyTextStyle(this.fajrTime, this.hostActivity, R.style.boldText);
        }
    }

    /**
     * Shows the entries of the sound_settings array as a single-choice list, with the stored
     * setting checked. It also clears the adhanPlayer field before building the dialog.
     */
    public final void showSoundDialog(Prayer prayer) {
        this.adhanPlayer = null;
        AudioManager audioManager = (AudioManager) this.hostActivity.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager no dialog is shown, because the item listener is built around
        // it.
        if (audioManager == null) {
            return;
        }
        String[] stringArray = getResources().getStringArray(R.array.sound_settings);
        DialogBuilder builder = new DialogBuilder(this.hostActivity);
        builder.setTitle(getString(R.string.soundSettings));
        builder.applyDefaults();
        String string = getString(android.R.string.ok);
        DialogClickListener okClickListener = new DialogClickListener(this, 2);
        DialogParams params = builder.params;
        params.positiveText = string;
        params.positiveListener = okClickListener;
        // The stored setting is used directly as the checked position, so it must be a valid index
        // into sound_settings.
        int checkedItem = this.prefs.getSoundSetting(prayer);
        // Mode 1 of AdjustDialogClickListener gets the AudioManager and the prayer, so a choice
        // can be applied and stored for that prayer when an item is tapped. OK uses a
        // DialogClickListener with mode 2.
        AdjustDialogClickListener itemClickListener = new AdjustDialogClickListener(this, audioManager, prayer, 1);
        params.items = stringArray;
        params.itemClickListener = itemClickListener;
        params.checkedItem = checkedItem;
        params.singleChoice = true;
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 840 is the request code for the place picker. A cancelled
        // pick, or a result with no data, leaves everything unchanged.
        if (840 == requestCode) {
            if (Activity.RESULT_OK == resultCode && intent != null) {
                Place place = PlaceAutocomplete.getPlace(this.hostActivity, intent);
                // A place with no name gives an empty city rather than null, so the label never
                // shows "null".
                String name = place.getName() != null ? place.getName().toString() : "";
                String country = "";
                if (place.getAddress() != null) {
                    // The country is taken as the last ", " part of the address. Example: "A, B,
                    // C" gives "C", and an address with no ", " is used whole.
                    String[] split = place.getAddress().toString().split(", ");
                    country = split[split.length - 1];
                }
                this.currentCity.setText(name + ", " + country);
                // The times are drawn for the picked coordinates before they are saved, so the
                // screen updates even before the preferences are written.
                showPrayerTimes(place.getLatLng().latitude, place.getLatLng().longitude);
                // The timezone lookup starts with the Place in the background. Its result is not
                // awaited here.
                new TimezoneFetchTask(this).execute(place);
                // The city and country are stored first, then latitude and longitude.
                // refreshView's "null" checks then see a real name and show "city, country" rather
                // than coordinates.
                this.prefs.setCity(name);
                this.prefs.setCountry(country);
                AppPrefs appPrefs = this.prefs;
                // Coordinates are kept as floats, so about seven significant digits survive. Each
                // commit writes synchronously before the next step.
                float latitude = (float) place.getLatLng().latitude;
                SharedPreferences.Editor editor = appPrefs.editor;
                editor.putFloat("latitude", latitude);
                editor.commit();
                // Raising "changed" makes the next onResume reschedule notifications and redraw
                // from the newly stored coordinates.
                appPrefs.setChanged(true);
                AppPrefs appPrefs2 = this.prefs;
                float longitude = (float) place.getLatLng().longitude;
                SharedPreferences.Editor editor2 = appPrefs2.editor;
                editor2.putFloat("longitude", longitude);
                editor2.commit();
                appPrefs2.setChanged(true);
                return;
            }
            return;
        }
        return;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // hostActivity is captured before anything else, because the view lookups, padding, prefs
        // and listeners below all depend on it.
        this.hostActivity = super.getActivity();
        View inflate = layoutInflater.inflate(R.layout.frag_tab_prayer, viewGroup, false);
        // i always holds the ID currently being looked up, so when a lookup returns null the
        // exception at the end names that resource.
        int i = R.id.Asr;
        TextView textView = (TextView) FragmentNavigator.findChildView(inflate, R.id.Asr);
        if (textView != null) {
            i = R.id.AsrEdit;
            ImageView imageView = (ImageView) FragmentNavigator.findChildView(inflate, R.id.AsrEdit);
            if (imageView != null) {
                i = R.id.AsrSettings;
                ImageView imageView2 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.AsrSettings);
                if (imageView2 != null) {
                    i = R.id.AsrSound;
                    ImageView imageView3 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.AsrSound);
                    if (imageView3 != null) {
                        i = R.id.Dhuhr;
                        TextView textView2 = (TextView) FragmentNavigator.findChildView(inflate, R.id.Dhuhr);
                        if (textView2 != null) {
                            i = R.id.DhuhrEdit;
                            ImageView imageView4 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.DhuhrEdit);
                            if (imageView4 != null) {
                                i = R.id.DhuhrSettings;
                                ImageView imageView5 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.DhuhrSettings);
                                if (imageView5 != null) {
                                    i = R.id.DhuhrSound;
                                    ImageView imageView6 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.DhuhrSound);
                                    if (imageView6 != null) {
                                        i = R.id.Fajr;
                                        TextView textView3 = (TextView) FragmentNavigator.findChildView(inflate, R.id.Fajr);
                                        if (textView3 != null) {
                                            i = R.id.FajrEdit;
                                            ImageView imageView7 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.FajrEdit);
                                            if (imageView7 != null) {
                                                i = R.id.FajrSettings;
                                                ImageView imageView8 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.FajrSettings);
                                                if (imageView8 != null) {
                                                    i = R.id.FajrSound;
                                                    ImageView imageView9 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.FajrSound);
                                                    if (imageView9 != null) {
                                                        i = R.id.Isha;
                                                        TextView textView4 = (TextView) FragmentNavigator.findChildView(inflate, R.id.Isha);
                                                        if (textView4 != null) {
                                                            i = R.id.IshaEdit;
                                                            ImageView imageView10 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.IshaEdit);
                                                            if (imageView10 != null) {
                                                                i = R.id.IshaSettings;
                                                                ImageView imageView11 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.IshaSettings);
                                                                if (imageView11 != null) {
                                                                    i = R.id.IshaSound;
                                                                    ImageView imageView12 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.IshaSound);
                                                                    if (imageView12 != null) {
                                                                        i = R.id.Maghrib;
                                                                        TextView textView5 = (TextView) FragmentNavigator.findChildView(inflate, R.id.Maghrib);
                                                                        if (textView5 != null) {
                                                                            i = R.id.MaghribEdit;
                                                                            ImageView imageView13 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.MaghribEdit);
                                                                            if (imageView13 != null) {
                                                                                i = R.id.MaghribSettings;
                                                                                ImageView imageView14 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.MaghribSettings);
                                                                                if (imageView14 != null) {
                                                                                    i = R.id.MaghribSound;
                                                                                    ImageView imageView15 = (ImageView) FragmentNavigator.findChildView(inflate, R.id.MaghribSound);
                                                                                    if (imageView15 != null) {
                                                                                        i = R.id.NextFajr;
                                                                                        TextView textView6 = (TextView) FragmentNavigator.findChildView(inflate, R.id.NextFajr);
                                                                                        if (textView6 != null) {
                                                                                            i = R.id.Sunrise;
                                                                                            TextView textView7 = (TextView) FragmentNavigator.findChildView(inflate, R.id.Sunrise);
                                                                                            if (textView7 != null) {
                                                                                                i = R.id.currentCity;
                                                                                                TextView textView8 = (TextView) FragmentNavigator.findChildView(inflate, R.id.currentCity);
                                                                                                if (textView8 != null) {
                                                                                                    i = R.id.delayToNextPrayTime;
                                                                                                    TextView textView9 = (TextView) FragmentNavigator.findChildView(inflate, R.id.delayToNextPrayTime);
                                                                                                    if (textView9 != null) {
                                                                                                        i = R.id.hijriDate;
                                                                                                        TextView textView10 = (TextView) FragmentNavigator.findChildView(inflate, R.id.hijriDate);
                                                                                                        if (textView10 != null) {
                                                                                                            i = R.id.lblAsr;
                                                                                                            TextView textView11 = (TextView) FragmentNavigator.findChildView(inflate, R.id.lblAsr);
                                                                                                            if (textView11 != null) {
                                                                                                                i = R.id.lblDhuhr;
                                                                                                                TextView textView12 = (TextView) FragmentNavigator.findChildView(inflate, R.id.lblDhuhr);
                                                                                                                if (textView12 != null) {
                                                                                                                    i = R.id.lblFajr;
                                                                                                                    TextView textView13 = (TextView) FragmentNavigator.findChildView(inflate, R.id.lblFajr);
                                                                                                                    if (textView13 != null) {
                                                                                                                        i = R.id.lblIsha;
                                                                                                                        TextView textView14 = (TextView) FragmentNavigator.findChildView(inflate, R.id.lblIsha);
                                                                                                                        if (textView14 != null) {
                                                                                                                            i = R.id.lblMaghrib;
                                                                                                                            TextView textView15 = (TextView) FragmentNavigator.findChildView(inflate, R.id.lblMaghrib);
                                                                                                                            if (textView15 != null) {
                                                                                                                                i = R.id.lblNextFajr;
                                                                                                                                TextView textView16 = (TextView) FragmentNavigator.findChildView(inflate, R.id.lblNextFajr);
                                                                                                                                if (textView16 != null) {
                                                                                                                                    i = R.id.lblSunrise;
                                                                                                                                    // lblSunrise must be present, but it is only checked
                                                                                                                                    // and is not passed to the binding or kept.
                                                                                                                                    if (((TextView) FragmentNavigator.findChildView(inflate, R.id.lblSunrise)) != null) {
                                                                                                                                        TextView textView17 = (TextView) FragmentNavigator.findChildView(inflate, R.id.normalDate);
                                                                                                                                        i = R.id.rowAsr;
                                                                                                                                        LinearLayout linearLayout = (LinearLayout) FragmentNavigator.findChildView(inflate, R.id.rowAsr);
                                                                                                                                        if (linearLayout != null) {
                                                                                                                                            i = R.id.rowDhuhr;
                                                                                                                                            LinearLayout linearLayout2 = (LinearLayout) FragmentNavigator.findChildView(inflate, R.id.rowDhuhr);
                                                                                                                                            if (linearLayout2 != null) {
                                                                                                                                                i = R.id.rowFajr;
                                                                                                                                                LinearLayout linearLayout3 = (LinearLayout) FragmentNavigator.findChildView(inflate, R.id.rowFajr);
                                                                                                                                                if (linearLayout3 != null) {
                                                                                                                                                    i = R.id.rowIsha;
                                                                                                                                                    LinearLayout linearLayout4 = (LinearLayout) FragmentNavigator.findChildView(inflate, R.id.rowIsha);
                                                                                                                                                    if (linearLayout4 != null) {
                                                                                                                                                        i = R.id.rowMaghrib;
                                                                                                                                                        LinearLayout linearLayout5 = (LinearLayout) FragmentNavigator.findChildView(inflate, R.id.rowMaghrib);
                                                                                                                                                        if (linearLayout5 != null) {
                                                                                                                                                            i = R.id.rowNextFajr;
                                                                                                                                                            LinearLayout linearLayout6 = (LinearLayout) FragmentNavigator.findChildView(inflate, R.id.rowNextFajr);
                                                                                                                                                            if (linearLayout6 != null) {
                                                                                                                                                                i = R.id.stopAdhan;
                                                                                                                                                                Button button = (Button) FragmentNavigator.findChildView(inflate, R.id.stopAdhan);
                                                                                                                                                                if (button != null) {
                                                                                                                                                                    i = R.id.tab1Prayer;
                                                                                                                                                                    LinearLayout linearLayout7 = (LinearLayout) FragmentNavigator.findChildView(inflate, R.id.tab1Prayer);
                                                                                                                                                                    if (linearLayout7 != null) {
                                                                                                                                                                        // The root of frag_tab_prayer has to be a ScrollView
                                                                                                                                                                        // for this cast to succeed. The same object is
                                                                                                                                                                        // padded, stored in the binding and returned.
                                                                                                                                                                        ScrollView scrollView = (ScrollView) inflate;
                                                                                                                                                                        this.binding = new PrayerTimeViews(scrollView, textView, imageView, imageView2, imageView3, textView2, imageView4, imageView5, imageView6, textView3, imageView7, imageView8, imageView9, textView4, imageView10, imageView11, imageView12, textView5, imageView13, imageView14, imageView15, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, button, linearLayout7);
                                                                                                                                                                        // The same padding from AppUtils.getPadding is
                                                                                                                                                                        // applied to all four sides.
                                                                                                                                                                        int padding = AppUtils.getPadding(this.hostActivity);
                                                                                                                                                                        scrollView.setPadding(padding, padding, padding, padding);
                                                                                                                                                                        // The binding's views are copied into the public
                                                                                                                                                                        // fields that the other methods use, so those fields
                                                                                                                                                                        // are valid only between this point and
                                                                                                                                                                        // onDestroyView.
                                                                                                                                                                        this.hijriDate = this.binding.hijriDate;
                                                                                                                                                                        this.nextPrayTimeDelay = this.binding.delayToNextPrayTime;
                                                                                                                                                                        this.currentCity = this.binding.currentCity;
                                                                                                                                                                        this.rowFajr = this.binding.rowFajr;
                                                                                                                                                                        this.rowDhuhr = this.binding.rowDhuhr;
                                                                                                                                                                        this.rowAsr = this.binding.rowAsr;
                                                                                                                                                                        this.rowMaghrib = this.binding.rowMaghrib;
                                                                                                                                                                        this.rowIsha = this.binding.rowIsha;
                                                                                                                                                                        this.rowNextFajr = this.binding.rowNextFajr;
                                                                                                                                                                        this.lblFajr = this.binding.lblFajr;
                                                                                                                                                                        this.lblDhuhr = this.binding.lblDhuhr;
                                                                                                                                                                        this.lblAsr = this.binding.lblAsr;
                                                                                                                                                                        this.lblMaghrib = this.binding.lblMaghrib;
                                                                                                                                                                        this.lblIsha = this.binding.lblIsha;
                                                                                                                                                                        this.lblNextFajr = this.binding.lblNextFajr;
                                                                                                                                                                        this.fajrTime = this.binding.Fajr;
                                                                                                                                                                        this.sunriseTime = this.binding.Sunrise;
                                                                                                                                                                        this.dhuhrTime = this.binding.Dhuhr;
                                                                                                                                                                        this.asrTime = this.binding.Asr;
                                                                                                                                                                        this.maghribTime = this.binding.Maghrib;
                                                                                                                                                                        this.ishaTime = this.binding.Isha;
                                                                                                                                                                        this.nextFajrTime = this.binding.NextFajr;
                                                                                                                                                                        this.fajrSound = this.binding.FajrSound;
                                                                                                                                                                        this.dhuhrSound = this.binding.DhuhrSound;
                                                                                                                                                                        this.asrSound = this.binding.AsrSound;
                                                                                                                                                                        this.maghribSound = this.binding.MaghribSound;
                                                                                                                                                                        this.ishaSound = this.binding.IshaSound;
                                                                                                                                                                        this.fajrSettings = this.binding.FajrSettings;
                                                                                                                                                                        this.dhuhrSettings = this.binding.DhuhrSettings;
                                                                                                                                                                        this.asrSettings = this.binding.AsrSettings;
                                                                                                                                                                        this.maghribSettings = this.binding.MaghribSettings;
                                                                                                                                                                        this.ishaSettings = this.binding.IshaSettings;
                                                                                                                                                                        // One shared listener instance per kind is attached
                                                                                                                                                                        // to all five prayers' icons, so the clicked view is
                                                                                                                                                                        // the only thing that tells them apart.
                                                                                                                                                                        this.currentCity.setOnClickListener(this.cityClickListener);
                                                                                                                                                                        this.hijriDate.setOnClickListener(this.hijriDateClickListener);
                                                                                                                                                                        this.fajrSound.setOnClickListener(this.soundClickListener);
                                                                                                                                                                        this.dhuhrSound.setOnClickListener(this.soundClickListener);
                                                                                                                                                                        this.asrSound.setOnClickListener(this.soundClickListener);
                                                                                                                                                                        this.maghribSound.setOnClickListener(this.soundClickListener);
                                                                                                                                                                        this.ishaSound.setOnClickListener(this.soundClickListener);
                                                                                                                                                                        this.binding.FajrEdit.setOnClickListener(this.editClickListener);
                                                                                                                                                                        this.binding.DhuhrEdit.setOnClickListener(this.editClickListener);
                                                                                                                                                                        this.binding.AsrEdit.setOnClickListener(this.editClickListener);
                                                                                                                                                                        this.binding.MaghribEdit.setOnClickListener(this.editClickListener);
                                                                                                                                                                        this.binding.IshaEdit.setOnClickListener(this.editClickListener);
                                                                                                                                                                        this.binding.FajrSettings.setOnClickListener(this.settingsClickListener);
                                                                                                                                                                        this.binding.DhuhrSettings.setOnClickListener(this.settingsClickListener);
                                                                                                                                                                        this.binding.AsrSettings.setOnClickListener(this.settingsClickListener);
                                                                                                                                                                        this.binding.MaghribSettings.setOnClickListener(this.settingsClickListener);
                                                                                                                                                                        this.binding.IshaSettings.setOnClickListener(this.settingsClickListener);
                                                                                                                                                                        // Needs hostActivity and is used only by
                                                                                                                                                                        // fetchLocation's Play services branch.
                                                                                                                                                                        this.locationClient = LocationServices.getFusedLocationProviderClient(this.hostActivity);
                                                                                                                                                                        // prefs must be set before refreshView and the icon
                                                                                                                                                                        // setup below, which both read it.
                                                                                                                                                                        AppPrefs appPrefs = AppPrefs.getInstance(this.hostActivity);
                                                                                                                                                                        this.prefs = appPrefs;
                                                                                                                                                                        // When "changed" is already raised, the drawing is
                                                                                                                                                                        // left to onResume, which runs after this in the
                                                                                                                                                                        // lifecycle, redraws and clears the flag. Drawing
                                                                                                                                                                        // here too would repeat the work.
                                                                                                                                                                        if (!appPrefs.preferences.getBoolean("changed", false)) {
                                                                                                                                                                            refreshView();
                                                                                                                                                                        }
                                                                                                                                                                        // Each sound icon starts from the stored flag. Only
                                                                                                                                                                        // the image is set; toggleSound is the only place
                                                                                                                                                                        // that sets a tag.
                                                                                                                                                                        this.fajrSound.setImageResource(this.prefs.isSoundEnabled(Prayer.FAJR) ? R.drawable.ic_volume_on : R.drawable.ic_volume_muted);
                                                                                                                                                                        this.dhuhrSound.setImageResource(this.prefs.isSoundEnabled(Prayer.DHUHR) ? R.drawable.ic_volume_on : R.drawable.ic_volume_muted);
                                                                                                                                                                        this.asrSound.setImageResource(this.prefs.isSoundEnabled(Prayer.ASR) ? R.drawable.ic_volume_on : R.drawable.ic_volume_muted);
                                                                                                                                                                        this.maghribSound.setImageResource(this.prefs.isSoundEnabled(Prayer.MAGHRIB) ? R.drawable.ic_volume_on : R.drawable.ic_volume_muted);
                                                                                                                                                                        this.ishaSound.setImageResource(this.prefs.isSoundEnabled(Prayer.ISHA) ? R.drawable.ic_volume_on : R.drawable.ic_volume_muted);
                                                                                                                                                                        // Runs after the icons are set, so each settings
                                                                                                                                                                        // icon's visibility matches the sound state shown.
                                                                                                                                                                        updateSettingsVisibility();
                                                                                                                                                                        // The rate prompt is considered only when online,
                                                                                                                                                                        // and only when the host is a CompatActivity.
                                                                                                                                                                        if (AppUtils.isNetworkAvailable(this.hostActivity)) {
                                                                                                                                                                            // rate prompt
                                                                                                                                                                            Context rateContext = this.hostActivity;
                                                                                                                                                                            rateContext.getSharedPreferences("rate_bottom_sheet_pref", Context.MODE_PRIVATE);
                                                                                                                                                                            // The static flag is cleared on every view creation
                                                                                                                                                                            // while online, just before showRateDialog is
                                                                                                                                                                            // reached.
                                                                                                                                                                            AdhanPlayer.rateSheetShown = false;
                                                                                                                                                                            FragmentActivity activity = getActivity();
                                                                                                                                                                            CompatActivity compatActivity = activity instanceof CompatActivity ? (CompatActivity) activity : null;
                                                                                                                                                                            if (compatActivity != null) {
                                                                                                                                                                                Context applicationContext = compatActivity.getApplicationContext();
                                                                                                                                                                                FragmentManager childFragmentManager = getChildFragmentManager();
                                                                                                                                                                                // The rate dialog uses the application context and
                                                                                                                                                                                // this fragment's child FragmentManager.
                                                                                                                                                                                FragmentNavigator.showRateDialog(applicationContext, childFragmentManager);
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                        return scrollView;
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required lookups returned null. Example: a layout without
        // rowAsr ends with that ID's resource name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is released with the view, and so are
        // the location updates that may still await a fix.
        this.binding = null;
        ((LocationManager) this.hostActivity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The first update ends the listening that fetchLocation left on. It goes through
        // onLocationFound, which resets the city and starts a new reverse geocode.
        Log.d("app.prayer.ui.PrayerTimesFragment", "new Location: " + location);
        ((LocationManager) this.hostActivity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        // onLocationFound also writes preferences and calls refreshView, so a fix arriving after
        // the view is gone would still reach the view fields. onDestroyView removes the updates
        // for this reason.
        onLocationFound(location);
    }

    /**
     * Only logs; a provider being turned off does not restart fetchLocation.
     */
    @Override
    public final void onProviderDisabled(String provider) {
        LocationListener.super.onProviderDisabled(provider);
        Log.e("app.prayer.ui.PrayerTimesFragment", "onProviderDisabled, provider: " + provider);
    }

    /**
     * Only logs; enabling a provider does not start a new fetch.
     */
    @Override
    public final void onProviderEnabled(String provider) {
        LocationListener.super.onProviderEnabled(provider);
        Log.e("app.prayer.ui.PrayerTimesFragment", "onProviderEnabled, provider: " + provider);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1984 is the location permission request code. An empty result, as when the request is
        // interrupted, counts as a denial, just like a result that is not PERMISSION_GRANTED.
        if (1984 == requestCode) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.e("app.prayer.ui.PrayerTimesFragment", "can't get permission to get the location");
                // Denial opens the GPS dialog with DialogClickListener mode 0, not with the field
                // locationSettingsListener (mode 1) that fetchLocation uses on failure.
                showGpsDialog(new DialogClickListener(this, 0));
                return;
            }
            // The location is fetched only after the permission is granted.
            fetchLocation();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // prefs is refreshed on every resume, so the field keeps pointing at AppPrefs.getInstance
        // for the current activity.
        AppPrefs appPrefs = AppPrefs.getInstance(this.hostActivity);
        this.prefs = appPrefs;
        // Reacts to a change raised elsewhere (a picked place, a new fix, or other code setting
        // the flag). Notifications are rescheduled before the redraw, and the flag is cleared
        // afterwards so the next resume does nothing.
        if (appPrefs.preferences.getBoolean("changed", false)) {
            NotificationSalatReceiver.schedule(this.hostActivity);
            refreshView();
            this.prefs.setChanged(false);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // Only logs the provider and status code; nothing else reacts to a status change.
        LocationListener.super.onStatusChanged(provider, status, extras);
        Log.e("app.prayer.ui.PrayerTimesFragment", "onStatusChanged, provider: " + provider + ", status: " + status);
    }

    /**
     * Used by both fetchLocation paths and by onLocationChanged. It stores the fix as float
     * latitude and longitude, each committed and flagged as changed, then clears the city and
     * starts a reverse geocode for the new point.
     */
    public final void onLocationFound(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        AppPrefs appPrefs = this.prefs;
        SharedPreferences.Editor editor = appPrefs.editor;
        editor.putFloat("latitude", (float) latitude);
        editor.commit();
        appPrefs.setChanged(true);
        AppPrefs appPrefs2 = this.prefs;
        SharedPreferences.Editor editor2 = appPrefs2.editor;
        editor2.putFloat("longitude", (float) longitude);
        editor2.commit();
        appPrefs2.setChanged(true);
        // Clearing both fields makes refreshView show raw coordinates until the geocoding task
        // stores a name.
        this.prefs.setCity(null);
        this.prefs.setCountry(null);
        new GetCityNameFromLocation(this.hostActivity).execute(Double.valueOf(latitude), Double.valueOf(longitude));
        // AppUtils.refreshAfterLocationChange is called before refreshView, so the redraw below
        // comes last and shows the coordinates just stored.
        AppUtils.refreshAfterLocationChange(this.hostActivity);
        refreshView();
    }

    /**
     * The positive button carries the caller's listener, which is how permission denial and
     * LocationManager failure each get their own follow-up. Cancel always uses CancelClickListener
     * mode 0.
     */
    public final void showGpsDialog(DialogInterface.OnClickListener onClickListener) {
        DialogBuilder builder = new DialogBuilder(this.hostActivity);
        // The title joins the fixed text "GPS " with the tabSetting string. The same string also
        // labels the positive button.
        builder.setTitle("GPS " + this.hostActivity.getString(R.string.tabSetting));
        builder.setMessage(this.hostActivity.getString(R.string.enable_gps));
        String string = this.hostActivity.getString(R.string.tabSetting);
        DialogParams params = builder.params;
        params.positiveText = string;
        params.positiveListener = onClickListener;
        CancelClickListener cancelClickListener = new CancelClickListener(0);
        // The Cancel label is read through the dialog params' own context rather than
        // hostActivity.
        params.negativeText = params.context.getText(android.R.string.cancel);
        params.negativeListener = cancelClickListener;
        builder.show();
    }
}
