/*
 * Opens a dialog on click, choosing by kind between the compass help message and the Friday alarm
 * time picker.
 */
package app.prayer.ui;

import android.app.AlertDialog;
import android.view.View;

import com.dordatro.prayTime.R;

/** kind 5: the compass help button; kind 6: the Friday alarm's edit button (the time picker). */
public final class ShowDialogClickListener implements View.OnClickListener {
    /**
     * Cast by onClick to CompassFragment for kind 5 and to SettingsFragment otherwise, so its type
     * must match kind.
     */
    public final Object target;
    public final int kind;

    public ShowDialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 5) {
            new AlertDialog.Builder(((CompassFragment) target).getActivity())
                    .setTitle(R.string.tabCompass).setMessage(R.string.compassHelp)
                    .setPositiveButton(android.R.string.ok, null).show();
        } else {
            // Any kind other than 5 lands here.
            new SettingsFragment.TimeDialogFragment()
                    .show(((SettingsFragment) target).getActivity().getSupportFragmentManager(), "timePicker");
        }
    }
}
