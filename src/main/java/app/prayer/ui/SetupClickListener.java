/*
 * Click handler for the setup screen: index 0 opens the system location settings, and any other
 * index asks the fragment to fetch the location.
 */
package app.prayer.ui;

import android.content.Intent;
import android.view.View;

import com.dordatro.prayTime.ui.fragments.SetupFragment;

public final class SetupClickListener implements View.OnClickListener {

    public final int index;
    public final SetupFragment fragment;

    public SetupClickListener(SetupFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0 -> {
                fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            }
            default -> {
                fragment.fetchLocation();
            }
        }
    }
}
