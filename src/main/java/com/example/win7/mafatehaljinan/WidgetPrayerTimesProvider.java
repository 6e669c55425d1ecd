/*
 * Drives a home-screen widget showing the day's prayer times and the Gregorian and Hijri dates,
 * and handles taps on its parts. onUpdate reads settings from the variables table, settles the
 * coordinates and GMT offset from the device or from the manual rows, and calls getPrayerTimes,
 * which fills the shared time lists and stores five times for the alarm and mute helpers.
 * AthanNext then picks the next prayer from those lists, so getPrayerTimes must run first;
 * onUpdate colours rows by its result and onReceive starts a countdown service with it. Other taps
 * open activities or report which alarm PendingIntents exist. The fields variable, variable1 and
 * MVTA are scratch state shared by the helpers.
 */
package com.example.win7.mafatehaljinan;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The system can create a new instance for each broadcast, so the fields hold values only while
 * one onUpdate or onReceive runs. Anything needed later, such as coordinates, the offset and the
 * prayer times, is written to the variables table instead.
 */
public class WidgetPrayerTimesProvider extends AppWidgetProvider {

    RemoteViews rv;
    /**
     * Action strings for the widget's click PendingIntents, matched by the switch in onReceive.
     * getPendingSelfIntent gives every one the same request code, so the distinct action is what
     * keeps each PendingIntent separate. Two equal strings here would make those taps share one
     * intent.
     */
    private static final String toppart = "city";
    private static final String moon = "moon";
    private static final String Quran = "quran";
    private static final String Qibla = "qibla";
    private static final String Mjinan = "mjinan";
    private static final String Monthly = "monthly";
    private static final String Setup = "setup";
    private static final String NextPray = "nextpray";
    /**
     * The Hijri year and month name, the Arabic weekday name, and the corrected Hijri day in
     * Arabic-Indic digits. onUpdate assembles them into today_date_umq.
     */
    String Y="",M="",D2="",D3="";
    /**
     * Pattern used to parse and reformat the Fajer time for Imsak. It is set from
     * prayer_timeFormat: "0" gives 24-hour, "1" 12-hour with a marker, and "2" 12-hour without
     * one. For "3" it keeps its last value and is not used.
     */
    String timeformat = "hh:mm a";
    MjinanVariablesTableAdapter MVTA;
    MjinanMainWithTableAdapter MMWTA;
    /**
     * Cursor of the row most recently read by getVarValue or getVarId; each of them closes it
     * before returning.
     */
    Cursor mCursor;
    /**
     * Display strings for seven entries, in the order the widget rows use them: 0 Fajer, 1
     * Sunrise, 2 Dhuhr, 3 Aser, 4 Sunset, 5 Maghreb, 6 Isha. getPrayerTimes rebuilds them, and
     * onUpdate rewrites entries 0 to 6 in Arabic-Indic digits in place.
     */
    ArrayList<String> PrayerTimes = new ArrayList<>();
    ArrayList<String> PrayerNames = new ArrayList<>();
    /**
     * dateOut is the long Gregorian date in Arabic. today_date_umq is the weekday with the
     * corrected Hijri day, month and year.
     */
    String dateOut = "", today_date_umq;
    /**
     * Index of the next prayer chosen by AthanNext: 0, 2, 3, 5 or 6, or 7 once Isha has passed.
     * The NextPray branch sets it back to 0 when it switches to tomorrow's Fajer.
     */
    int Count=0;
    String varValue,varId;
    /**
     * Gregorian date passed to getPrayerTimes. It is set to now before each computation, and the
     * NextPray branch moves it one day ahead after Isha.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * Times as PrayTime returns them in the user's chosen format. With format "3" each entry is a
     * decimal count of hours, read with Double.parseDouble.
     */
    ArrayList<String> prayerTimes;
    /** The same times in the 12-hour "hh:mm a" form, which the times are parsed from whatever form the rows show. */
    ArrayList<String> prayerTimesAmPm;
    ArrayList<String> prayerNames;
    /**
     * Set at the start of onUpdate. haveNetworkConnection reads it because it takes no context, so
     * it can only run after onUpdate has set this field.
     */
    Context context1;
    MidNightCalculation midnight = new MidNightCalculation();
    AppWidgetManager appWidgetManager1;
    RemoteViews remoteViews1;
    PendingIntent pi0, pi2, pi3, pi5, pi6;
    WidgetSetupPrayTimeMute widgetSetupPrayTimeMute;
    WidgetSetupPrayTimeAlarm widgetSetupPrayTimeAlarm;
    /**
     * Imsak time, ten minutes before Fajer, in the same format as the other times and in
     * Arabic-Indic digits.
     */
    String Imsak;
    /**
     * Scratch strings reused by onUpdate, onReceive, getPrayerTimes and the location listener.
     * Each value is read right after it is assigned and means nothing afterwards.
     */
    String variable, variable1;
    boolean cdt=false;
    CountDownTimer countDownTimer;
    /**
     * Time left until the next prayer, and that prayer's own time, both in milliseconds.
     * remainTimeInMillis is 0 when AthanNext finds that every prayer has passed.
     */
    long remainTimeInMillis, prayTimInMillis;
    Calendar calNow;

