/*
 * Stores the DST switch state. When the current location is in daylight time, it also moves the
 * timezone spinner by the stored DST offset: forward when switched on, back when switched off.
 */
package app.prayer.ui;

import utils.AppUtils;

/** DST switch: shifts the timezone by the DST offset. */
public final class DstSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public DstSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
        double shiftedHours;
        SettingsFragment.prefs.editor.putBoolean("DSTmode", isChecked).commit();
        if (SettingsFragment.prefs.sharedPrefs.getBoolean("inDSTmode", false)) {
            SettingsFragment settings = this.fragment;
            String selected = settings.timeZoneSpinner.getSelectedItem().toString();
            if (selected.equals("UTC")) {
                selected = selected + " 0";
            }
            // Labels are "UTC " followed by a signed number, so parsing from index 4 gives hours,
            // e.g. "UTC +2.0" gives 2.0 and "UTC" padded to "UTC 0" gives 0.
            double hours = Double.parseDouble(selected.substring(4));
            if (isChecked) {
                shiftedHours = hours + ((double) SettingsFragment.prefs.sharedPrefs.getFloat("dstOffset", 0));
            } else {
                shiftedHours = hours - ((double) SettingsFragment.prefs.sharedPrefs.getFloat("dstOffset", 0));
            }
            // The label is rebuilt in the same form to find its spinner row, e.g. 2.0 plus an
            // offset of 1 gives "UTC +3.0", and a result of zero gives "UTC 0.0".
            selected = shiftedHours > 0.0 ? "UTC +" + shiftedHours : "UTC " + shiftedHours;
            settings.timeZoneSpinner.setSelection(AppUtils.findTimeZoneIndex(settings.activity, selected));
        }
    }
}
