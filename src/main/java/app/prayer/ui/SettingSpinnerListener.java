/*
 * Saves the settings-screen spinner selections, with kind naming the setting: 0 language, 1 time
 * format, 2 timezone, 3 juristic method, and any other value the calculation method. Each save is
 * committed before listeners are notified. Language and timezone are saved only when the position
 * differs from the stored value, so selecting the already stored row does nothing. A language
 * change also clears country and city and restarts MainActivity in the new language.
 */
package app.prayer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dordatro.prayTime.ui.MainActivity;

import enums.AlarmSlots;
import enums.Language;
import navigation.FragmentNavigator;
import utils.AppUtils;

/** Spinner selections in the settings screen. */
public final class SettingSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final SettingsFragment fragment;

    public SettingSpinnerListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0: // language
            {
                // The stored value is compared with the raw position, while the value written is
                // the index AlarmSlots gives for the mapped language.
                if (position != SettingsFragment.prefs.sharedPrefs.getInt("language", 0)) {
                    int language = Language.fromPosition(position);
                    SettingsFragment.prefs.editor.putInt("language", AlarmSlots.indexOf(language)).commit();
                    SettingsFragment.prefs.notifyChanged(true);
                    SettingsFragment.prefs.setCountry(null);
                    SettingsFragment.prefs.setCity(null);
                    // The current activity finishes and a fresh MainActivity starts, so the
                    // screens are rebuilt in the new language.
                    Intent i2 = new Intent(fragment.activity, MainActivity.class);
                    FragmentNavigator.applyLanguage(fragment.activity, AppUtils.getLanguageCode(fragment.activity));
                    fragment.activity.finish();
                    fragment.startActivity(i2);
                }
            }
            return;

            case 1: // timeFormat
            {
                SettingsFragment.prefs.editor.putInt("timeFormat", position).commit();
                SettingsFragment.prefs.notifyChanged(true);
            }
            return;

            case 2: // timeZone
            {
                // 17 is the row assumed when no timezone has been saved yet.
                if (position != SettingsFragment.prefs.sharedPrefs.getInt("TimeZone", 17)) {
                    SettingsFragment.prefs.setTimeZone(position);
                    SettingsFragment.prefs.notifyChanged(true);
                }
            }
            return;

            case 3: // juristicMethod
            {
                SettingsFragment.prefs.editor.putInt("juristicMethod", position).commit();
                SettingsFragment.prefs.notifyChanged(true);
                SettingsFragment.prefs.notifyChanged(true);
            }
            return;

            default: // calcMethod
            {
                SettingsFragment.prefs.editor.putInt("calcMethod", position).commit();
                SettingsFragment.prefs.notifyChanged(true);
                SettingsFragment.prefs.notifyChanged(true);
            }
            return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
