package navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordatro.prayTime.rateIt.RateIt;

import adhan.AdhanPlayer;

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
    public static void applyLanguage(Context context, String language) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(new Locale(language));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** The rate prompt when RateIt's launch conditions are met, once for each reset of the flag. */
    public static void showRateDialog(Context context, FragmentManager fragmentManager) {
        if (!AdhanPlayer.rateSheetShown) {
            AdhanPlayer.rateSheetShown = true;
            showRatePrompt(fragmentManager, false);
        }
    }

    /** Adds a RatePrompt to the manager: the dialog needs the activity window it is attached to. */
    public static void showRatePrompt(FragmentManager fragmentManager, boolean now) {
        Bundle args = new Bundle();
        args.putBoolean(RatePrompt.NOW, now);
        RatePrompt prompt = new RatePrompt();
        prompt.setArguments(args);
        fragmentManager.beginTransaction().add(prompt, "ratePrompt").commit();
    }

    /** Shows RateIt's dialog on its activity: at once (now), or as RateIt.app_launched decides. */
    public static class RatePrompt extends Fragment {
        static final String NOW = "now";

        @Override
        public void onResume() {
            super.onResume();
            if (requireArguments().getBoolean(NOW)) {
                RateIt.rateThisApp(requireActivity());
            } else {
                RateIt.app_launched(requireActivity());
            }
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
