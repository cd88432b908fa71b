/*
 * Builds the settings screen from stored preferences and saves each change back. onCreateView
 * inflates the binding, fills each spinner from a string-array resource, selects the stored
 * position, sets checkboxes and radio buttons from stored flags, and then attaches listeners. The
 * listener objects are created as fields when the fragment is constructed, and each carries an
 * index naming the setting it handles. getFridayAlarmTime formats the stored Friday time for
 * display. The nested TimeDialogFragment opens a picker at that time, stores the chosen hour and
 * minute, updates the shown text and reschedules the Friday alarm.
 */
package app.prayer.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dordatro.prayTime.R;
import com.dordatro.prayTime.receiver.FridaySalatReceiver;

import adapters.LanguageSpinnerAdapter;
import prefs.AppPrefs;
import databinding.SettingsBinding;
import utils.AppUtils;
import watcher.IndexedTextWatcher;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Settings screen. Each control is loaded from AppPrefs and then given a listener that writes
 * changes back. prefs and fridayAlarmText are static so the static getFridayAlarmTime and the
 * nested TimeDialogFragment can reach them. Both are assigned only in onCreateView, so that must
 * run before either is used; fridayAlarmText is cleared again with the view.
 */
public class SettingsFragment extends Fragment {

    /**
     * Set at the start of onCreateView and null until then; it is the context for every adapter,
     * the padding and the window call.
     */
    public FragmentActivity activity = null;
    public SettingsBinding binding;
    public static AppPrefs prefs;
    public CheckBox fridayAlarmCheck, switchRingModeCheck, dstCheck;
    public Spinner languageSpinner, timeFormatSpinner, juristicSpinner, timeZoneSpinner, calcMethodSpinner;
    public RadioButton autoRadio, manualRadio;
    public static TextView fridayAlarmText;
    public ImageView fridayAlarmEdit;
    public LinearLayout manualLayout;
    public EditText vibrationEdit;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout using the generated binding class
        activity = super.getActivity();
        binding = SettingsBinding.inflate(inflater, container, false);
        int x = AppUtils.getPadding(activity);
        binding.getRoot().setPadding(x, x, x, x);
        prefs = AppPrefs.getInstance(activity);
        fridayAlarmCheck = binding.cbFridayAlarm;
        switchRingModeCheck = binding.cbSwitchRingMode;
        languageSpinner = binding.languageSpinner;
        timeFormatSpinner = binding.timeFormatSpinner;
        autoRadio = binding.rbAuto;
        manualRadio = binding.rbManual;
        timeZoneSpinner = binding.timeZoneSpinner;
        vibrationEdit = binding.viberDuration;
        manualLayout = binding.layoutManual;
        fridayAlarmEdit = binding.editFridayAlarm;
        dstCheck = binding.cbUseDST;
        juristicSpinner = binding.juristicMethodSpinner;

        calcMethodSpinner = binding.calcMethodSpinner;
        ArrayAdapter<CharSequence> largeAdapter = ArrayAdapter.createFromResource(activity,
                R.array.calc_method_list, android.R.layout.simple_spinner_item);
        largeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        calcMethodSpinner.setAdapter(largeAdapter);
        // The stored int is a spinner position, an index into calc_method_list, and position 3 is
        // selected when nothing is stored. Reordering the array changes what values that are
        // already stored mean.
        int calcMeth = prefs.preferences.getInt("calcMethod", 3);
        calcMethodSpinner.setSelection(calcMeth);
        calcMethodSpinner.setOnItemSelectedListener(calcMethodListener);

        ArrayAdapter<CharSequence> juradicAdapter = ArrayAdapter.createFromResource(activity,
                R.array.juristic_method_list, android.R.layout.simple_spinner_item);
        juradicAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        juristicSpinner.setAdapter(juradicAdapter);
        int juristicMeth = prefs.preferences.getInt("juristicMethod", 0);
        juristicSpinner.setSelection(juristicMeth);
        juristicSpinner.setOnItemSelectedListener(juristicListener);

        ArrayAdapter<CharSequence> timeFormatAdapter = ArrayAdapter.createFromResource(activity,
                R.array.time_format_list, android.R.layout.simple_spinner_item);
        timeFormatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeFormatSpinner.setAdapter(timeFormatAdapter);
        int timeFormat = prefs.preferences.getInt("timeFormat", 0);
        timeFormatSpinner.setSelection(timeFormat);
        timeFormatSpinner.setOnItemSelectedListener(timeFormatListener);

