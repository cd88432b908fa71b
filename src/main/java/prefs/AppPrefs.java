/*
 * Wraps PrefsElements over the private PrayerTimer_Prefs file, adds Resources for zone lookups,
 * and adds methods that take a Prayer and pass its index as the salat ID. Several methods are
 * plain renames of inherited getters and setters.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.dordatro.prayTime.prefs.PrefsElements;

import model.Prayer;

/** The program's preferences: PrefsElements over the same file and keys, with Prayer-typed access. */
public class AppPrefs extends PrefsElements {
    /**
     * preferences and sharedPrefs are the same object under two names.
     */
    public final SharedPreferences preferences;
    public final SharedPreferences sharedPrefs;
    public final Resources resources;

    private AppPrefs(SharedPreferences sharedPreferences, Resources resources) {
        super(sharedPreferences);
        this.preferences = sharedPreferences;
        this.sharedPrefs = sharedPreferences;
        this.resources = resources;
    }

    public static AppPrefs getInstance(Context context) {
        // Each call builds a new wrapper, but every one reads and writes the same file, so one
        // instance sees another's committed changes.
        return new AppPrefs(context.getSharedPreferences("PrayerTimer_Prefs", Context.MODE_PRIVATE), context.getResources());
    }

    /** The stored hijri_offset_list position. */
    public int getHijriAdjustment() {
        return getHijriOffset();
    }

    /**
     * This and notifyChanged set the same changed flag.
     */
    public void setRecalculate(boolean changed) {
        setChanged(changed);
    }

    public void notifyChanged(boolean changed) {
        setChanged(changed);
    }

    public String getCity() {
        return getCurrentCity();
    }

    public void setCity(String city) {
        setCurrentCity(city);
    }

    public String getCountry() {
        return getCurrentCountry();
    }

    public void setCountry(String country) {
        setCurrentCountry(country);
    }

    /**
     * Prayer.ASR, for example, passes 2 to getSound.
     */
    public boolean isSoundEnabled(Prayer prayer) {
        return getSound(prayer.index);
    }

    public void setSoundEnabled(Prayer prayer, boolean enabled) {
        setSound(prayer.index, enabled);
    }

    /**
     * Returns the offset string as stored, such as "+5"; the Prayer parameter type picks this
     * overload over the inherited int one.
     */
    public String getOffset(Prayer prayer) {
        return getOffset(prayer.index);
    }

    public void setAdjustment(Prayer prayer, String minutes) {
        setOffset(prayer.index, minutes);
    }

    public void setAdhanSound(Prayer prayer, int sound) {
        setSoundSettings(prayer.index, sound);
    }

    public int getSoundSetting(Prayer prayer) {
        return getSoundSettings(prayer.index);
    }
}
