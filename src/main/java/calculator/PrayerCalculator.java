package calculator;

import com.dordatro.prayTime.core.PrayTimeClass;

import java.util.ArrayList;
import java.util.Calendar;

/** PrayTimeClass as the program calls it: the zone is already in the tuned offsets. */
public class PrayerCalculator extends PrayTimeClass {

    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude) {
        return getPrayerTimes(date, latitude, longitude, 0);
    }

    public void computeTimes(Calendar date, double latitude, double longitude) {
        getPrayerTimes(date, latitude, longitude, 0);
    }

    public int[] getTimesInMinutes() {
        return computeTimes();
    }

    public int[] getTimes() {
        return computeTimes();
    }
}
