/*
 * Inflates the settings tab's layout and looks up, once, the views SettingsFragment reads, keeping
 * them in final fields. inflate() is the only way to build one, and getRoot() returns the
 * ScrollView to hand back as the fragment's view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.dordatro.prayTime.R;

/** The views of frag_tab_setting that SettingsFragment reads. */
public final class SettingsBinding {
    private final ScrollView root;
    public final CheckBox cbFridayAlarm, cbSwitchRingMode, cbUseDST;
    public final Spinner languageSpinner, timeFormatSpinner, timeZoneSpinner, juristicMethodSpinner, calcMethodSpinner;
    public final RadioButton rbAuto, rbManual;
    public final EditText viberDuration;
    public final LinearLayout layoutManual;
    public final ImageView editFridayAlarm;

    /**
     * Each lookup is by id under the root; a view missing from the layout leaves its field null.
     */
    private SettingsBinding(ScrollView root) {
        this.root = root;
        cbFridayAlarm = root.findViewById(R.id.cbFridayAlarm);
        cbSwitchRingMode = root.findViewById(R.id.cbSwitchRingMode);
        cbUseDST = root.findViewById(R.id.cbUseDST);
        languageSpinner = root.findViewById(R.id.language_spinner);
        timeFormatSpinner = root.findViewById(R.id.time_format_spinner);
        timeZoneSpinner = root.findViewById(R.id.time_zone_spinner);
        juristicMethodSpinner = root.findViewById(R.id.juristic_method_spinner);
        calcMethodSpinner = root.findViewById(R.id.calc_method_spinner);
        rbAuto = root.findViewById(R.id.rbAuto);
        rbManual = root.findViewById(R.id.rbManual);
        viberDuration = root.findViewById(R.id.viberDuration);
        layoutManual = root.findViewById(R.id.layoutManual);
        editFridayAlarm = root.findViewById(R.id.editFridayAlarm);
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the inflated view itself, which the cast below
        // needs; with attach true the platform would return the parent instead. The parent still
        // supplies layout params.
        View view = inflater.inflate(R.layout.frag_tab_setting, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null when attachToParent is true.
            parent.addView(view);
        }
        return new SettingsBinding((ScrollView) view);
    }

    public ScrollView getRoot() {
        return root;
    }
}