    /**
     * Rebuilds every placed instance of this widget, including on the broadcast that the Refresh
     * button sends. Each pass recomputes the location, the times and the dates, then schedules
     * mute and athan alarms through the helper classes, so the scheduling repeats once per
     * instance.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Kept for haveNetworkConnection, which uses this field instead of a parameter.
        context1 = context;
        final ComponentName widget = new ComponentName(context, WidgetPrayerTimesProvider.class);
        appWidgetManager1 = appWidgetManager;
        MVTA = new MjinanVariablesTableAdapter(context);
        MMWTA = new MjinanMainWithTableAdapter(context);
        widgetSetupPrayTimeMute = new WidgetSetupPrayTimeMute();
        widgetSetupPrayTimeAlarm = new WidgetSetupPrayTimeAlarm();

        //get the correct operation flag of Islamic Calendar Correction value [last_month, correctHdate]
        varValue = getVarValue(context, "correctHdate");
        // The stored correction must be an integer string, or parseInt throws. It holds the days
        // added to the Hijri date further below, and it is reset to 0 there when the Hijri month
        // changes.
        Constants.correctHdate_int = Integer.parseInt(varValue);

        // getPrayerTimes clears both lists again before filling them, so no entries from an
        // earlier call remain.
        PrayerTimes.clear();
        PrayerNames.clear();

        //**************************************************************
        // Includes seconds, for the "last update" stamp only; prayer times use the "hh:mm a" form.
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
        //**************************************************************

        for (int appWidgetId : appWidgetManager.getAppWidgetIds(widget)) {

            // The ids come from the manager for this provider, not from the appWidgetIds argument.
            // Every placed instance is therefore rebuilt, even when the broadcast names only some
            // of them.
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_prayer_times);

            // A new RemoteViews is made on each pass, so the text, visibility and colour actions
            // recorded for one instance are not carried into the next instance's update.
            remoteViews1 = new RemoteViews(context.getPackageName(), R.layout.widget_prayer_times);
            // Each tappable part broadcasts back to this provider with its own action, and
            // onReceive decides what the tap does.
            remoteViews1.setOnClickPendingIntent(R.id.Setup, getPendingSelfIntent(context, Setup));
            remoteViews1.setOnClickPendingIntent(R.id.Qibla, getPendingSelfIntent(context, Qibla));
            remoteViews1.setOnClickPendingIntent(R.id.Mjinan, getPendingSelfIntent(context, Mjinan));
            remoteViews1.setOnClickPendingIntent(R.id.moon, getPendingSelfIntent(context, moon));
            remoteViews1.setOnClickPendingIntent(R.id.topPart, getPendingSelfIntent(context, toppart));
            remoteViews1.setOnClickPendingIntent(R.id.Quran, getPendingSelfIntent(context, Quran));
            remoteViews1.setOnClickPendingIntent(R.id.monthly_calendar, getPendingSelfIntent(context, Monthly));
            remoteViews1.setOnClickPendingIntent(R.id.nextPray_remainTime, getPendingSelfIntent(context, NextPray));
            // Placeholder text only. The remaining time is not computed here: tapping this view
            // sends NextPray, whose branch in onReceive computes the time for
            // PrayRemainTimeService.
            remoteViews1.setTextViewText(R.id.nextPray_remainTime, "الوقت المتبقي على الصلاة التالية (اضغط هنا)");

            ///////////////////////////////////////// Location ////////////////////////////////////////////////////
            variable = getVarValue(context, "coord_source");
            // With "network", the offset and position come from the device. Any other value uses
            // the manual rows as entered.
            if (variable.equals("network")) {
                TimeZone tz = TimeZone.getTimeZone(Time.getCurrentTimezone());
                // The zone offset in hours, including any daylight saving in force now. For
                // example, an offset of 10,800,000 ms gives 3.0, and 19,800,000 ms gives 5.5.
                double mGMTOffset = (double) tz.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);

                variable = getVarId(context, "manual_gmtoffset");
                // Written into the manual offset row, so the manual settings hold the device's
                // current offset.
                MVTA.updateRow(variable, String.valueOf(mGMTOffset));

                ////////////////////////////////////////////////////////////////////////////////////////
                isLocationEnabled(context);

                // The location check before this and the connection check here only warn through
                // toasts. The branch still runs, and the geocoder lookup below handles its own
                // failure.
                boolean isConnected = haveNetworkConnection();
                if (!isConnected) {
                    Toast.makeText(context, "غير متصل بالأنترنت ........!!", Toast.LENGTH_SHORT).show();
                }
                ////////////////////////////////////////////////////////////////////////////////////////
                GetLastLocation(context);
                // Both calls read last_latitude and last_longitude as they were stored before this
                // update. GetLastLocation's listener writes fresh values later, and a following
                // update then uses them.
                getCityCountry(context);
                Date today = new Date();
                // Compute for today. Later widget ids in this loop reset the field the same way.
                cal.setTime(today);
                getPrayerTimes(context, cal, mGMTOffset);

                // Copies the device coordinates into the manual rows, the reverse of the manual
                // branch below, so switching the source keeps the last known place.
                variable = getVarId(context, "manual_lat");
                MVTA.updateRow(variable, getVarValue(context, "last_latitude"));
                variable = getVarId(context, "manual_long");
                MVTA.updateRow(variable, getVarValue(context, "last_longitude"));
                ///////////////////////////////////////////////////
                String city_country = getVarValue(context, "city_country");
                // getCityCountry stores " " when no city is known, and its length of 1 fails this
                // test. The split therefore only runs on a value in the "city - country" form:
                // "Amman - Jordan" gives "Amman" and "Jordan".
                if (city_country.length() > 1) {
                    String manual_City = city_country.substring(0, city_country.indexOf(" -"));
                    // The country starts after the first "- ", so a country name that contains a
                    // hyphen stays whole.
                    String manual_Country = city_country.substring(city_country.indexOf("- ") + 2); // 2= length("- ")

                    variable = getVarId(context, "manual_city");
                    MVTA.updateRow(variable, manual_City);
                    variable = getVarId(context, "manual_country");
                    MVTA.updateRow(variable, manual_Country);
                }
                ///////////////////////////////////////////////////
            } else {
                // With a manual source, the manual coordinates become the last known ones, which
                // getPrayerTimes and the Qibla tap read.
                variable = getVarValue(context, "manual_lat");
                variable1 = getVarId(context, "last_latitude");
                MVTA.updateRow(variable1, variable);
                variable = getVarValue(context, "manual_long");
                variable1 = getVarId(context, "last_longitude");
                MVTA.updateRow(variable1, variable);

                variable = getVarValue(context, "manual_city");
                variable1 = getVarValue(context, "manual_country");
                // Line breaks are removed from the country so the address stays on one line, both
                // in the widget and in the stored value.
                variable1 = variable1.replaceAll("[\n\r]", "");
                variable1 = variable +" - "+ variable1;
                remoteViews1.setTextViewText(R.id.update_city_address, variable1);
                variable = getVarId(context, "city_country");
                // Stored in the same "city - country" form that getCityCountry writes.
                MVTA.updateRow(variable, variable1);

                variable = getVarValue(context, "manual_gmtoffset");
                // The manual offset must be a decimal number string, or parseDouble throws.
                double mGMTOffset = Double.parseDouble(variable);
                Date today = new Date();
                cal.setTime(today);
                // context1 is the same context that this onUpdate received.
                getPrayerTimes(context1, cal, mGMTOffset);
            }

            ///////////////////////////////////////// Date ////////////////////////////////////////////////////

            Locale ar_locale = new Locale("ar", "SA");
            // The long Gregorian date in the Arabic locale, followed by a fixed Arabic suffix.
            dateOut = DateFormat.getDateInstance(DateFormat.LONG, ar_locale).format(new Date()) + " مـ";
            // Each Western digit becomes its Arabic-Indic form. Digits that the locale already
            // writes in Arabic-Indic form pass through unchanged.
            dateOut = dateOut.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥")
                    .replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠");

            // A local Hijri calendar, so that the field cal, which the next widget id hands to
            // getPrayerTimes, stays Gregorian.
            Calendar cal = new UmmalquraCalendar();
            Y = String.valueOf(cal.get(Calendar.YEAR));
            Y = Y.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥")
                    .replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠");

            // The month name of today's uncorrected Hijri date, also used to detect a new month.
            M = String.valueOf(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, ar_locale));

            // check if the month value changed
            varValue = getVarValue(context, "last_month");
            varId = getVarId(context, "last_month");
            // The month name differs from the stored one on the first update in a new Hijri month.
            // The correction is then cleared in both the table and Constants, so a correction
            // lasts until the month ends. For example, a stored -1 is 0 again once the name
            // changes.
            if (!varValue.equals(M)) {
                MVTA.updateRow(varId, M);

                // reset the corrected date variables
                varId = getVarId(context, "correctHdate");
                MVTA.updateRow(varId, "0");
                Constants.correctHdate_int = 0;
            }

            D2 = String.valueOf(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, ar_locale));
            // Adds the Arabic definite article when the weekday name lacks it. The name must have
            // at least two characters for substring(0, 2) to work.
            if (!D2.substring(0, 2).equals("ال")) D2 = "ال" + D2;

            // The correction moves the whole date, so the month and year roll over with the day.
            // For example, day 12 with a correction of -1 shows 11, and day 1 the last of the
            // month before.
            Calendar corrected = new UmmalquraCalendar();
            corrected.add(Calendar.DATE, Constants.correctHdate_int);
            D3 = String.valueOf(corrected.get(Calendar.DAY_OF_MONTH));
            D3 = D3.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥")
                    .replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠");

            // Weekday, corrected day, corrected month name and year, then a fixed suffix, all in
            // Arabic digits.
            today_date_umq = D2 + " " + D3 + " " + corrected.getDisplayName(Calendar.MONTH, Calendar.LONG, ar_locale) + "، " + convert_to_arabic(String.valueOf(corrected.get(Calendar.YEAR))) + " هـ";

            // The Gregorian line sits above the Hijri line in one text view.
            variable = dateOut + "\n" + today_date_umq;
            remoteViews1.setTextViewText(R.id.update_date_time, variable);

            // Lower-cased because convert_to_arabic only replaces "am" and "pm" in lower case. For
            // example, "04:45:12 PM" becomes "٠٤:٤٥:١٢ م".
            variable = dateFormat3.format(System.currentTimeMillis()).toLowerCase();
            variable = convert_to_arabic(variable);
            remoteViews1.setTextViewText(R.id.update_time, "وقت آخر تحديث: " + variable);
            ///////////////////////////////////////// Time Format ////////////////////////////////////////////////
            varValue = getVarValue(context, "prayer_timeFormat");
            // There is no case for "3", so timeformat keeps its previous value then; that format
            // takes the numeric Imsak path below.
            switch (varValue) {
                case "0":
                    timeformat = "HH:mm";
                    break;
                case "1":    // 12-hours a.m/p.m
                    timeformat = "hh:mm a";
                    break;
                case "2":
                    timeformat = "hh:mm";
                    break;
            }
            ///////////////////////////////////////// Imsak Time ////////////////////////////////////////////////
            if (!varValue.equals("3")) {
                // Fajer is parsed with the user's pattern and moved back ten minutes. Parsing
                // without a date puts the time on 1 January 1970, so the subtraction wraps past
                // midnight: "12:05 am" gives "11:55 pm". With "hh:mm", "04:55" parses as morning
                // and formats back as "04:45".
                SimpleDateFormat dateFormat2 = new SimpleDateFormat(timeformat, Locale.US);
                Date date_Imsak = null;
                try {
                    // A string that does not match timeformat leaves date_Imsak null.
                    date_Imsak = dateFormat2.parse(String.valueOf(prayerTimes.get(0)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal_Imsak = Calendar.getInstance();
                cal_Imsak.setTime(date_Imsak);
                cal_Imsak.add(Calendar.MINUTE, -10); // decrement the Imsak time by Ten minutes
                Imsak = dateFormat2.format(cal_Imsak.getTime()).toLowerCase();   // Imsak time is ten minuets before that Fajer
            } else {
                // Format "3" gives decimal hours, so Imsak is worked out in hours. For example,
                // 4.9 gives 4 hours, 54 minutes and about 0 seconds. That becomes 44 minutes after
                // the subtraction, and 4 + 44/60 = 4.7333, which CEILING formats as "04.74".
                DecimalFormat df = new DecimalFormat("00.00");
                df.setRoundingMode(RoundingMode.CEILING);

                double d_time = Double.parseDouble(String.valueOf(prayerTimes.get(0)));

                int Hours = (int) d_time;
                double remainder_minuets = d_time - Hours;
                int Minuets = (int) (remainder_minuets * 60);
                remainder_minuets = remainder_minuets * 3600 - (Minuets * 60);
                // Adding 0.5 before the int cast rounds to the nearest second.
                double Seconds = (int) (remainder_minuets + .5); //  round the seconds
                // Minutes may go below zero. For example, 4.1 gives 6 minutes, then -4, and 4 +
                // (-4/60) = 3.9333, so the hour borrows through the arithmetic.
                Minuets -= 10;

                Imsak = df.format(Hours + ((Minuets + (Seconds / 60)) / 60));
            }
            // Digits and am/pm markers become their Arabic forms; the decimal point of format "3"
            // stays.
            Imsak = Imsak.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥").
                    replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").
                    replaceAll("am", "ص").replaceAll("pm", "م");

            // All nine rows start transparent, so only the rows picked by the next-prayer switch
            // below end up coloured.
            remoteViews1.setInt(R.id.ImsakRow, "setBackgroundColor", Color.TRANSPARENT);
            remoteViews1.setInt(R.id.FajerRow, "setBackgroundColor", Color.TRANSPARENT);
            remoteViews1.setInt(R.id.SunriseRow, "setBackgroundColor", Color.TRANSPARENT);
            remoteViews1.setInt(R.id.DhuhrRow, "setBackgroundColor", Color.TRANSPARENT);
            remoteViews1.setInt(R.id.AserRow, "setBackgroundColor", Color.TRANSPARENT);
            remoteViews1.setInt(R.id.SunsetRow, "setBackgroundColor", Color.TRANSPARENT);
            remoteViews1.setInt(R.id.MaghrebRow, "setBackgroundColor", Color.TRANSPARENT);
            remoteViews1.setInt(R.id.IshaRow, "setBackgroundColor", Color.TRANSPARENT);
            remoteViews1.setInt(R.id.MidnightRow, "setBackgroundColor", Color.TRANSPARENT);

            // One character per row, in the order Imsak, Fajer, Sunrise, Dhuhr, Aser, Sunset,
            // Maghreb, Isha, Midnight. "0" hides a row and any other character shows it; for
            // example, "110111111" hides only Sunrise. The string needs all nine characters, or
            // substring throws.
            varValue = getVarValue(context, "hide_show_prayertimes");
            if (varValue.substring(0, 1).equals("0")) remoteViews1.setViewVisibility(R.id.ImsakRow, View.GONE); // Hide
            else remoteViews1.setViewVisibility(R.id.ImsakRow, View.VISIBLE);
            if (varValue.substring(1, 2).equals("0")) remoteViews1.setViewVisibility(R.id.FajerRow, View.GONE);
            else remoteViews1.setViewVisibility(R.id.FajerRow, View.VISIBLE);
            if (varValue.substring(2, 3).equals("0")) remoteViews1.setViewVisibility(R.id.SunriseRow, View.GONE);
            else remoteViews1.setViewVisibility(R.id.SunriseRow, View.VISIBLE);
            if (varValue.substring(3, 4).equals("0")) remoteViews1.setViewVisibility(R.id.DhuhrRow, View.GONE); // Hide
            else remoteViews1.setViewVisibility(R.id.DhuhrRow, View.VISIBLE);
            if (varValue.substring(4, 5).equals("0")) remoteViews1.setViewVisibility(R.id.AserRow, View.GONE); // Hide
            else remoteViews1.setViewVisibility(R.id.AserRow, View.VISIBLE);
            if (varValue.substring(5, 6).equals("0")) remoteViews1.setViewVisibility(R.id.SunsetRow, View.GONE);
            else remoteViews1.setViewVisibility(R.id.SunsetRow, View.VISIBLE);
            if (varValue.substring(6, 7).equals("0")) remoteViews1.setViewVisibility(R.id.MaghrebRow, View.GONE); // Hide
            else remoteViews1.setViewVisibility(R.id.MaghrebRow, View.VISIBLE);
            if (varValue.substring(7, 8).equals("0")) remoteViews1.setViewVisibility(R.id.IshaRow, View.GONE); // Hide
            else remoteViews1.setViewVisibility(R.id.IshaRow, View.VISIBLE);
            if (varValue.substring(8, 9).equals("0")) remoteViews1.setViewVisibility(R.id.MidnightRow, View.GONE); // Hide
            else remoteViews1.setViewVisibility(R.id.MidnightRow, View.VISIBLE);

            // Needs prayerTimesAmPm from getPrayerTimes above. Count 7, after Isha, matches no
            // case and leaves every row transparent. Case 0 frames Fajer with grey Imsak and
            // Sunrise rows; the other cases light the next prayer's row and grey the Sunset or
            // Midnight row.
            AthanNext();
            switch (Count) {
                case 0: // Next Fajer
                    remoteViews1.setInt(R.id.ImsakRow, "setBackgroundColor", Color.LTGRAY);
                    remoteViews1.setInt(R.id.FajerRow, "setBackgroundColor", Color.WHITE);
                    remoteViews1.setInt(R.id.SunriseRow, "setBackgroundColor", Color.LTGRAY);
                    break;
                case 2: // Next Dhuhr
                    remoteViews1.setInt(R.id.DhuhrRow, "setBackgroundColor", Color.WHITE);
                    remoteViews1.setInt(R.id.SunsetRow, "setBackgroundColor", Color.LTGRAY);
                    break;
                case 3: // Next Aser
                    remoteViews1.setInt(R.id.AserRow, "setBackgroundColor", Color.WHITE);
                    remoteViews1.setInt(R.id.SunsetRow, "setBackgroundColor", Color.LTGRAY);
                    break;
                case 5: // Next Maghreb
                    remoteViews1.setInt(R.id.MaghrebRow, "setBackgroundColor", Color.WHITE);
                    remoteViews1.setInt(R.id.MidnightRow, "setBackgroundColor", Color.LTGRAY);
                    break;
                case 6: // Next Isha
                    remoteViews1.setInt(R.id.IshaRow, "setBackgroundColor", Color.WHITE);
                    remoteViews1.setInt(R.id.MidnightRow, "setBackgroundColor", Color.LTGRAY);
                    break;
            }
            /////////////////////////////////////////////////////////////////////////////////////////////////////
            for (int i = 0; i <= 6; i++) {
                // This conversion comes after AthanNext, which parses prayerTimesAmPm and so is
                // unaffected by it. PrayerTimes needs at least seven entries.
                PrayerTimes.set(i, PrayerTimes.get(i).replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥").
                        replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").
                        replaceAll("am", "ص").replaceAll("pm", "م"));
            }

            /////////////////////////////////////////////////////////////////////////////////////////////////////
            variable = getVarValue(context, "athan_flags"); //Fajer, Dhuhr, Aser, Maghreb, Isha
            // Five flags in the order Fajer, Dhuhr, Aser, Maghreb, Isha, where "1" shows the
            // minaret. A prayer's second icon shows only when its flag is on. For Fajer, the
            // night-reading icon wins when alarm_night_prayer is not "0"; otherwise the Quran icon
            // shows when alarm_before_athan is not "0".
            variable1 = getVarValue(context, "alarm_before_athan");
            if (variable.substring(0, 1).equals("1")) {
                remoteViews1.setImageViewResource(R.id.FajerAlarm, R.mipmap.minaret);
                ///////////////
                if (!getVarValue(context, "alarm_night_prayer").equals("0"))
                    remoteViews1.setImageViewResource(R.id.FajerQuran, R.mipmap.night_reading);
                else if (!variable1.equals("0"))
                    remoteViews1.setImageViewResource(R.id.FajerQuran, R.mipmap.quranicon);
                else remoteViews1.setImageViewResource(R.id.FajerQuran, android.R.color.transparent);
            } else {
                remoteViews1.setImageViewResource(R.id.FajerAlarm, android.R.color.transparent);
                remoteViews1.setImageViewResource(R.id.FajerQuran, android.R.color.transparent);
            }
            if (variable.substring(1, 2).equals("1")) {
                remoteViews1.setImageViewResource(R.id.DuhrAlarm, R.mipmap.minaret);
                if (!variable1.equals("0"))
                    remoteViews1.setImageViewResource(R.id.DuhrQuran, R.mipmap.quranicon);
                else remoteViews1.setImageViewResource(R.id.DuhrQuran, android.R.color.transparent);
            } else {
                remoteViews1.setImageViewResource(R.id.DuhrAlarm, android.R.color.transparent);
                remoteViews1.setImageViewResource(R.id.DuhrQuran, android.R.color.transparent);
            }
            if (variable.substring(2, 3).equals("1")) {
                remoteViews1.setImageViewResource(R.id.AserAlarm, R.mipmap.minaret);
                if (!variable1.equals("0"))
                    remoteViews1.setImageViewResource(R.id.AserQuran, R.mipmap.quranicon);
                else remoteViews1.setImageViewResource(R.id.AserQuran, android.R.color.transparent);
            } else {
                remoteViews1.setImageViewResource(R.id.AserAlarm, android.R.color.transparent);
                remoteViews1.setImageViewResource(R.id.AserQuran, android.R.color.transparent);
            }
            if (variable.substring(3, 4).equals("1")) {
                remoteViews1.setImageViewResource(R.id.MaghrebAlarm, R.mipmap.minaret);
                if (!variable1.equals("0"))
                    remoteViews1.setImageViewResource(R.id.MaghrebQuran, R.mipmap.quranicon);
                else
                    remoteViews1.setImageViewResource(R.id.MaghrebQuran, android.R.color.transparent);
            } else {
                remoteViews1.setImageViewResource(R.id.MaghrebAlarm, android.R.color.transparent);
                remoteViews1.setImageViewResource(R.id.MaghrebQuran, android.R.color.transparent);
            }
            if (variable.substring(4, 5).equals("1")) {
                remoteViews1.setImageViewResource(R.id.IshaAlarm, R.mipmap.minaret);
                if (!variable1.equals("0"))
                    remoteViews1.setImageViewResource(R.id.IshaQuran, R.mipmap.quranicon);
                else remoteViews1.setImageViewResource(R.id.IshaQuran, android.R.color.transparent);
            } else {
                remoteViews1.setImageViewResource(R.id.IshaAlarm, android.R.color.transparent);
                remoteViews1.setImageViewResource(R.id.IshaQuran, android.R.color.transparent);
            }
            /////////////////////////////////////////////////////////////////////////////////////////////////////
            variable1 = getVarValue(context, "mute_type"); // 0 silent, 1 vibration
            ///////////////
            variable = getVarValue(context, "fajer_mute");    // 0 disable, 1 eneble
            // An icon appears when a prayer's mute value parses above 0: the mute icon for type
            // "0", the vibration icon for "1", and none for any other type. The mute values must
            // be integer strings.
            if (Integer.parseInt(variable) > 0 && variable1.equals("0"))
                remoteViews1.setImageViewResource(R.id.FajerMute, R.mipmap.mute);
            else if (Integer.parseInt(variable) > 0 && variable1.equals("1"))
                remoteViews1.setImageViewResource(R.id.FajerMute, R.mipmap.vibration);
            else
                remoteViews1.setImageViewResource(R.id.FajerMute, android.R.color.transparent);
            ///////////////
            variable = getVarValue(context, "dhuher_mute");
            if (Integer.parseInt(variable) > 0 && variable1.equals("0"))
                remoteViews1.setImageViewResource(R.id.DuhrMute, R.mipmap.mute);
            else if (Integer.parseInt(variable) > 0 && variable1.equals("1"))
                remoteViews1.setImageViewResource(R.id.DuhrMute, R.mipmap.vibration);
            else
                remoteViews1.setImageViewResource(R.id.DuhrMute, android.R.color.transparent);
            ///////////////
            variable = getVarValue(context, "aser_mute");
            if (Integer.parseInt(variable) > 0 && variable1.equals("0"))
                remoteViews1.setImageViewResource(R.id.AserMute, R.mipmap.mute);
            else if (Integer.parseInt(variable) > 0 && variable1.equals("1"))
                remoteViews1.setImageViewResource(R.id.AserMute, R.mipmap.vibration);
            else
                remoteViews1.setImageViewResource(R.id.AserMute, android.R.color.transparent);
            ///////////////
            variable = getVarValue(context, "maghreb_mute");
            if (Integer.parseInt(variable) > 0 && variable1.equals("0"))
                remoteViews1.setImageViewResource(R.id.MaghrebMute, R.mipmap.mute);
            else if (Integer.parseInt(variable) > 0 && variable1.equals("1"))
                remoteViews1.setImageViewResource(R.id.MaghrebMute, R.mipmap.vibration);
            else
                remoteViews1.setImageViewResource(R.id.MaghrebMute, android.R.color.transparent);
            ///////////////
            variable = getVarValue(context, "isha_mute");
            if (Integer.parseInt(variable) > 0 && variable1.equals("0"))
                remoteViews1.setImageViewResource(R.id.IshaMute, R.mipmap.mute);
            else if (Integer.parseInt(variable) > 0 && variable1.equals("1"))
                remoteViews1.setImageViewResource(R.id.IshaMute, R.mipmap.vibration);
            else
                remoteViews1.setImageViewResource(R.id.IshaMute, android.R.color.transparent);
            ///////////////////////////////////////////////////////
            midnight.Midnight(context);  // fills Constants.MidNight
            // Filled before the digit conversion; the converted string is written back into
            // Constants.MidNight.
            Constants.MidNight = Constants.MidNight.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥").
                    replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").
                    replaceAll("am", "ص").replaceAll("pm", "م");
            //////////////////////////////////////////////////////
            remoteViews1.setTextViewText(R.id.updateImsakName, "إمساك        ");
            // Imsak and midnight have fixed labels. The other names come from PrayerNames, in the
            // index order of the lists.
            remoteViews1.setTextViewText(R.id.updateImsakTime, Imsak);

            remoteViews1.setTextViewText(R.id.updateFajerName, PrayerNames.get(0));
            remoteViews1.setTextViewText(R.id.updateFajerTime, PrayerTimes.get(0));

            remoteViews1.setTextViewText(R.id.updateSunrise, PrayerNames.get(1));
            remoteViews1.setTextViewText(R.id.updateSunriseTime, PrayerTimes.get(1));

            remoteViews1.setTextViewText(R.id.updateDuhrName, PrayerNames.get(2));
            remoteViews1.setTextViewText(R.id.updateDuhrTime, PrayerTimes.get(2));

            remoteViews1.setTextViewText(R.id.updateAserName, PrayerNames.get(3));
            remoteViews1.setTextViewText(R.id.updateAserTime, PrayerTimes.get(3));

            remoteViews1.setTextViewText(R.id.updateSunsetName, PrayerNames.get(4));
            remoteViews1.setTextViewText(R.id.updateSunsetTime, PrayerTimes.get(4));

            remoteViews1.setTextViewText(R.id.updateMaghrebName, PrayerNames.get(5));
            remoteViews1.setTextViewText(R.id.updateMaghrebTime, PrayerTimes.get(5));

            remoteViews1.setTextViewText(R.id.updateIshaName, PrayerNames.get(6));
            remoteViews1.setTextViewText(R.id.updateIshaTime, PrayerTimes.get(6));

            remoteViews1.setTextViewText(R.id.updateMidnightName, "نهاية العشائين");
            remoteViews1.setTextViewText(R.id.updateMidnightTime, Constants.MidNight);

            /////////////////////////////////////////////////////////////////////////////////////////
            variable = getVarValue(context, "fajer_mute");
            // Indices 0, 2, 3, 5 and 6 are the list positions of the five prayers. getPrayerTimes
            // stores each time as the milliseconds of that time of day on 1 January 1970 in the
            // default zone. Early times in zones east of UTC are therefore negative: 04:30 at
            // UTC+3 is 5,400,000, and 02:00 there is -3,600,000.
            variable1 = getVarValue(context, "fajertime");
            widgetSetupPrayTimeMute.mutePrayTime(context, 0, Float.parseFloat(variable1), Integer.parseInt(variable));

            variable = getVarValue(context, "dhuher_mute");
            variable1 = getVarValue(context, "dhuhertime");
            widgetSetupPrayTimeMute.mutePrayTime(context, 2, Float.parseFloat(variable1), Integer.parseInt(variable));

            variable = getVarValue(context, "aser_mute");
            variable1 = getVarValue(context, "asertime");
            widgetSetupPrayTimeMute.mutePrayTime(context, 3, Float.parseFloat(variable1), Integer.parseInt(variable));

            variable = getVarValue(context, "maghreb_mute");
            variable1 = getVarValue(context, "maghrebtime");
            widgetSetupPrayTimeMute.mutePrayTime(context, 5, Float.parseFloat(variable1), Integer.parseInt(variable));

            variable = getVarValue(context, "isha_mute");
            variable1 = getVarValue(context, "ishatime");
            widgetSetupPrayTimeMute.mutePrayTime(context, 6, Float.parseFloat(variable1), Integer.parseInt(variable));

            ///////////////////////////////////////////////////////////////////////////////////////
            variable = getVarValue(context, "athan_flags"); //Fajer, Dhuhr, Aser, Maghreb, Isha
            // Each prayer is passed to alarmPrayTime whatever its flag, and the boolean carries
            // the flag. A prayer that is switched off is therefore handed over on every update
            // too.
            variable1 = getVarValue(context, "fajertime");
            if (variable.substring(0, 1).equals("1"))
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 0, Float.parseFloat(variable1), true);
            else
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 0, Float.parseFloat(variable1), false);

            variable1 = getVarValue(context, "dhuhertime");
            if (variable.substring(1, 2).equals("1"))
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 2, Float.parseFloat(variable1), true);
            else
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 2, Float.parseFloat(variable1), false);

            variable1 = getVarValue(context, "asertime");
            if (variable.substring(2, 3).equals("1"))
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 3, Float.parseFloat(variable1), true);
            else
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 3, Float.parseFloat(variable1), false);

            variable1 = getVarValue(context, "maghrebtime");
            if (variable.substring(3, 4).equals("1"))
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 5, Float.parseFloat(variable1), true);
            else
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 5, Float.parseFloat(variable1), false);

            variable1 = getVarValue(context, "ishatime");
            if (variable.substring(4, 5).equals("1"))
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 6, Float.parseFloat(variable1), true);
            else
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 6, Float.parseFloat(variable1), false);
            //////////////////////////////////////////////////////////////////////////////////////////////

            Intent intentUpdate = new Intent(context, WidgetPrayerTimesProvider.class);
            // Refresh broadcasts the standard update action to this provider, so AppWidgetProvider
            // routes it to onUpdate. FLAG_UPDATE_CURRENT replaces the id extras of the existing
            // PendingIntent with request code 100, which every pass of this loop builds the same
            // way.
            intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            final PendingIntent startUpdate = PendingIntent.getBroadcast(context, 100, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews1.setOnClickPendingIntent(R.id.Refresh, startUpdate);
            // Each instance receives the full set of views built in this pass.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews1);
        }
    }

    /**
     * Every action gets request code 20 and flags 0. PendingIntents with equal intents and the
     * same code are one and the same, so only the action set here tells them apart.
     */
    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 20, intent, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        final ComponentName widget = new ComponentName(context.getApplicationContext(),
                WidgetPrayerTimesProvider.class);

