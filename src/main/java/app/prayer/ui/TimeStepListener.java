/*
 * Steps a prayer's minute offset and its displayed time together by one minute: direction 0 adds a
 * minute, and any other value removes one. The offset text must pass AppUtils.isOffsetValid, or
 * else a toast shows the rejected value. The time text is rebuilt from its leading HH:MM, wrapping
 * at the hour and at the day.
 */
package app.prayer.ui;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dordatro.prayTime.R;

import utils.AppUtils;

public final class TimeStepListener implements View.OnClickListener {
    public final int direction;
    public final PrayerTimesFragment settingsFragment;
    /**
     * Holds the offset in minutes as typed text, which is parsed, stepped and written back.
     */
    public final EditText minuteInput;
    /**
     * Shows a time whose text starts with HH:MM.
     */
    public final TextView timeText;

    public TimeStepListener(PrayerTimesFragment fragment, EditText minuteInput, TextView timeText, int direction) {
        this.direction = direction;
        this.settingsFragment = fragment;
        this.minuteInput = minuteInput;
        this.timeText = timeText;
    }

    @SuppressLint("LongLogTag")
    @Override
    public final void onClick(View v) {
        final int offsetCount;
        switch (direction) {
            case 0:
                try {
                    @NonNull String number = minuteInput.getText().toString();
                    // Only text that passes isOffsetValid is parsed, and the offset is written
                    // back before the time text is read.
                    if (AppUtils.isOffsetValid(number)) {
                        offsetCount = Integer.parseInt(number);
                        // For example, an offset of 5 becomes 6; no upper limit is applied here.
                        minuteInput.setText(String.valueOf(offsetCount + 1));

                        FragmentActivity activity = settingsFragment.getActivity();

                        String s = timeText.getText().toString();
                        // The time text starts with "HH:MM": the hours are its first two characters
                        // and the minutes the two after the colon. What follows (" pm" in the
                        // 12-hour format) is written back unchanged.
                        int minuts = Integer.parseInt(s.substring(3, 5)) + 1;
                        int heurs = Integer.parseInt(s.substring(0, 2));

                        // Minutes carry into the hour, for example 05:59 becomes 06:00, and 23:59
                        // becomes 00:00.
                        if (minuts == 60) {
                            heurs = (heurs + 1) % 24;
                            minuts = 0;
                        }

                        // The locale comes from AppUtils.getLocale for the host activity, and %02d
                        // pads to two digits, so hour 6 and minute 0 give "06:00".
                        timeText.setText(String.format(AppUtils.getLocale(activity), "%02d:%02d", heurs, minuts) + s.substring(5));
                    } else {
                        Toast.makeText(settingsFragment.hostActivity, settingsFragment.getString(R.string.invalidValue, number), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                    Log.e("app.prayer.ui.PrayerTimesFragment", String.valueOf(e.getLocalizedMessage()));
                }

                break;

            default:
                try {
                    @NonNull String number = minuteInput.getText().toString();
                    if (AppUtils.isOffsetValid(number)) {
                        offsetCount = Integer.parseInt(number);
                        // For example, an offset of 0 becomes -1.
                        minuteInput.setText(String.valueOf(offsetCount - 1));

                        FragmentActivity activity = settingsFragment.getActivity();

                        String s = timeText.getText().toString();
                        // Parsed as in the increment branch, with one minute taken away.
                        int minuts = Integer.parseInt(s.substring(3, 5)) - 1;
                        int heurs = Integer.parseInt(s.substring(0, 2));

                        // Borrows from the hour, for example 06:00 becomes 05:59, and 00:00
                        // becomes 23:59.
                        if (minuts == -1) {
                            // Adding 23 before the modulo keeps the hour non-negative, so hour 0
                            // gives 23 rather than -1.
                            heurs = (heurs + 23) % 24;
                            minuts = 59;
                        }
                        timeText.setText(String.format(AppUtils.getLocale(activity), "%02d:%02d", heurs, minuts) + s.substring(5));
                    } else {
                        Toast.makeText(settingsFragment.hostActivity, settingsFragment.getString(R.string.invalidValue, number), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                    Log.e("app.prayer.ui.PrayerTimesFragment", String.valueOf(e.getLocalizedMessage()));
                }
                break;
        }
    }
}
