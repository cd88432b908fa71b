/*
 * Carries everything one dialog shows: text, an optional custom view, up to three buttons with
 * their listeners, and an optional item list. DialogBuilder's setters and its callers write these
 * public fields directly, and show() reads them once, adding each part only when it is non-null.
 */
package compat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What a DialogBuilder shows: filled by its callers, read by show(). */
public class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public View view;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemClickListener;
    /**
     * -1 leaves every radio item unchecked; read only when items is non-null and singleChoice is
     * true.
     */
    public int checkedItem = -1;
    public boolean singleChoice;

    public DialogParams(Context context) {
        this.context = context;
    }
}