        final int ids[] = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(widget);
        // The switch runs once while any instance of this widget is placed, however many there
        // are, so a tap's action is not repeated per instance.
        if (ids.length > 0) {
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_prayer_times);
            MVTA = new MjinanVariablesTableAdapter(context);
            // Activities are started with FLAG_ACTIVITY_NEW_TASK because a receiver's context is
            // not an activity.
            switch (intent.getAction()) {
                case Setup:
                    Intent i = new Intent(context, WidgetSetupPage.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    break;
                case Qibla:
                    // The stored last position is copied into Constants.last_location for the
                    // Qibla screen. The three rows must hold numbers, or parseFloat throws.
                    Constants.LastLat = getVarValue(context, "last_latitude");
                    Constants.LastLon = getVarValue(context, "last_longitude");
                    Constants.LastAlt = getVarValue(context, "last_altitude");
                    Constants.last_location.setLatitude(Float.parseFloat(Constants.LastLat));
                    Constants.last_location.setLongitude(Float.parseFloat(Constants.LastLon));
                    Constants.last_location.setAltitude(Float.parseFloat(Constants.LastAlt));
                    Intent qibla = new Intent(context, QiblaDirection.class);
                    qibla.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(qibla);
                    break;
                case Mjinan:
                    Intent intent_mf = new Intent(context, MainPage.class);
                    intent_mf.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent_mf);
                    break;

                case Monthly:
                    Intent MonthlyPrayerTimes = new Intent(context, MonthlyPrayerTimes.class);
                    MonthlyPrayerTimes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(MonthlyPrayerTimes);
                    break;

                case moon:
                    Intent moon = new Intent(context, MoonActivity.class);
                    moon.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(moon);
                    break;



                case NextPray:

                    ///////////////////////////////////////// Location ////////////////////////////////////////////////////
                    isLocationEnabled(context);
                    // The countdown uses the stored coordinates; GetLastLocation's listener only
                    // updates them afterwards.
                    GetLastLocation(context);
                    Date today = new Date();
                    // A new calendar at the current moment, so the times computed are today's.
                    cal = Calendar.getInstance();
                    cal.setTime(today);
                    variable = getVarValue(context, "coord_source");
                    if (variable.equals("network")) {
                        TimeZone tz = TimeZone.getTimeZone(Time.getCurrentTimezone());
                        double mGMTOffset = (double) tz.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
                        getPrayerTimes(context, cal, mGMTOffset);
                    } else {
                        variable = getVarValue(context, "manual_gmtoffset");
                        double mGMTOffset = Double.parseDouble(variable);
                        getPrayerTimes(context, cal, mGMTOffset);
                    }

                    // Picks the next prayer and fills remainTimeInMillis. Count comes back as 7
                    // once Isha has passed.
                    AthanNext();


                    // After Isha, tomorrow's times are computed and the countdown runs to
                    // tomorrow's Fajer. For example, at 22:00 with tomorrow's Fajer at 04:40,
                    // about 6 hours 40 minutes remain, or 24,000,000 ms.
                    if (Count > 6) // if (After Isha Time)
                    {
                        today = new Date();
                        cal = Calendar.getInstance();
                        cal.setTime(today);
                        // Tomorrow's date is combined with today's offset. This getPrayerTimes
                        // call also overwrites the stored prayer time rows with tomorrow's values.
                        cal.add(Calendar.DATE, 1);
                        /////////////////////////////////////////////////////////
                        variable = getVarValue(context, "coord_source");
                        if (variable.equals("network")) {
                            TimeZone tz = TimeZone.getTimeZone(Time.getCurrentTimezone());
                            double mGMTOffset = (double) tz.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
                            getPrayerTimes(context, cal, mGMTOffset);
                        } else {
                            variable = getVarValue(context, "manual_gmtoffset");
                            double mGMTOffset = Double.parseDouble(variable);
                            getPrayerTimes(context, cal, mGMTOffset);
                        }
                        //////////////////////////////////////////////////////////
                        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                        Date time = null;
                        try {
                            // If parsing fails, cal stays at this moment tomorrow and the
                            // countdown shows about 24 hours.
                            time = dateFormat.parse(prayerTimesAmPm.get(0));
                            SimpleDateFormat dateFormat_h = new SimpleDateFormat("HH",Locale.US);
                            SimpleDateFormat dateFormat_m = new SimpleDateFormat("mm",Locale.US);

                            String HH = dateFormat_h.format(time);
                            String mm = dateFormat_m.format(time);

                            // The calendar keeps tomorrow's day; only the hour, minute and second
                            // are replaced with Fajer's.
                            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(HH));
                            cal.set(Calendar.MINUTE, Integer.parseInt(mm));
                            cal.set(Calendar.SECOND, 0);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        //****** Calculate the remain time ******\\
                        prayTimInMillis = cal.getTimeInMillis();
                        long currentTimeInMilliseconds = System.currentTimeMillis();
                        remainTimeInMillis = prayTimInMillis - currentTimeInMilliseconds; // remaining time for prayTime (fager prayTime) in milli-seconds

                        // The name and index now refer to Fajer, at index 0.
                        variable = String.valueOf(PrayerNames.get(0));
                        Count = 0;
                    } else {
                        // if (Before Isha time)
                        variable = String.valueOf(PrayerNames.get(Count));
                    }
                    // The service receives the remaining milliseconds, the prayer index from 0 to
                    // 6, and the prayer's name. From Android O, startForegroundService is called
                    // directly; below O, ContextCompat starts it as an ordinary service.
                    Intent service = new Intent(context, PrayRemainTimeService.class);
                    service.setAction("PrayRemainTimeDisplayNotification");
                    service.putExtra("prayRemainTime", remainTimeInMillis);
                    service.putExtra("prayNumber", Count);
                    service.putExtra("prayName", variable);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(service);
                    } else ContextCompat.startForegroundService(context, service);
                    break;

