/*
 * Checks the monthly prayer table and the midnight time after a first start in Mecca with a
 * widget. The month test reads the adapter's month_day rows and their views for colours, then the
 * occasions page; the share test reads the chooser's wrapped intent. The midnight test recomputes
 * sunset and the next day's fajr with PrayTime in the device time zone and compares the midpoint
 * with the value MidNightCalculation stores in Constants.MidNight. minutes turns the twelve-hour
 * "hh:mm a" strings used by both into minutes after midnight.
 */
package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MonthlyPrayerTimesTest {

    @Before
    public void firstStartAndWidget() throws Exception {
        TestSupport.firstStartInMeccaWithWidget();
    }

    @Test
    public void listsThirtyDaysWithImsakTenMinutesBeforeFajrAndMarksToday() {
        MonthlyPrayerTimes month = Robolectric.buildActivity(MonthlyPrayerTimes.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = month.findViewById(android.R.id.list);
        // One row per day for a 30-day Hijri month.
        assertEquals(30, list.getAdapter().getCount());
        assertTrue(((TextView) month.findViewById(R.id.monthly_title)).getText().toString().contains("Mecca - Saudi Arabia"));

        MonthlyPrayerTimes.month_day first = (MonthlyPrayerTimes.month_day) list.getAdapter().getItem(0);
        assertEquals("1", first.Hday_no);
        // Imsak must be exactly ten minutes before fajr, for example fajr 05:10 gives imsak 05:00.
        assertEquals(minutes(first.fajer) - 10, minutes(first.imsak));

        int today = new UmmalquraCalendar().get(Calendar.DAY_OF_MONTH);
        // Row index is the Hijri day minus 1, and today's row is yellow.
        View row = list.getAdapter().getView(today - 1, null, list);
        assertEquals(0xFFFFFF00, ((ColorDrawable) row.findViewById(R.id.LL_month_day).getBackground()).getColor());
        for (int i = 0; i < 30; i++) {
            MonthlyPrayerTimes.month_day day = (MonthlyPrayerTimes.month_day) list.getAdapter().getItem(i);
            // Today is skipped because its yellow overrides the grey given to other Fridays.
            if (day.day_name.equals("الجمعة") && i != today - 1) {
                View friday = list.getAdapter().getView(i, null, list);
                assertEquals(0xFFCCCCCC, ((ColorDrawable) friday.findViewById(R.id.LL_month_day).getBackground()).getColor());
            }
        }

        month.findViewById(R.id.month_occasions).performClick();
        LinearLayout main = month.findViewById(R.id.monthly_ll_main);
        int monthNumber = new UmmalquraCalendar().get(Calendar.MONTH) + 1;
        // The occasions page loads the asset named after the one-based Hijri month, for example
        // 9.html in the ninth month.
        assertEquals("file:///android_asset/" + monthNumber + ".html", shadowOf((WebView) main.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void sharesTheTableAsAPngThroughTheFileProvider() {
        MonthlyPrayerTimes month = Robolectric.buildActivity(MonthlyPrayerTimes.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        month.findViewById(R.id.month_share).performClick();
        Intent chooser = shadowOf(month).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared PNG's Uri must come from the app's FileProvider authority.
        assertEquals("com.example.win7.mafatehaljinan.fileprovider", uri.getAuthority());
    }

    @Test
    public void midnightIsHalfWayFromSunsetToTomorrowsFajr() throws Exception {
        new MidNightCalculation().Midnight(RuntimeEnvironment.getApplication());
        // Zone is the current offset from UTC in hours, daylight saving included, as PrayTime
        // expects.
        double zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000.0;
        PrayTime prayTime = new PrayTime();
        // The same format and method values as the app are assumed so both results can match.
        prayTime.setTimeFormat(1);
        prayTime.setCalcMethod(4);
        GregorianCalendar day = new GregorianCalendar();
        ArrayList<String> today = prayTime.getPrayerTimes(day, 21.4225, 39.8262, zone);
        day.add(Calendar.DATE, 1);
        ArrayList<String> tomorrow = prayTime.getPrayerTimes(day, 21.4225, 39.8262, zone);
        // Index 4 is sunset; tomorrow's fajr gets 1440 added so the span crosses midnight.
        int sunset = minutes(today.get(4)), fajr = minutes(tomorrow.get(0)) + 24 * 60;
        // Example: sunset 18:40 is 1120 and fajr 04:50 tomorrow is 1730, so midnight is 1120 + 305
        // = 1425, shown as 11:45 pm; odd spans lose half a minute to integer division.
        int midnight = (sunset + (fajr - sunset) / 2) % (24 * 60);
        // (hour + 11) % 12 + 1 maps 0 to 12 and 13 to 1, matching the twelve-hour "hh:mm a"
        // format.
        assertEquals(String.format(Locale.US, "%02d:%02d %s", (midnight / 60 + 11) % 12 + 1, midnight % 60, midnight < 12 * 60 ? "am" : "pm"),
                Constants.MidNight);
    }

    private static int minutes(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Locale.US makes the am/pm marker parse in English regardless of the device locale.
            calendar.setTime(new SimpleDateFormat("hh:mm a", Locale.US).parse(time));
            return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        } catch (java.text.ParseException e) {
            // A string that does not parse fails the test with that string as the message.
            throw new AssertionError(time, e);
        }
    }
}
