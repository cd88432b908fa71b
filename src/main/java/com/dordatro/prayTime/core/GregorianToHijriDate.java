/*
 * Converts a Gregorian date to the tabular Hijri calendar with integer arithmetic, and formats
 * today's Hijri date with month names from resources.
 */
package com.dordatro.prayTime.core;

import android.content.res.Resources;

import com.dordatro.prayTime.R;

import java.util.Calendar;

/** Today's date in the tabular Islamic calendar (civil epoch, 30-year cycle). */
public final class GregorianToHijriDate {
    private GregorianToHijriDate() {
    }

    /** Today shifted by dayOffset days, as "day month year", month names from resources. */
    public static String writeIslamicDate(int dayOffset, Resources res, boolean arabic) {
        // dayOffset may be negative; Calendar.add rolls over month and year boundaries.
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_MONTH, dayOffset);
        // Calendar.MONTH counts from 0, hence the +1 that toHijri expects.
        int[] hijri = toHijri(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        String[] months = res.getStringArray(arabic ? R.array.hijri_months_ar : R.array.hijri_months);
        return hijri[2] + " " + months[hijri[1] - 1] + " " + hijri[0] + (arabic ? " هـ" : " AH");
    }

    /** {year, month 1..12, day} of a Gregorian date. */
    static int[] toHijri(int year, int month, int day) {
        // a is 1 for January and February and 0 otherwise, so the year is counted from March:
        // month 1 gives m = 10, month 3 gives m = 0.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        int julianDay = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
        int l = julianDay - 1948440 + 10632;
        // n counts whole blocks of 10631 days, each adding 30 years in hijriYear.
        int n = (l - 1) / 10631;
        l = l - 10631 * n + 354;
        int j = ((10985 - l) / 5316) * ((50 * l) / 17719) + (l / 5670) * ((43 * l) / 15238);
        l = l - ((30 - j) / 15) * ((17719 * j) / 50) - (j / 16) * ((15238 * j) / 43) + 29;
        int hijriMonth = (24 * l) / 709;
        int hijriDay = l - (709 * hijriMonth) / 24;
        int hijriYear = 30 * n + j - 30;
        return new int[] {hijriYear, hijriMonth, hijriDay};
    }
}
