/*
 * Reacts to spinner selections on the setup screen and writes them to AppPrefs. Index 0 stores the
 * calculation method, 1 the time zone, and any other index the Hijri date offset, which also
 * refreshes the shown Hijri date.
 */
package app.prayer.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.dordatro.prayTime.ui.fragments.SetupFragment;

import prefs.AppPrefs;
import utils.AppUtils;

public final class SetupItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final int index;
    public final SetupFragment fragment;

    public SetupItemSelectedListener(SetupFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (index) {
            case 0:
                AppPrefs prefs = fragment.prefs;
                SharedPreferences.Editor editor = prefs.editor;
                // Unlike the other cases, this writes the value and raises the recalculate flag
                // even when the position equals the stored value.
                editor.putInt("calcMethod", position);
                editor.commit();
                prefs.setRecalculate(true);
                break;
            case 1:
                // The default 17 matches SettingsFragment's time zone default, so an unset value
                // counts as the same position on both screens; setTimeZone runs only on a real
                // change.
                if (position != fragment.prefs.preferences.getInt("TimeZone", 17))
                {
                    fragment.prefs.setTimeZone(position);
                }
                break;
            default:
                if (position != fragment.prefs.getHijriOffset())
                {
                    AppPrefs prefs2 = fragment.prefs;
                    SharedPreferences.Editor editor2 = prefs2.editor;
                    editor2.putInt("hijriOffset", position);
                    editor2.commit();
                    prefs2.setRecalculate(true);
                    Resources res = fragment.getResources();
                    // Prefs are applied before the date is formatted and shown, and the selected
                    // position itself is the offset passed to formatHijriDate.
                    AppUtils.applyPrefs(fragment.prefs);
                    String hijriDateStr = AppUtils.formatHijriDate(position, res);
                    fragment.hijriOffsetText.setText(hijriDateStr);
                }
                break;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView parent) {
    }
}
