/*
 * Robolectric tests of the prayer tab built inside MainActivity, plus a bare host for the older
 * TabPrayer. Each test gets Mecca's coordinates, zone and names from savedPlace, may change prefs
 * or the static AdhanPlayer.player, then calls start() to build the activity and find the tab;
 * noAdhan clears the player and restores the default zone afterwards. Expected times are
 * recomputed with FragmentNavigator.createCalculator from the same prefs, and dialogs are driven
 * through ShadowAlertDialog and the main looper's idle().
 */
package app.prayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordatro.prayTime.R;
import com.dordatro.prayTime.TabPrayer;
import com.dordatro.prayTime.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import adhan.AdhanPlayer;
import calculator.PrayerCalculator;
import navigation.FragmentNavigator;
import prefs.AppPrefs;
import stubs.TimezoneServer;
import utils.AppUtils;

/** The prayer tab, as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimesFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default zone when the test object is built, restored after each test because one test
     * moves it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private AppPrefs prefs;
    private MainActivity activity;
    private PrayerTimesFragment tab;

    @Before
    public void savedPlace() {
        // Written to setupPrefs before any activity is built, so MainActivity finds SETUP set to 1
        // when it starts.
        app.getSharedPreferences("setupPrefs", 0).edit().putInt("SETUP", 1).commit();
        prefs = AppPrefs.getInstance(app);
        prefs.setLatitude(21.4225);
        prefs.setLongitude(39.8262);
        prefs.setTimeZone(14); // UTC +3
        prefs.setCity("Mecca");
        prefs.setCountry("Saudi Arabia");
        // Every media source reports 60,000 ms and no preparation delay, so MediaPlayer.create on
        // a raw adhan resource succeeds and can play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void noAdhan() {
        // The player is static: left set, it would show the stop button in the next test.
        AdhanPlayer.player = null;
        TimeZone.setDefault(zone);
    }

    private void start() {
        // setup() runs create, start and resume; the loop keeps the last PrayerTimesFragment
        // found, and tab stays null if none is shown.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrayerTimesFragment) {
                tab = (PrayerTimesFragment) f;
            }
        }
    }

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task pending on the main looper, such as posted UI updates and listener
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private AlertDialog click(int id) {
        tab.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the latest dialog of the test, which is an older one if this click opened none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showsTheDayForTheSavedPlace() {
        // Read before the tab reads the clock, as the fallback minute below.
        int before = AppUtils.minutesOfDay();
        start();
        // Format 0 with the same prefs gives the same strings the tab shows.
        PrayerCalculator calculator = FragmentNavigator.createCalculator(prefs, 0);
        Calendar day = Calendar.getInstance();
        ArrayList<String> today = calculator.getPrayerTimes(day, 21.4225, 39.8262);
        day.add(Calendar.DATE, 1);
        String tomorrowsFajr = calculator.getPrayerTimes(day, 21.4225, 39.8262).get(0);
        // the tab counts down with the calculator's last times, the ones it worked out for tomorrow's Fajr
        int[] minutes = calculator.getTimesInMinutes();
        // Index order follows the calculator's seven times; -1 marks Sunset, which has no view.
        int[] ids = {R.id.Fajr, R.id.Sunrise, R.id.Dhuhr, R.id.Asr, -1, R.id.Maghrib, R.id.Isha};
        for (int i = 0; i < 7; i++) {
            if (ids[i] != -1) {
                assertEquals(today.get(i), text(ids[i]));
            }
        }
        assertEquals(tomorrowsFajr, text(R.id.NextFajr));

        // the minute the tab read: the test's clock may have turned since
        String shown = text(R.id.delayToNextPrayTime);
        int now = AppUtils.minutesOfDay();
        // A countdown that differs at this minute means the clock turned after the tab read it, so
        // the minute from before start() is used.
        if (!shown.equals(countdown(minutes, now))) {
            now = before;
        }
        assertEquals(countdown(minutes, now), shown);
        int next = 0;
        // Slots 0, 2, 3, 5 and 6 are the five prayers; with none still ahead, next stays 0,
        // meaning tomorrow's Fajr.
        for (int slot : new int[] {0, 2, 3, 5, 6}) {
            if (minutes[slot] > now) {
                next = slot;
                break;
            }
        }
        // Fajr next in the afternoon or evening is tomorrow's, whose row is rowNextFajr; Fajr next
        // after midnight keeps today's row.
        boolean evening = new SimpleDateFormat("a", Locale.ENGLISH).format(new Date()).equals("PM");
        int[] rows = {R.id.rowFajr, -1, R.id.rowDhuhr, R.id.rowAsr, -1, R.id.rowMaghrib, R.id.rowIsha};
        int highlighted = next == 0 && evening ? R.id.rowNextFajr : rows[next];
        int selected = activity.getColor(R.color.selected_salat);
        for (int row : new int[] {R.id.rowFajr, R.id.rowDhuhr, R.id.rowAsr, R.id.rowMaghrib, R.id.rowIsha, R.id.rowNextFajr}) {
            int color = ((ColorDrawable) tab.getView().findViewById(row).getBackground()).getColor();
            // Only the highlighted row may carry the selected_salat color, and it must.
            assertEquals(row == highlighted, color == selected);
        }
        assertEquals("Mecca, Saudi Arabia", text(R.id.currentCity));
        // The tab's Hijri text depends on the Arabic choice, so the expected text reads the same
        // prefs; position 2 is no offset.
        AppUtils.applyPrefs(prefs);
        assertEquals(AppUtils.formatHijriDate(2, activity.getResources()), text(R.id.hijriDate));
    }

    private String countdown(int[] minutes, int now) {
        int next = 0;
        for (int slot : new int[] {0, 2, 3, 5, 6}) {
            if (minutes[slot] > now) {
                next = slot;
                break;
            }
        }
        // Adding 1440 keeps the difference positive across midnight: next at 300 (05:00) and now
        // at 1380 (23:00) give 360, shown as 06:00.
        int left = (minutes[next] - now + 1440) % 1440;
        return activity.getString(R.string.nextPrayTime, String.format(Locale.ENGLISH, "%02d:%02d", left / 60, left % 60));
    }

    @Test
    public void withoutACityTheCoordinatesShowOffline() {
        prefs.setCity(null);
        // No city and no active network: the tab shows the saved coordinates, printed with six
        // decimals.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals("21.422501, 39.826199", text(R.id.currentCity));
    }

    @Test
    public void aSoundIconUnmutesAndMutesItsPrayerStoredMuted() {
        prefs.setSoundEnabled(model.Prayer.ASR, false);
        start();
        ImageView icon = tab.getView().findViewById(R.id.AsrSound);
        // A prayer stored muted starts with the muted icon.
        assertEquals(R.drawable.ic_volume_muted, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertTrue(prefs.isSoundEnabled(model.Prayer.ASR));
        assertEquals(R.drawable.ic_volume_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The adhan choice icon shows only while its prayer's sound is on.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.AsrSettings).getVisibility());
        icon.performClick();
        assertFalse(prefs.isSoundEnabled(model.Prayer.ASR));
        assertEquals(R.drawable.ic_volume_muted, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.AsrSettings).getVisibility());
    }

    @Test
    public void theSoundDialogSavesTheAdhanAndPreviewsIt() {
        start();
        AlertDialog dialog = click(R.id.MaghribSettings);
        // Choosing the fourth adhan saves 3 at once and starts a preview in tab.adhanPlayer.
        shadowOf(dialog).clickOnItem(3);
        assertEquals(3, prefs.getSoundSetting(model.Prayer.MAGHRIB));
        MediaPlayer preview = tab.adhanPlayer;
        assertTrue(preview.isPlaying());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Closing the dialog releases the preview, leaving its player in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
    }

    @Test
    public void theOffsetDialogStepsSavesRefusesAndResetsIn12HourFormat() {
        // Time format 1 gives "hh:mm am" strings, which the substring parsing below relies on.
        prefs.setTimeFormat(1);
        start();
        String fajr = text(R.id.Fajr);
        AlertDialog dialog = click(R.id.FajrEdit);
        EditText minutes = dialog.findViewById(R.id.etOffset);
        TextView time = dialog.findViewById(R.id.new_time_value);
        assertEquals("0", minutes.getText().toString());
        assertEquals(fajr, time.getText().toString());
        // Plus, plus, minus from 0 leaves 1, and the dialog previews Fajr one minute later.
        dialog.findViewById(R.id.btnPlus).performClick();
        dialog.findViewById(R.id.btnPlus).performClick();
        dialog.findViewById(R.id.btnMinus).performClick();
        assertEquals("1", minutes.getText().toString());
        String am = fajr.substring(5);
        assertEquals(" am", am);
        // "05:12 am" gives 5 × 60 + 12 + 1 = 313, shown as 05:13 am.
        int shown = Integer.parseInt(fajr.substring(0, 2)) * 60 + Integer.parseInt(fajr.substring(3, 5)) + 1;
        assertEquals(String.format(Locale.ENGLISH, "%02d:%02d", shown / 60, shown % 60) + am, time.getText().toString());

        minutes.setText("+5");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("+5", prefs.getOffset(model.Prayer.FAJR));
        // shown already holds one extra minute, so 4 more make Fajr + 5: from "05:12 am", moved is
        // 317, "05:17 am".
        int moved = shown + 4;
        assertEquals(String.format(Locale.ENGLISH, "%02d:%02d", moved / 60, moved % 60) + am, text(R.id.Fajr));

        dialog = click(R.id.FajrEdit);
        ((EditText) dialog.findViewById(R.id.etOffset)).setText("75");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.invalidValue, "75"), ShadowToast.getTextOfLatestToast());
        assertEquals("+5", prefs.getOffset(model.Prayer.FAJR));

        dialog = click(R.id.FajrEdit);
        // The neutral button resets the offset to "0", and the shown Fajr returns to its first
        // value.
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals("0", prefs.getOffset(model.Prayer.FAJR));
        assertEquals(fajr, text(R.id.Fajr));
    }

    @Test
    public void theHijriDialogPreviewsEachOffsetAndSavesIt() {
        start();
        AlertDialog dialog = click(R.id.hijriDate);
        Spinner offsets = dialog.findViewById(R.id.hijriDateSpinner);
        // The spinner opens at position 2, no offset; selecting 0 previews +2 days in the dialog
        // before anything is saved.
        assertEquals(2, offsets.getSelectedItemPosition());
        offsets.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        String plusTwo = AppUtils.formatHijriDate(0, activity.getResources());
        assertEquals(plusTwo, ((TextView) dialog.findViewById(R.id.hijriDateDialog)).getText().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, prefs.getHijriOffset());
        assertEquals(plusTwo, text(R.id.hijriDate));
        // Makes the checks above meaningful: the +2 text must differ from the unshifted one.
        assertNotEquals(AppUtils.formatHijriDate(2, activity.getResources()), plusTwo);
    }

    @Test
    public void tappingTheCityAsksPermissionThenTakesTheLocationManagersFix() {
        start();
        click(R.id.currentCity);
        // Coarse location is the second permission the tab requested.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 51.5, -0.12));
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER, 51.51, -0.13));
        String meccaFajr = text(R.id.Fajr);
        // Request code 1984 with grant result 0, PERMISSION_GRANTED, as the system would deliver
        // it after the user allows.
        tab.onRequestPermissionsResult(1984, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
        shadowOf(Looper.getMainLooper()).idle();

        // the network fix comes last and stays
        assertEquals(51.51, prefs.getLatitude(), 1e-4);
        assertEquals(-0.13, prefs.getLongitude(), 1e-4);
        // A new location leaves no stored city, and the recomputed Fajr differs from Mecca's.
        assertNull(prefs.getCity());
        assertNotEquals(meccaFajr, text(R.id.Fajr));
    }

    @Test
    public void theLocationManagerTakesTheFixesItHasAndWaitsForOneItLacks() {
        // Permissions and both providers are ready before start(), so a tap goes straight to the
        // last known locations.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        start();
        // a GPS fix and none from the network
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 51.5, -0.12));
        click(R.id.currentCity);
        // The GPS location is taken at once and no dialog appears.
        assertEquals(51.5, prefs.getLatitude(), 1e-4);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // no fix at all: the first one to come is taken, and the tab stops listening
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        click(R.id.currentCity);
        // simulateLocation delivers to registered listeners; the first delivery updates the stored
        // latitude.
        shadowOf(manager).simulateLocation(at(LocationManager.GPS_PROVIDER, 48.85, 2.35));
        idle();
        assertEquals(48.85, prefs.getLatitude(), 1e-4);
        shadowOf(manager).simulateLocation(at(LocationManager.GPS_PROVIDER, 40.4, -3.7));
        idle();
        // The second location is ignored, which shows the listener was removed after the first.
        assertEquals(48.85, prefs.getLatitude(), 1e-4);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static Location at(String provider, double latitude, double longitude) {
        // A location from the given provider with only latitude and longitude set.
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void withProvidersOffItPromptsForGpsAndOfflineItSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();
        AlertDialog prompt = click(R.id.currentCity);
        // With both providers off and a network available, the tap prompts to enable GPS.
        assertEquals(activity.getString(R.string.enable_gps), shadowOf(prompt).getMessage().toString());

        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Without a network the same tap shows noInternetConnection instead.
        AlertDialog notice = click(R.id.currentCity);
        assertEquals(activity.getString(R.string.noInternetConnection), shadowOf(notice).getMessage().toString());
    }

    @Test
    public void aPickedPlaceIsShownSavedAndItsZoneLookedUp() throws Exception {
        // AsyncTask work runs on the calling thread, so the zone lookup finishes within
        // onActivityResult and idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try (TimezoneServer server = new TimezoneServer()) {
            // Points the zone lookup at the local TimezoneServer, closed by try-with-resources at
            // the end.
            prefs.editor.putString("timezoneService", server.address()).commit();
            start();
            // Request code 840 with result -1, RESULT_OK, and the place picker's extras.
            tab.onActivityResult(840, -1, new Intent().putExtra("name", "New Delhi").putExtra("address", "New Delhi, India")
                    .putExtra("latitude", 28.6139).putExtra("longitude", 77.2090));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("New Delhi, India", prefs.getCity() + ", " + prefs.getCountry());
            assertEquals(28.6139, prefs.getLatitude(), 1e-4);
            assertEquals(9, prefs.getTimeZone()); // UTC +5.5
            // The lookup also stores the zone name, sets inDSTmode false and sets TimezoneAutoMode
            // false.
            assertEquals("Asia/Kolkata", prefs.preferences.getString("TimeZoneName", null));
            assertFalse(prefs.preferences.getBoolean("inDSTmode", true));
            assertFalse(prefs.preferences.getBoolean("TimezoneAutoMode", true));
            assertTrue(text(R.id.currentCity).startsWith("New Delhi, India"));
            // solar noon at 77.2 E comes at about 12:20 in India's half-hour zone, 11:20 in UTC +5
            assertTrue(text(R.id.Dhuhr).startsWith("12:"));

            // an answer other than OK (no zone at an impossible latitude) changes nothing
            tab.onActivityResult(840, -1, new Intent().putExtra("name", "Nowhere").putExtra("latitude", 95.0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(9, prefs.getTimeZone());
            assertEquals("Asia/Kolkata", prefs.preferences.getString("TimeZoneName", null));
        }
    }

    @Test
    public void withDhuhrNextItsOwnSoundDecidesTheStopButtonInBothPrayerTabs() {
        // The device's clock reads 08:xx or 09:xx in Mecca's zone: the next prayer is Dhuhr.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a fixed offset that puts the device clock at hour 8: (8 − UTC hour) mod 24, moved
        // into −9..14; UTC hour 17 gives 15, then −9, and 17 − 9 = 8.
        int offset = Math.floorMod(8 - hour, 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        // Fajr's and Dhuhr's sound settings differ, so the button's state shows which prayer's
        // setting the tab reads.
        prefs.setAdhanSound(model.Prayer.FAJR, 0);
        prefs.setAdhanSound(model.Prayer.DHUHR, 1);
        // The static player is playing before the tab is built, so the tab finds it playing when
        // it checks.
        AdhanPlayer.player = MediaPlayer.create(app, R.raw.adhan);
        AdhanPlayer.player.start();
        start();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.stopAdhan).getVisibility());
        assertEquals(View.VISIBLE, olderTab().getView().findViewById(R.id.stopAdhan).getVisibility());
    }

    private TabPrayer olderTab() {
        // A bare FragmentActivity host; commitNow adds the older tab synchronously, so its view
        // exists on return.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabPrayer older = new TabPrayer();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, older).commitNow();
        return older;
    }

    @Test
    public void theOlderTabUnmutesAPrayerStoredMutedAndRefusesAnEmptyOffset() {
        prefs.setSoundEnabled(model.Prayer.ASR, false);
        View view = olderTab().getView();
        view.findViewById(R.id.AsrSound).performClick();
        assertTrue(prefs.isSoundEnabled(model.Prayer.ASR));

        view.findViewById(R.id.FajrEdit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etOffset)).setText("");
        // With the field emptied, plus leaves it empty and a toast names the empty value.
        dialog.findViewById(R.id.btnPlus).performClick();
        assertEquals("", ((EditText) dialog.findViewById(R.id.etOffset)).getText().toString());
        assertEquals(app.getString(R.string.invalidValue, ""), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAnAdhanPlayingTheStopButtonShowsAndStopsIt() {
        AdhanPlayer.player = MediaPlayer.create(app, R.raw.adhan);
        AdhanPlayer.player.start();
        MediaPlayer adhan = AdhanPlayer.player;
        start();
        Button stop = tab.getView().findViewById(R.id.stopAdhan);
        assertEquals(View.VISIBLE, stop.getVisibility());
        // The click releases the player, clears the static reference and hides the button.
        stop.performClick();
        assertEquals(View.GONE, stop.getVisibility());
        assertNull(AdhanPlayer.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(adhan).getState());
    }
}