        // The checkbox is set before its listener is attached, so loading the stored value is not
        // handled as a change; the other checkboxes follow the same order.
        dstCheck.setChecked(prefs.preferences.getBoolean("DSTmode", false));
        dstCheck.setOnCheckedChangeListener(dstListener);

        ArrayAdapter<CharSequence> timeZoneAdapter = ArrayAdapter.createFromResource(activity,
                R.array.time_zone_list, android.R.layout.simple_spinner_item);
        timeZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeZoneSpinner.setAdapter(timeZoneAdapter);
        // Default 17 is the same fallback SetupItemSelectedListener compares against for this key,
        // so both screens treat an unset time zone as the same position.
        int selectedZone = prefs.preferences.getInt("TimeZone", 17);
        timeZoneSpinner.setSelection(selectedZone);
        timeZoneSpinner.setOnItemSelectedListener(timeZoneListener);

        // Unlike the checkboxes, both radio listeners are attached before the setChecked calls
        // below. Restoring the stored mode can therefore invoke them, though a listener runs only
        // when its button's state actually changes.
        autoRadio.setOnCheckedChangeListener(new SettingSwitchListener(this, 0));

        manualRadio.setOnCheckedChangeListener(new SettingSwitchListener(this, 1));
        autoRadio.setChecked(prefs.preferences.getBoolean("TimezoneAutoMode", true));
        // Manual is derived from auto rather than read separately, so at this point the two hold
        // opposite states.
        manualRadio.setChecked(!autoRadio.isChecked());


        Resources res = activity.getResources();
        String[] languages = res.getStringArray(R.array.language_list);
        LanguageSpinnerAdapter langAdapter = new LanguageSpinnerAdapter(activity.getBaseContext(),
                R.layout.lang_spinner_row, languages);
        // Eleven flag drawables are handed to the adapter next to the language_list names; adding
        // a language means adding its flag at the same position.
        langAdapter.icons = new int[] {R.drawable.ic_flag_english, R.drawable.ic_flag_french,
                R.drawable.ic_flag_arabic, R.drawable.ic_flag_spanish, R.drawable.ic_flag_italian,
                R.drawable.ic_flag_chinese, R.drawable.ic_flag_german, R.drawable.ic_flag_indonesian,
                R.drawable.ic_flag_albanian, R.drawable.ic_flag_turkish, R.drawable.ic_flag_persian};
        langAdapter.activity = activity;
        langAdapter.languages = languages;
        languageSpinner.setAdapter(langAdapter);
        int langx = prefs.preferences.getInt("language", 0);
        languageSpinner.setSelection(langx);
        languageSpinner.setOnItemSelectedListener(languageListener);


        // The text is set before the watcher is added, so the initial value is not handled as an
        // edit. The default is the one the adhan's ring-mode switch uses (20).
        vibrationEdit.setText(String.valueOf(prefs.getVibrationDuration()));
        vibrationEdit.addTextChangedListener(vibrationTextWatcher);

        switchRingModeCheck.setChecked(prefs.preferences.getBoolean("switchRingMode", false));
        switchRingModeCheck.setOnCheckedChangeListener(new RingModeSwitchListener(this, binding.getRoot()));
        // The vibration duration row is shown only while ring-mode switching is on; here it
        // follows the stored flag. RingModeSwitchListener is given the root view rather than the
        // row.
        TableRow vibrationRow = binding.getRoot().findViewById(R.id.tableRowViberDuration);
        if (switchRingModeCheck.isChecked())
            vibrationRow.setVisibility(View.VISIBLE);
        else
            vibrationRow.setVisibility(View.GONE);

        // Assigned before the edit icon gets its click listener, so a picker opened from that icon
        // finds the field set.
        fridayAlarmText = binding.getRoot().findViewById(R.id.fridayAlarmValue);

