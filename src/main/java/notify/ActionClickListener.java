package notify;

import android.view.View;

import adhan.AdhanPlayer;

/** The stop-adhan button (kind 1): stops and releases the playing adhan and hides the button. */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final View button;

    public ActionClickListener(int kind, Object target, View button) {
        this.kind = kind;
        this.target = target;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (target == AdhanPlayer.player) {
            AdhanPlayer.release();
        }
        button.setVisibility(View.GONE);
    }
}
