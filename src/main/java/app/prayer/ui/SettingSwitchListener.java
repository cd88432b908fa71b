/*
 * Reacts to settings switches by kind: 0 and 1 are the automatic and manual timezone choices, and
 * 2 is the Friday alarm. The timezone kinds act only when their switch turns on, hiding or showing
 * the manual timezone layout and saving the auto-mode flag. The Friday kind always saves its flag.
 * Turning it on opens a time picker and shows the Friday alarm fields. Turning it off hides those
 * fields, cancels the alarm aimed at FridaySalatReceiver and disables that receiver component.
 */
package app.prayer.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

import com.dordatro.prayTime.receiver.FridaySalatReceiver;

/** Switch toggles in the preference screens. */
public final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * This is a SettingsFragment for every kind handled; kinds other than 0 to 2 do nothing.
     */
    public final Object target;

    public SettingSwitchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * kinds 0–2 expect a SettingsFragment as target.
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 0: // automatic timezone
                {
                    SettingsFragment settings = (SettingsFragment) target;
                    // Unchecking is ignored, so the opposite mode is recorded only when the other
                    // kind's switch turns on.
                    if (isChecked) {
                        settings.manualLayout.setVisibility(View.GONE);
                        SettingsFragment.prefs.editor.putBoolean("TimezoneAutoMode", true).commit();
                    }
                }
                return;

            case 1: // manual timezone
                {
                    SettingsFragment settings = (SettingsFragment) target;
                    if (isChecked) {
                        settings.manualLayout.setVisibility(View.VISIBLE);
                        SettingsFragment.prefs.editor.putBoolean("TimezoneAutoMode", false).commit();
                    }
                }
                return;

            case 2: // fridayAlarm
                {
                    SettingsFragment settings = (SettingsFragment) target;
                    SettingsFragment.prefs.editor.putBoolean("Friday_Alarm_Enabled", isChecked).commit();
                    if (isChecked) {
                        new SettingsFragment.TimeDialogFragment().show(settings.getActivity().getSupportFragmentManager(), "timePicker");
                        SettingsFragment.fridayAlarmText.setVisibility(View.VISIBLE);
                        settings.fridayAlarmEdit.setVisibility(View.VISIBLE);
                    } else {
                        SettingsFragment.fridayAlarmText.setVisibility(View.GONE);
                        settings.fridayAlarmEdit.setVisibility(View.GONE);
                        // A new receiver instance is used here only to hold the alarm manager and
                        // the pending intent for the cancel below.
                        FridaySalatReceiver fridayReceiver = new FridaySalatReceiver();
                        Context context = settings.getActivity();
                        fridayReceiver.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        if (fridayReceiver.alarmManager != null) {
                            // cancel removes alarms whose PendingIntent matches this one, meaning
                            // the same receiver class and request code 0, so both must stay as
                            // they are.
                            if (fridayReceiver.pendingIntent == null) {
                                Intent intent = new Intent(context, FridaySalatReceiver.class);
                                // PendingIntent.FLAG_IMMUTABLE exists from API 23.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    fridayReceiver.pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                } else {
                                    fridayReceiver.pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                                }
                            }
                            fridayReceiver.alarmManager.cancel(fridayReceiver.pendingIntent);
                        }
                        ComponentName receiver = new ComponentName(context, FridaySalatReceiver.class);
                        // Disables the FridaySalatReceiver component without killing the app.
                        context.getPackageManager().setComponentEnabledSetting(receiver,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                return;
        }
    }
}
