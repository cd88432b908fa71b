package timezone;

import android.os.Bundle;

import com.dordatro.prayTime.ui.fragments.SetupFragment;

import compat.CompatActivity;

/** Opened when the clock or the zone changes in manual mode: the zone screen. */
public class TimezoneSettingsActivity extends CompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SetupFragment()).commit();
        }
    }
}
