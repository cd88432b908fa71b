/*
 * Checks the PrayerCalculator that FragmentNavigator.createCalculator builds from AppPrefs against
 * known astronomy: solar noon, day length, Asr method, twilight angles, per-prayer offsets and
 * Qibla bearings. savePlace stores a place, zone and method before each test. minutes() builds a
 * fresh calculator on every call, so preferences changed between two calls take effect, then
 * returns the minute-of-day array the tests compare.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import calculator.PrayerCalculator;
import prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CreateCalculatorTest {
    /**
     * Slot indices into the seven-entry time arrays; slot 5 is named by no constant, since only
     * the loops over all seven slots touch it.
     */
    private static final int FAJR = 0, SUNRISE = 1, DHUHR = 2, ASR = 3, SUNSET = 4, ISHA = 6;
    private AppPrefs prefs;

    @Before
    public void savePlace() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = AppPrefs.getInstance(context);
        // Greenwich observatory, zone "UTC +1" (index 16), Muslim World League
        prefs.setLatitude(51.4779);
        prefs.setLongitude(0.0);
        prefs.setTimeZone(16);
        prefs.setCalcMethod(3);
    }

    private int[] minutes(Calendar date) {
        // A new calculator on each call picks up whatever the prefs hold at that moment.
        PrayerCalculator calculator = FragmentNavigator.createCalculator(prefs, 0);
        calculator.getPrayerTimes(date, prefs.getLatitude(), prefs.getLongitude());
        return calculator.getTimesInMinutes();
    }

    @Test
    public void dhuhrIsSolarNoonFromTheEquationOfTimeInTheSavedZone() {
        // On 3 November the sun runs about 16.4 minutes fast (the equation of time's yearly
        // maximum), so at longitude 0 it crosses the meridian at 11:43.6 UTC, 12:43.6 at UTC+1.
        int dhuhr = minutes(new GregorianCalendar(2024, Calendar.NOVEMBER, 3))[DHUHR];
        // 12 × 60 + 43.6 = 763.6 minutes past midnight; the two-minute tolerance absorbs rounding
        // to whole minutes.
        assertTrue("dhuhr " + dhuhr, Math.abs(dhuhr - (12 * 60 + 43.6)) <= 2);
        // On 11 February it runs about 14.2 minutes slow: noon at 12:14.2 UTC.
        dhuhr = minutes(new GregorianCalendar(2024, Calendar.FEBRUARY, 11))[DHUHR];
        // 12:14.2 UTC plus the one-hour zone gives 13 × 60 + 14.2 = 794.2 minutes.
        assertTrue("dhuhr " + dhuhr, Math.abs(dhuhr - (13 * 60 + 14.2)) <= 2);
    }

    @Test
    public void dayOnTheEquatorLastsTwelveHoursAndSevenMinutes() {
        // With refraction and the sun's radius (0.833 degrees) the equatorial day is about 12h07m.
        prefs.setLatitude(0.0);
        int[] times = minutes(new GregorianCalendar(2024, Calendar.MARCH, 20));
        // 727 minutes is 12 × 60 + 7, the twelve hours seven minutes of the test name.
        assertTrue(Math.abs(times[SUNSET] - times[SUNRISE] - 727) <= 2);
    }

    @Test
    public void hanafiAsrComesLaterThanShafii() {
        Calendar date = new GregorianCalendar(2024, Calendar.JUNE, 21);
        int shafii = minutes(date)[ASR];
        prefs.setJuristicMethod(1);
        int hanafi = minutes(date)[ASR];
        // Hanafi Asr waits for a shadow twice an object's length instead of once, and near the
        // solstice at this latitude the gap exceeds 30 minutes.
        assertTrue(hanafi - shafii > 30);
    }

    @Test
    public void smallerTwilightAnglesMoveFajrLaterAndIshaEarlier() {
        Calendar date = new GregorianCalendar(2024, Calendar.MARCH, 1);
        int[] mwl = minutes(date);
        prefs.setCalcMethod(2); // ISNA: 15 degrees for both against 18 and 17
        int[] isna = minutes(date);
        assertTrue(isna[FAJR] > mwl[FAJR]);
        assertTrue(isna[ISHA] < mwl[ISHA]);
        // Dhuhr depends only on the sun's transit, so changing twilight angles leaves it
        // unchanged.
        assertEquals(mwl[DHUHR], isna[DHUHR]);
    }

    @Test
    public void anOffsetMovesOnlyItsOwnPrayer() {
        Calendar date = new GregorianCalendar(2024, Calendar.MARCH, 1);
        int[] before = minutes(date);
        // Offset index 2 lands on array slot ASR (3), so offsets and the time array are numbered
        // differently.
        prefs.setOffset(2, "+5"); // Asr
        int[] after = minutes(date);
        for (int i = 0; i < 7; i++) {
            assertEquals(i == ASR ? before[i] + 5 : before[i], after[i]);
        }
    }

    @Test
    public void minutesAreInStepWithTheStrings() {
        PrayerCalculator calculator = FragmentNavigator.createCalculator(prefs, 0);
        // The coordinates match the saved place. Each string must be the zero-padded hours and
        // minutes of its minute count, e.g. 765 gives "12:45".
        ArrayList<String> strings = calculator.getPrayerTimes(new GregorianCalendar(2024, Calendar.MAY, 5), 51.4779, 0.0);
        int[] times = calculator.getTimesInMinutes();
        for (int i = 0; i < 7; i++) {
            assertEquals(String.format("%02d:%02d", times[i] / 60, times[i] % 60), strings.get(i));
        }
    }

    @Test
    public void qiblaFromLondonAndNewYork() {
        // Published great-circle bearings to the Kaaba: London about 119 degrees, New York 58.5.
        PrayerCalculator calculator = new PrayerCalculator();
        assertEquals(119.0, calculator.qiblaOrientation(51.5074, -0.1278), 0.5);
        assertEquals(58.5, calculator.qiblaOrientation(40.7128, -74.0060), 0.5);
    }
}
