/*
 * Computes today's date on two calendars and formats the Islamic one as text. kuwaiticalendar
 * turns the current Gregorian date into a Julian day number, derives the Gregorian fields back
 * from it, then splits the day count into 30-year blocks, years and months to get the Hijri
 * fields. writeIslamicDate indexes name tables with that result, stores the string in
 * MyGlobalVariables.HDate and returns it.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;

import java.util.Calendar;

public class DateHigri extends Activity {

    static double[] kuwaiticalendar(boolean adj) {

        /*
         * Kuwaiti algorithm
         */

        Calendar cal = Calendar.getInstance(); // today
        int offset, adjustmili;
        // When adj is true the shift is adjustmili times offset 0, so cal keeps the current time;
        // when adj is false cal is not shifted either, so both calls compute for today.
        if (adj) {
            offset = 0;
            adjustmili = 24 * 60 * 60 * 1000;
            cal.setTimeInMillis(cal.getTimeInMillis() + adjustmili * offset);
        } else
            offset = 1;

        double month, day, l, n, i, j;
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        month++; // 1..12
        double year = cal.get(Calendar.YEAR);
        // January and February are counted as months 13 and 14 of the previous year, e.g. February
        // 2024 becomes month 14 of 2023.
        if (month < 3) {
            year -= 1;
            month += 12;
        }

        // For year 2023, floor(20.23) = 20 and floor(20 / 4) = 5, so a = 2 - 20 + 5 = -13; the
        // checks below override it for years before 1583.
        double a = 2. - Math.floor(year / 100.) + Math.floor((Math.floor(year / 100.)) / 4.);
        if (year < 1583)
            a = 0;
        if (year == 1582) {
            if (month > 10)
                a = -10;
            if (month == 10) {
                a = 0;
                if (day > 4)
                    a = -10;
            }
        }

        double jd = Math.floor(365.25 * (year + 4716.))
                + Math.floor(30.6001 * (month + 1)) + day + a - 1524.;
        if (jd > 2299160.) {
            n = Math.floor((jd - 1867216.25) / 36524.25);
            i = jd + 1 + n - Math.floor(n / 4.);
        } else
            i = jd;

        j = i + 1524.;
        l = Math.floor((j - 122.1) / 365.25);
        n = j - Math.floor(365.25 * l);
        double m = Math.floor(n / 30.6001);
        day = n - Math.floor(30.6001 * m);
        month = m - 1;
        if (m > 13) {
            l += 1;
            month = m - 13;
        }
        year = l - 4716;

        double hyear = jd - 1948084; // adjust to epoch
        // gmod keeps the remainder in 0..6, so l is 1..7 and l - 1 in the result is a valid index
        // into the seven weekday names.
        l = gmod((jd + 1), 7) + 1; // weekday
        // n counts whole 10631-day blocks, each worth 30 years in hijriYear, and hyear becomes the
        // days left in the current block.
        n = Math.floor(hyear / 10631);
        hyear = hyear - (10631 * n);
        i = Math.floor((hyear - .1335) / 354.3666666666667);
        double hijriYear = n * 30 + i;
        hyear = hyear - Math.floor(i * 354.3666666666667 + .1335);
        m = Math.floor((hyear + 28.5001) / 29.5);
        // Capping m at 12 keeps hmonth within the twelve month names.
        if (m == 13)
            m = 12;
        double hmonth = m - 1;
        double hday = hyear - Math.floor(29.5001 * m - 29);

        // Slots 0..2 hold the Gregorian day, zero-based month and year, slot 3 is jd - 1, slot 4
        // the weekday, and slots 5..7 the Hijri day, zero-based month and year; writeIslamicDate
        // reads only slots 4 to 7.
        return new double[]{day, month - 1, year, jd - 1, l - 1, hday, hmonth, hijriYear};
    }

    static String writeIslamicDate() {
        String hday;
        String[] weekdayname = { "\u0627\u0644\u0623\u062D\u062F","\u0627\u0644\u0625\u062B\u0646\u064A\u0646","\u0627\u0644\u062B\u0644\u0627\u062B\u0627\u0621","\u0627\u0644\u0623\u0631\u0628\u0639\u0627\u0621","\u0627\u0644\u062E\u0645\u064A\u0633","\u0627\u0644\u062C\u0645\u0639\u0629","\u0627\u0644\u0633\u0628\u062A"};
        String[] monthhname = {
                "\u0645\u062D\u0631\u0645",            // Muh.
                "\u0635\u0641\u0631",                // Saf.
                "\u0631\u0628\u064A\u0639 \u0627\u0644\u0623\u0648\u0644",    // R. al-Awwal
                "\u0631\u0628\u064A\u0639 \u0627\u0644\u062B\u0627\u0646\u064A",    // R. al-Akh.
                "\u062C\u0645\u0627\u062F\u0649 \u0627\u0644\u0623\u0648\u0644\u0649",    // J. al-Awal
                "\u062C\u0645\u0627\u062F\u0649 \u0627\u0644\u062B\u0627\u0646\u064A",    //J. al-Akh.
                "\u0631\u062C\u0628",        //Raj.
                "\u0634\u0639\u0628\u0627\u0646",   //  Shaab.
                "\u0631\u0645\u0636\u0627\u0646",                     //  Ram.
                "\u0634\u0648\u0627\u0644",   //Shaw.
                "\u0630\u0648 \u0627\u0644\u0642\u0639\u062F\u0629", // Dhuu AlQ.
                "\u0630\u0648 \u0627\u0644\u062D\u062C\u0629"
        };	// Dhuu 'l-H.

        //Current Hijri date
        double h[] = kuwaiticalendar(true);
        hday = weekdayname[((int)h[4])] + "\u060C "+ "" + ((int) h[5]) +" "+ monthhname[((int) h[6])]+" " +((int) h[7])  + " \u0647\u0640";
        MyGlobalVariables.HDate = hday;

        return MyGlobalVariables.HDate;
    }

    static double gmod(double n,double m) {
        // Java's % keeps the sign of n, so adding m and taking % again gives a non-negative
        // result: gmod(-3, 7) = ((-3 % 7) + 7) % 7 = 4.
        return ((n % m) + m) % m;
    }

}
