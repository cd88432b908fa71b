/*
 * Handles a dialog button click in one of two modes chosen by kind. Kind 0 reads an offset from an
 * EditText passed as target, stores it as the prayer's adjustment and redraws the times. When
 * notifications are allowed, it also notifies listeners and cancels the pending alarm. Any other
 * kind treats target as an AudioManager and which as the chosen list row, then stores that row as
 * the prayer's adhan sound and previews it. All previews share one MediaPlayer kept on the
 * fragment, so each pick stops and releases the last one before a new one starts, and row 0 sounds
 * a short tone instead.
 */
package app.prayer.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.dordatro.prayTime.R;
import com.dordatro.prayTime.receiver.NotificationSalatReceiver;

import model.Prayer;
import utils.AppUtils;

/** Applies a prayer-time adjustment typed into a dialog, or picks and previews an adhan sound. */
public final class AdjustDialogClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for the adjustment dialog, any other value for the sound
     * picker.
     */
    public final int kind;
    public final PrayerTimesFragment fragment;
    /**
     * Holds an EditText when kind is 0 and an AudioManager otherwise; onClick casts it without a
     * check, so a mismatched pair throws ClassCastException.
     */
    public final Object target;
    public final Prayer prayer;

    public AdjustDialogClickListener(PrayerTimesFragment fragment, Object target, Prayer prayer, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.target = target;
        this.prayer = prayer;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // Raw resource to preview, where 0 means nothing is played; it stays 0 for the beep row
        // and for any row past 8.
        int soundRes = 0;
        switch (kind) {
            case 0: // apply per-prayer adjustment typed into the dialog
                {
                    EditText input = (EditText) target;
                    String text = input.getText().toString();
                    // Invalid text leaves the stored adjustment untouched and only shows a toast
                    // naming that text.
                    if (AppUtils.isOffsetValid(text)) {
                        fragment.prefs.setAdjustment(prayer, text);
                        // Times are recomputed from the stored coordinates, so the new offset
                        // shows at once.
                        fragment.showPrayerTimes(fragment.prefs.getLatitude(), fragment.prefs.getLongitude());
                        // Change listeners are notified and the pending alarm cancelled only when
                        // notifications are allowed.
                        if (!AppUtils.isNotificationsDisabled(fragment.hostActivity)) {
                            fragment.prefs.notifyChanged(true);
                            NotificationSalatReceiver.cancelAlarm(fragment.hostActivity);
                        }
                    } else {
                        Toast.makeText(fragment.hostActivity, fragment.getString(R.string.invalidValue, text), Toast.LENGTH_SHORT).show();
                    }
                }
                return;

            default: // pick an adhan sound
                {
                    AudioManager audio = (AudioManager) target;
                    // Current music level as a fraction of its maximum, e.g. level 6 of 15 gives
                    // 0.4; this value is applied to both channels of the preview.
                    float volume = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    switch (which) {
                        case 0: // short beep instead of an adhan
                            fragment.prefs.setAdhanSound(prayer, 0);
                            // soundRes stays 0 on this path, so no MediaPlayer is created below.
                            // The generator is released once its short tone is over.
                            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                            tone.startTone(ToneGenerator.TONE_PROP_ACK);
                            new Handler(Looper.getMainLooper()).postDelayed(tone::release, 1000);
                            break;

                        case 1:
                            fragment.prefs.setAdhanSound(prayer, 1);
                            soundRes = R.raw.adhan;
                            break;
                        case 2:
                            fragment.prefs.setAdhanSound(prayer, 2);
                            soundRes = R.raw.adhan_al_madina;
                            break;
                        case 3:
                            fragment.prefs.setAdhanSound(prayer, 3);
                            soundRes = R.raw.adhan_makkah;
                            break;
                        case 4:
                            fragment.prefs.setAdhanSound(prayer, 4);
                            soundRes = R.raw.adhan_mohamed_sadik_menchawi;
                            break;
                        case 5:
                            fragment.prefs.setAdhanSound(prayer, 5);
                            soundRes = R.raw.adhan_omar_qzabri;
                            break;
                        case 6:
                            fragment.prefs.setAdhanSound(prayer, 6);
                            soundRes = R.raw.adhan_reyad_algerian;
                            break;
                        case 7:
                            fragment.prefs.setAdhanSound(prayer, 7);
                            soundRes = R.raw.adhan_abd_albaset_abd_samad;
                            break;
                        case 8:
                            fragment.prefs.setAdhanSound(prayer, 8);
                            soundRes = R.raw.adhan_afassy;
                            break;
                        // Rows beyond 8 store nothing and, with soundRes still 0, only stop any
                        // running preview.
                        default:
                            break;
                    }
                    // The previous preview is stopped and released on every pick, so two sounds
                    // never overlap.
                    if (fragment.adhanPlayer != null) {
                        fragment.adhanPlayer.stop();
                        fragment.adhanPlayer.release();
                        fragment.adhanPlayer = null;
                    }
                    if (soundRes != 0) {
                        // The player is kept on the fragment so the next pick can find it and stop
                        // it.
                        fragment.adhanPlayer = MediaPlayer.create(fragment.hostActivity, soundRes);
                        // Plays on the music stream, whose level set the volume above.
                        fragment.adhanPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        fragment.adhanPlayer.setVolume(volume, volume);
                        fragment.adhanPlayer.start();
                    }
                }
                return;
        }
    }
}
