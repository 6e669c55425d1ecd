package com.example.win7.mafatehaljinan;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** A moment for MoonPhase: now, or a text date such as "2000 January 1.5" (UT, fraction of a day). */
class MoonDate {

    private final double julianDay;

    MoonDate(Context context) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        julianDay = SunMoonCalculator.toJulianDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
                + now.get(Calendar.HOUR_OF_DAY) / 24.0 + now.get(Calendar.MINUTE) / 1440.0 + now.get(Calendar.SECOND) / 86400.0;
    }

    MoonDate(String date) {
        String[] parts = date.trim().split("\\s+");
        int month = java.util.Arrays.asList(DateFormatSymbols.getInstance(Locale.US).getMonths()).indexOf(parts[1]) + 1;
        double day = Double.parseDouble(parts[2]);
        julianDay = SunMoonCalculator.toJulianDay(Integer.parseInt(parts[0]), month, (int) Math.floor(day)) + day - Math.floor(day);
    }

    /** The moment in Julian years, so that a difference of 100 is a Julian century. */
    double decimalYears() {
        return 2000 + (julianDay - 2451545.0) / 365.25;
    }
}
