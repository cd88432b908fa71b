/*
 * Saves the silent-mode switch and shows the vibration-duration row while the switch is on,
 * focusing its edit field so a duration can be typed at once; switching off hides the row.
 */
package app.prayer.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import com.dordatro.prayTime.R;

/** Silent-mode switch: shows the vibration-duration row. */
public final class RingModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;
    /**
     * The row is looked up here on each change, so this view must contain
     * R.id.tableRowViberDuration.
     */
    public final View root;

    public RingModeSwitchListener(SettingsFragment fragment, ScrollView root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingsFragment.prefs.editor.putBoolean("switchRingMode", isChecked).commit();
        if (isChecked) {
            root.findViewById(R.id.tableRowViberDuration).setVisibility(View.VISIBLE);
            fragment.vibrationEdit.requestFocus();
        } else {
            root.findViewById(R.id.tableRowViberDuration).setVisibility(View.GONE);
        }
    }
}
