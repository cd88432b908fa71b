/*
 * Cancels the dialog on a negative button click; every kind does the same, and kind only marks
 * which screen built the listener.
 */
package app.prayer.ui;

/** Shared negative/cancel button. */
public final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Any value is accepted, and values other than 0 and 1 fall to the default case, which also
     * cancels.
     */
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int i) {
        switch (kind) {
            case 0: // PrayerTimesFragment
                {
                    dialog.cancel();
                }
                return;

            case 1: // SetupFragment
                {
                    dialog.cancel();
                }
                return;

            default: // AppUtils
                {
                    dialog.cancel();
                }
        }
    }
}
