/*
 * Handles two confirm buttons on the prayer-times screen, chosen by kind. Kind 0 takes a Prayer as
 * target, resets its adjustment to zero and redraws the times; when notifications are allowed it
 * also notifies listeners and cancels the pending alarm. A failure in that path is logged to
 * Crashlytics and Logcat and goes no further. Any other kind takes a Spinner as target, saves its
 * position as the hijri offset and rewrites the hijri date label with it.
 */
package app.prayer.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Spinner;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dordatro.prayTime.receiver.NotificationSalatReceiver;

import model.Prayer;
import utils.AppUtils;

/** Reset-adjustment button and the hijri offset confirm button. */
public final class HijriOffsetClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final PrayerTimesFragment fragment;
    public final Object target;

    public HijriOffsetClickListener(PrayerTimesFragment fragment, Object target, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: // reset adjustment
                {
                    Prayer prayer = (Prayer) target;
                    try {
                        // The adjustment is stored as text, so zero is passed as "0" through the
                        // same setter the adjust dialog uses.
                        fragment.prefs.setAdjustment(prayer, "0");
                        fragment.showPrayerTimes(fragment.prefs.getLatitude(), fragment.prefs.getLongitude());
                        // As in the adjust dialog, listeners and the alarm are touched only when
                        // notifications are allowed.
                        if (!AppUtils.isNotificationsDisabled(fragment.hostActivity)) {
                            fragment.prefs.notifyChanged(true);
                            NotificationSalatReceiver.cancelAlarm(fragment.hostActivity);
                        }
                    } catch (Exception e2) {
                        FirebaseCrashlytics.getInstance().log(e2.getMessage());
                        // An exception may carry no message: "null" is logged then.
                        String localizedMessage = String.valueOf(e2.getLocalizedMessage());
                        Log.e("app.prayer.ui.PrayerTimesFragment", localizedMessage);
                    }
                }
                return;

            default: // save the selected hijri offset
                {
                    // The spinner position itself is the stored offset, so the row order must
                    // match the offsets the spinner shows.
                    int offset = ((Spinner) target).getSelectedItemPosition();
                    fragment.prefs.editor.putInt("hijriOffset", offset).commit();
                    fragment.prefs.notifyChanged(true);
                    Resources res = fragment.getResources();
                    // applyPrefs runs after the commit above, so it sees the offset just saved.
                    AppUtils.applyPrefs(fragment.prefs);
                    fragment.hijriDate.setText(AppUtils.formatHijriDate(offset, res));
                }
                return;
        }
    }
}
