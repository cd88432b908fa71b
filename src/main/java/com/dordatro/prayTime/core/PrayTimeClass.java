package com.dordatro.prayTime.core;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Prayer times from the sun's position. Seven times a day, in this order: Fajr, Sunrise, Dhuhr,
 * Asr, Sunset, Maghrib, Isha. The methods are the positions of calc_method_list.
 */
public class PrayTimeClass {
    public static final int TIME_24 = 0;
    private static final int ANGLE_BASED = 3;
    private static final double KAABA_LATITUDE = 21.4225;
    private static final double KAABA_LONGITUDE = 39.826111;
    /** Per method: Fajr angle, Maghrib is minutes (1) or an angle (0), its value, Isha likewise. */
    private static final double[][] METHODS = {
            {16, 0, 4, 0, 14},      // 0 Ithna Ashari
            {18, 1, 0, 0, 18},      // 1 Karachi
            {15, 1, 0, 0, 15},      // 2 ISNA
            {18, 1, 0, 0, 17},      // 3 Muslim World League
            {18.5, 1, 0, 1, 90},    // 4 Umm al-Qura: Isha 90 minutes after Maghrib
            {19.5, 1, 0, 0, 17.5},  // 5 Egypt
            {17.7, 0, 4.5, 0, 14},  // 6 Tehran
    };

    private int timeFormat = TIME_24;
    private int calcMethod = 3;
    private int asrJuristic = 0;
    private int adjustHighLats = 0;
    private int[] offsets = new int[7];
    private double latitude, longitude, julianDate;
    private final int[] minutes = new int[7];

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    /** 0 Shafii (shadow factor 1), 1 Hanafi (factor 2). */
    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    public int getAngleBased() {
        return ANGLE_BASED;
    }

    /** Minutes added to each of the seven times. */
    public void tune(int[] offsets) {
        this.offsets = offsets.clone();
    }

    /** The seven times of that date, formatted; timeZone is in hours. */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.julianDate = julian(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))
                - longitude / (15 * 24.0);
        double[] times = {5, 6, 12, 13, 18, 18, 18};
        times = computeDayTimes(times);
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            double t = times[i] + timeZone - longitude / 15 + offsets[i] / 60.0;
            if (Double.isNaN(t)) {
                minutes[i] = -1;
                result.add("-----");
                continue;
            }
            int m = (int) Math.round(fixHour(t) * 60) % 1440;
            minutes[i] = m;
            result.add(format(m));
        }
        return result;
    }

    /** The last computed times as minutes of the day (-1 where the sun gives none). */
    public int[] computeTimes() {
        return minutes.clone();
    }

    /** Bearing from true north to the Kaaba, in degrees (-180..180). */
    public double qiblaOrientation(double latitude, double longitude) {
        double dLng = Math.toRadians(KAABA_LONGITUDE - longitude);
        double lat = Math.toRadians(latitude);
        double y = Math.sin(dLng);
        double x = Math.cos(lat) * Math.tan(Math.toRadians(KAABA_LATITUDE)) - Math.sin(lat) * Math.cos(dLng);
        return Math.toDegrees(Math.atan2(y, x));
    }

    private String format(int m) {
        int hour = m / 60, minute = m % 60;
        if (timeFormat == TIME_24) {
            return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
        }
        String suffix = hour >= 12 ? " pm" : " am";
        return String.format(Locale.ENGLISH, "%02d:%02d", (hour + 11) % 12 + 1, minute) + suffix;
    }

    /** One pass from the estimates in hours, then the high-latitude rule. */
    private double[] computeDayTimes(double[] t) {
        double[] m = METHODS[calcMethod];
        double fajr = sunAngleTime(m[0], t[0] / 24, true);
        double sunrise = sunAngleTime(0.833, t[1] / 24, true);
        double dhuhr = midDay(t[2] / 24);
        double asr = asrTime(1 + asrJuristic, t[3] / 24);
        double sunset = sunAngleTime(0.833, t[4] / 24, false);
        double maghrib = m[1] == 1 ? sunset + m[2] / 60 : sunAngleTime(m[2], t[5] / 24, false);
        double isha = m[3] == 1 ? maghrib + m[4] / 60 : sunAngleTime(m[4], t[6] / 24, false);
        double[] times = {fajr, sunrise, dhuhr, asr, sunset, maghrib, isha};
        if (adjustHighLats == ANGLE_BASED) {
            double night = fixHour(sunrise - sunset);
            double fajrPortion = m[0] / 60 * night;
            if (Double.isNaN(fajr) || fixHour(sunrise - fajr) > fajrPortion) {
                times[0] = sunrise - fajrPortion;
            }
            if (m[3] == 0) {
                double ishaPortion = m[4] / 60 * night;
                if (Double.isNaN(isha) || fixHour(isha - sunset) > ishaPortion) {
                    times[6] = sunset + ishaPortion;
                }
            }
            if (m[1] == 0) {
                double maghribPortion = m[2] / 60 * night;
                if (Double.isNaN(maghrib) || fixHour(maghrib - sunset) > maghribPortion) {
                    times[5] = sunset + maghribPortion;
                }
            }
        }
        return times;
    }

    /** [declination in degrees, equation of time in hours] at that Julian date. */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dSin(g) + 0.020 * dSin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = fixHour(Math.toDegrees(Math.atan2(dCos(e) * dSin(l), dCos(l))) / 15);
        double declination = Math.toDegrees(Math.asin(dSin(e) * dSin(l)));
        double equationOfTime = q / 15 - ra;
        return new double[] {declination, equationOfTime};
    }

    private double midDay(double dayPortion) {
        return fixHour(12 - sunPosition(julianDate + dayPortion)[1]);
    }

    /** The time the sun is angle degrees below the horizon, before (ccw) or after noon. */
    private double sunAngleTime(double angle, double dayPortion, boolean ccw) {
        double declination = sunPosition(julianDate + dayPortion)[0];
        double noon = midDay(dayPortion);
        double t = Math.toDegrees(Math.acos((-dSin(angle) - dSin(declination) * dSin(latitude))
                / (dCos(declination) * dCos(latitude)))) / 15;
        return noon + (ccw ? -t : t);
    }

    /** Asr: an object's shadow is factor times its length plus its noon shadow. */
    private double asrTime(int factor, double dayPortion) {
        double declination = sunPosition(julianDate + dayPortion)[0];
        double angle = -Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(latitude - declination))))));
        return sunAngleTime(angle, dayPortion, false);
    }

    private static double julian(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    private static double dSin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dCos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360.0);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double a) {
        a = a - 24 * Math.floor(a / 24.0);
        return a < 0 ? a + 24 : a;
    }
}