        fridayAlarmCheck.setChecked(prefs.preferences.getBoolean("Friday_Alarm_Enabled", true));
        fridayAlarmCheck.setOnCheckedChangeListener(new SettingSwitchListener(this, 2));
        String fridayTime = getFridayAlarmTime();
        fridayAlarmText.setText(fridayTime);
        // Text and edit-icon visibility come from the stored flag, with the same default of true
        // as the checkbox, so an unset preference shows both the time and its edit icon.
        fridayAlarmText.setVisibility(prefs.preferences.getBoolean("Friday_Alarm_Enabled", true) ? View.VISIBLE : View.GONE);
        fridayAlarmEdit.setVisibility(prefs.preferences.getBoolean("Friday_Alarm_Enabled", true) ? View.VISIBLE : View.GONE);
        fridayAlarmEdit.setOnClickListener(new ShowDialogClickListener(this, 6));

        // This applies to the host activity's window, not only to this fragment, so the keyboard
        // stays hidden when the screen opens even though vibrationEdit can take focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return binding.getRoot();
    }

    /**
     * Created at construction, like the listener fields below, so it already exists when
     * onCreateView attaches it; IndexedTextWatcher receives 2 to pick its case.
     */
    public final IndexedTextWatcher vibrationTextWatcher = new IndexedTextWatcher(this, 2);

    /**
     * Needs prefs, which onCreateView sets. The hour is not padded but the minute is padded to two
     * digits: the defaults Friday_H 11 and Friday_M 30 give 11:30, and H 9 with M 5 gives 9:05.
     */
    public static String getFridayAlarmTime(){

        int alarmM = prefs.preferences.getInt("Friday_M", 30);

        String alarmHour = prefs.preferences.getInt("Friday_H", 11) + ":";
        String alarmMin;

        if(alarmM == 0)
            alarmMin = "00";
        else if(alarmM < 10)
            alarmMin = "0" + alarmM;
        else
            alarmMin = String.valueOf(alarmM);


        return alarmHour+alarmMin;
    }

    /**
     * The spinners share SettingSpinnerListener and are told apart only by this index (0 language,
     * 1 time format, 2 time zone, 3 juristic, 4 calculation method). An index must not change
     * without the matching case in that class.
     */
    public final SettingSpinnerListener languageListener = new SettingSpinnerListener(this, 0);

    public final SettingSpinnerListener timeFormatListener = new SettingSpinnerListener(this, 1);

    public final SettingSpinnerListener timeZoneListener = new SettingSpinnerListener(this, 2);

    public final SettingSpinnerListener juristicListener = new SettingSpinnerListener(this, 3);

    public final SettingSpinnerListener calcMethodListener = new SettingSpinnerListener(this, 4);

    public final DstSwitchListener dstListener = new DstSwitchListener(this);

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Views must not be reached through binding after this point; onCreateView builds a new
        // binding.
        binding = null; // Clean up binding reference
        fridayAlarmText = null; // the static field would keep the old view and its activity
    }

    public static class TimeDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar c = Calendar.getInstance();
            // Parses the hour:minute string from getFridayAlarmTime. An unpadded hour such as 9:05
            // still parses, and only the time-of-day fields of the result are read.
            DateFormat formatter = new SimpleDateFormat("HH:mm", Locale.FRANCE);
            try {
                Date date = formatter.parse(getFridayAlarmTime());
                if (date == null)
                    date = new Date();
                c.setTime(date);
            } catch (ParseException ex) {
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
                // If parsing fails, the picker opens at the current time instead.
                c = Calendar.getInstance();
            }
            // Use the stored Friday alarm time as the default values for the picker
            final int hour = c.get(Calendar.HOUR_OF_DAY);
            final int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    android.text.format.DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // Hour and minute are committed separately, hour first, and each commit writes
            // synchronously.
            prefs.editor.putInt("Friday_H", hourOfDay);
            prefs.editor.commit();

            prefs.editor.putInt("Friday_M", minute);
            prefs.editor.commit();

            // Both parts are zero-padded here, so picking 9:05 shows 09:05. getFridayAlarmTime
            // shows the same stored time as 9:05 when the screen is rebuilt.
            String hour = hourOfDay >= 10 ? String.valueOf(hourOfDay) : "0" + hourOfDay;
            String min = minute >= 10 ? String.valueOf(minute) : "0" + minute;
            // Needs the settings view to still exist, since onDestroyView sets fridayAlarmText to
            // null.
            fridayAlarmText.setText(hour + ":" + min);
            FridaySalatReceiver salatReceiver = new FridaySalatReceiver();
            // Runs after both commits, so the new hour and minute are already stored when it is
            // called.
            salatReceiver.scheduleFridayAlarm(getActivity());
        }
    }
}
