/*
 * Static helpers used across the screens: language codes and their locale, zone positions in
 * time_zone_list, Hijri date text, JSON reading, permission and network checks, offset validation,
 * and intents for sharing, the store and other screens. Most read AppPrefs afresh through
 * getInstance; only formatHijriDate reads the prefs given earlier to applyPrefs.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.dordatro.prayTime.R;
import com.dordatro.prayTime.core.GregorianToHijriDate;
import com.dordatro.prayTime.receiver.NotificationSalatReceiver;
import com.dordatro.prayTime.service.NotificationService;
import com.dordatro.prayTime.ui.AboutActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Pattern;

import navigation.FragmentNavigator;
import prefs.AppPrefs;

/** The program's helpers. */
public final class AppUtils {
    /** Language codes, by language_list position. */
    private static final String[] LANGUAGE_CODES = {"en", "fr", "ar", "es", "it", "zh", "de", "id", "sq", "tr", "fa"};
    /**
     * The language_list position whose code in LANGUAGE_CODES is "ar".
     */
    private static final int ARABIC = 2;
    /**
     * Starting candidate of the nearest-zone search in indexOfHours.
     */
    private static final int GMT_INDEX = 17;
    /** The prefs the Hijri formatting reads (the language for the Arabic form). */
    private static AppPrefs prefs;

    private AppUtils() {
    }

    /** The margin of every tab, 8dp in pixels. */
    public static int getPadding(Context context) {
        // Density 1.5 gives 12 px; the cast truncates, so a density of 1.33 gives 10.64 and then
        // 10.
        return (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, as does a network that is known but
        // not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Now, in minutes since midnight. */
    public static int minutesOfDay() {
        Calendar now = Calendar.getInstance();
        // 14:35 gives 875; seconds are dropped.
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** The code of the saved language. */
    public static String getLanguageCode(Context context) {
        // The stored language is a position into LANGUAGE_CODES; a value outside 0..10 throws
        // ArrayIndexOutOfBoundsException.
        return LANGUAGE_CODES[AppPrefs.getInstance(context).getLanguage()];
    }

    public static Locale getLocale(Context context) {
        return new Locale(getLanguageCode(context));
    }

    /** Applies the saved language to the context's resources. */
    public static void checkLanguagePrefs(Context context) {
        // CompatActivity calls this before super.onCreate, so views inflated afterwards use the
        // saved language.
        FragmentNavigator.applyLanguage(context, getLanguageCode(context));
    }

    public static void applyTextStyle(TextView textView, Context context, int style) {
        TextViewCompat.setTextAppearance(textView, style);
    }

    /** Index in time_zone_list of an offset such as "UTC +2" or "UTC -3.5", or of the nearest one. */
    public static int findTimeZoneIndex(Context context, String label) {
        // Parses the hours out of the label, then picks the nearest list entry; a label of another
        // shape makes hoursOf throw.
        return indexOfHours(context, hoursOf(label));
    }

    /** Index in time_zone_list of the device's current offset. */
    public static int getOffsetFromUTC(Context context) {
        // getOffset counts any DST in force at this instant, in milliseconds: 19,800,000 /
        // 3,600,000 gives 5.5 hours.
        return indexOfHours(context, TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0);
    }

    /** Auto mode: stores the device's current offset as the zone. */
    public static void updateTimezone(Context context) {
        AppPrefs.getInstance(context).setTimeZone(getOffsetFromUTC(context));
    }

    private static double hoursOf(String label) {
        // Only the exact label "UTC" means 0; otherwise the text after "UTC " is parsed, so "UTC
        // +2" gives 2.0 and "UTC -3.5" gives -3.5.
        return label.equals("UTC") ? 0 : Double.parseDouble(label.substring(4).trim());
    }

    private static int indexOfHours(Context context, double hours) {
        String[] zones = context.getResources().getStringArray(R.array.time_zone_list);
        int nearest = GMT_INDEX;
        // Strict less-than keeps the earlier candidate on a tie, and an exact match has distance 0
        // that nothing later beats; every entry of the array must have the UTC label shape.
        for (int i = 0; i < zones.length; i++) {
            if (Math.abs(hoursOf(zones[i]) - hours) < Math.abs(hoursOf(zones[nearest]) - hours)) {
                nearest = i;
            }
        }
        return nearest;
    }

    public static void applyPrefs(AppPrefs appPrefs) {
        // Until this is called, formatHijriDate uses the non-Arabic form.
        prefs = appPrefs;
    }

    /** Today's Hijri date shifted by the hijri_offset_list position's days. */
    public static String formatHijriDate(int position, Resources res) {
        // as PrefsElements.getHijriOffset(Resources): position 2 is no offset, 0 and 1 are +2 and +1
        int days = position == 2 ? 0 : position < 2 ? 2 - position
                : Integer.parseInt(res.getStringArray(R.array.hijri_offset_list)[position]);
        // Positions past 2 take their day count from the text of that array entry. The Arabic form
        // is chosen only when applyPrefs has given prefs whose language position is ARABIC.
        boolean arabic = prefs != null && prefs.getLanguage() == ARABIC;
        return GregorianToHijriDate.writeIslamicDate(days, res, arabic);
    }

    public static JSONObject readJson(InputStream in) throws JSONException {
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The "\\A" delimiter makes the whole stream one token; an empty stream yields "",
            // which the JSONObject constructor rejects with JSONException. Closing the Scanner
            // also closes the stream.
            return new JSONObject(scanner.hasNext() ? scanner.next() : "");
        }
    }

    public static boolean needsLocationPermission(Context context) {
        // True while fine location is not granted, so callers know to ask for it.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNotificationsDisabled(Context context) {
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** A per-prayer offset: an optional sign and -59..59 minutes. */
    public static boolean isOffsetValid(String value) {
        // Accepts one digit, or two digits whose first is 0 to 5, with an optional sign: "7",
        // "+5", "-59" and "07" pass; "60", "75", "+" and "" fail.
        return Pattern.matches("^([+-])?([0-9]|[0-5][0-9])$", value);
    }

    public static void displayMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** After a new location: the pending prayer alarm is worked out again. */
    public static void refreshAfterLocationChange(Context context) {
        NotificationSalatReceiver.schedule(context);
    }

    public static boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the class name of each running service the system reports; newer platform
        // versions report only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotificationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The ringtone picker; its answer comes back with request code 5. */
    public static void ShowNotifSoundIntent(Context context, Activity activity) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, context.getString(R.string.soundSettings));
        // The picker lists notification sounds only, under the soundSettings title.
        activity.startActivityForResult(intent, 5);
    }

    public static void showAbout(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    public static void shareIt(Context context) {
        // A plain-text share with the app's name as subject and a store link built from this
        // package's name; createChooser offers the choice of app each time.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, "Get the app from your phone: https://play.google.com/store/apps/details?id="
                        + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void moreAppsOfSouf(Context context) {
        viewUri(context, "market://search?q=pub:ExampleDev");
    }

    public static void facebookPage(Context context) {
        viewUri(context, "https://www.facebook.com/examplepage");
    }

    public static void getProVersion(Context context) {
        viewUri(context, "market://details?id=com.example.prayerpro");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra package details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void viewUri(Context context, String uri) {
        // When no installed app can open the URI, startActivity throws ActivityNotFoundException
        // to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
