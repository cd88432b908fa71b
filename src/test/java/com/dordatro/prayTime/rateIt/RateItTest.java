/*
 * Checks that RateIt.rateThisApp shows its dialog on a plain activity, with the rating text first
 * among four stacked children, and that the fourth child, a button, stores the don't-show-again
 * flag in rateItPrefs and closes the dialog.
 */
package com.dordatro.prayTime.rateIt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordatro.prayTime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateItTest {

    @Test
    public void rateThisAppShowsTheDialogAndDontShowAgainIsStored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateIt.rateThisApp(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content frame holds one LinearLayout, whose children the test reads by
        // position.
        LinearLayout ll = (LinearLayout) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.rateText), ((TextView) ll.getChildAt(0)).getText().toString());
        assertEquals(4, ll.getChildCount());

        ((Button) ll.getChildAt(3)).performClick();
        assertTrue(activity.getSharedPreferences("rateItPrefs", 0).getBoolean("dontShowAgain", false));
        assertTrue(!dialog.isShowing());
    }
}
