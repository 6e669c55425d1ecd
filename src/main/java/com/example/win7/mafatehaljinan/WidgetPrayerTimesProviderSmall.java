/*
 * Drives a small prayer-times home-screen widget: each update refreshes location rows in the
 * variables table, computes today's times through PrayTime, finds the next prayer, and pushes a
 * view with Gregorian and Hijri dates, that prayer's row and end time, and alarm, Quran and mute
 * icons. It then schedules the mute and athan alarm of the five prayers from the times it stored.
 * Button clicks return as broadcasts that onReceive switches on by action. getPrayerTimes fills
 * the time lists that AthanNext and the display read afterwards, AthanNext leaves the next-prayer
 * index in Count, and remoteViews2 must exist before getCityCountry writes into it.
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

/**
 * Implementation of App Widget functionality.
 */
public class WidgetPrayerTimesProviderSmall extends AppWidgetProvider {
    /**
     * Action strings that getPendingSelfIntent puts on each button's broadcast and that onReceive
     * uses as its case labels; as static final literals they are compile-time constants, which a
     * String switch case requires.
     */
    private static final String  Setup = "setup",
                                Qibla = "qibla",
                                Mjinan = "mjinan",
                                Moon = "moon",
                                Quran = "quran",
                                Monthly = "monthly",
                                NextPray = "nextpray";

    /**
     * The view being built for the current widget id; getCityCountry also writes the address text
     * into it, so it is assigned at the top of each loop pass before that call.
     */
    RemoteViews remoteViews2;
    /**
     * Set in onUpdate and read by haveNetworkConnection, which takes no context of its own, so
     * that method only works after onUpdate has assigned it.
     */
    Context appContext;
    /**
     * Cursor field reused by getVarValue and getVarId; each closes it before returning.
     */
    Cursor mCursor;

    /**
     * Replaced by a fresh adapter on every getVarValue, getVarId and getPrayerTimes call, so
     * updateRow calls go through whichever adapter was made last.
     */
    MjinanVariablesTableAdapter variablesTableAdapter;
    MjinanMainWithTableAdapter mainTableAdapter;

    /**
     * Pieces of the Hijri date line, plus the pattern used to parse and format the Imsak time;
     * timeformat keeps its last value when the stored format code is not 0, 1 or 2.
     */
    String  yearText = "",monthText = "", dayName = "", dayOfMonth = "", timeformat = "hh:mm a";
    /**
     * Display copies of the times and names, rebuilt by getPrayerTimes; onUpdate then rewrites the
     * first seven times in place with Arabic-Indic digits.
     */
    ArrayList<String> PrayerTimes = new ArrayList<>();
    ArrayList<String> PrayerNames = new ArrayList<>();
    /**
     * Scratch fields overwritten by nearly every table read, including inside getPrayerTimes, so a
     * value read into them must be used before the next getVarValue, getVarId or getPrayerTimes
     * call.
     */
    String currentValue,
           currentValue1,
           dateOut = "",
           today_date_umq,
           Imsak;
    /**
     * Index of the next prayer in PrayTime order, set by AthanNext: 0 fajer, 2 dhuher, 3 aser, 5
     * maghreb, 6 isha, or 7 when all of today's have passed.
     */
    int Count = 0;

    /**
     * Epoch milliseconds of the next prayer and the gap to it from now; NextPray passes the gap to
     * the remaining-time service.
     */
    long remainTimeInMillis, prayTimInMillis;
    /**
     * Gregorian calendar passed to getPrayerTimes; onUpdate and NextPray reset it to now before
     * each use, and NextPray may move it one day ahead.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * Times in the user's chosen format as PrayTime returns them; the Imsak calculation reads
     * index 0 and getPrayerTimes copies them into PrayerTimes.
     */
    ArrayList<String> prayerTimes;
    /**
     * The same times in the 12-hour "hh:mm a" form, which the times are parsed from whatever form
     * the rows show.
     */
    ArrayList<String> prayerTimesAmPm;
    /**
     * Names matching prayerTimes by index, copied into PrayerNames.
     */
    ArrayList<String> prayerNames;
    /**
     * Its Midnight call sets Constants.MidNight, which onUpdate translates and shows as the end
     * time for maghreb, isha and the all-passed case.
     */
    MidNightCalculation midnight = new MidNightCalculation();
    WidgetSetupPrayTimeMute widgetSetupPrayTimeMute;
    WidgetSetupPrayTimeAlarm widgetSetupPrayTimeAlarm = new WidgetSetupPrayTimeAlarm();

    /**
     * Rebuilds every placed instance of this widget, since the loop asks the manager for all ids
     * of this provider rather than using only the ids passed in; each pass redoes the location,
     * time and alarm work.
     */
    @Override
    public  void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appContext = context;
        variablesTableAdapter = new MjinanVariablesTableAdapter(context);
        widgetSetupPrayTimeMute = new WidgetSetupPrayTimeMute();
        widgetSetupPrayTimeAlarm = new WidgetSetupPrayTimeAlarm();

        // The Hijri day correction is stored as text and parsed into a shared static that the
        // Hijri block below adds to the date; a value such as "1" shifts the shown date one day
        // forward.
        currentValue = getVarValue(context, "correctHdate");
        Constants.correctHdate_int = Integer.parseInt(currentValue);

        // Cleared before the loop; getPrayerTimes clears them again before refilling, so each
        // widget pass starts from empty lists.
        PrayerTimes.clear();
        PrayerNames.clear();
        // Hour, minute and second with a marker for the last-update label; Locale.US keeps the
        // marker as AM/PM so the later replacements can map it to ص and م.
        final SimpleDateFormat dateFormat_refreshTime = new SimpleDateFormat("hh:mm:ss a", Locale.US);

