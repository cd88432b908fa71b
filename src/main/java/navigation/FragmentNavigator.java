package navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.PowerManager;
import android.view.View;

import calculator.PrayerCalculator;
import prefs.AppPrefs;

import java.util.Locale;

/** Helpers of the tabs; wakeLock is held from an alarm's broadcast until the next alarm is set. */
public final class FragmentNavigator {
    public static PowerManager.WakeLock wakeLock;

    private FragmentNavigator() {
    }

    public static View findChildView(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * A calculator set up from prefs: method, juristic method, angle-based high latitudes, and
     * per-prayer offsets with the zone in minutes added to each of the seven times.
     */
    public static PrayerCalculator createCalculator(AppPrefs prefs, int timeFormat) {
        PrayerCalculator calculator = new PrayerCalculator();
        int timeZone = prefs.getTimeZone(prefs.resources);
        calculator.setTimeFormat(timeFormat);
        calculator.setCalcMethod(prefs.getCalcMethod());
        calculator.setAsrJuristic(prefs.getJuristicMethod());
        calculator.setAdjustHighLats(calculator.getAngleBased());
        calculator.tune(new int[] {prefs.getOffsetValue(0) + timeZone, // Fajr
                timeZone, // Sunrise
                prefs.getOffsetValue(1) + timeZone, // Dhuhr
                prefs.getOffsetValue(2) + timeZone, // Asr
                timeZone, // Sunset
                prefs.getOffsetValue(3) + timeZone, // Maghrib
                prefs.getOffsetValue(4) + timeZone // Isha
        });
        return calculator;
    }

    /** Applies a language code to the context's resources. */
    public static void navigateTo(Context context, String language) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(new Locale(language));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
