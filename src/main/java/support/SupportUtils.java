/*
 * Helpers that forward to FragmentNavigator: a view lookup, and the rate prompt shown once per
 * request flagged in RateFlags.
 */
package support;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import navigation.FragmentNavigator;
import rating.RateFlags;

public final class SupportUtils {
    private SupportUtils() {
    }

    public static View findChildView(View root, int id) {
        return FragmentNavigator.findChildView(root, id);
    }

    /** The rate prompt at once, when the rate button asked for it. */
    public static void showRateSheet(Context context, FragmentManager fragmentManager) {
        // Clearing the flag before adding the prompt makes later calls show nothing until the flag
        // is set again.
        if (RateFlags.requested) {
            RateFlags.requested = false;
            FragmentNavigator.showRatePrompt(fragmentManager, true);
        }
    }
}
