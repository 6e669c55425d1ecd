/*
 * Checks the sun and moon calculator against published rise, set and phase times, then drives the
 * moon screen, the qibla screen and the eclipse tables under Robolectric. Calculator results are
 * Julian days, which SunMoonCalculator.getDate turns into calendar fields or UT minutes before
 * they are compared. The qibla test shares one SensorManager between both screens it builds, so
 * sensor events sent later reach the Cairo screen's compass and arrow. The eclipse test changes
 * the JVM default time zone and restores it in a finally block, so later tests see the device zone
 * again.
 */
package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MoonAndQiblaTest {

    /**
     * Degrees to radians; the calculator takes longitude first, then latitude, both in radians.
     */
    private static final double RAD = Math.PI / 180;

    /** Minutes of the UT day of a Julian day. */
    private static int utMinutes(double julianDay) {
        // getDate returns year, month, day, hour, minute and second, so 03:43 UT gives 3 * 60 + 43
        // = 223 minutes.
        int[] date = SunMoonCalculator.getDate(julianDay);
        return date[3] * 60 + date[4];
    }

    @Test
    public void sunRiseAndSetMatchPublishedTimes() {
        // London at midsummer 2024: 03:43 and 20:21 UT; Mecca on 1 January 2024: 03:59 and 14:49 UT.
        SunMoonCalculator london = new SunMoonCalculator(2024, 6, 21, 12, 0, 0, -0.1278 * RAD, 51.5074 * RAD);
        london.calcSunAndMoon();
        // Each computed time may differ from the published one by up to 3 minutes.
        assertEquals(3 * 60 + 43, utMinutes(london.sunRise), 3);
        assertEquals(20 * 60 + 21, utMinutes(london.sunSet), 3);
        SunMoonCalculator mecca = new SunMoonCalculator(2024, 1, 1, 12, 0, 0, 39.8262 * RAD, 21.4225 * RAD);
        mecca.calcSunAndMoon();
        assertEquals(3 * 60 + 59, utMinutes(mecca.sunRise), 3);
        assertEquals(14 * 60 + 49, utMinutes(mecca.sunSet), 3);
        // The first ten characters of the string are the year/month/day part, so the UT rise falls
        // on the requested calendar day.
        assertEquals("2024/01/01", SunMoonCalculator.getDateAsString(mecca.sunRise).substring(0, 10));
    }

    @Test
    public void moonAgeAndLitFractionMatchThePublishedPhases() {
        // New moon 2024-01-11 11:57 UT, first quarter 2024-01-18 03:53 UT, full moon 2024-01-25 17:54 UT.
        SunMoonCalculator quarter = new SunMoonCalculator(2024, 1, 18, 3, 53, 0, 0, 51.5 * RAD);
        quarter.calcSunAndMoon();
        // Age is in days since new moon and illumination is in percent; at first quarter about
        // half the disc is lit.
        assertEquals(6.66, quarter.moonAge, 0.3);
        assertEquals(50, quarter.moonIllumination, 3);
        SunMoonCalculator full = new SunMoonCalculator(2024, 1, 25, 17, 54, 0, 0, 51.5 * RAD);
        full.calcSunAndMoon();
        assertEquals(100, full.moonIllumination, 1);
        // A full moon rises about when the sun sets.
        assertEquals(full.sunSet, full.moonRise, 1.5 / 24);
        // The standard epoch Julian day 2451545.0 maps back to noon, which checks the field order
        // of getDate.
        assertEquals(java.util.Arrays.toString(new int[]{2000, 1, 1, 12, 0, 0}), java.util.Arrays.toString(SunMoonCalculator.getDate(2451545.0)));
    }

    @Test
    public void moonScreenShowsTheMoonAndTheTablesForTheStoredPlace() throws Exception {
        TestSupport.firstStartInMeccaWithWidget();
        MoonActivity moon = Robolectric.buildActivity(MoonActivity.class).setup().get();
        String text = ((TextView) moon.findViewById(R.id.moonView_TV)).getText().toString();
        assertTrue(text.contains("عمر القمر الآن"));
        assertTrue(text.contains("خسوف القمر القادم"));
        // Any field left null would appear as the text "null" once it is joined into the string.
        assertFalse(text, text.contains("null"));
        // The title carries the stored place name from the first start.
        assertTrue(((TextView) moon.findViewById(R.id.moonView_Title)).getText().toString().contains("Mecca"));
    }

    private static QiblaDirection qiblaFrom(double latitude, double longitude) {
        // Constants.last_location is shared state, so it is set before each activity is built,
        // letting each screen get its own bearing.
        Constants.last_location.setLatitude(latitude);
        Constants.last_location.setLongitude(longitude);
        return Robolectric.buildActivity(QiblaDirection.class).setup().get();
    }

    @Test
    public void qiblaBearingFromCairoAndLondonAndTheCompassFollowsTheHeading() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are registered before any qibla screen is built.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);

        // Expected bearings are whole degrees, measured clockwise from north.
        assertEquals("اتجاه القبلة: 119° من الشمال", ((TextView) qiblaFrom(51.5074, -0.1278).findViewById(R.id.qibla_TV)).getText().toString());
        QiblaDirection cairo = qiblaFrom(30.0444, 31.2357);
        assertEquals("اتجاه القبلة: 136° من الشمال", ((TextView) cairo.findViewById(R.id.qibla_TV)).getText().toString());

        // Lying flat, with the magnetic field along the device's x axis: it is heading west.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[]{30, 0, -40}).build());
        // Gravity on z means the device lies flat; a field along +x with nothing on y gives a
        // heading of -90, which is west.
        float heading = ReflectionHelpers.getField(cairo.compassView, "bearing");
        assertEquals(-90, heading, 1);
        float arrow = ReflectionHelpers.getField(cairo.qiblaView, "bearing");
        // The arrow turns by the heading less the qibla bearing, so for Cairo it is -90 - 136 =
        // -226 degrees.
        assertEquals(-90 - cairo.qiblaBearing, arrow, 1);

        // The arrow keeps one size, between half and the whole of the view, however often the heading changes.
        View view = cairo.qiblaView;
        java.util.Set<String> sizes = new java.util.HashSet<>();
        // Twelve readings swing the field from (30, 0) to (-25, 55), turning the heading step by
        // step while the arrow is redrawn each time.
        for (int i = 0; i < 12; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer).setValues(new float[]{30 - 5 * i, 5 * i, -40}).build());
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
            // After a draw, the private bitmap field holds the scaled arrow.
            Bitmap drawn = ReflectionHelpers.getField(view, "bitmap");
            assertTrue(drawn.getWidth() >= view.getWidth() / 2 && drawn.getWidth() <= view.getWidth() && drawn.getHeight() <= view.getHeight());
            sizes.add(drawn.getWidth() + "x" + drawn.getHeight());
        }
        // A single entry means repeated draws give the same size instead of drifting.
        assertEquals(1, sizes.size());

        // A narrow arrow taller than the view is enlarged four times, then shrunk from that size.
        ReflectionHelpers.setField(view, "bitmap", Bitmap.createBitmap(100, 420, Bitmap.Config.ARGB_8888));
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Enlarging four times makes it 400 wide, and shrinking to fit the view brings that down
        // to 340.
        assertEquals(340, ((Bitmap) ReflectionHelpers.getField(view, "bitmap")).getWidth());
    }

    @Test
    public void eclipsesThatPassMidnightEndAfterTheyStartInZonesWestAndEastOfUt() throws Exception {
        TestSupport.firstStartInMecca();
        // Kept so the finally block can put the device zone back.
        TimeZone deviceZone = TimeZone.getDefault();
        String[][] expected = {
                {"America/New_York", "2027/02/20 04:12:23 PM", "2027/02/20 06:12:58 PM", "2027/02/20 08:13:33 PM", "2028/07/21 08:00:40 PM"},
                {"Asia/Jakarta", "2027/02/21 04:12:23 AM", "2027/02/21 06:12:58 AM", "2027/02/21 08:13:33 AM", "2028/07/22 07:00:40 AM"}};
        try {
            for (String[] zone : expected) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone[0]));
                // The activity is only created, not set up, so its lifecycle does not run; today
                // is set by hand and the reading methods are called directly.
                MoonActivity moon = Robolectric.buildActivity(MoonActivity.class).get();
                moon.today = new GregorianCalendar(2027, Calendar.JANUARY, 1).getTime();
                moon.Read_MoonEclipses2050();
                // The lunar eclipse runs from 21:12:23 to 01:13:33 UT, across midnight, so start
                // and end are 4 h 1 min 10 s apart; New York at UT-5 and Jakarta at UT+7 show it
                // twelve hours apart.
                assertEquals(zone[0], Arrays.asList(zone[1], zone[2], zone[3], "4س 1د 10ث"),
                        Arrays.asList(moon.m_eclips_start_time, moon.m_eclips_date, moon.m_eclips_end_time, moon.m_eclips_duration));
                // The solar eclipse of 2028 Jul 22 starts at 00:00:40 UT.
                moon.today = new GregorianCalendar(2028, Calendar.JULY, 1).getTime();
                moon.Read_SunEclipses2050();
                // 00:00:40 UT is 20:00:40 of the previous day in New York and 07:00:40 in Jakarta.
                assertEquals(zone[4], moon.s_eclips_start_time);
                assertEquals("5س 50د 10ث", moon.s_eclips_duration);
            }
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }
}
