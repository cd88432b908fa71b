/*
 * Shows a message, given as a string resource id, in an AlertDialog built from the view's context;
 * callers chain make(), an optional setAction() and show().
 */
package dialog;

import android.app.AlertDialog;
import android.view.View;

import com.dordatro.prayTime.R;

/** A short notice over a view's screen, with an optional action button that opens the settings. */
public class ConfirmDialog {
    private final View view;
    private final int message;
    private View.OnClickListener action;

    private ConfirmDialog(View view, int message) {
        this.view = view;
        this.message = message;
    }

    public static ConfirmDialog make(View view, int message) {
        return new ConfirmDialog(view, message);
    }

    public ConfirmDialog setAction(View.OnClickListener action) {
        this.action = action;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext()).setMessage(message);
        if (action != null) {
            // The button is labelled tabSetting and hands the view given to make(), not the dialog
            // button, to the action; with no action the dialog has no button.
            builder.setPositiveButton(R.string.tabSetting, (dialog, which) -> action.onClick(view));
        }
        builder.show();
    }
}
