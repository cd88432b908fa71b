/*
 * Updates a label with the hijri date for the offset under the spinner whenever the selection
 * changes; nothing is saved here.
 */
package app.prayer.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import utils.AppUtils;

/** Hijri offset spinner: mirrors the selected offset to a label. */
public final class HijriSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final PrayerTimesFragment fragment;
    public final TextView label;

    public HijriSpinnerListener(PrayerTimesFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        Resources res = fragment.getResources();
        AppUtils.applyPrefs(fragment.prefs);
        // The position is passed directly as the offset, the same value the confirm button later
        // stores.
        this.label.setText(AppUtils.formatHijriDate(position, res));
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
