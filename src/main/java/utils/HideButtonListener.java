package utils;

import android.media.MediaPlayer;
import android.view.View;

/** Hides the stop-adhan button once the adhan ends by itself. */
public final class HideButtonListener implements MediaPlayer.OnCompletionListener {
    private final View button;

    public HideButtonListener(View button) {
        this.button = button;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        button.setVisibility(View.GONE);
    }
}
