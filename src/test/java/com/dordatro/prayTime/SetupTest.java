/*
 * Drives the setup screens end to end under Robolectric: the first-run wizard, from MainActivity
 * through the language screen and three numbered steps back to MainActivity, and the time-zone
 * screen that a zone-change broadcast opens in manual mode. A shadow geocoder and a fixed GPS fix
 * give the location steps known answers, and AsyncTasks run inline so lookups finish before the
 * asserts. Each screen is reached by reading the intent the previous activity started and building
 * that activity from it. Choices are checked through AppPrefs, and spinner choices need the main
 * looper idled before their stored values can be read.
 */
package com.dordatro.prayTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordatro.prayTime.core.GregorianToHijriDate;
import com.dordatro.prayTime.receiver.NotificationSalatReceiver;
import com.dordatro.prayTime.ui.MainActivity;
import com.dordatro.prayTime.ui.fragments.SetupFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import prefs.AppPrefs;
import timezone.TimezoneSettingsActivity;

/** The first-run wizard and the zone screen. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read back after each step to check what the screens stored.
     */
    private final AppPrefs prefs = AppPrefs.getInstance(app);

    /** The device's geocoder, which knows one city and no names of places. */
    @Implements(Geocoder.class)
    public static class OneCityGeocoder {
        /**
         * Reverse lookups find nothing, so no place name comes from the GPS fix.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Collections.emptyList();
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Only the exact query "Paris, France" matches, so the test's separate city and
            // country fields must reach the geocoder joined in that form; "Atlantis" alone returns
            // an empty list.
            if (!name.equals("Paris, France")) {
                return Collections.emptyList();
            }
            Address paris = new Address(Locale.FRANCE);
            paris.setLocality("Paris");
            paris.setCountryName("France");
            paris.setLatitude(48.8566);
            paris.setLongitude(2.3522);
            return Collections.singletonList(paris);
        }
    }

    @Before
    public void aFix() {
        // Background work started by a click runs on the calling thread instead of a pool, so its
        // result is in place when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        // GPS is enabled and given a last known fix of 33.5731, -7.5898; step 2 and the zone
        // screen are expected to copy these into the prefs.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.5731);
        fix.setLongitude(-7.5898);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as the selection callback that
        // Spinner.setSelection posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the intent the given activity started, checks that it names the expected class, and
     * builds, creates, starts and resumes that activity with the same intent so its extras arrive;
     * if nothing was started, the null intent fails the test.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    @Config(shadows = OneCityGeocoder.class)
    public void theWizardFromAFirstRunToTheTabs() {
        // Location is granted up front, so the location steps can read the fix without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With no SETUP flag stored, MainActivity starts the language screen instead of its tabs.
        ActivitySetup languages = next(Robolectric.buildActivity(MainActivity.class).setup().get(), ActivitySetup.class);
        languages.findViewById(R.id.ivSpanish).performClick();
        // Clicking the Spanish flag is expected to store language 3 and move on to step 1.
        assertEquals(3, prefs.getLanguage());

        ActivitySetup1 step1 = next(languages, ActivitySetup1.class);
        ((Spinner) step1.findViewById(R.id.calc_method_spinner)).setSelection(5);
        ((Spinner) step1.findViewById(R.id.juristic_method_spinner)).setSelection(1);
        ((Spinner) step1.findViewById(R.id.time_zone_spinner)).setSelection(16);
        // The three selections are stored only once their posted listeners run; each stored value
        // equals the spinner position.
        idle();
        assertEquals(5, prefs.getCalcMethod());
        assertEquals(1, prefs.getJuristicMethod());
        assertEquals(16, prefs.getTimeZone());
        step1.findViewById(R.id.next).performClick();

        ActivitySetup2 step2 = next(step1, ActivitySetup2.class);
        // Step 2 fills latitude and longitude from the GPS fix as soon as it starts, and the
        // latitude field shows the same value as text.
        assertEquals(33.5731, prefs.getLatitude(), 1e-4);
        assertEquals(-7.5898, prefs.getLongitude(), 1e-4);
        assertEquals("33.5731", ((EditText) step2.findViewById(R.id.latitude)).getText().toString());
        TextView hijri = step2.findViewById(R.id.hijriToday);
        // With offset 0 the header shows today's Hijri date; choosing spinner position 1 must
        // re-render it with an offset of 1.
        assertEquals(GregorianToHijriDate.writeIslamicDate(0, step2.getResources(), true), hijri.getText().toString());
        ((Spinner) step2.findViewById(R.id.hijri_offset_spinner)).setSelection(1);
        idle();
        assertEquals(GregorianToHijriDate.writeIslamicDate(1, step2.getResources(), true), hijri.getText().toString());

        step2.findViewById(R.id.cbSLM).performClick();
        ((EditText) step2.findViewById(R.id.cityName)).setText("Atlantis");
        step2.findViewById(R.id.getLatLng).performClick();
        idle();
        // The one-field query finds nothing in the shadow geocoder, so the screen shows the
        // zero-results toast.
        assertEquals(step2.getString(R.string.ERR_ZERO_RESULTS), ShadowToast.getTextOfLatestToast());
        ((EditText) step2.findViewById(R.id.cityName)).setText("Paris");
        ((EditText) step2.findViewById(R.id.countryName)).setText("France");
        step2.findViewById(R.id.getLatLng).performClick();
        idle();
        // The Paris match replaces the GPS values: latitude 48.8566 and the locality are saved.
        assertEquals(48.8566, prefs.getLatitude(), 1e-4);
        assertEquals("Paris", prefs.getCurrentCity());
        step2.findViewById(R.id.next).performClick();

        ActivitySetup3 step3 = next(step2, ActivitySetup3.class);
        step3.findViewById(R.id.finish).performClick();
        // Finishing writes SETUP = 1 to setupPrefs, the flag that makes later launches go straight
        // to the tabs.
        assertEquals(1, app.getSharedPreferences("setupPrefs", 0).getInt("SETUP", 0));
        MainActivity main = next(step3, MainActivity.class);
        // A non-null pager shows that MainActivity built its tabbed screen.
        assertTrue(main.findViewById(R.id.pager) != null);
    }

    /**
     * Turns automatic zone mode off and delivers a zone-change broadcast; in manual mode the
     * receiver opens the zone settings activity, which is built from the started intent, and its
     * first fragment is the SetupFragment under test.
     */
    private SetupFragment zoneScreen() {
        prefs.editor.putBoolean("TimezoneAutoMode", false).commit();
        new NotificationSalatReceiver().onReceive(app, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TimezoneSettingsActivity.class.getName(), opened.getComponent().getClassName());
        TimezoneSettingsActivity screen = Robolectric.buildActivity(TimezoneSettingsActivity.class, opened).setup().get();
        return (SetupFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void aZoneChangeInManualModeOpensTheZoneScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SetupFragment zone = zoneScreen();
        ((Spinner) zone.rootView.findViewById(R.id.time_zone_spinner)).setSelection(12);
        idle();
        assertEquals(12, prefs.getTimeZone());

        // With permission granted and AsyncTasks inline, the location button stores the fix and
        // hides its progress bar before performClick returns.
        zone.rootView.findViewById(R.id.getLocation).performClick();
        assertEquals(33.5731, prefs.getLatitude(), 1e-4);
        assertEquals(View.GONE, zone.progressBar.getVisibility());
    }

    @Test
    public void withLocationRefusedTheZoneScreenOffersTheAppsSettings() {
        // No permission is granted in this test, so the location button has to ask first.
        SetupFragment zone = zoneScreen();
        zone.rootView.findViewById(R.id.getLocation).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the explanation dialog makes the fragment's activity request fine location.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(zone.getActivity()).getLastRequestedPermission().requestedPermissions[0]);
        // Android's answer is simulated with request code 1984 and PERMISSION_DENIED (-1), which
        // makes the fragment offer its app-settings dialog.
        zone.onRequestPermissionsResult(1984, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {-1});
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting that offer opens the application details screen for this package.
        Intent settings = shadowOf(zone.getActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dordatro.prayTime", settings.getData().toString());
    }
}
