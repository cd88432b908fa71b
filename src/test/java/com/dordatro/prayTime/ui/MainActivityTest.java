/*
 * Exercises MainActivity under Robolectric: the first-run redirect, the four pager tabs and what
 * each tab stores, schedules or starts. Before each test, london() stores a place in AppPrefs.
 * showTab marks setup as done, builds the activity, selects a page, drains the main looper and
 * returns the first fragment of the wanted type, keeping the activity in a field for later
 * assertions. Tests then drive widgets, idle the looper where listeners post work, and read back
 * AppPrefs, started intents, dialogs and alarms.
 */
package com.dordatro.prayTime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dordatro.prayTime.ActivitySetup;
import com.dordatro.prayTime.R;
import com.dordatro.prayTime.TabSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import app.prayer.ui.CompassFragment;
import app.prayer.ui.SettingsFragment;
import prefs.AppPrefs;

/** The start and the compass, settings and more tabs, as MainActivity shows them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One Robolectric application shared by AppPrefs, system services, shared preferences and the
     * activities under test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPrefs prefs;
    /**
     * Set by showTab; it stays null in any test that never calls it.
     */
    private MainActivity activity;

    @Before
    public void london() {
        // Tests that read the Qibla text depend on these London coordinates being saved before the
        // activity is built.
        prefs = AppPrefs.getInstance(app);
        prefs.setLatitude(51.5074);
        prefs.setLongitude(-0.1278);
        prefs.setCity("London");
        prefs.setCountry("United Kingdom");
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted work such as spinner selection
        // callbacks and fragment transactions has taken effect before an assertion reads its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T showTab(int position, Class<T> type) {
        // SETUP = 1 makes MainActivity open its tabs instead of the wizard. commit writes
        // synchronously, so the value is in place before the activity reads it.
        app.getSharedPreferences("setupPrefs", 0).edit().putInt("SETUP", 1).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        idle();
        // The first fragment that is an instance of type wins; passing Fragment.class therefore
        // matches whatever fragment the manager lists first.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Reached when the selected page produced no fragment of the requested type.
        throw new AssertionError("no " + type);
    }

    @Test
    public void aFirstRunOpensTheWizardALaterRunTheFourTabs() {
        // No SETUP value exists yet, so this launch starts ActivitySetup and finishes itself.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ActivitySetup.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // This second launch has SETUP written by showTab and shows the tabs instead.
        showTab(0, Fragment.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = {"Prayer", "Qibla", "Settings", "More"};
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof app.prayer.ui.PrayerTimesFragment);
    }

    @Test
    public void theCompassShowsTheQiblaAndTurnsWithTheHeading() {
        // The compass feature and an orientation sensor are both registered before the fragment is
        // created, so it picks the compass layout; the next test registers neither and gets the
        // no-compass layout.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        SensorManager sensors = (SensorManager) app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        CompassFragment compass = showTab(1, CompassFragment.class);
        View view = compass.getView();
        // London's great-circle bearing to the Kaaba is about 119 degrees
        assertEquals("118.0 °", ((TextView) view.findViewById(R.id.qibla)).getText().toString());
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {30f, 0, 0}).build());
        // Only the latest of the two readings counts: 40.26 shown to one decimal is "40.3 °", and
        // the arrow turns by Qibla minus heading, 118 − 40.26 = 77.74 degrees.
        compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {40.26f, 0, 0}).build());
        assertEquals("40.3 °", ((TextView) view.findViewById(R.id.degrees)).getText().toString());
        assertEquals(118f - 40.26f, view.findViewById(R.id.ivDirection).getRotation(), 0.01);

        // The help button opens an AlertDialog whose message is the compassHelp string.
        view.findViewById(R.id.compass_help).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.compassHelp), shadowOf(help).getMessage().toString());
    }

    @Test
    public void withoutACompassTheNoCompassViewShows() {
        View view = showTab(1, CompassFragment.class).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.noCompassLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.compassLayout).getVisibility());
    }

    @Test
    public void settingsStoreEachChoice() {
        // Spinner positions, not their labels, are what AppPrefs stores. Their listeners fire
        // through the looper, hence the idle before reading the prefs back.
        View view = showTab(2, SettingsFragment.class).getView();
        ((Spinner) view.findViewById(R.id.calc_method_spinner)).setSelection(5);
        ((Spinner) view.findViewById(R.id.juristic_method_spinner)).setSelection(1);
        ((Spinner) view.findViewById(R.id.time_format_spinner)).setSelection(1);
        ((Spinner) view.findViewById(R.id.time_zone_spinner)).setSelection(16);
        idle();
        assertEquals(5, prefs.getCalcMethod());
        assertEquals(1, prefs.getJuristicMethod());
        assertEquals(1, prefs.getTimeFormat());
        assertEquals(16, prefs.getTimeZone());

        ((RadioButton) view.findViewById(R.id.rbManual)).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutManual).getVisibility());
        // The key is read with the opposite default each time, so a value that was never written
        // fails the assertion.
        assertFalse(prefs.preferences.getBoolean("TimezoneAutoMode", true));
        ((RadioButton) view.findViewById(R.id.rbAuto)).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.layoutManual).getVisibility());
        assertTrue(prefs.preferences.getBoolean("TimezoneAutoMode", false));

        // DST on moves "UTC +1" by the stored one-hour offset to "UTC +2"
        prefs.editor.putBoolean("inDSTmode", true).putFloat("dstOffset", 1).commit();
        ((CheckBox) view.findViewById(R.id.cbUseDST)).performClick();
        idle();
        // Index 15 is the "UTC +2" entry and index 16 the "UTC +1" entry, so a higher offset has a
        // lower index.
        assertEquals(15, prefs.getTimeZone());

        ((CheckBox) view.findViewById(R.id.cbSwitchRingMode)).performClick();
        // Turning on ring-mode switching reveals the vibration row. Text is stored as it changes:
        // "15" becomes 15, while 99999999999 exceeds the int maximum of 2,147,483,647 and leaves
        // 15 stored.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tableRowViberDuration).getVisibility());
        ((EditText) view.findViewById(R.id.viberDuration)).setText("15");
        assertEquals(15, prefs.getVibrationDuration());
        ((EditText) view.findViewById(R.id.viberDuration)).setText("99999999999");
        assertEquals(15, prefs.getVibrationDuration());
        assertTrue(prefs.getSwitchRingMode());
    }

    @Test
    public void theOlderSettingsTabStoresNoVibrationPastAnInt() {
        // TabSetting is hosted in a plain FragmentActivity, and commitNow creates its view at
        // once, so the same overflowing input can be checked on the older tab.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabSetting()).commitNow();
        EditText minutes = host.findViewById(R.id.viberDuration);
        minutes.setText("15");
        minutes.setText("99999999999");
        assertEquals(15, prefs.getVibrationDuration());
    }

    @Test
    public void theFridayAlarmShowsItsTimeAndThePickerStoresAndSchedulesIt() {
        View view = showTab(2, SettingsFragment.class).getView();
        TextView time = view.findViewById(R.id.fridayAlarmValue);
        assertEquals("11:30", time.getText().toString());
        ((CheckBox) view.findViewById(R.id.cbFridayAlarm)).performClick();
        assertEquals(View.GONE, time.getVisibility());
        ((CheckBox) view.findViewById(R.id.cbFridayAlarm)).performClick();
        idle();
        assertEquals(View.VISIBLE, time.getVisibility());
        SettingsFragment.TimeDialogFragment picker = (SettingsFragment.TimeDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("timePicker");
        // Calling onTimeSet directly delivers 13:05 without driving the picker widget.
        picker.onTimeSet(new TimePicker(activity), 13, 5);
        assertEquals("13:05", time.getText().toString());
        assertEquals(13, prefs.preferences.getInt("Friday_H", 0));
        assertEquals(5, prefs.preferences.getInt("Friday_M", 0));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(a -> a.getIntervalMs() == 604800000L).findFirst().get();
        java.util.Calendar at = java.util.Calendar.getInstance();
        // The trigger time is read in the default time zone and must fall on a Friday at hour 13.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(java.util.Calendar.FRIDAY, at.get(java.util.Calendar.DAY_OF_WEEK));
        assertEquals(13, at.get(java.util.Calendar.HOUR_OF_DAY));
    }

    @Test
    public void aNewLanguageRestartsTheAppInIt() {
        View view = showTab(2, SettingsFragment.class).getView();
        ((Spinner) view.findViewById(R.id.language_spinner)).setSelection(1);
        idle();
        assertEquals(1, prefs.getLanguage());
        assertNull(prefs.getCity());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theMoreButtonsSendTheirIntents() {
        View view = showTab(3, app.prayer.ui.MoreFragment.class).getView();
        // buttons and expected are matched by index. Each intent is described by its component
        // class if set, else by its data URI, else by its action, so the about button yields a
        // class name and share yields the chooser action.
        int[] buttons = {R.id.about, R.id.share, R.id.more, R.id.fbPage, R.id.proVersion};
        String[] expected = {AboutActivity.class.getName(), Intent.ACTION_CHOOSER, "market://search?q=pub:ExampleDev",
                "https://www.facebook.com/examplepage", "market://details?id=com.example.prayerpro"};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            String what = sent.getComponent() != null ? sent.getComponent().getClassName()
                    : sent.getData() != null ? sent.getData().toString() : sent.getAction();
            assertEquals(expected[i], what);
        }
        view.findViewById(R.id.rate).performClick();
        // The rate button's dialog is taken from the looper-idled shadow state and must be showing
        // with the rateApp title.
        idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(activity.getString(R.string.rateApp), shadowOf(rate).getTitle().toString());
    }

    @Test
    public void thePrayerTabsRatePromptShowsOnlyOnceRateItsConditionsAreMet() {
        showTab(0, Fragment.class);
        // No stored launch count or first-launch date yet, so the prayer tab shows no rate prompt.
        assertNull(ShadowDialog.getLatestDialog());

        // the seventh launch, four days after the first
        app.getSharedPreferences("rateItPrefs", 0).edit().putLong("launchCount", 6)
                .putLong("dateFirstLaunch", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
        showTab(0, Fragment.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
