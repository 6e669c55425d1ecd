/*
 * Checks that DateHigri.writeIslamicDate returns today's Hijri date as "weekday، day month year
 * هـ" and stores the same string in MyGlobalVariables.HDate. The string is split into its parts,
 * the month name is matched against the list, and the date is turned back into a Gregorian instant
 * through UmmalquraCalendar to confirm it lies within a day of today.
 */
package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateHigriTest {

    private static final String[] WEEKDAYS = {"الأحد", "الإثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت"};
    private static final String[] MONTHS = {"محرم", "صفر", "ربيع الأول", "ربيع الثاني", "جمادى الأولى", "جمادى الثاني",
            "رجب", "شعبان", "رمضان", "شوال", "ذو القعدة", "ذو الحجة"};

    @Test
    public void kuwaitiDateIsTodayWithinADayOfTheUmmAlQuraCalendar() {
        String date = DateHigri.writeIslamicDate();
        assertEquals(date, MyGlobalVariables.HDate);
        // "<weekday>، <day> <month> <year> هـ"
        String weekday = date.substring(0, date.indexOf('،'));
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes WEEKDAYS from Sunday.
        assertEquals(WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], weekday);
        // Skips the comma and the space after it, and drops the trailing " هـ".
        String rest = date.substring(date.indexOf('،') + 2, date.length() - " هـ".length());
        int day = Integer.parseInt(rest.substring(0, rest.indexOf(' ')));
        int year = Integer.parseInt(rest.substring(rest.lastIndexOf(' ') + 1));
        // The zero-based list index matches UmmalquraCalendar's month argument; an unknown name
        // gives -1 and fails the next check.
        int month = java.util.Arrays.asList(MONTHS).indexOf(rest.substring(rest.indexOf(' ') + 1, rest.lastIndexOf(' ')));
        assertTrue(rest, month >= 0);

        UmmalquraCalendar kuwaiti = new UmmalquraCalendar(year, month, day);
        // Integer division truncates, so a gap of up to just under two days (47 hours gives 1)
        // still passes.
        long days = Math.abs(kuwaiti.getTimeInMillis() - startOfToday()) / 86_400_000L;
        assertTrue(date + " is " + days + " days from today", days <= 1);
    }

    private static long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }
}
