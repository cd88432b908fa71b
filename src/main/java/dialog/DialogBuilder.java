/*
 * Collects a dialog's parts in a DialogParams through chainable setters, then show() copies them
 * into a platform AlertDialog.Builder and shows it. Callers write params directly for items, the
 * neutral button or a custom view, since no setter here covers them.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.prayer.ui.CancelClickListener;
import compat.DialogParams;

/** A small builder over the platform AlertDialog. */
public class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public DialogBuilder setTitle(int title) {
        // Resolves the resource id through the params' context, keeping any styling in the text.
        return setTitle(params.context.getText(title));
    }

    public DialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    /** An OK button with that listener. */
    public DialogBuilder setPositiveButton(android.content.DialogInterface.OnClickListener listener) {
        // The label is the platform's ok string, so it follows the device language.
        params.positiveText = params.context.getText(android.R.string.ok);
        params.positiveListener = listener;
        return this;
    }

    public DialogBuilder addCancelButton() {
        params.negativeText = params.context.getText(android.R.string.cancel);
        params.negativeListener = new CancelClickListener(2);
        return this;
    }

    /** The platform's defaults: nothing to change. */
    public DialogBuilder applyDefaults() {
        return this;
    }

    /**
     * Title, message and view are passed even when null; items and each button are added only when
     * present, so a listener whose text was never set is dropped.
     */
    public AlertDialog show() {
        DialogParams p = params;
        AlertDialog.Builder builder = new AlertDialog.Builder(p.context)
                .setTitle(p.title).setMessage(p.message).setView(p.view);
        if (p.items != null) {
            if (p.singleChoice) {
                // A radio list with checkedItem preselected; without singleChoice a plain list,
                // whose item click closes the dialog.
                builder.setSingleChoiceItems(p.items, p.checkedItem, p.itemClickListener);
            } else {
                builder.setItems(p.items, p.itemClickListener);
            }
        }
        if (p.positiveText != null) {
            builder.setPositiveButton(p.positiveText, p.positiveListener);
        }
        if (p.neutralText != null) {
            builder.setNeutralButton(p.neutralText, p.neutralListener);
        }
        if (p.negativeText != null) {
            builder.setNegativeButton(p.negativeText, p.negativeListener);
        }
        // Returns the dialog already showing, so callers can reach its buttons and views.
        return builder.show();
    }
}