        // Perform this loop procedure to update Each Widget Instance.
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetPrayerTimesProviderSmall.class))) {
            // A new RemoteViews per widget id; every text, icon and visibility the widget needs is
            // set on it before updateAppWidget.
            remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget_prayer_times_small);

            // Each button broadcasts its own action back to this provider.
            remoteViews2.setOnClickPendingIntent(R.id.Setup_sml, getPendingSelfIntent(context, Setup));
            remoteViews2.setOnClickPendingIntent(R.id.Qibla_sml, getPendingSelfIntent(context, Qibla));
            remoteViews2.setOnClickPendingIntent(R.id.Mjinan_sml, getPendingSelfIntent(context, Mjinan));
            remoteViews2.setOnClickPendingIntent(R.id.moon_sml, getPendingSelfIntent(context, Moon));
            remoteViews2.setOnClickPendingIntent(R.id.Quran_sml, getPendingSelfIntent(context, Quran));
            remoteViews2.setOnClickPendingIntent(R.id.monthly_calendar_sml, getPendingSelfIntent(context, Monthly));
            // This button doubles as the remaining-time label; each update resets it to the tap
            // prompt, and the remaining time is only computed when it is tapped.
            remoteViews2.setOnClickPendingIntent(R.id.nextPray_remainTime_sml, getPendingSelfIntent(context, NextPray));
            remoteViews2.setTextViewText(R.id.nextPray_remainTime_sml, "الوقت المتبقي على الصلاة التالية (اضغط هنا)");

            currentValue = getVarValue(context, "coord_source"); // Get coordinates Source.
            // In network mode the device time zone, location and geocoded address drive the times
            // and are then copied into the manual_* rows; in manual mode the manual rows are
            // copied the other way into last_* and city_country.
            if (currentValue.equals("network")) {
                double gmtDifference = 0;
                java.util.TimeZone timeZone = java.util.TimeZone.getTimeZone(Time.getCurrentTimezone());
                // Offset in hours including any daylight saving in effect now, e.g. 10,800,000 ms
                // gives 3.0 and 19,800,000 ms gives 5.5.
                gmtDifference = (timeZone.getOffset(System.currentTimeMillis())) / (3600.0 * 1000.0);  // Milliseconds to hours.
                // Stored as manual_gmtoffset so that switching to manual mode starts from the
                // current device offset.
                currentValue = getVarId(context, "manual_gmtoffset");
                variablesTableAdapter.updateRow(currentValue, String.valueOf(gmtDifference));

                // Only warns; the update goes on whether or not location and network are
                // available.
                isLocationEnabled(appContext);
                if(!(haveNetworkConnection())){
                    Toast.makeText(context, "غير متصل بالأنترنت ........!!", Toast.LENGTH_SHORT).show();
                }
                // The fused provider reports asynchronously, so getCityCountry and getPrayerTimes
                // just below read whatever last_latitude and last_longitude hold when they run.
                GetLastLocation(appContext);
                // Writes the address text into remoteViews2, which is why it runs after the view
                // is created for this id.
                getCityCountry(appContext);
                Date now = new Date();
                cal.setTime(now);
                // Fills the time lists read by the Imsak, AthanNext and display code further down.
                getPrayerTimes(appContext, cal, gmtDifference);
                // Insert values into Manual location, that were acquired from 'Last Location' service.
                currentValue = getVarId(context, "manual_lat");
                variablesTableAdapter.updateRow(currentValue, getVarValue(context, "last_latitude"));
                currentValue = getVarId(context, "manual_long");
                variablesTableAdapter.updateRow(currentValue, getVarValue(context, "last_longitude"));

                String city_country = getVarValue(context, "city_country");
                // Skips the single-space placeholder that getCityCountry stores when no address is
                // found.
                if(city_country.length() > 1){
                    // Splits "city - country" on the spaced dash: for "Basra - Iraq" indexCity is
                    // 5, giving "Basra", and indexCountry is 6, so the country starts at 8, giving
                    // "Iraq".
                    int indexCountry = city_country.indexOf("- ");
                    int indexCity = city_country.indexOf(" -");
                    String city = city_country.substring(0, indexCity);
                    String country = city_country.substring(indexCountry+2);
                    currentValue = getVarId(context, "manual_city");
                    variablesTableAdapter.updateRow(currentValue, city);
                    currentValue = getVarId(context, "manual_country");
                    variablesTableAdapter.updateRow(currentValue, country);
                }
            }
            else{
                // Manual location becomes the last location.
                currentValue = getVarValue(context, "manual_lat");
                // The manual coordinates become last_latitude and last_longitude, which
                // getPrayerTimes and the Qibla action read.
                currentValue1 = getVarId(context, "last_latitude");
                variablesTableAdapter.updateRow(currentValue1, currentValue);

                currentValue = getVarValue(context, "manual_long");
                currentValue1 = getVarId(context, "last_longitude");
                variablesTableAdapter.updateRow(currentValue1, currentValue);

                currentValue = getVarValue(context, "manual_city");
                currentValue1 = getVarValue(context, "manual_country");
                // Line breaks are stripped from the country so the joined label stays on one line,
                // e.g. "Basra - Iraq".
                currentValue1 = currentValue1.replaceAll("[\n\r]", "");
                String result = currentValue + " - " + currentValue1;

                remoteViews2.setTextViewText(R.id.update_city_address_sml, result);
                currentValue = getVarId(context, "city_country");
                // Stored in the same "city - country" form that the network branch splits.
                variablesTableAdapter.updateRow(currentValue, result);

                currentValue = getVarValue(context, "manual_gmtoffset");
                // Manual mode uses the stored offset in hours as it is, with no daylight-saving
                // lookup.
                double gmtDifference = Double.parseDouble(currentValue);
                Date now = new Date();
                cal.setTime(now);
                getPrayerTimes(appContext, cal, gmtDifference);
            }

            // Get Date in Arabic language
            Locale locale = new Locale("ar", "SA");
            // Long Gregorian date in the Arabic (Saudi) locale, followed by the Gregorian-era
            // marker.
            DateFormat masterFormat = DateFormat.getDateInstance(DateFormat.LONG, locale);
            dateOut = masterFormat.format(new Date());
            dateOut =  dateOut + " مـ";

            // Maps each Western digit to its Arabic-Indic form, e.g. "15" to "١٥"; digits the
            // locale already printed in Arabic-Indic form pass through unchanged.
            String dateString = dateOut.replaceAll("1","١")
                    .replaceAll("2","٢")
                    .replaceAll("3","٣")
                    .replaceAll("4","٤")
                    .replaceAll("5","٥")
                    .replaceAll("6","٦")
                    .replaceAll("7","٧")
                    .replaceAll("8","٨")
                    .replaceAll("9","٩")
                    .replaceAll("0","٠");
            dateOut = dateString;

            // From UmmalquraCalendar library
                // A local calendar, so that the field cal stays Gregorian for the next widget id.
                Calendar cal = new UmmalquraCalendar();
                // The correction moves the whole date, so the month and year roll over with the day.
                cal.add(Calendar.DATE, Constants.correctHdate_int);
                // Hijri year after the correction, converted to Arabic-Indic digits below.
                yearText = String.valueOf(cal.get(Calendar.YEAR));
                dateString = yearText.replaceAll("1","١")
                        .replaceAll("2","٢")
                        .replaceAll("3","٣")
                        .replaceAll("4","٤")
                        .replaceAll("5","٥")
                        .replaceAll("6","٦")
                        .replaceAll("7","٧")
                        .replaceAll("8","٨")
                        .replaceAll("9","٩")
                        .replaceAll("0","٠");
                yearText = dateString;

                // Arabic month name taken from the corrected date.
                monthText = String.valueOf(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, locale));

                // The weekday comes from a fresh uncorrected calendar, so the correction changes
                // the day number and month but not the weekday name.
                String dayinWeek = String.valueOf(new UmmalquraCalendar().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale));
                // Adds the Arabic definite article only when the name lacks it, so a name already
                // starting with it is not doubled.
                if(dayinWeek.substring(0,2).equals("ال")){
                    dayName = dayinWeek;
                }
                else {
                    dayName = "ال" + dayinWeek;
                }
                // With a correction of 1, day 12 shows as 13, and the last day of a month shows as
                // the first of the next.
                dayOfMonth = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                dayOfMonth = dayOfMonth.replaceAll("1","١")
                        .replaceAll("2","٢")
                        .replaceAll("3","٣")
                        .replaceAll("4","٤")
                        .replaceAll("5","٥")
                        .replaceAll("6","٦")
                        .replaceAll("7","٧")
                        .replaceAll("8","٨")
                        .replaceAll("9","٩")
                        .replaceAll("0","٠");

                // Joined as weekday, day, month, a comma, year and the Hijri-era marker; the
                // widget shows it on the line under the Gregorian date.
                today_date_umq = dayName + " " + dayOfMonth + " " +  monthText  + "، " + yearText + " هـ";
                remoteViews2.setTextViewText(R.id.update_date_time_sml, dateOut +"\n"+ today_date_umq);

                String refreshingTime = dateFormat_refreshTime.format(System.currentTimeMillis());
                // Lowercased first so the am/pm replacements at the end of the chain match the
                // marker.
                refreshingTime = refreshingTime.toLowerCase().replaceAll("1","١")
                        .replaceAll("2","٢")
                        .replaceAll("3","٣")
                        .replaceAll("4","٤")
                        .replaceAll("5","٥")
                        .replaceAll("6","٦")
                        .replaceAll("7","٧")
                        .replaceAll("8","٨")
                        .replaceAll("9","٩")
                        .replaceAll("0","٠").replaceAll("am","ص").replaceAll("pm","م");
                remoteViews2.setTextViewText(R.id.update_time_sml, "وقت آخر تحديث: "+ refreshingTime);

                // Update Today data
                currentValue = getVarValue(context, "prayer_timeFormat");
                currentValue1 = currentValue;
                // Format codes: 0 is 24-hour, 1 is 12-hour with marker, 2 is 12-hour without
                // marker, and 3 is decimal hours, handled by the else branch below.
                switch (currentValue1) {
                    case "0":
                        timeformat = "HH:mm";
                        break;
                    case "2":
                        timeformat = "hh:mm";
                        break;
                    case "1":
                        timeformat = "hh:mm a";    //AM/PM
                        break;
                }
                if(!(currentValue1.equals("3"))) {
                    // Imsak is 10 minutes before fajer.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(timeformat, Locale.US);
                    Date date_temp = null;
                    try {
                        date_temp = dateFormat.parse(String.valueOf(prayerTimes.get(0)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar calendar_temp = Calendar.getInstance();
                    calendar_temp.setTime(date_temp);
                    calendar_temp.add(Calendar.MINUTE, -10);
                    Imsak = dateFormat.format(calendar_temp.getTime());
                    // Lowercased so the am/pm replacement below matches.
                    Imsak = Imsak.toLowerCase();
                }
                else{    // TimeFormula HoursMinutes.
                    DecimalFormat df = new DecimalFormat("00.00");
                    // Ceiling rounding pushes any remainder up into the last printed digit.
                    df.setRoundingMode(RoundingMode.CEILING);
                    // Fajer in decimal hours is split into whole hours, minutes and rounded
                    // seconds, 10 minutes are taken off and it is rebuilt as hours; e.g. 5.5 gives
                    // 5, 30 and 0, then 5 + 20/60 = 5.333, printed as "05.34".
                    double hours = Double.parseDouble(String.valueOf(prayerTimes.get(0)));
                    int temp = (int) hours;
                    int min = (int) ((hours - temp) * 60);
                    double sec = (int) ((hours - temp) * 3600 - min * 60 + 0.5);
                    Imsak = df.format((temp + (min - 10 + (sec/60))/60));
                }
                // Translate digits and am/pm to Arabic.
                Imsak = Imsak.replaceAll("1", "١")
                        .replaceAll("2", "٢")
                        .replaceAll("3", "٣")
                        .replaceAll("4", "٤")
                        .replaceAll("5", "٥")
                        .replaceAll("6", "٦")
                        .replaceAll("7", "٧")
                        .replaceAll("8", "٨")
                        .replaceAll("9", "٩")
                        .replaceAll("0", "٠")
                        .replaceAll("am", "ص")
                        .replaceAll("pm", "م");

                // Find the next prayer
                AthanNext();

                // Every row is made visible with a clear background first, so a row hidden or
                // shaded by an earlier update does not stay that way when the host reapplies the
                // views to the same layout.
                remoteViews2.setViewVisibility(R.id.ImsakRow_sml, View.VISIBLE);
                remoteViews2.setViewVisibility(R.id.PrayerRow_sml, View.VISIBLE);
                remoteViews2.setViewVisibility(R.id.PrayerEndTimeRow_sml, View.VISIBLE);
                remoteViews2.setInt(R.id.ImsakRow_sml, "setBackgroundColor", Color.TRANSPARENT);
                remoteViews2.setInt(R.id.PrayerRow_sml, "setBackgroundColor", Color.TRANSPARENT);
                remoteViews2.setInt(R.id.PrayerEndTimeRow_sml, "setBackgroundColor", Color.TRANSPARENT);


                // Expects at least seven entries, one per PrayTime index 0 to 6.
                for(int b = 0; b <= 6; b ++) {
                    String TimesFormated = PrayerTimes.get(b);
                    TimesFormated = TimesFormated.replaceAll("1", "١")
                            .replaceAll("2", "٢")
                            .replaceAll("3", "٣")
                            .replaceAll("4", "٤")
                            .replaceAll("5", "٥")
                            .replaceAll("6", "٦")
                            .replaceAll("7", "٧")
                            .replaceAll("8", "٨")
                            .replaceAll("9", "٩")
                            .replaceAll("0", "٠")
                            .replaceAll("am", "ص")
                            .replaceAll("pm", "م");
                    PrayerTimes.set(b, TimesFormated);  // We set Formated New Values in our Array : update List
                }

                midnight.Midnight(context); // Computes Constants.MidNight.
                // The translated value is written back into the shared constant, so later readers
                // get the Arabic-Indic form.
                Constants.MidNight = Constants.MidNight.replaceAll("1", "١")
                        .replaceAll("2", "٢")
                        .replaceAll("3", "٣")
                        .replaceAll("4", "٤")
                        .replaceAll("5", "٥")
                        .replaceAll("6", "٦")
                        .replaceAll("7", "٧")
                        .replaceAll("8", "٨")
                        .replaceAll("9", "٩")
                        .replaceAll("0", "٠")
                        .replaceAll("am", "ص")
                        .replaceAll("pm", "م");
                // athan_flags holds one '1' or '0' per prayer; alarm_before_athan and mute_type
                // choose the Quran and mute icons below.
                currentValue = getVarValue(context, "athan_flags");
                currentValue1 = getVarValue(context, "alarm_before_athan"); // Quran reading before Athan
                String mute_type = getVarValue(context, "mute_type");
                // Shows the next prayer with its end time: fajer ends at shoroq with Imsak above
                // it, dhuher and aser end at ghorob, maghreb and isha end at midnight, and 7
                // leaves only the midnight row. Cases 1 and 4 do nothing, since AthanNext never
                // stops on those indexes.
                switch (Count) {
                    case 0:
                        // Fajer is the only case that keeps the Imsak row, shaded like the
                        // end-time row.
                        remoteViews2.setInt(R.id.ImsakRow_sml, "setBackgroundColor", Color.LTGRAY);
                        remoteViews2.setInt(R.id.PrayerRow_sml, "setBackgroundColor", Color.WHITE);
                        remoteViews2.setInt(R.id.PrayerEndTimeRow_sml, "setBackgroundColor", Color.LTGRAY);
                        // Imsak row
                        remoteViews2.setTextViewText(R.id.updateImsakName_sml, "إمساك        ");
                        remoteViews2.setTextViewText(R.id.updateImsakTime_sml, Imsak);
                        remoteViews2.setTextViewText(R.id.updatePrayerName_sml, PrayerNames.get(0));
                        remoteViews2.setTextViewText(R.id.updatePrayerTime_sml, PrayerTimes.get(0));
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeName_sml, PrayerNames.get(1));
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeTime_sml, PrayerTimes.get(1));
                        // The first flag is fajer; for fajer only, an active night-prayer alarm
                        // shows the night-reading icon in place of the Quran icon.
                        if (currentValue.substring(0, 1).equals("1")) {
                            remoteViews2.setImageViewResource(R.id.PrayerAlarm_sml, R.mipmap.minaret);
                            currentValue = getVarValue(context, "alarm_night_prayer");
                            if (!currentValue.equals("0")) { // Night prayer alarm is on.
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml, R.mipmap.night_reading);
                            } else if (!currentValue1.equals("0")) {
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml, R.mipmap.quranicon);
                            } else {
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml, android.R.color.transparent);
                            }
                        } else {
                            remoteViews2.setImageViewResource(R.id.PrayerAlarm_sml, android.R.color.transparent);
                        }
                        // Mute icon
                        currentValue = getVarValue(context, "fajer_mute");
                        // A positive fajer_mute value shows the mute icon when mute_type is "0"
                        // and the vibration icon when it is "1"; zero or any other type leaves the
                        // slot blank.
                        if (Integer.parseInt(currentValue) > 0 && mute_type.equals("0")) {
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, R.mipmap.mute);
                        } else if (Integer.parseInt(currentValue) > 0 && mute_type.equals("1")) {
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, R.mipmap.vibration);
                        } else {
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, android.R.color.transparent);
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        remoteViews2.setViewVisibility(R.id.ImsakRow_sml, View.GONE);
                        remoteViews2.setInt(R.id.PrayerRow_sml, "setBackgroundColor", Color.WHITE);
                        remoteViews2.setInt(R.id.PrayerEndTimeRow_sml, "setBackgroundColor", Color.LTGRAY);
                        remoteViews2.setTextViewText(R.id.updatePrayerName_sml, PrayerNames.get(2));
                        remoteViews2.setTextViewText(R.id.updatePrayerTime_sml, PrayerTimes.get(2));
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeName_sml, PrayerNames.get(4));
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeTime_sml, PrayerTimes.get(4));
                        if (currentValue.substring(1, 2).equals("1")) { //Athan Dhuher is turned on.
                            // Insert Minaret
                            remoteViews2.setImageViewResource(R.id.PrayerAlarm_sml, R.mipmap.minaret);
                            // With the athan on, the Quran icon shows whenever alarm_before_athan
                            // is not "0".
                            if (!currentValue1.equals("0")) {
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml, R.mipmap.quranicon);
                            } else {
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml, android.R.color.transparent);
                            }
                        } else {
                            remoteViews2.setImageViewResource(R.id.PrayerAlarm_sml, android.R.color.transparent);
                        }
                        // Same icon rule as fajer, applied to dhuher_mute.
                        currentValue = getVarValue(context, "dhuher_mute");
                        if (Integer.parseInt(currentValue) > 0 && mute_type.equals("0")) {
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, R.mipmap.mute);
                        } else if (Integer.parseInt(currentValue) > 0 && mute_type.equals("1")) {
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, R.mipmap.vibration);
                        } else {
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, android.R.color.transparent);
                        }
                        break;
                    case 3:
                        remoteViews2.setViewVisibility(R.id.ImsakRow_sml, View.GONE);
                        remoteViews2.setInt(R.id.PrayerRow_sml, "setBackgroundColor", Color.WHITE);
                        remoteViews2.setInt(R.id.PrayerEndTimeRow_sml, "setBackgroundColor", Color.LTGRAY);
                        remoteViews2.setTextViewText(R.id.updatePrayerName_sml, PrayerNames.get(3));
                        remoteViews2.setTextViewText(R.id.updatePrayerTime_sml, PrayerTimes.get(3));
                        // Ending time
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeName_sml,PrayerNames.get(4));
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeTime_sml, PrayerTimes.get(4));
                        // The third flag character is aser.
                        if (currentValue.substring(2, 3).equals("1")) {
                            // Insert Minaret
                            remoteViews2.setImageViewResource(R.id.PrayerAlarm_sml,R.mipmap.minaret);
                            if(!currentValue1.equals("0")) {
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml,R.mipmap.quranicon);
                            }
                            else{
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml, android.R.color.transparent);
                            }
                        }else{
                            remoteViews2.setImageViewResource(R.id.PrayerAlarm_sml,android.R.color.transparent);
                        }

                        currentValue = getVarValue(context, "aser_mute");
                        if(Integer.parseInt(currentValue) > 0 && mute_type.equals("0")){
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, R.mipmap.mute);
                        }
                        else if(Integer.parseInt(currentValue) > 0 && mute_type.equals("1")){
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, R.mipmap.vibration);
                        }
                        else{
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, android.R.color.transparent);
                        }
                        break;
                    case 4:
                        break;
                    case 5:
                        remoteViews2.setViewVisibility(R.id.ImsakRow_sml, View.GONE);
                        remoteViews2.setInt(R.id.PrayerRow_sml, "setBackgroundColor", Color.WHITE);
                        remoteViews2.setInt(R.id.PrayerEndTimeRow_sml, "setBackgroundColor", Color.LTGRAY);
                        remoteViews2.setTextViewText(R.id.updatePrayerName_sml, PrayerNames.get(5));
                        remoteViews2.setTextViewText(R.id.updatePrayerTime_sml, PrayerTimes.get(5));
                        // Ending time: midnight
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeName_sml, "نهاية العشائين");
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeTime_sml, Constants.MidNight);
                        // The fourth flag is maghreb; its end time is the midnight value rather
                        // than another prayer's time.
                        if (currentValue.substring(3, 4).equals("1")) {
                            // Insert Minaret
                            remoteViews2.setImageViewResource(R.id.PrayerAlarm_sml,R.mipmap.minaret);
                            if(!currentValue1.equals("0")) {
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml,R.mipmap.quranicon);
                            }
                            else{
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml, android.R.color.transparent);
                            }
                        }else{
                            remoteViews2.setImageViewResource(R.id.PrayerAlarm_sml,android.R.color.transparent);
                        }
                        currentValue = getVarValue(context, "maghreb_mute");
                        if(Integer.parseInt(currentValue) > 0 && mute_type.equals("0")){
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, R.mipmap.mute);
                        }
                        else if(Integer.parseInt(currentValue) > 0 && mute_type.equals("1")){
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, R.mipmap.vibration);
                        }
                        else{
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, android.R.color.transparent);
                        }
                        break;
                    case 6:
                        remoteViews2.setViewVisibility(R.id.ImsakRow_sml, View.GONE);
                        remoteViews2.setInt(R.id.PrayerRow_sml, "setBackgroundColor", Color.WHITE);
                        remoteViews2.setInt(R.id.PrayerEndTimeRow_sml, "setBackgroundColor", Color.LTGRAY);
                        remoteViews2.setTextViewText(R.id.updatePrayerName_sml, PrayerNames.get(6));
                        remoteViews2.setTextViewText(R.id.updatePrayerTime_sml, PrayerTimes.get(6));
                        // Ending time: midnight
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeName_sml, "نهاية العشائين");
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeTime_sml, Constants.MidNight);
                        // The fifth flag is isha.
                        if (currentValue.substring(4, 5).equals("1")) {
                            // Insert Minaret
                            remoteViews2.setImageViewResource(R.id.PrayerAlarm_sml,R.mipmap.minaret);
                            if(!currentValue1.equals("0")) {
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml,R.mipmap.quranicon);
                            }
                            else{
                                remoteViews2.setImageViewResource(R.id.PrayerQuran_sml, android.R.color.transparent);
                            }
                        }else{
                            remoteViews2.setImageViewResource(R.id.PrayerAlarm_sml,android.R.color.transparent);
                        }
                        currentValue = getVarValue(context, "isha_mute");
                        if(Integer.parseInt(currentValue) > 0 && mute_type.equals("0")){
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, R.mipmap.mute);
                        }
                        else if(Integer.parseInt(currentValue) > 0 && mute_type.equals("1")){
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, R.mipmap.vibration);
                        }
                        else{
                            remoteViews2.setImageViewResource(R.id.PrayerMute_sml, android.R.color.transparent);
                        }
                        break;
                    case 7:
                        // With every prayer of today passed, the Imsak and prayer rows are hidden
                        // and only the midnight end row stays.
                        remoteViews2.setViewVisibility(R.id.ImsakRow_sml, View.GONE);
                        remoteViews2.setViewVisibility(R.id.PrayerRow_sml, View.GONE);
                        remoteViews2.setInt(R.id.PrayerEndTimeRow_sml, "setBackgroundColor", Color.LTGRAY);
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeName_sml, "نهاية العشائين");
                        remoteViews2.setTextViewText(R.id.updatePrayerEndTimeTime_sml, Constants.MidNight);
                        break;
                }
            // Register an onClickListener, to the refresh button.
            Intent intent = new Intent(context, WidgetPrayerTimesProviderSmall.class);
            // The standard update broadcast carries the ids this call received, and
            // AppWidgetProvider.onReceive turns it into another onUpdate.
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // Request code 100 with FLAG_UPDATE_CURRENT keeps one pending intent whose id extras
            // are replaced on each update.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews2.setOnClickPendingIntent(R.id.Refresh_sml, pendingIntent);

            // Pushes the finished view for this id; the rest of the pass only schedules alarms and
            // does not touch the view.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews2);

            // Schedule the mute of each prayer time.
            currentValue = getVarValue(context, "fajer_mute");
            currentValue1 = getVarValue(context, "fajertime");
            widgetSetupPrayTimeMute.mutePrayTime(context, 0, Float.parseFloat(currentValue1), Integer.parseInt(currentValue));
            currentValue = getVarValue(context, "dhuher_mute");
            currentValue1 = getVarValue(context, "dhuhertime");
            widgetSetupPrayTimeMute.mutePrayTime(context, 2, Float.parseFloat(currentValue1), Integer.parseInt(currentValue));
            currentValue = getVarValue(context, "aser_mute");
            currentValue1 = getVarValue(context, "asertime");
            widgetSetupPrayTimeMute.mutePrayTime(context, 3, Float.parseFloat(currentValue1), Integer.parseInt(currentValue));
            currentValue = getVarValue(context, "maghreb_mute");
            currentValue1 = getVarValue(context, "maghrebtime");
            widgetSetupPrayTimeMute.mutePrayTime(context, 5, Float.parseFloat(currentValue1), Integer.parseInt(currentValue));
            currentValue = getVarValue(context, "isha_mute");
            currentValue1 = getVarValue(context, "ishatime");
            widgetSetupPrayTimeMute.mutePrayTime(context, 6, Float.parseFloat(currentValue1), Integer.parseInt(currentValue));

            // Schedule or cancel the athan alarm of each prayer time.
            currentValue = getVarValue(context, "athan_flags"); // fajer, dhuher, aser, maghreb, isha.
            // Each flag character picks the boolean for the same prayer; a "0" flag still passes
            // that prayer's time, with false.
            currentValue1 = getVarValue(context, "fajertime");
            if(currentValue.substring(0, 1).equals("1")) {
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 0, Float.parseFloat(currentValue1), true);
            }
            else{
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 0, Float.parseFloat(currentValue1), false);
            }
            currentValue1 = getVarValue(context, "dhuhertime");
            if(currentValue.substring(1, 2).equals("1")) {
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 2, Float.parseFloat(currentValue1), true);
            }
            else{
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 2, Float.parseFloat(currentValue1), false);
            }
            currentValue1 = getVarValue(context, "asertime");
            if (currentValue.substring(2, 3).equals("1")) {
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 3, Float.parseFloat(currentValue1), true);
            }
            else{
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 3, Float.parseFloat(currentValue1), false);
            }
            currentValue1 = getVarValue(context, "maghrebtime");
            if (currentValue.substring(3, 4).equals("1")) {
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 5, Float.parseFloat(currentValue1), true);
            }
            else{
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 5, Float.parseFloat(currentValue1), false);
            }
            currentValue1 = getVarValue(context, "ishatime");
            if (currentValue.substring(4, 5).equals("1")) {
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 6, Float.parseFloat(currentValue1), true);
            }
            else{
                widgetSetupPrayTimeAlarm.alarmPrayTime(context, 6, Float.parseFloat(currentValue1), false);
            }
        }
    }

    /**
     * Every button uses request code 20; the pending intents still stay apart because their
     * actions differ, and intents with different actions do not match when pending intents are
     * looked up.
     */
    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 20, intent, 0);
    }

    /**
     * super.onReceive handles the standard widget broadcasts, such as the refresh button's update,
     * before the switch checks the button actions.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Adapters are made again here because a broadcast can reach a receiver instance on which
        // onUpdate never ran.
        variablesTableAdapter = new MjinanVariablesTableAdapter(context);
        mainTableAdapter = new MjinanMainWithTableAdapter(context);
        String action = intent.getAction(); // The action of the clicked button.
        switch (action){
            // Recomputes today's times instead of relying on what onUpdate left, then finds the
            // next prayer.
            case NextPray:
                isLocationEnabled(context);
                GetLastLocation(context);
                Date now = new Date();
                cal.setTime(now);
                currentValue = getVarValue(context, "coord_source");    // manual or network coordinates source
                // Same time-zone choice as onUpdate: the device offset in network mode, the stored
                // offset otherwise.
                if (currentValue.equals("network")) {
                    double gmtDifference = 0;
                    java.util.TimeZone timeZone = java.util.TimeZone.getTimeZone(Time.getCurrentTimezone());
                    gmtDifference = (timeZone.getOffset(System.currentTimeMillis())) / (3600.0 * 1000.0);  // Milliseconds to hours.
                    getPrayerTimes(context, cal, gmtDifference);
                } else {
                    currentValue = getVarValue(context, "manual_gmtoffset");
                    double gmtDifference = Double.parseDouble(currentValue);
                    getPrayerTimes(context, cal, gmtDifference);
                }
                // Needs prayerTimesAmPm from the getPrayerTimes call just above.
                AthanNext();
                if(Count > 6){ // All prayers of today passed: show next day's fajer.
                    // After the last prayer, times are computed for tomorrow and fajer's hour and
                    // minute are set on that same calendar; e.g. at 22:00 with tomorrow's fajer at
                    // 04:30 the gap is about 6 h 30 min, roughly 23,400,000 ms.
                    Date now1 = new Date();
                    cal.setTime(now1);
                    cal.add(Calendar.DAY_OF_MONTH, 1); // Add 1 day to get the fajer time of the next day.
                    currentValue = getVarValue(context, "coord_source");    // manual or network coordinates source
                    if (currentValue.equals("network")) {
                        double gmtDifference = 0;
                        java.util.TimeZone timeZone = java.util.TimeZone.getTimeZone(Time.getCurrentTimezone());
                        gmtDifference = (timeZone.getOffset(System.currentTimeMillis())) / (3600.0 * 1000.0);  // Milliseconds to hours.
                        getPrayerTimes(context, cal, gmtDifference);
                    } else {
                        currentValue = getVarValue(context, "manual_gmtoffset");
                        double gmtDifference = Double.parseDouble(currentValue);
                        getPrayerTimes(context, cal, gmtDifference);
                    }
                    String format = "hh:mm a";    //AM/PM
                    SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.US);
                    try {
                        // Parses the 12-hour text and reads it back as 24-hour hour and minute,
                        // e.g. "04:30 pm" gives "16" and "30".
                        Date date = sdf.parse(prayerTimesAmPm.get(0));
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH", Locale.US);  // 24h hours
                        SimpleDateFormat sdf3 = new SimpleDateFormat("mm", Locale.US);
                        String hh = sdf2.format(date);
                        String mm = sdf3.format(date);
                        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hh));
                        cal.set(Calendar.MINUTE, Integer.parseInt(mm));
                        cal.set(Calendar.SECOND,0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    prayTimInMillis = cal.getTimeInMillis();
                    long currentTimeInmillis = System.currentTimeMillis();
                    remainTimeInMillis = prayTimInMillis - currentTimeInmillis;
                    // Count is reset to 0 so the service receives fajer's index together with
                    // fajer's name.
                    currentValue = String.valueOf(PrayerNames.get(0));
                    Count = 0;
                }
                else {
                    // Count is 0, 2, 3, 5 or 6 here, so the name matches the prayer AthanNext
                    // picked.
                    currentValue = String.valueOf(PrayerNames.get(Count));
                }

                // The service receives the gap in milliseconds, the prayer index and its name as
                // extras.
                Intent serviceIntent = new Intent(context, PrayRemainTimeService.class);
                serviceIntent.setAction("PrayRemainTimeDisplayNotification");
                serviceIntent.putExtra("prayRemainTime", remainTimeInMillis);
                serviceIntent.putExtra("prayNumber", Count);
                serviceIntent.putExtra("prayName", currentValue);
                // startForegroundService exists from Android 8.0 on; below that ContextCompat
                // falls back to a plain startService.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                    context.startForegroundService(serviceIntent);
                }else {
                    ContextCompat.startForegroundService(context, serviceIntent);
                }
                break;
            case Setup:
                intent = new Intent (context, WidgetSetupPage.class);
                // An activity started from a broadcast receiver has no calling task, so
                // FLAG_ACTIVITY_NEW_TASK is set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case Qibla:
                // Directly from last location
                Constants.LastLat = getVarValue(context, "last_latitude");
                Constants.LastLon = getVarValue(context, "last_longitude");
                Constants.LastAlt = getVarValue(context, "last_altitude");

                Constants.last_location.setLatitude(Float.parseFloat(Constants.LastLat));
                Constants.last_location.setLongitude(Float.parseFloat(Constants.LastLon));
                Constants.last_location.setAltitude(Float.parseFloat(Constants.LastAlt));

                intent = new Intent(context, QiblaDirection.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case Mjinan:
                intent = new Intent(context, MainPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case Moon:
                intent = new Intent(context, MoonActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case Quran:
                // Launches the Quran app when it is installed and enabled; otherwise opens its
                // store page with a view intent.
                PackageManager manager = context.getPackageManager();
                if(isPackageInstalled("com.quran.quransami", manager)){
                    intent = manager.getLaunchIntentForPackage("com.quran.quransami");
                    context.startActivity(intent);
                }
                else {
                    // Opens the store page of the app
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quran.quransami"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case Monthly:
                intent = new Intent(context, MonthlyPrayerTimes.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Walks fajer, dhuher, aser, maghreb and isha in order and stops at the first whose time today
     * is later than now. It leaves that index in Count and the milliseconds until it in
     * remainTimeInMillis. When none is left, Count ends at 7 and the remaining time is 0.
     */
    public void AthanNext(){
        // Starts from fajer on every call, so the result depends only on the current lists and the
        // clock.
        Count = 0;
        while(true){
            // Skip shoroq (1) and ghorob (4), they are not prayers.
            if((Count == 1)|(Count == 4)){
                Count++;
                continue;
            }
            Date now = new Date();
            Calendar prayerTimeCalendar = Calendar.getInstance();
            // A local cal shadows the field, so the field calendar used for getPrayerTimes is not
            // changed here.
            Calendar cal = Calendar.getInstance();
            prayerTimeCalendar.setTime(now);
            cal.setTime(now);
            // Parsing "hh:mm a" alone yields a date on the epoch day, so only its hour and minute
            // are copied onto today's calendar; e.g. "03:30 pm" sets 15:30:00 today.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a",Locale.US);
            try {
                Date date = sdf.parse(prayerTimesAmPm.get(Count));
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH", Locale.US);  // 24h hours
                SimpleDateFormat sdf3 = new SimpleDateFormat("mm", Locale.US);
                String hh = sdf2.format(date);
                String mm = sdf3.format(date);
                prayerTimeCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hh));
                prayerTimeCalendar.set(Calendar.MINUTE, Integer.parseInt(mm));
                prayerTimeCalendar.set(Calendar.SECOND,0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A time equal to now does not count as future; e.g. at 13:00 with dhuher at 12:05 pm
            // and aser at 03:30 pm, fajer and dhuher fail, shoroq is skipped, and Count stops at 3
            // with about 2 h 30 min left.
            if(prayerTimeCalendar.compareTo(cal)>0){ // Pray Time in future
                prayTimInMillis = prayerTimeCalendar.getTimeInMillis();
                long currentTimeInmillis = System.currentTimeMillis();
                remainTimeInMillis = prayTimInMillis - currentTimeInmillis;
                return;
            }
            if(++Count > 6){ // All prayers of today passed, Count ends as 7.
                break;
            }
        }
        remainTimeInMillis = 0;
    }

    /**
     * Checks only the GPS provider and shows a toast when it is off, so a device with only network
     * location enabled is still warned.
     */
    public void isLocationEnabled(Context appContext) {
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            Toast.makeText(appContext, "خدمة الموقع غير مفعلة، الرجاء تفعيلها", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder
                    dialog = new AlertDialog.Builder(appContext, R.style.AppCompatAlertDialogStyle); // Create dialog w/ that R_Style.
            dialog.setIcon(R.mipmap.ic_launcher)
                    .setTitle("خدمة الموقع");
            dialog.setMessage("خدمة الموقع غير مفعلة، الرجاء تفعيلها");
            dialog.setNegativeButton("رجوع", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
        }
    }

    /**
     * Returns the app's enabled flag, so a disabled app counts as not installed; a missing package
     * reports false through the exception.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Database management
    public String getVarValue(Context appContext, String varName) {
        // Each read makes a new adapter and stores it in the shared field, then fetches the row by
        // variable name.
        variablesTableAdapter = new MjinanVariablesTableAdapter(appContext);
        mCursor = variablesTableAdapter.getRow(varName);
        // A fresh cursor sits before its first row, so moving by one lands on the first match;
        // only that row is read.
        mCursor.move(1);
        // The value comes back as text; callers parse it as int, float or double as they need.
        String var = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return var;
    }
    /**
     * Same lookup as getVarValue but returns the row's _id, which updateRow takes as its key;
     * writes follow the pattern getVarId then updateRow(id, value).
     */
    public String getVarId(Context appContext, String varName) {
        variablesTableAdapter = new MjinanVariablesTableAdapter(appContext);
        mCursor = variablesTableAdapter.getRow(varName);
        mCursor.move(1);
        String id = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return id;
    }

    // PrayerTime Method
    public void getPrayerTimes(Context appContext, Calendar calendar, double gmtDifference) {
        // All calculation settings are read from the table on each call, so changes made on the
        // setup page apply on the next call with no other refresh.
        variablesTableAdapter = new MjinanVariablesTableAdapter(appContext);
        PrayerTimes.clear();
        PrayerNames.clear();
        PrayTime prayers = new PrayTime();
        currentValue1 = getVarValue(appContext, "prayer_timeFormat");
        // The stored format code goes straight to PrayTime; the same code picks the parsing
        // pattern in onUpdate.
        prayers.setTimeFormat(Integer.parseInt(currentValue1));
        Constants.variable3 = getVarValue(appContext, "prayer_calcMethod");
        prayers.setCalcMethod(Integer.parseInt(Constants.variable3));
        Constants.variable4 = getVarValue(appContext, "aser_prayerCalc");
        prayers.setAsrJuristic(Integer.parseInt(Constants.variable4));
        // The high-latitude method comes from a shared constant, not from the table.
        prayers.setAdjustHighLats(Constants.adjustMethodHlat_int);
        // Minutes to adjust each prayer time.
        String adjustFajer = getVarValue(appContext, "adjust_fajer");
        String adjustShoroq = getVarValue(appContext, "adjust_shoroq");
        String adjustDhuher = getVarValue(appContext, "adjust_dhuher");
        String adjustAser = getVarValue(appContext, "adjust_aser");
        String adjustGhorob = getVarValue(appContext, "adjust_ghorob");
        String adjustMaghreb = getVarValue(appContext, "adjust_maghreb");
        String adjustIsha = getVarValue(appContext, "adjust_isha");
        currentValue1 = getVarValue(appContext, "last_latitude");
        Constants.variable2 = getVarValue(appContext, "last_longitude");
        // Seven minute offsets in PrayTime order: fajer, shoroq, dhuher, aser, ghorob, maghreb,
        // isha.
        int[] adjustArray = new int[7];
        adjustArray[0] = Integer.parseInt(adjustFajer);
        adjustArray[1] = Integer.parseInt(adjustShoroq);
        adjustArray[2] = Integer.parseInt(adjustDhuher);
        adjustArray[3] = Integer.parseInt(adjustAser);
        adjustArray[4] = Integer.parseInt(adjustGhorob);
        adjustArray[5] = Integer.parseInt(adjustMaghreb);
        adjustArray[6] = Integer.parseInt(adjustIsha);
        // Adding Tunes.
        prayers.tune(adjustArray);
        // First pass in the user's format; coordinates come from the last_* rows, parsed as float.
        prayerTimes = prayers.getPrayerTimes(calendar, Float.parseFloat(currentValue1), Float.parseFloat(Constants.variable2), gmtDifference);
        prayerNames = prayers.getTimeNames();
        // Second pass for the same date and place in 12-hour form, which AthanNext, NextPray and
        // the stored milliseconds all parse with one fixed pattern whatever the user's format.
        prayers.setTimeFormat(PrayTime.TIME_12);
        prayerTimesAmPm = prayers.getPrayerTimes(calendar, Float.parseFloat(currentValue1), Float.parseFloat(Constants.variable2), gmtDifference);
        // Store the prayer times in milliseconds in the database.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a",Locale.US);
        try {
            Date date = sdf.parse(prayerTimesAmPm.get(0));
            currentValue1 = getVarId(appContext, "fajertime");
            variablesTableAdapter.updateRow(currentValue1, String.valueOf(date.getTime()));
            date = sdf.parse(prayerTimesAmPm.get(2));
            currentValue1 = getVarId(appContext, "dhuhertime");
            variablesTableAdapter.updateRow(currentValue1, String.valueOf(date.getTime()));
            date = sdf.parse(prayerTimesAmPm.get(3));
            currentValue1 = getVarId(appContext, "asertime");
            variablesTableAdapter.updateRow(currentValue1, String.valueOf(date.getTime()));
            date = sdf.parse(prayerTimesAmPm.get(5));
            currentValue1 = getVarId(appContext, "maghrebtime");
            variablesTableAdapter.updateRow(currentValue1, String.valueOf(date.getTime()));
            date = sdf.parse(prayerTimesAmPm.get(6));
            currentValue1 = getVarId(appContext, "ishatime");
            variablesTableAdapter.updateRow(currentValue1, String.valueOf(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Re-assign new array
        for (int i = 0; i < prayerTimes.size(); i++) {
            currentValue1 = getVarValue(appContext, "prayer_timeFormat");
            if(currentValue1.equals("3")) {
                String str = prayerTimes.get(i).toString();
                double b = Double.parseDouble(str);
                DecimalFormat df = new DecimalFormat("00.00");
                df.setRoundingMode(RoundingMode.HALF_UP);
                PrayerTimes.add(df.format(b));
            }else {
                PrayerTimes.add(String.valueOf(prayerTimes.get(i)));
            }
            PrayerNames.add(String.valueOf(prayerNames.get(i)));
        }
    }

    // Geo Coder.
    public void getCityCountry(Context appContext) {
        variablesTableAdapter = new MjinanVariablesTableAdapter(appContext);
        mainTableAdapter = new MjinanMainWithTableAdapter(appContext);
        // Block for getting City / Country name.
        Geocoder geocoder;
        // Locale.forLanguageTag only exists from API 21, so older devices fall back to a
        // US-English geocoder and a toast says so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Forcing to Arabic Language first, on device Arabic or not.
            geocoder = new Geocoder(appContext, Locale.forLanguageTag("ar"));
        } else {
            geocoder = new Geocoder(appContext, Locale.US);
            Toast.makeText(appContext, "Locale.US", Toast.LENGTH_SHORT).show();
        }
        // Without a geocoder backend the coordinates are shown instead and city_country gets the
        // single-space placeholder.
        boolean isGeo = Geocoder.isPresent();
        if(isGeo) {
            String currentLatitude = getVarValue(appContext, "last_latitude");
            String currentLongitude = getVarValue(appContext, "last_longitude");
            List<Address> addresses = null;
            try {
                // Asks for a single address; an IOException leaves addresses null, which falls
                // into the coordinates branch below.
                addresses = geocoder.getFromLocation(Float.parseFloat(currentLatitude), Float.parseFloat(currentLongitude), 1);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(appContext, "*** اعد تشغيل الجوال للتمكن من جلب اسم البلد و المدينة ***", Toast.LENGTH_SHORT).show();
            }
            if((addresses != null)&&(addresses.size()> 0)) { // Address found
                // A missing or single-space locality is shown as the Arabic unknown label with the
                // country.
                if ((addresses.get(0).getLocality() != null)&&(!(addresses.get(0).getLocality().equals(" ")))) {
                    // City name found
                    remoteViews2.setTextViewText(R.id.update_city_address_sml, addresses.get(0).getLocality() + " - " + addresses.get(0).getCountryName());
                    Constants.variable3 = getVarId(appContext, "city_country");
                    // Stored as "city - country", the form onUpdate's network branch splits.
                    variablesTableAdapter.updateRow(Constants.variable3, addresses.get(0).getLocality() + " - " + addresses.get(0).getCountryName());
                } else { // Unknown city name only.
                    remoteViews2.setTextViewText(R.id.update_city_address_sml, "غير معروفة - " + addresses.get(0).getCountryName());
                    Constants.variable3 = getVarId(appContext, "city_country");
                    variablesTableAdapter.updateRow(Constants.variable3, "غير معروفة - " + addresses.get(0).getCountryName());
                }
            } else{ // No address found: show the coordinates.
                Constants.variable3 = getVarId(appContext, "city_country");
                // The single space is the placeholder that the length check in onUpdate skips.
                variablesTableAdapter.updateRow(Constants.variable3, " ");
                currentLatitude = getVarValue(appContext, "last_latitude");
                // Two decimals with English digits, e.g. 33.3128 becomes "33.31".
                currentLatitude = String.format(Locale.ENGLISH, "%.02f", Float.valueOf(currentLatitude));
                currentLongitude= getVarValue(appContext, "last_longitude");
                currentLongitude = String.format(Locale.ENGLISH, "%.02f", Float.valueOf(currentLongitude));
                remoteViews2.setTextViewText(R.id.update_city_address_sml, "lat="+ currentLatitude +" lng="+ currentLongitude);
            }
        } else{ // No Geocoder: show the coordinates.
            Constants.variable3 = getVarId(appContext, "city_country");
            variablesTableAdapter.updateRow(Constants.variable3, " ");
            String currentLatitude = getVarValue(appContext, "last_latitude");
            currentLatitude = String.format(Locale.ENGLISH, "%.02f", Float.valueOf(currentLatitude));
            String currentLongitude= getVarValue(appContext, "last_longitude");
            currentLongitude = String.format(Locale.ENGLISH, "%.02f", Float.valueOf(currentLongitude));
            remoteViews2.setTextViewText(R.id.update_city_address_sml, "lat="+ currentLatitude +" lng="+ currentLongitude);
            Toast.makeText(appContext, "خدمة تحديد اسماء الأماكن غير موجودة", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        // Uses the appContext field set by onUpdate.
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connection counts only when a network of type WIFI or MOBILE reports connected; other
        // types are ignored.
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    // Last known location from FusedLocationProviderClient, stored in the database.
    public void GetLastLocation(final Context context) {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        // Without fine or coarse location permission it returns without touching the table.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The listener runs later on success; a null location leaves the stored values as they
        // were.
        fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    final String TAG = "ContentValues";
                    String Latitutde = "Lat: " + location.getLatitude();
                    String Longitude = "Long: " + location.getLongitude();
                    Log.d(TAG, Latitutde + "" + Longitude);
                    // Writes through whichever adapter the field holds when the callback fires,
                    // keyed by row ids looked up at that moment; the altitude row is what the
                    // Qibla action reads.
                    currentValue1 = getVarId(context, "last_latitude");
                    variablesTableAdapter.updateRow(currentValue1, String.valueOf(location.getLatitude()));
                    currentValue1 = getVarId(context, "last_longitude");
                    variablesTableAdapter.updateRow(currentValue1, String.valueOf(location.getLongitude()));
                    currentValue1 = getVarId(context, "last_altitude");
                    variablesTableAdapter.updateRow(currentValue1, String.valueOf(location.getAltitude()));
                }
            }
        });
    }
}