                case Quran:
                    // isPackageInstalled returns false for a package that is present but disabled,
                    // so that case also opens the store listing.
                    PackageManager pm = context.getPackageManager();
                    if (isPackageInstalled("com.quran.quransami", pm)) {
                        Intent Quran = pm.getLaunchIntentForPackage("com.quran.quransami");
                        context.startActivity(Quran);
                    } else {
                        // Without the app, a VIEW intent opens its store listing. NEW_TASK is
                        // needed because this is a receiver context.
                        Intent Quran = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.quran.quransami"));
                        Quran.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(Quran);
                    }
                    break;

                case toppart:
                    // These intents name only a target class. With FLAG_NO_CREATE, each call
                    // returns the existing PendingIntent, or null when none was made with that
                    // request code and an equal intent. The report below therefore shows which
                    // alarms are pending.
                    Intent alaram = new Intent(context, AlarmPrayTime.class);
                    Intent mute    = new Intent(context, MutePrayTime.class);
                    Intent unmute = new Intent(context, UnMutePrayTime.class);

                    ////// Mute Pending Intent //////////
                    PendingIntent mFajerMute = PendingIntent.getBroadcast(context, 0, mute, PendingIntent.FLAG_NO_CREATE);   //requestCode = 0 for Fajer mute
                    // Request codes follow the prayer index: mute 0 to 6, unmute plus 10, athan
                    // plus 20, Quran before the athan plus 30, and night reading plus 40. Only
                    // PendingIntents made with the same codes are found. Code 20 also appears in
                    // getPendingSelfIntent, but those intents target this provider with an action,
                    // so they do not match.
                    PendingIntent mDhuhrMute = PendingIntent.getBroadcast(context, 2, mute, PendingIntent.FLAG_NO_CREATE);   //requestCode = 2 for Duhr  mute
                    PendingIntent mAserMute = PendingIntent.getBroadcast(context, 3, mute, PendingIntent.FLAG_NO_CREATE);   //requestCode = 3 for Aser  mute
                    PendingIntent mMaghrebMute = PendingIntent.getBroadcast(context, 5, mute, PendingIntent.FLAG_NO_CREATE);   //requestCode = 5 for Maghreb  mute
                    PendingIntent mIshaMute = PendingIntent.getBroadcast(context, 6, mute, PendingIntent.FLAG_NO_CREATE);   //requestCode = 6 for Isha  mute
                    ////////// UnMute Pending Intent //////////
                    PendingIntent mFajerUnMute = PendingIntent.getBroadcast(context, 10, unmute, PendingIntent.FLAG_NO_CREATE);   //requestCode = 10 for Fajer UnMute
                    PendingIntent mDhuhrUnMute = PendingIntent.getBroadcast(context, 12, unmute, PendingIntent.FLAG_NO_CREATE);   //requestCode = 12 for Duhr  UnMute
                    PendingIntent mAserUnMute = PendingIntent.getBroadcast(context, 13, unmute, PendingIntent.FLAG_NO_CREATE);   //requestCode = 13 for Aser  UnMute
                    PendingIntent mMaghrebUnMute = PendingIntent.getBroadcast(context, 15, unmute, PendingIntent.FLAG_NO_CREATE);   //requestCode = 15 for Maghreb  UnMute
                    PendingIntent mIshaUnMute = PendingIntent.getBroadcast(context, 16, unmute, PendingIntent.FLAG_NO_CREATE);   //requestCode = 16 for Isha  UnMute
                    ////// Athan Pending Intent //////
                    PendingIntent mFajerAthan = PendingIntent.getBroadcast(context, 20, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 20 fajer athan
                    PendingIntent mDhuhrAthan = PendingIntent.getBroadcast(context, 22, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 22 dhuhr athan
                    PendingIntent mAserAthan = PendingIntent.getBroadcast(context, 23, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 23 aser athan
                    PendingIntent mMaghrebAthan = PendingIntent.getBroadcast(context, 25, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 25 maghreb athan
                    PendingIntent mIshaAthan = PendingIntent.getBroadcast(context, 26, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 26 isha athan
                    ////// Quran Reading Pending Intent //////
                    PendingIntent mFajerQuranBefore = PendingIntent.getBroadcast(context, 30, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 30 fajer Quran reading
                    PendingIntent mDhuhrQuranBefore = PendingIntent.getBroadcast(context, 32, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 32 dhuhr Quran reading
                    PendingIntent mAserQuranBefore = PendingIntent.getBroadcast(context, 33, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 33 aser Quran reading
                    PendingIntent mMaghrebQuranBefore = PendingIntent.getBroadcast(context, 35, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 35 maghreb Quran reading
                    PendingIntent mIshaQuranBefore = PendingIntent.getBroadcast(context, 36, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 36 isha Quran reading
                    ////// night Quran Reading Pending Intent //////
                    PendingIntent PI0 = PendingIntent.getBroadcast(context, 40, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 40
                    PendingIntent PI2 = PendingIntent.getBroadcast(context, 42, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 42
                    PendingIntent PI3 = PendingIntent.getBroadcast(context, 43, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 43
                    PendingIntent PI5 = PendingIntent.getBroadcast(context, 45, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 45
                    PendingIntent PI6 = PendingIntent.getBroadcast(context, 46, alaram, PendingIntent.FLAG_NO_CREATE);   //requestCode = 46

                    // Each PendingIntent prints through its toString, or as "null" where none
                    // exists.
                    String msg = "fajer mute: " +mFajerMute +"\ndhuhr mute: " +mDhuhrMute +"\naser mute: " +mAserMute +"\nmaghreb mute: " +mMaghrebMute+"\nisha mute: " +mIshaMute+
                            "\n\nfajer unmute: " +mFajerUnMute +"\ndhuhr unmute: " +mDhuhrUnMute +"\naser unmute: " +mAserUnMute +"\nmaghreb unmute: " +mMaghrebUnMute+"\nisha unmute: " +mIshaUnMute+
                            "\n\nfajer athan: " +mFajerAthan +"\ndhuhr athan: " +mDhuhrAthan +"\naser athan: " +mAserAthan +"\nmaghreb athan: " +mMaghrebAthan+"\nisha athan: " +mIshaAthan+
                            "\n\nfajer quranB: " +mFajerQuranBefore +"\ndhuhr quranB: " +mDhuhrQuranBefore +"\naser quranB: " +mAserQuranBefore +"\nmaghreb quranB: " +mMaghrebQuranBefore+"\nisha quranB: " +mIshaQuranBefore+
                            "\n\nfajer quranN: " +PI0 +"\n" +PI2 +"\n" +PI3 +"\n" +PI5+"\n" +PI6;
                    Toast.makeText(context , msg, Toast.LENGTH_SHORT).show();

                    try {
                        // The report goes to a ScheduledAlarms folder at the top of external
                        // storage. A failure to write ends in the catch with a printed stack
                        // trace.
                        File root = new File(Environment.getExternalStorageDirectory(), "ScheduledAlarms");
                        if (!root.exists()) {
                            root.mkdir();
                        }
                        File gpxfile = new File(root, "alarms1");
                        // FileWriter without the append flag truncates the file, so each tap
                        // replaces the earlier report; append only writes msg from the start.
                        FileWriter writer = new FileWriter(gpxfile);
                        writer.append(msg);
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Scans indices 0 to 6, skipping 1 and 4, and stops at the first prayer later than now. For
     * example, with Fajer 04:40, Dhuhr 12:05 and Aser 15:30, at 13:00 Fajer and Dhuhr have passed,
     * so Count stops at 3 with about 2 hours 30 minutes left. If no prayer is later, the loop ends
     * with Count 7 and remainTimeInMillis 0.
     */
    public void AthanNext() {
        Count = 0;
        do {
            // Indices 1 and 4 are the Sunrise and Sunset rows, which the countdown does not
            // target.
            if ((Count == 1) | (Count == 4)) Count++;
            else {
                Date today = new Date();                      // Current Time
                Calendar cal_prayTime = Calendar.getInstance();     // date/time of next prayTime
                Calendar cal_current = Calendar.getInstance();      // current date/time
                // The prayer calendar starts at now. A time that fails to parse therefore stays
                // equal to cal_current, is not later, and counts as passed.
                cal_prayTime.setTime(today);
                cal_current.setTime(today);

                //" convert prayTime to Hours/minuets" if prayTime= 5:47 pm ==> HH=17 mm=47
                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                Date time = null;
                try {
                    time = dateFormat.parse(prayerTimesAmPm.get(Count));
                    SimpleDateFormat dateFormat_h = new SimpleDateFormat("HH",Locale.US);
                    SimpleDateFormat dateFormat_m = new SimpleDateFormat("mm",Locale.US);

                    String HH = dateFormat_h.format(time);
                    String mm = dateFormat_m.format(time);

                    // Only the hour, minute and second change, so the calendar keeps today's date
                    // and the current milliseconds.
                    cal_prayTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(HH));
                    cal_prayTime.set(Calendar.MINUTE, Integer.parseInt(mm));
                    cal_prayTime.set(Calendar.SECOND, 0);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only a strictly later time wins. A prayer due in the current minute counts as
                // passed, since now has the same hour and minute and at least zero seconds.
                if (cal_prayTime.compareTo(cal_current) > 0) {

                    //****** Calculate the remain time ******\\
                    prayTimInMillis = cal_prayTime.getTimeInMillis();
                    long currentTimeInMilliseconds = System.currentTimeMillis();
                    remainTimeInMillis = prayTimInMillis - currentTimeInMilliseconds; // remaining time for prayTime in milli-seconds
                    break;
                } else remainTimeInMillis = 0; // prayTime is passed, go to next prayTime

                Count++;    // increment countPray to calculate next prayTime
            }
        } while (Count < 7);
    }

    /**
     * Checks only the GPS provider, so a device that locates by network alone still gets the
     * notice. It also resets MVTA and MMWTA from the given context.
     */
    public void isLocationEnabled(Context context) {
        MVTA = new MjinanVariablesTableAdapter(context);
        MMWTA = new MjinanMainWithTableAdapter(context);

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(context, "خدمة الموقع غير مفعلة، الرجاء تفعيلها", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setIcon(R.mipmap.ic_launcher)
                    .setTitle("خدمة الموقع");
            builder.setMessage("خدمة الموقع غير مفعلة، الرجاء تفعيلها");
            builder.setNegativeButton("رجوع", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Reads the value column of the row whose key is column_name. The row must exist: move(1)
     * takes the cursor from before the first row onto it, and reading an empty cursor throws. Each
     * call makes a new adapter and replaces the MVTA field.
     */
    public String getVarValue(Context context, String column_name) {
        MVTA = new MjinanVariablesTableAdapter(context);
        mCursor = MVTA.getRow(column_name);
        mCursor.move(1);
        String str = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return str;
    }

    /**
     * The same lookup, but it returns the _id column. Callers pass that id to MVTA.updateRow to
     * write the row.
     */
    public String getVarId(Context context, String column_name) {
        MVTA = new MjinanVariablesTableAdapter(context);
        mCursor = MVTA.getRow(column_name);
        mCursor.move(1);
        String str = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return str;
    }

    /**
     * Returns the application's enabled flag, and false when the package is not found.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            return packageManager.getApplicationInfo(packagename, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Replaces each Western digit with its Arabic-Indic form, and lower-case "am" or "pm" with the
     * Arabic markers. Upper-case markers pass unchanged, which is why callers lower-case first.
     * For example, "04:45 pm" becomes "٠٤:٤٥ م".
     */
    public String convert_to_arabic(String input_string) {
        String arabic_numeral = input_string.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥").
                replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").replaceAll("am", "ص").replaceAll("pm", "م");
        return arabic_numeral;
    }

    /**
     * Configures a PrayTime from the stored settings and asks it twice for times on the given date
     * at the last known coordinates: once in the user's format for display, and once in 12-hour
     * form for parsing. It then stores five prayer times in the table and rebuilds PrayerTimes and
     * PrayerNames. It also overwrites Constants.variable2, variable3 and variable4.
     */
    public void getPrayerTimes(Context context, Calendar cal1, double m_GMT_offset) {
        MVTA = new MjinanVariablesTableAdapter(context);
        MMWTA = new MjinanMainWithTableAdapter(context);
        PrayerTimes.clear();
        PrayerNames.clear();
        PrayTime prayers = new PrayTime();

        //get the correct operation flag of variables [prayer_timeFormat, prayer_calcMethod, aser_prayerCalc]
        variable1 = getVarValue(context, "prayer_timeFormat");
        // Each setting must be an integer string, or parseInt throws. The high-latitude method
        // comes from Constants, not from the table.
        prayers.setTimeFormat(Integer.parseInt(variable1));
        Constants.variable3 = getVarValue(context, "prayer_calcMethod");
        prayers.setCalcMethod(Integer.parseInt(Constants.variable3));
        Constants.variable4 = getVarValue(context, "aser_prayerCalc");
        prayers.setAsrJuristic(Integer.parseInt(Constants.variable4));
        prayers.setAdjustHighLats(Constants.adjustMethodHlat_int);

        //get adjustment minuets
        String adjustFajer = getVarValue(context, "adjust_fajer");
        String adjustShoroq = getVarValue(context, "adjust_shoroq");
        String adjustDhuher = getVarValue(context, "adjust_dhuher");
        String adjustAser = getVarValue(context, "adjust_aser");
        String adjustGhorob = getVarValue(context, "adjust_ghorob");
        String adjustMaghreb = getVarValue(context, "adjust_maghreb");
        String adjustIsha = getVarValue(context, "adjust_isha");
        /////////////////////////////////////////////////////////

        variable1 = getVarValue(context, "last_latitude");
        Constants.variable2 = getVarValue(context, "last_longitude");
        // The seven values are in the same order as the returned lists, index 0 Fajer through 6
        // Isha. Each must be an integer string.
        int times[] = {Integer.parseInt(adjustFajer), Integer.parseInt(adjustShoroq),
                Integer.parseInt(adjustDhuher), Integer.parseInt(adjustAser),
                Integer.parseInt(adjustGhorob), Integer.parseInt(adjustMaghreb),
                Integer.parseInt(adjustIsha)};
        prayers.tune(times);
        prayerTimes = prayers.getPrayerTimes(cal1, Float.parseFloat(variable1.toString()),
                Float.parseFloat(Constants.variable2.toString()), m_GMT_offset);
        prayerNames = prayers.getTimeNames();
        // The same object is switched to 12-hour output after the first list is taken, so
        // prayerTimes keeps the user's format.
        prayers.setTimeFormat(PrayTime.TIME_12);
        prayerTimesAmPm = prayers.getPrayerTimes(cal1, Float.parseFloat(variable1), Float.parseFloat(Constants.variable2), m_GMT_offset);

        // Parsing "hh:mm a" without a date yields a time of day on 1 January 1970 in the default
        // zone, and the rows keep its millisecond value. If one parse fails, the rows written
        // before it keep their new values and the later rows keep their old ones.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        //*********************************************************************************************
        //Save the Salat times in the Database to be used by [the alarm function&mute function]
        try {
            //Save the Fajer time
            Date time = dateFormat.parse(prayerTimesAmPm.get(0));
            variable = getVarId(context, "fajertime");
            MVTA.updateRow(variable, String.valueOf(time.getTime()));
            //Save the Dhuhr time
            time = dateFormat.parse(prayerTimesAmPm.get(2));
            variable = getVarId(context, "dhuhertime");
            MVTA.updateRow(variable, String.valueOf(time.getTime()));
            //Save the Aser time
            time = dateFormat.parse(prayerTimesAmPm.get(3));
            variable = getVarId(context, "asertime");
            MVTA.updateRow(variable, String.valueOf(time.getTime()));
            //Save the Maghreb time
            time = dateFormat.parse(prayerTimesAmPm.get(5));
            variable = getVarId(context, "maghrebtime");
            MVTA.updateRow(variable, String.valueOf(time.getTime()));
            //Save the Isha time
            time = dateFormat.parse(prayerTimesAmPm.get(6));
            variable = getVarId(context, "ishatime");
            MVTA.updateRow(variable, String.valueOf(time.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //*******************************************************************************************
        for (int i = 0; i < prayerTimes.size(); i++) {
            // Format "3" values are rounded HALF_UP to two decimals, so 4.7333 shows as "04.73";
            // other formats are copied as returned. prayerNames needs at least as many entries as
            // prayerTimes.
            variable1 = getVarValue(context, "prayer_timeFormat");
            if (variable1.equals("3")) {
                double pTimes = Double.parseDouble(prayerTimes.get(i).toString());
                DecimalFormat df = new DecimalFormat("00.00");
                df.setRoundingMode(RoundingMode.HALF_UP);
                PrayerTimes.add(df.format(pTimes));
            } else PrayerTimes.add(String.valueOf(prayerTimes.get(i)));
            PrayerNames.add(String.valueOf(prayerNames.get(i)));
        }
    }

    /**
     * Reverse-geocodes the last stored coordinates into "city - country", then shows and stores
     * it. When no city is known, it stores " " and shows the country or the raw coordinates
     * instead. It writes to remoteViews1, so it runs only inside onUpdate, after that field is
     * set.
     */
    public void getCityCountry(Context context) {
        MVTA = new MjinanVariablesTableAdapter(context);
        MMWTA = new MjinanMainWithTableAdapter(context);

        Geocoder geocoder;
        // Locale.forLanguageTag exists from API 21, so older versions fall back to US English
        // names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) geocoder = new Geocoder(context, Locale.forLanguageTag("ar"));
        else {
           geocoder = new Geocoder(context, Locale.US);
           Toast.makeText(context, "Locale.US", Toast.LENGTH_SHORT).show();
        }
        ///////////////////////////////////////////////////////////////////////
        boolean isPresent = Geocoder.isPresent(); //Check if the GeoCoder Service is available or not
        // Without a geocoder service, the widget shows the coordinates to two decimals; a latitude
        // of 30.5049, for example, shows as 30.50.
        if (isPresent) {
            List<Address> address_list = null;
            String EN_lat = getVarValue(context, "last_latitude");
            String EN_long = getVarValue(context, "last_longitude");
            try {
                // Asks for at most one result. The lookup runs on the calling thread, and an
                // IOException leaves the list null, which leads to the coordinates path below.
                address_list = geocoder.getFromLocation(Float.parseFloat(EN_lat), Float.parseFloat(EN_long), 1);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "* اعد تشغيل الجوال للتمكن من جلب اسم البلد و المدينة *", Toast.LENGTH_SHORT).show();
            }
            if (address_list != null && address_list.size() > 0) {
                // A missing or blank locality shows a fixed "unknown" label with the country and
                // stores " ", the value that onUpdate's length test skips.
                if (address_list.get(0).getLocality() == null || address_list.get(0).getLocality().equals(" ")) {
                    remoteViews1.setTextViewText(R.id.update_city_address, "غير معروفة - " + address_list.get(0).getCountryName());
                    //save address - تنسيق الاسم الي هيتحفظ داخل قاعدة البيانات الخاصة بالبرنامج.
                    Constants.variable3 = getVarId(context, "city_country");
                    MVTA.updateRow(Constants.variable3, " ");
                } else {
                    remoteViews1.setTextViewText(R.id.update_city_address, address_list.get(0).getLocality() + " - " + address_list.get(0).getCountryName());
                    //save address - تنسيق الاسم الي هيتحفظ داخل قاعدة البيانات الخاصة بالبرنامج.
                    Constants.variable3 = getVarId(context, "city_country");
                    MVTA.updateRow(Constants.variable3, address_list.get(0).getLocality() + " - " + address_list.get(0).getCountryName());
                }
            } else {
                Constants.variable3 = getVarId(context, "city_country");
                MVTA.updateRow(Constants.variable3, " ");
                ///////
                String EN_latitude = getVarValue(context, "last_latitude");
                // Locale.ENGLISH keeps a dot and Western digits in the shown numbers.
                EN_latitude = String.format(Locale.ENGLISH, "%.02f", Float.valueOf(EN_latitude));
                String EN_longitude = getVarValue(context, "last_longitude");
                EN_longitude = String.format(Locale.ENGLISH, "%.02f", Float.valueOf(EN_longitude));
                remoteViews1.setTextViewText(R.id.update_city_address, "lat=" + EN_latitude + " lng=" + EN_longitude);
            }
        } else {
            Constants.variable3 = getVarId(context, "city_country");
            MVTA.updateRow(Constants.variable3, " ");
            ///////////////////vv///////////////////
            String EN_latitude = getVarValue(context, "last_latitude");
            EN_latitude = String.format(Locale.ENGLISH, "%.02f", Float.valueOf(EN_latitude));
            String EN_longitude = getVarValue(context, "last_longitude");
            EN_longitude = String.format(Locale.ENGLISH, "%.02f", Float.valueOf(EN_longitude));
            remoteViews1.setTextViewText(R.id.update_city_address, "lat=" + EN_latitude + " lng=" + EN_longitude);
            ///////////////////^^///////////////////
            Toast.makeText(context, "خدمة تحديد اسماء الأماكن غير موجودة", Toast.LENGTH_SHORT).show();
        }
        ///////////////////////////////////////////////////////////////////////
    }

    /**
     * Returns true when a network of type WIFI or MOBILE reports connected; other types are
     * ignored. It uses context1, so onUpdate must set that field first.
     */
    private boolean haveNetworkConnection() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context1.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

        for (NetworkInfo info : networkInfo) {
            if (info.getTypeName().equalsIgnoreCase("WIFI")) if (info.isConnected()) have_WIFI = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected()) have_MobileData = true;
        }
        return have_WIFI || have_MobileData;
    }

    /**
     * Without either location permission it returns silently and the stored coordinates stay as
     * they are. The listener runs later and writes through the given context and the MVTA field
     * that getVarId sets from it.
     */
    public void GetLastLocation(final Context context) {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // Either permission alone is enough to continue.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // Got last known location. In some rare situations this can be null.
                if (location != null) {
                    Log.d("ContentValues", "Lat: " + location.getLatitude() + "Long: " + location.getLongitude());
                    // Values are stored as decimal strings of doubles. getAltitude gives 0.0 when
                    // the fix has no altitude, so last_altitude then becomes "0.0".
                    variable1 = getVarId(context, "last_latitude");
                    MVTA.updateRow(variable1, String.valueOf(location.getLatitude()));
                    variable1 = getVarId(context, "last_longitude");
                    MVTA.updateRow(variable1, String.valueOf(location.getLongitude()));
                    variable1 = getVarId(context, "last_altitude");
                    MVTA.updateRow(variable1, String.valueOf(location.getAltitude()));
                }
            }
        });
    }
}
