/*
 * Checks AppUtils' Hijri date text and time-zone label lookup, plus AppPrefs' conversion of a zone
 * index to minutes, against the app's string resources. parse turns a formatted Hijri date back
 * into day, month and year numbers using the hijri_months array, so it can be compared with
 * java.time's HijrahDate or with another formatted date.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.dordatro.prayTime.R;

import prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HijriAndZoneTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /** {day, month, year} of "d Month y AH". */
    private int[] parse(String date) {
        List<String> months = Arrays.asList(res.getStringArray(R.array.hijri_months));
        // After " AH" is dropped, the first space splits off the day. The last space then splits
        // the month name, which may itself contain spaces, from the year; the month number is its
        // 1-based position in hijri_months, and a name that isn't in the array gives 0.
        String[] parts = date.replace(" AH", "").split(" ", 2);
        int lastSpace = parts[1].lastIndexOf(' ');
        return new int[] {Integer.parseInt(parts[0]), months.indexOf(parts[1].substring(0, lastSpace)) + 1,
                Integer.parseInt(parts[1].substring(lastSpace + 1))};
    }

    @Test
    public void todaysHijriDateAgreesWithJavaTimeWithinADay() {
        // The stored preferences are applied before the date is formatted.
        AppUtils.applyPrefs(AppPrefs.getInstance(context));
        int[] shown = parse(AppUtils.formatHijriDate(2, res)); // position 2: no offset
        HijrahDate today = HijrahDate.now();
        boolean near = false;
        // Any of yesterday, today or tomorrow counts as a match, tolerating one day of
        // disagreement between the two calendars.
        for (int k = -1; k <= 1; k++) {
            HijrahDate d = today.plus(k, java.time.temporal.ChronoUnit.DAYS);
            near |= d.get(ChronoField.DAY_OF_MONTH) == shown[0] && d.get(ChronoField.MONTH_OF_YEAR) == shown[1]
                    && d.get(ChronoField.YEAR) == shown[2];
        }
        assertTrue(Arrays.toString(shown) + " vs " + today, near);
    }

    @Test
    public void anOffsetOfOneDayMovesTheDateByOneDay() {
        int[] none = parse(AppUtils.formatHijriDate(2, res));
        int[] plusOne = parse(AppUtils.formatHijriDate(1, res)); // position 1: +1 day
        int[] minusOne = parse(AppUtils.formatHijriDate(3, res)); // position 3: -1 day
        // A day that wraps to 1 is accepted only after day 29 or 30, the possible lengths of a
        // Hijri month.
        assertTrue(plusOne[0] == none[0] + 1 || (plusOne[0] == 1 && none[0] >= 29));
        assertTrue(none[0] == minusOne[0] + 1 || (none[0] == 1 && minusOne[0] >= 29));
    }

    @Test
    public void timeZoneIndexGivesMinutes() {
        AppPrefs prefs = AppPrefs.getInstance(context);
        prefs.setTimeZone(15); // UTC +2
        // getTimeZone(res) turns the stored index into minutes east of UTC: +2 hours gives 120,
        // +5.5 gives 330 and −5 gives −300.
        assertEquals(120, prefs.getTimeZone(res));
        prefs.setTimeZone(9); // UTC +5.5
        assertEquals(330, prefs.getTimeZone(res));
        prefs.setTimeZone(22); // UTC -5
        assertEquals(-300, prefs.getTimeZone(res));
        prefs.setTimeZone(17); // GMT
        assertEquals(0, prefs.getTimeZone(res));
    }

    @Test
    public void timeZoneLabelsAreFoundByTheirNumber() {
        assertEquals(15, AppUtils.findTimeZoneIndex(context, "UTC +2"));
        // A label with or without a trailing ".0" finds the same entry, since matching goes by the
        // number.
        assertEquals(15, AppUtils.findTimeZoneIndex(context, "UTC +2.0"));
        assertEquals(9, AppUtils.findTimeZoneIndex(context, "UTC +5.5"));
        assertEquals(17, AppUtils.findTimeZoneIndex(context, "UTC 0.0"));
        assertEquals(22, AppUtils.findTimeZoneIndex(context, "UTC -5"));
        // an offset the list doesn't hold (New Zealand in summer) takes the nearest entry, not GMT
        assertEquals(0, AppUtils.findTimeZoneIndex(context, "UTC +13")); // UTC +12
    }
}
