/*
 * Robolectric tests of the large and small prayer-time widgets. Each test starts from a first
 * start placed so that dhuhr is about an hour away, changes settings through WidgetSetupPage or
 * the variables table, creates widgets through the shadow AppWidgetManager and idles the main
 * looper so the providers' updates land. It then checks the rendered widget views, the stored
 * variables, the activities and services the buttons start and the alarms left in the shadow
 * AlarmManager. The setup changes the default time zone, and it is put back after every test.
 */
package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final TimeZone deviceZone = TimeZone.getDefault();
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void firstStart() throws Exception {
        // Sets the device zone and the manual place so that dhuhr is the next prayer, roughly an
        // hour ahead, for every test below.
        TestSupport.firstStartAnHourBeforeDhuhr();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Enabled for every test; deviceAt and the Cairo test only set a last known location on
        // this provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /** Grants the location permission and puts the device at the given place. */
    private void deviceAt(double latitude, double longitude) {
        // Granted before the location exists; without the permission the countdown tap leaves the
        // stored place unchanged.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stamped with the current time, so the location stub, which keeps the newest last known
        // location across providers, returns this one.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * Works only for backgrounds set as plain colours; any other drawable type throws a
     * ClassCastException and fails the test.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void largeWidgetShowsThePlaceTheNextPrayerTheSettingsAndSchedulesTheAthan() {
        WidgetSetupPage setup = Robolectric.buildActivity(WidgetSetupPage.class).setup().get();
        ((CheckBox) setup.findViewById(R.id.show_hide_imsaktime_chkbox)).performClick();
        ((CheckBox) setup.findViewById(R.id.show_hide_sunsettime_chkbox)).performClick();
        ((CheckBox) setup.findViewById(R.id.alarmDhuhrTime_title)).performClick();
        // Each click flips one character of a stored flag string, and both whole strings are
        // compared, so a click that flips the wrong position fails here.
        assertEquals("011110111", TestSupport.value("hide_show_prayertimes"));
        assertEquals("01000", TestSupport.value("athan_flags"));

        // The widget is created only after the settings change, because the provider reads them
        // from the variables table when it updates.
        int id = widgets.createWidget(WidgetPrayerTimesProvider.class, R.layout.widget_prayer_times);
        shadowOf(Looper.getMainLooper()).idle();
        View view = widgets.getViewFor(id);

        assertEquals("Test - Land", ((TextView) view.findViewById(R.id.update_city_address)).getText().toString());
        assertEquals("الظهر", ((TextView) view.findViewById(R.id.updateDuhrName)).getText().toString());
        // The next prayer's row gets a white background, and the following row, Asr, stays
        // transparent.
        assertEquals(Color.WHITE, background(view.findViewById(R.id.DhuhrRow)));
        assertEquals(Color.TRANSPARENT, background(view.findViewById(R.id.AserRow)));
        // Imsak and sunset were turned off above, so their rows are gone, while midnight still
        // shows and has a time.
        assertEquals(View.GONE, view.findViewById(R.id.ImsakRow).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.SunsetRow).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.MidnightRow).getVisibility());
        assertTrue(((TextView) view.findViewById(R.id.updateMidnightTime)).getText().length() > 0);
        // The dhuhr alarm icon shows the minaret because the dhuhr athan was switched on in the
        // setup screen.
        assertEquals(R.mipmap.minaret, shadowOf(((ImageView) view.findViewById(R.id.DuhrAlarm)).getDrawable()).getCreatedFromResId());

        boolean athanScheduled = false;
        // Passes if any scheduled alarm targets AlarmPrayTime with the flag "athan".
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            athanScheduled |= AlarmPrayTime.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())
                    && "athan".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("flag"));
        }
        assertTrue(athanScheduled);
    }

    @Test
    public void buttonsOpenTheirScreensAndTheCountdown() {
        int id = widgets.createWidget(WidgetPrayerTimesProvider.class, R.layout.widget_prayer_times);
        shadowOf(Looper.getMainLooper()).idle();
        View view = widgets.getViewFor(id);
        // Parallel arrays: the button at index i must open the screen at index i, and each
        // getNextStartedActivity call consumes one started intent, so the order matters.
        int[] buttons = {R.id.Setup, R.id.Mjinan, R.id.monthly_calendar, R.id.moon, R.id.Qibla};
        Class<?>[] screens = {WidgetSetupPage.class, MainPage.class, MonthlyPrayerTimes.class, MoonActivity.class, QiblaDirection.class};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Opening these screens leaves the stored place at the manual latitude 21.4225.
        assertEquals(21.4225, Constants.last_location.getLatitude(), 0.001);

        // With the location permission, the countdown's tap also stores the device's place.
        deviceAt(21.5, 39.75);
        view.findViewById(R.id.nextPray_remainTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent countdown = shadowOf(app).getNextStartedService();
        assertEquals("PrayRemainTimeDisplayNotification", countdown.getAction());
        assertEquals("الظهر", countdown.getStringExtra("prayName"));
        long left = countdown.getLongExtra("prayRemainTime", 0);
        // The bounds are loose because the setup places dhuhr by mean solar time, and the real
        // solar noon differs from it by up to about a quarter of an hour.
        assertTrue(left > 30 * 60_000L && left < 90 * 60_000L);
        // The countdown tap stored the simulated device latitude in place of the manual one.
        assertEquals("21.5", TestSupport.value("last_latitude"));
    }

    @Test
    public void smallWidgetShowsTheNextPrayer() {
        int id = widgets.createWidget(WidgetPrayerTimesProviderSmall.class, R.layout.widget_prayer_times_small);
        shadowOf(Looper.getMainLooper()).idle();
        View view = widgets.getViewFor(id);
        assertEquals("الظهر", ((TextView) view.findViewById(R.id.updatePrayerName_sml)).getText().toString());
        assertEquals("Test - Land", ((TextView) view.findViewById(R.id.update_city_address_sml)).getText().toString());

        deviceAt(21.5, 39.75);
        view.findViewById(R.id.nextPray_remainTime_sml).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("الظهر", shadowOf(app).getNextStartedService().getStringExtra("prayName"));
        // The small widget's countdown also stores the device place; the longitude 39.75 is
        // checked here.
        assertEquals("39.75", TestSupport.value("last_longitude"));
    }

    @Test
    public void aNightPrayerAlarmIsSetBeforeTheFirstPrayerWithNoQuranBeforeTheAthan() {
        TestSupport.set("alarm_before_athan", "0");
        // With nothing set before the athan and a night-prayer value of 30, scheduling the first
        // prayer must also add a "night" alarm.
        TestSupport.set("alarm_night_prayer", "30");
        widgets.createWidget(WidgetPrayerTimesProvider.class, R.layout.widget_prayer_times);
        shadowOf(Looper.getMainLooper()).idle();
        // Dhuhr, an hour away, stands for the first prayer of the day.
        new WidgetSetupPrayTimeAlarm().alarmPrayTime(app, 0, Float.parseFloat(TestSupport.value("dhuhertime")), true);
        // Passes if any scheduled alarm carries the flag "night".
        boolean night = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            night |= "night".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("flag"));
        }
        assertTrue(night);
    }

    private static String text(View widget, int id) {
        StringBuilder latin = new StringBuilder();
        // Maps Arabic-Indic digits to ASCII by their offset from Arabic zero, so "١٣:٠٥" becomes
        // "13:05"; every other character is kept.
        for (char c : ((TextView) widget.findViewById(id)).getText().toString().toCharArray()) latin.append(c >= '٠' && c <= '٩' ? (char) (c - '٠' + '0') : c);
        return latin.toString();
    }

    private static int minutesOfDay(String time) {
        // Fails with the text itself when it is not exactly two digits, a colon and two digits;
        // then "13:05" gives 13 * 60 + 5 = 785.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    @Test
    public void theTwentyFourHourFormatChosenInTheSettingsShowsInTheWidgetsAndTheMonthlyTable() {
        WidgetSetupPage setup = Robolectric.buildActivity(WidgetSetupPage.class).setup().get();
        setup.findViewById(R.id.timeformat_title).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first list item is the 24-hour form, as the asserts that follow show.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View view = widgets.getViewFor(widgets.createWidget(WidgetPrayerTimesProvider.class, R.layout.widget_prayer_times));
        assertEquals(Color.WHITE, background(view.findViewById(R.id.DhuhrRow)));
        // In the 24-hour form Asr, after noon, reads 13 to 19 hours and Imsak a single-digit
        // morning hour.
        assertTrue(text(view, R.id.updateAserTime).matches("1[3-9]:\\d\\d"));
        assertTrue(text(view, R.id.updateImsakTime).matches("0\\d:\\d\\d"));
        // Midnight in this setup falls near the turn of the day, so it shows 23 or 00.
        assertTrue(text(view, R.id.updateMidnightTime).matches("(23|00):\\d\\d"));
        view.findViewById(R.id.nextPray_remainTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("الظهر", shadowOf(app).getNextStartedService().getStringExtra("prayName"));
        View small = widgets.getViewFor(widgets.createWidget(WidgetPrayerTimesProviderSmall.class, R.layout.widget_prayer_times_small));
        assertEquals("الظهر", ((TextView) small.findViewById(R.id.updatePrayerName_sml)).getText().toString());

        android.widget.ListView list = Robolectric.buildActivity(MonthlyPrayerTimes.class).setup().get().findViewById(android.R.id.list);
        // The monthly table lists 30 days, and only the first row is checked.
        assertEquals(30, list.getAdapter().getCount());
        MonthlyPrayerTimes.month_day first = (MonthlyPrayerTimes.month_day) list.getAdapter().getItem(0);
        // The table takes the device's zone, whatever it is: in the 24-hour form isha comes more than twelve hours after
        // fajr, and midnight less than twelve hours before it.
        int fajr = minutesOfDay(first.fajer), imsak = minutesOfDay(first.imsak), isha = minutesOfDay(first.isha), midnight = minutesOfDay(first.midnight);
        // floorMod keeps each difference in 0 to 1439 across midnight: with fajr at 04:50 (290)
        // and midnight at 23:40 (1420), floorMod(290 - 1420, 1440) = 310, which is under 720.
        // Imsak must come exactly ten minutes before fajr.
        assertTrue(Math.floorMod(fajr - imsak, 1440) == 10 && Math.floorMod(isha - fajr, 1440) > 720 && Math.floorMod(fajr - midnight, 1440) < 720);
    }

    @Test
    public void twoLargeAndTwoSmallWidgetsShowTheSameTimes() {
        // Both sizes are created before one idle, so every provider update runs in the same pass.
        int[] large = widgets.createWidgets(WidgetPrayerTimesProvider.class, R.layout.widget_prayer_times, 2);
        int[] small = widgets.createWidgets(WidgetPrayerTimesProviderSmall.class, R.layout.widget_prayer_times_small, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(widgets.getViewFor(large[0]), R.id.updateFajerTime), text(widgets.getViewFor(large[1]), R.id.updateFajerTime));
        // With the format left at its default, fajr shows a single-digit hour followed by the
        // morning marker ص.
        assertTrue(text(widgets.getViewFor(large[1]), R.id.updateFajerTime).matches("0\\d:\\d\\d ص"));
        assertEquals(text(widgets.getViewFor(small[0]), R.id.updatePrayerTime_sml), text(widgets.getViewFor(small[1]), R.id.updatePrayerTime_sml));
    }

    /** The device's geocoding service, which knows Cairo only. */
    @Implements(Geocoder.class)
    public static class CairoGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Within 0.01 degrees of the given point on both axes the answer is Cairo, Egypt; any
            // other place gets an empty list.
            if (Math.abs(latitude - 30.0444) > 0.01 || Math.abs(longitude - 31.2357) > 0.01) return Collections.emptyList();
            Address address = new Address(Locale.US);
            address.setLocality("Cairo");
            address.setCountryName("Egypt");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = CairoGeocoder.class)
    public void automaticSourceTakesTheDeviceLocationAndTheGeocodedCity() throws Exception {
        // Switches the coordinate source to network through the setup screen's dialog and confirms
        // that the stored source changed.
        WidgetSetupPage setup = Robolectric.buildActivity(WidgetSetupPage.class).setup().get();
        setup.findViewById(R.id.src_network).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.networkRB)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("network", TestSupport.value("coord_source"));

        // The location permission is granted before the widget first reads the device place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The host's network entries carry no type names, which the widget reads.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            // Each network entry gets the type name "WIFI" or "MOBILE" according to its type.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        Location cairo = new Location(LocationManager.GPS_PROVIDER);
        cairo.setLatitude(30.0444);
        cairo.setLongitude(31.2357);
        cairo.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(cairo);

        // On its first update the widget stores the device coordinates as the last place.
        int id = widgets.createWidget(WidgetPrayerTimesProvider.class, R.layout.widget_prayer_times);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.0444", TestSupport.value("last_latitude"));
        assertEquals("31.2357", TestSupport.value("last_longitude"));

        // The city is looked up from the stored place, so the second refresh names Cairo.
        widgets.getViewFor(id).findViewById(R.id.Refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cairo - Egypt", TestSupport.value("city_country"));
        assertEquals("Cairo", TestSupport.value("manual_city"));
    }
}
