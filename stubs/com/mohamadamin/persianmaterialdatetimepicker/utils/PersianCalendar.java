// Stand-in for the Persian date-time picker library's PersianCalendar (stubs/, see README): today's
// date in the Persian (Jalali) calendar, converted from the Gregorian one.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.Calendar;
import java.util.Locale;

public class PersianCalendar {
    private int persianYear;
    private int persianMonth;
    private int persianDay;

    public PersianCalendar() {
        this(Calendar.getInstance());
    }

    private PersianCalendar(Calendar gregorian) {
        // Days after 1 Farvardin 1403, which fell on 20 March 2024.
        long days = dayNumber(gregorian.get(Calendar.YEAR), gregorian.get(Calendar.MONTH) + 1,
                gregorian.get(Calendar.DAY_OF_MONTH)) - dayNumber(2024, 3, 20);
        int year = 1403;
        while (days < 0) {
            year--;
            days += yearLength(year);
        }
        while (days >= yearLength(year)) {
            days -= yearLength(year);
            year++;
        }
        persianYear = year;
        // Six months of 31 days, then five of 30, then Esfand.
        if (days < 186) {
            persianMonth = (int) days / 31;
            persianDay = (int) days % 31 + 1;
        } else {
            persianMonth = 6 + (int) (days - 186) / 30;
            persianDay = (int) (days - 186) % 30 + 1;
        }
    }

    /** Days since a fixed origin of the proleptic Gregorian calendar; month from 1. */
    private static long dayNumber(int year, int month, int day) {
        if (month <= 2) {
            year--;
            month += 12;
        }
        return 365L * year + year / 4 - year / 100 + year / 400 + (153 * (month - 3) + 2) / 5 + day;
    }

    /** The 33-year rule, which matches the official calendar from 1178 to 1633. */
    private static int yearLength(int year) {
        return (25 * year + 11) % 33 < 8 ? 366 : 365;
    }

    public int getPersianYear() {
        return persianYear;
    }

    /** From 0 (Farvardin) to 11 (Esfand). */
    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }

    /** yyyy/MM/dd */
    public String getPersianShortDate() {
        return String.format(Locale.US, "%04d/%02d/%02d", persianYear, persianMonth + 1, persianDay);
    }
}
