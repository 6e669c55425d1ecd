/*
 * Computes prayer times with PrayTime for Mecca, Cairo and London and compares them with published
 * tables to within three minutes, as well as with each method's own rules. The times helper sets
 * format, method, asr rule, high-latitude rule and tuning before calling getPrayerTimes. The
 * result list is read by index: fajr at 0, then sunrise, noon, asr, sunset and maghrib, with isha
 * at 6.
 */
package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/** Times against published sunrise, noon and sunset tables and the methods' own rules. */
public class PrayTimeTest {

    private static ArrayList<String> times(int method, int asr, int highLats, int format, int[] tune,
                                           int year, int month, int day, double lat, double lon, double zone) {
        PrayTime prayTime = new PrayTime();
        prayTime.setTimeFormat(format);
        prayTime.setCalcMethod(method);
        prayTime.setAsrJuristic(asr);
        prayTime.setAdjustHighLats(highLats);
        prayTime.tune(tune);
        // GregorianCalendar months are zero-based, hence month - 1; zone is the offset in hours.
        return prayTime.getPrayerTimes(new GregorianCalendar(year, month - 1, day), lat, lon, zone);
    }

    private static int minutes(String hhmm) {
        // Reads the first two characters as hours and characters 3 to 5 as minutes, so "hh:mm pm"
        // parses too; "05:39" gives 339.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static void near(String published, String computed) {
        assertTrue(computed + " vs published " + published, Math.abs(minutes(published) - minutes(computed)) <= 3);
    }

    @Test
    public void meccaByUmmAlQuraMatchesPublishedTimesAndPutsIshaNinetyMinutesAfterMaghrib() {
        ArrayList<String> t = times(4, 0, 1, 0, new int[7], 2024, 1, 1, 21.4225, 39.8262, 3);
        near("05:39", t.get(0));
        near("06:59", t.get(1));
        near("12:22", t.get(2));
        near("15:27", t.get(3));
        near("17:48", t.get(4));
        // Maghrib equals sunset here, and isha comes exactly 90 minutes after it.
        assertEquals(t.get(4), t.get(5));
        assertEquals(90, minutes(t.get(6)) - minutes(t.get(5)));
        assertEquals(new PrayTime().getTimeNames().get(6), "العشاء");
    }

    @Test
    public void cairoByTheEgyptianMethodAndTheHanafiAsrIsLater() {
        ArrayList<String> shafii = times(5, 0, 1, 0, new int[7], 2024, 3, 20, 30.0444, 31.2357, 2);
        near("05:59", shafii.get(1));
        near("12:03", shafii.get(2));
        near("18:07", shafii.get(4));
        ArrayList<String> hanafi = times(5, 1, 1, 0, new int[7], 2024, 3, 20, 30.0444, 31.2357, 2);
        // The Hanafi rule waits for a longer shadow, which puts asr more than half an hour later
        // while fajr stays the same.
        assertTrue(minutes(hanafi.get(3)) - minutes(shafii.get(3)) > 30);
        assertEquals(shafii.get(0), hanafi.get(0));
    }

    @Test
    public void londonAtMidsummerNeedsTheHighLatitudeRule() {
        ArrayList<String> none = times(3, 0, 0, 0, new int[7], 2024, 6, 21, 51.5074, -0.1278, 1);
        near("04:43", none.get(1));
        near("13:02", none.get(2));
        near("21:21", none.get(4));
        // At 51.5 degrees the midsummer sun sinks only about 90 - 51.5 - 23.4 = 15 degrees below
        // the horizon, so with no high-latitude rule fajr and isha print as "-----".
        assertEquals("-----", none.get(0));
        assertEquals("-----", none.get(6));

        // Angle based: fajr is 18/60 and isha 17/60 of the night (sunset to sunrise) from its ends.
        ArrayList<String> angle = times(3, 0, 3, 0, new int[7], 2024, 6, 21, 51.5074, -0.1278, 1);
        // The night runs from sunset to the next sunrise. With 21:21 and 04:43 that is 283 + 1440
        // - 1281 = 442 minutes, putting fajr at 283 - 132 = 151, or 02:31, and isha at 1281 + 125
        // = 1406, or 23:26.
        int night = minutes(angle.get(1)) + 24 * 60 - minutes(angle.get(4));
        assertEquals(minutes(angle.get(1)) - night * 18 / 60, minutes(angle.get(0)), 1);
        assertEquals(minutes(angle.get(4)) + night * 17 / 60, minutes(angle.get(6)), 1);
    }

    @Test
    public void formatsAndTuning() {
        int[] tune = {0, 0, 5, 0, 0, 0, 0};
        ArrayList<String> twelve = times(2, 0, 1, 1, tune, 2024, 12, 21, 51.5074, -0.1278, 0);
        // Format 1 is 12-hour with am or pm, format 2 drops the suffix, format 3 gives decimal
        // hours and format 0 is 24-hour.
        assertTrue(twelve.get(3), twelve.get(3).matches("0[1-3]:\\d\\d pm"));
        assertTrue(twelve.get(1), twelve.get(1).matches("08:0\\d am"));
        ArrayList<String> plain = times(2, 0, 1, 2, tune, 2024, 12, 21, 51.5074, -0.1278, 0);
        assertEquals(twelve.get(3).substring(0, 5), plain.get(3));
        ArrayList<String> decimal = times(2, 0, 1, 3, new int[7], 2024, 12, 21, 51.5074, -0.1278, 0);
        ArrayList<String> clock = times(2, 0, 1, 0, new int[7], 2024, 12, 21, 51.5074, -0.1278, 0);
        assertEquals(minutes(clock.get(2)), Math.round(Double.parseDouble(decimal.get(2)) * 60));
        // Tune index 2 adds 5 minutes to noon alone.
        assertEquals(minutes(clock.get(2)) + 5, minutes(times(2, 0, 1, 0, tune, 2024, 12, 21, 51.5074, -0.1278, 0).get(2)));
    }
}
