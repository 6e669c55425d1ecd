/*
 * Builds a screen showing prayer times for each day of the current Umm al-Qura Hijri month. It
 * also works out moon data, sun and moon rise and set, and the next eclipses. onCreate reads the
 * stored settings through getVarValue, scans four asset tables against the instant held in today,
 * and runs sun_moon. It then walks the Gregorian days from the first day of the Hijri month. For
 * each day, getPrayerTimes, calculateImsak and Midnight fill a month_day row, and DaysAdapter
 * renders it. Buttons replace the contents of ll_main with an enlarged snapshot, an occasions page
 * or a share chooser. whichPage tells onBackPressed whether to rebuild the activity.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Most state lives in fields shared across methods, so the order of calls matters. getPrayerTimes
 * overwrites PrayerTimes and prayerTimesAmPm, and calculateImsak and Midnight read whatever the
 * last call left there. datef2 and datef4 switch time zones in place.
 */
public class MonthlyPrayerTimes extends Activity {
    /**
     * Holds today's Hijri date, then the first day of the month while the list is built. It is
     * replaced with a fresh instance before D3 is computed.
     */
    Calendar Ummalqura_cal;
    /**
     * monthNo is the zero-based Hijri month from Calendar.MONTH, so the occasion pages add one to
     * it. whichPage is one of "days", "enlarge", "share" or "occasions".
     */
    String next_full_moon, next_new_moon,prev_full_moon, prev_new_moon,monthNo, whichPage;
    /**
     * Each eclipse reader leaves the values of the row it stopped on here. Dates are in datef3
     * form and durations are built from hour, minute and second parts.
     */
    String m_eclips_date, m_eclips_type, delta_seconds, m_eclips_start_time, m_eclips_end_time, m_eclips_duration,
            m_eclips_location,s_eclips_date, s_eclips_type, s_eclips_start_time, s_eclips_end_time, s_eclips_duration,
            s_eclips_location;
    Button enlargeWV,monthOccasions,monthShare;
    WebView webviewOccasions;
    MjinanVariablesTableAdapter MVTA;
    Cursor mCursor;
    MoonView moonView1;
    TextView moonTV,moonViewTitle;


    /**
     * Latitude, longitude and place label loaded by sun_moon. CityCountry1 goes into the title.
     */
    String LastLat1,LastLon1,LastAlt1,CityCountry1;
    /**
     * date, date1 and date2 are scratch values for the eclipse and sun_moon readers. In each
     * eclipse row, date1 is the start and date2 is the end; date2 decides when a scan stops.
     */
    Date date,date1, date2,dhuher, aser, shorooq, ghroob , isha, fajer,magherb ;
    String D2,D3,Y,M,en_date,ar_date; // D2 no need for it
    /**
     * Moon and sun rise and set for today (suffix 1) and tomorrow (suffix 2), formatted by datef3
     * in the device zone.
     */
    String  MR1,MR2,SR1,SR2,MS1,MS2,SS1,SS2;
    double moonIllumination,moonage;
    /**
     * Millisecond values parsed from "hh:mm a" strings, so they fall on 1970-01-01. Only their
     * hour and minute are used.
     */
    long nextday_fajertime,ghorob;
    /**
     * Captured when the activity object is created. It serves as "now" for all four asset scans.
     */
    Date today = new Date();
    /**
     * Shared by both eclipse readers. Each row resets it with setTime before use.
     */
    Calendar calendar = new GregorianCalendar();
    /**
     * Cleared and refilled on every getPrayerTimes call, in the order PrayTime returns the times.
     * Positions 0 to 6 feed fajer through isha in month_day.
     */
    ArrayList<String> PrayerTimes = new ArrayList<String>();
    ArrayList<String> PrayerNames = new ArrayList<String>();
    Context context;
    MjinanMainWithTableAdapter MMTA;
    LinearLayout ll_days,ll_main;
    /**
     * Raw lists from PrayTime. They are kept separate from the string lists above because format
     * "3" times are re-rounded before being copied.
     */
    ArrayList prayerTimes,prayerNames;
    // The same times in the 12-hour "hh:mm a" form, which imsak and midnight are parsed from.
    ArrayList<String> prayerTimesAmPm;
    /**
     * datef3 is created under the device's default zone and is the output form of every reader.
     * datef2 and datef4 are set to UTC only around a parse and set back straight after, so a parse
     * is read as UTC.
     */
    SimpleDateFormat  datef1=new SimpleDateFormat("hh:mm:ss a", Locale.US);
    SimpleDateFormat datef2=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
    SimpleDateFormat datef3=new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a", Locale.US);
    SimpleDateFormat datef4=new SimpleDateFormat("yyyy MMM dd HH:mm:ss", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthly_calendar_listview);
        context = this;
        // The screen starts as the day list. onBackPressed relies on this value to fall through to
        // the normal back action.
        whichPage = "days";
        // Must exist before any getVarValue call. The calls below depend on it.
        MVTA = new MjinanVariablesTableAdapter(this);

        final ListView monthView ;
        final TextView title1;

        monthView = (ListView) findViewById(android.R.id.list);
        title1 = (TextView) findViewById(R.id.monthly_title);
         ll_days = (LinearLayout)findViewById(R.id.monthly_ll_days);
         ll_main = (LinearLayout)findViewById(R.id.monthly_ll_main);
         monthOccasions = (Button)findViewById(R.id.month_occasions);
         enlargeWV = (Button)findViewById(R.id.enlarge_webview);
         monthShare = (Button)findViewById(R.id.month_share);
        webviewOccasions = (WebView)findViewById(R.id.webview_occasions);


        // Snapshots the day list as it is currently laid out, then replaces the page with a
        // zoomable copy. whichPage becomes "enlarge", so back rebuilds the list.
        enlargeWV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                whichPage = "enlarge";
                Bitmap bitmap = getBitmapFromView(ll_days);
                webview_enlarge(bitmap);
            }

        });
        // Overwrites one fixed cache file on each share. The authority string must match the one
        // the FileProvider is registered under, or getUriForFile throws. An IOException while
        // writing only logs, and no chooser opens.
        monthShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                whichPage ="share";
                Bitmap bitmap = getBitmapFromView(ll_days);

                // save the bitmap as an image in the cache directory and share it
                try {
                    File file = new File(context.getCacheDir() + "/Image.png");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    Uri uri = FileProvider.getUriForFile(context, "com.example.win7.mafatehaljinan.fileprovider", file);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/png");
                    context.startActivity(Intent.createChooser(intent, "Share"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        monthOccasions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                whichPage = "occasions";
                month_occasions();
            }
        });



        // These four readers only fill fields and are independent of the month loop. sun_moon must
        // run before the title is built, because it loads CityCountry1.
        Read_Fullmoon2119();
        Read_Newmoon2119();
        Read_MoonEclipses2050();
        Read_SunEclipses2050();
        sun_moon();

        GregorianCalendar today_cal = new GregorianCalendar();
        Ummalqura_cal = new UmmalquraCalendar();
        Locale AR = new Locale("ar", "SA");
        // Year, month name and month index are read before the calendar is moved to day 1. The
        // title and the occasion pages then name today's month.
        Y = String.valueOf(Ummalqura_cal.get(Calendar.YEAR));
        M = String.valueOf(Ummalqura_cal.getDisplayName(Calendar.MONTH, Calendar.LONG,AR));
        monthNo = String.valueOf(Ummalqura_cal.get(Calendar.MONTH));

        int first_day_in_month = 1;
        Ummalqura_cal.set(Calendar.DATE, first_day_in_month);
        Constants.variable1= getVarValue("correctHdate");
        // After set(DATE, 1) the day is 1, so x is 1 plus the stored Hijri correction. A
        // correction of -1 gives x = 0 and moves the start one day later. -2 gives x = -1 and
        // moves it two days later. Any other correction leaves the start unchanged.
        int x = Ummalqura_cal.get(Calendar.DAY_OF_MONTH)+Integer.parseInt(Constants.variable1);
        if (x==0) {
            Ummalqura_cal.add(Calendar.DAY_OF_MONTH, 1);
        }else if (x==-1){Ummalqura_cal.add(Calendar.DAY_OF_MONTH, 2);}

        // From here the loop steps through Gregorian days starting from the instant of the chosen
        // first Hijri day. The Hijri day number is just the counter d.
        today_cal.setTime(Ummalqura_cal.getTime());

        ArrayList<month_day> month_dates = new ArrayList<month_day>();

        int d = 1;
        // d runs from 1 to 30, so the list always has 30 rows.
        do {
            // The order matters. calculateImsak reads prayerTimesAmPm from this call. Midnight
            // then calls getPrayerTimes for tomorrow and finally for this day again, so
            // PrayerTimes read below still hold this day's values.
            getPrayerTimes(today_cal);

            String day = String.valueOf(today_cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,AR));
            // If the Arabic weekday name does not already start with the two-letter definite
            // article, the article is prepended. Friday's name then matches the check in
            // DaysAdapter.
            String mofrdDay = day.substring(0,2);
            if(!mofrdDay.equals("ال")){day="ال"+day;}
            String monthName = String.valueOf(today_cal.getDisplayName(Calendar.MONTH, Calendar.LONG,AR));
            String GregDate = String.valueOf(today_cal.get(Calendar.DAY_OF_MONTH));
            String imsak = calculateImsak();
            Midnight(context,today_cal);

            month_dates.add(new month_day(String.valueOf(d), day,imsak , PrayerTimes.get(0), PrayerTimes.get(1),
                    PrayerTimes.get(2), PrayerTimes.get(3), PrayerTimes.get(4), PrayerTimes.get(5), PrayerTimes.get(6),
                    Constants.MidNight,monthName,GregDate));
            today_cal.add(Calendar.DAY_OF_MONTH, 1);
            d++;

        } while (d != 31);

        monthView.setAdapter(new DaysAdapter(this, month_dates));

        // A new instance resets to today's Hijri date. The month start chosen above is not reused.
        Ummalqura_cal = new UmmalquraCalendar();
        Constants.variable1= getVarValue("correctHdate");
        // Today's Hijri day plus the same correction. For example, day 15 with correction -1 gives
        // "14", which DaysAdapter compares with Hday_no to highlight a row.
        int DayNo = Ummalqura_cal.get(Calendar.DAY_OF_MONTH)+Integer.parseInt(Constants.variable1);
        D3 = String.valueOf(DayNo);

        String temp = "أوقات الصلاة \n"+CityCountry1+"\n"+M+"   -   "+Y;
        title1.setText(convert_to_arabic(temp));
        // Passing null makes later zone lookups use the device's zone again.
        TimeZone.setDefault(null);
        webview_occasions();
    }

    /**
     * Reads the asset line by line, expecting ascending dates. It stops at the first new moon
     * after today and keeps the one before it in prev_new_moon. If none is later, next_new_moon
     * stays unset.
     */
    public void Read_Newmoon2119()
    {
        try {
            AssetManager assetManager = getApplication().getAssets();
            InputStream inputStream = assetManager.open("newmoon2119.txt");
            InputStreamReader inputreader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            String newLine;
            BufferedReader br = new BufferedReader(inputreader);
            Date newmoontime = null;
            while ((newLine = br.readLine()) != null)
                {
                    // Each line must hold a "yyyy/MM/dd HH:mm:ss" date, one separator character,
                    // then the word "new". The date is everything before that separator.
                    int A = newLine.indexOf("new");
                    String n_date = newLine.substring(0, (A-1));
                    try
                        {
                            // The table times are parsed as UTC. datef2 then returns to the
                            // default zone so other callers are not affected.
                            datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
                            newmoontime =datef2.parse(n_date);
                            datef2.setTimeZone(TimeZone.getDefault());
                        }
                    catch (ParseException e) {e.printStackTrace();}

                    int  after   = today.compareTo(newmoontime);
                    if (after<0){
                        next_new_moon=datef3.format(newmoontime);
                        break;

                    }else {
                        prev_new_moon = datef3.format(newmoontime);
                    }

                }
                inputStream.close();
                br.close();
        }  catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        catch (IOException e){e.printStackTrace();}
    }

    /**
     * Follows the same scan as Read_Newmoon2119 but looks for the word "full", filling
     * next_full_moon and prev_full_moon.
     */
    public void Read_Fullmoon2119()
    {
        try {
            AssetManager assetManager = getApplication().getAssets();
            InputStream inputStream = assetManager.open("fullmoon2119.txt");
            InputStreamReader inputreader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            String newLine;
            BufferedReader br = new BufferedReader(inputreader);
            Date newmoontime = null;
            while ((newLine = br.readLine()) != null)
                {
                    int A = newLine.indexOf("full");
                    String n_date = newLine.substring(0, (A-1));
                    try
                    {
                        datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
                        newmoontime =datef2.parse(n_date);
                        datef2.setTimeZone(TimeZone.getDefault());
                    }
                    catch (ParseException e) {e.printStackTrace();}

                    int  after   = today.compareTo(newmoontime);
                    if (after<0){
                        next_full_moon=datef3.format(newmoontime);
                        break;
                    }else {
                        prev_full_moon  = datef3.format(newmoontime);
                    }
                }
            inputStream.close();
            br.close();
        }  catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e){e.printStackTrace();}
    }

    /**
     * Parses fixed-width rows of lunar eclipses. Each row's peak, start, end and duration are
     * rebuilt as local datef3 strings. The scan stops at the first eclipse that ends after today.
     * An IOException shows a toast.
     */
    public void Read_MoonEclipses2050()
    {
        try
        {
            AssetManager assetManager = getApplication().getAssets();
            InputStream inputStream = assetManager.open("mooneclipses2050.txt");
            InputStreamReader inputreader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            String newLine;
            BufferedReader br = new BufferedReader(inputreader);
            while ((newLine = br.readLine()) != null)
                {
                    // Columns 24 to 28 hold a five-letter type code. Known codes become Arabic
                    // words; any other code is kept as read.
                    m_eclips_type=newLine.substring(24,29);
                    switch(m_eclips_type)
                        {

                            case "Total": m_eclips_type="كلي"; break;
                            case "Parti": m_eclips_type="جزئي"; break;
                            case "Penum": m_eclips_type="ناقص"; break;
                        }
                    // The fixed columns are: 0 to 20 the peak in datef4 form, 21 to 22 the seconds
                    // to subtract, 48 to 57 the start, 59 to 69 the end, and 70 onward the
                    // location. Start and end read as "HH:mm:ss.s".
                    m_eclips_date = newLine.substring(0,21);
                    delta_seconds = newLine.substring(21,23);
                    m_eclips_start_time = newLine.substring(48,58);
                    m_eclips_end_time = newLine.substring(59,70);
                    m_eclips_location = newLine.substring(70);

                    try {
                        // The peak is parsed in the default zone only to subtract the seconds with
                        // calendar arithmetic. It is then formatted and reparsed as UTC, so the
                        // clock time in the table is treated as UTC.
                        date = datef4.parse(m_eclips_date);
                        calendar.setTime(date);
                        calendar.add(Calendar.SECOND,-Integer.valueOf(delta_seconds));
                        // subtract delta_t from the eclipse time
                        date = calendar.getTime();
                        m_eclips_date = datef4.format(date);
                        int DayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                        datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
                        date= datef4.parse(m_eclips_date);
                        datef4.setTimeZone(TimeZone.getDefault());
                        m_eclips_date = datef3.format(date);

                        // calendar still holds the peak's day, so the start's hour, minute and
                        // rounded seconds are placed on that day. The result is then reinterpreted
                        // as UTC in the same way as the peak.
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(m_eclips_start_time.substring(0, 2)));
                        calendar.set(Calendar.MINUTE, Integer.valueOf(m_eclips_start_time.substring(3, 5)));
                        calendar.set(Calendar.SECOND, (int)Math.round(Double.parseDouble(m_eclips_start_time.substring(6,10))));
                        date = calendar.getTime();
                        m_eclips_start_time = datef4.format(date);
                        datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
                        date1 = datef4.parse(m_eclips_start_time);

                        datef4.setTimeZone(TimeZone.getDefault());
                        // A start after the peak's clock was on the day before the peak.
                        if (date1.after(datef3.parse(m_eclips_date))) date1 = new Date(date1.getTime() - 86400000);
                        m_eclips_start_time = datef3.format(date1);

                        // The end time is built on the peak's day too, and an end before the
                        // start is on the next day.
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(m_eclips_end_time.substring(0, 2)));
                        calendar.set(Calendar.MINUTE, Integer.valueOf(m_eclips_end_time.substring(3, 5)));
                        calendar.set(Calendar.SECOND, (int)Math.round(Double.valueOf(m_eclips_end_time.substring(6,10))));
                        date = calendar.getTime();
                        m_eclips_end_time = datef4.format(date);
                        datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
                        date2 = datef4.parse(m_eclips_end_time);
                        datef4.setTimeZone(TimeZone.getDefault());
                        if (date2.before(date1)) date2 = new Date(date2.getTime() + 86400000);
                        m_eclips_end_time = datef3.format(date2);
                        // The gap is split into whole hours, minutes and seconds. For a start of
                        // 22:30:00 and an end of 01:15:30, the end moves forward a day, giving 2
                        // hours, 45 minutes and 30 seconds.
                        long diff = date2.getTime() - date1.getTime();
                        int h = (int)(diff / (60*60*1000));
                        int m = (int)(diff-3600*1000*h)/(60000);
                        m_eclips_duration = h+"س "+m+"د "+(int)(diff-3600*1000*h-60000*m)/1000+"ث";
                    } catch (ParseException e) {e.printStackTrace();}
                    // Date.compareTo returns exactly -1 when today is earlier than the end. The
                    // loop stops at the first eclipse after now with its fields set; if none is
                    // later, the last line's values remain.
                    int after   = today.compareTo(date2);
                    if (after==-1){ break;}
                }
            inputStream.close();
            br.close();
        } catch (IOException e) { Toast.makeText(this, "error " + e, Toast.LENGTH_SHORT).show();e.printStackTrace();}
    }

    /**
     * Works like Read_MoonEclipses2050 for solar eclipses, with its own columns and type codes. It
     * stops at the first eclipse ending after today and leaves the values of the last row read.
     */
    public void Read_SunEclipses2050()
    {
        try
        {
            AssetManager assetManager = getApplication().getAssets();
            InputStream inputStream = assetManager.open("suneclipses2050.txt");
            InputStreamReader inputreader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            String newLine;
            BufferedReader br = new BufferedReader(inputreader);
            while ((newLine = br.readLine()) != null)
            {
                // The type codes here are Total, Parti, Annul and Hybri. Any other code is kept as
                // read.
                s_eclips_type=newLine.substring(24,29);
                switch(s_eclips_type)
                {
                    case "Total": s_eclips_type="كلي"; break;
                    case "Parti": s_eclips_type="جزئي"; break;
                    case "Annul": s_eclips_type="حلقي"; break;
                    case "Hybri": s_eclips_type="هجين"; break;
                }
                s_eclips_date = newLine.substring(0,21);
                delta_seconds = newLine.substring(21,23);
                // The columns for this table are: start 39 to 49, end 50 to 60, location 61
                // onward. Date and seconds use the same columns as the lunar table.
                s_eclips_start_time = newLine.substring(39,50);
                s_eclips_end_time = newLine.substring(50,61);
                s_eclips_location = newLine.substring(61);
                try {
                    date = datef4.parse(s_eclips_date);
                    calendar.setTime(date);
                    calendar.add(Calendar.SECOND,-Integer.parseInt(delta_seconds));
                    // subtract delta_t from the eclipse time
                    date = calendar.getTime();
                    s_eclips_date = datef4.format(date);
                    int DayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
                    date= datef4.parse(s_eclips_date);
                    datef4.setTimeZone(TimeZone.getDefault());
                    s_eclips_date = datef3.format(date);

                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s_eclips_start_time.substring(0, 2)));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(s_eclips_start_time.substring(3, 5)));
                    calendar.set(Calendar.SECOND, (int)Math.round(Double.parseDouble(s_eclips_start_time.substring(6,10))));
                    date = calendar.getTime();
                    s_eclips_start_time = datef4.format(date);
                    datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
                    date1 = datef4.parse(s_eclips_start_time);

                    datef4.setTimeZone(TimeZone.getDefault());
                    // A start whose clock time is later than the peak is moved back one day. An
                    // end before the start is moved forward one day at the check below.
                    if (date1.after(datef3.parse(s_eclips_date))) date1 = new Date(date1.getTime() - 86400000);
                    s_eclips_start_time = datef3.format(date1);

                    calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(s_eclips_end_time.substring(0, 2)));
                    calendar.set(Calendar.MINUTE, Integer.valueOf(s_eclips_end_time.substring(3, 5)));
                    calendar.set(Calendar.SECOND, (int)Math.round(Double.parseDouble(s_eclips_end_time.substring(6,10))));
                    date = calendar.getTime();
                    s_eclips_end_time = datef4.format(date);
                    datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
                    date2 = datef4.parse(s_eclips_end_time);
                    datef4.setTimeZone(TimeZone.getDefault());
                    if (date2.before(date1)) date2 = new Date(date2.getTime() + 86400000);
                    s_eclips_end_time = datef3.format(date2);
                    long diff = date2.getTime() - date1.getTime();
                    int h = (int)(diff / (60*60*1000));
                    int m = (int)(diff-3600*1000*h)/(60000);
                    s_eclips_duration = h+"س "+m+"د "+(int)(diff-3600*1000*h-60000*m)/1000+"ث";
                } catch (ParseException e) {e.printStackTrace();}
                int after   = today.compareTo(date2);
                if (after<0){
                    break;
                }
            }
            inputStream.close();
            br.close();
        } catch (IOException e) { e.printStackTrace();  }
    }

    /**
     * Uses only the calendar's fields, not its zone, so it should be given a calendar set to the
     * intended clock.
     */
    public static double dateToJulian(Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        double tempMonth;
        double tempDay;

        // For 2000-01-01 12:00: 734000 - 3500 + 30 + 1 + 0.5 + 1721013.5 = 2451545.0. The sign
        // term is positive for that date, so the next two lines subtract 0.5 and add 0.5, leaving
        // 2451545.0.
        double Julian = 367.0 * year;
        tempMonth = month + 9;
        tempMonth = Math.floor(tempMonth / 12);
        tempDay = year + tempMonth;
        tempDay = tempDay * 7;
        tempDay = Math.floor(tempDay / 4);
        Julian = Julian - tempDay;
        tempMonth = month * 275;
        tempMonth = Math.floor(tempMonth / 9);
        Julian = Julian + tempMonth;
        Julian = Julian + day;
        Julian = Julian + ((hour + ((minute + (second / 60.0)) / 60.0)) / 24.0);
        Julian = Julian+1721013.5;
        // sign correction for dates before/after 1900-02-28
        double signTerm = 100.0 * year + month - 190002.5;
        // Before the cut the two steps add 1 in total; after it they cancel. A signTerm of exactly
        // zero cannot occur, because month is a whole number and the term ends in .5.
        Julian = Julian - (signTerm * 0.5 / Math.abs(signTerm));
        Julian = Julian + 0.5;
        return Julian;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the "value" column from the row getRow returns for the name. move(1) steps from before
     * the first row onto it, so the row must exist. Values come back as strings, and callers parse
     * them.
     */
    public String getVarValue(String varName) {
        mCursor = MVTA.getRow(varName);
        mCursor.move(1);
        String value = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return value;
    }

    /**
     * Same lookup as getVarValue, but returns the "_id" column.
     */
    public String getVarId(String varName) {
        mCursor = MVTA.getRow(varName);
        mCursor.move(1);
        String id = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return id;
    }

    /**
     * Fills moon illumination, moon age, and rise and set strings for today and tomorrow. It works
     * in UTC, setting the default zone to UTC for the calculations and back to the device zone
     * before formatting.
     */
    public void sun_moon()
    {
        LastLat1=getVarValue("last_latitude");
        LastLon1=getVarValue("last_longitude");
        CityCountry1 = getVarValue("city_country");
        // The stored latitude and longitude are in degrees; multiplying by pi/180 gives the
        // radians passed to SunMoonCalculator.
        double lattitude = Double.parseDouble(LastLat1)*0.017453292519943295;
        double longuitude = Double.parseDouble(LastLon1)*0.017453292519943295;
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar calInstance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The current UTC instant is turned into a Julian day and back into year, month, day,
        // hour, minute and second. If getDate throws, Date stays null, both blocks below end in
        // their catch, and the fields stay unset.
        double jd = dateToJulian(calInstance);
        int [] Date=null;
        try {
            Date = SunMoonCalculator.getDate(jd);
        }catch (Exception e){e.printStackTrace();}
        try
        {
            int year = Date[0];
            int month = Date [1];
            int day = Date [2];
            int hh = Date [3];
            int mm = Date [4];
            int ss = Date [5];
            // This first instance uses the current moment, because illumination and age change
            // through the day.
            SunMoonCalculator sm = new SunMoonCalculator(year, month, day, hh, mm, ss, longuitude, lattitude);
            sm.calcSunAndMoon();
            moonIllumination = sm.moonIllumination;
            moonage = sm.moonAge;
        }catch (Exception e){e.printStackTrace();}
        try
        {
            int year = Date [0];
            int month = Date [1];
            int day = Date [2];
            // Rise and set times are calculated from noon UTC of the day, not from the current
            // moment.
            int hh = 12;
            int mm = 0;
            int ss = 0;

            SunMoonCalculator sm = new SunMoonCalculator(year, month, day, hh, mm, ss, longuitude, lattitude);
            sm.calcSunAndMoon();

            // The default zone is restored first, so that TimeZone.getDefault() on the restore
            // lines below returns the device zone rather than UTC.
            TimeZone.setDefault(null);

            // getDateAsString output is read as "yyyy/MM/dd HH:mm:ss" in UTC and rewritten by
            // datef3 in the device zone.
            MR1 = SunMoonCalculator.getDateAsString(sm.moonRise);
            datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
            date= datef2.parse(MR1);
            datef2.setTimeZone(TimeZone.getDefault());
            MR1 =datef3.format(date);

            SR1 = SunMoonCalculator.getDateAsString(sm.sunRise);
            datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
            date= datef2.parse(SR1);
            datef2.setTimeZone(TimeZone.getDefault());
            SR1 =datef3.format(date);

            MS1 = SunMoonCalculator.getDateAsString(sm.moonSet);
            datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
            date= datef2.parse(MS1);
            datef2.setTimeZone(TimeZone.getDefault());
            MS1 =datef3.format(date);

            SS1 = SunMoonCalculator.getDateAsString(sm.sunSet);
            datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
            date= datef2.parse(SS1);
            datef2.setTimeZone(TimeZone.getDefault());
            SS1 =datef3.format(date);
        }catch (Exception e){e.printStackTrace();}

        //////////////// For tomorrow calculation ////////////
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar calInstance1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calInstance1.add(Calendar.DAY_OF_MONTH, 1);
        double jd1 = dateToJulian(calInstance1);
        try
        {
            int [] Date1= SunMoonCalculator.getDate(jd1);
            int year = Date1 [0];
            int month = Date1 [1];
            int day = Date1 [2];
            int hh = 12;
            int mm = 0;
            int ss = 0;
            SunMoonCalculator sm = new SunMoonCalculator(year, month, day, hh, mm, ss, longuitude, lattitude);
            sm.calcSunAndMoon();

            TimeZone.setDefault(null);

            MR2 = SunMoonCalculator.getDateAsString(sm.moonRise);
            datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
            date= datef2.parse(MR2);
            datef2.setTimeZone(TimeZone.getDefault());
            MR2 =datef3.format(date);

            SR2 = SunMoonCalculator.getDateAsString(sm.sunRise);
            datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
            date= datef2.parse(SR2);
            datef2.setTimeZone(TimeZone.getDefault());
            SR2 =datef3.format(date);

            MS2 = SunMoonCalculator.getDateAsString(sm.moonSet);
            datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
            date= datef2.parse(MS2);
            datef2.setTimeZone(TimeZone.getDefault());
            MS2 =datef3.format(date);

            SS2 = SunMoonCalculator.getDateAsString(sm.sunSet);
            datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
            date= datef2.parse(SS2);
            datef2.setTimeZone(TimeZone.getDefault());
            SS2 =datef3.format(date);

        }catch (Exception e){Toast.makeText(this, "error= "+e, Toast.LENGTH_SHORT).show();e.printStackTrace();}

    }

    /**
     * Each call clears PrayerTimes and PrayerNames and refills them for the given day from the
     * stored settings. It also fills prayerTimesAmPm with the same times in 12-hour form.
     */
    public void getPrayerTimes(Calendar today_cal) {
        PrayerTimes.clear();
        PrayerNames.clear();
        // Timezone
        TimeZone tz1 = TimeZone.getTimeZone(Time.getCurrentTimezone());
        // The zone's offset at the current instant, in hours. For example, +03:00 gives 3.0. The
        // same offset is used for every day of the month.
        double hoursDifference = (double) tz1.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);

        PrayTime prayers = new PrayTime();

        Constants.variable1 = getVarValue("prayer_timeFormat");
        prayers.setTimeFormat(Integer.parseInt(Constants.variable1));

        Constants.variable3 = getVarValue("prayer_calcMethod");
        prayers.setCalcMethod(Integer.parseInt(Constants.variable3));

        Constants.variable4 = getVarValue("aser_prayerCalc");
        prayers.setAsrJuristic(Integer.parseInt(Constants.variable4));

        prayers.setAdjustHighLats((Constants.adjustMethodHlat_int));

        String a = getVarValue("adjust_fajer");
        String b =getVarValue("adjust_shoroq");
        String c =getVarValue("adjust_dhuher");
        String d =getVarValue("adjust_aser");
        String e =getVarValue("adjust_ghorob");
        String f =getVarValue("adjust_maghreb");
        String g =getVarValue("adjust_isha");

        Constants.variable1 = getVarValue("last_latitude");
        Constants.variable2 = getVarValue("last_longitude");

        // Per-time adjustments in PrayTime order: fajr, sunrise, dhuhr, asr, sunset, maghrib,
        // isha. Each stored value must parse as an int.
        int [] sss={Integer.parseInt(a),Integer.parseInt(b),Integer.parseInt(c),Integer.parseInt(d),Integer.parseInt(e),Integer.parseInt(f),Integer.parseInt(g)};

        prayers.tune(sss);
        prayerTimes = prayers.getPrayerTimes(today_cal,
                Float.parseFloat(Constants.variable1), Float.parseFloat(Constants.variable2),
                hoursDifference);
        prayerNames = prayers.getTimeNames();
        // The second run with TIME_12 produces the "hh:mm a" strings that calculateImsak and
        // Midnight parse. It does not change PrayerTimes.
        prayers.setTimeFormat(PrayTime.TIME_12);
        prayerTimesAmPm = prayers.getPrayerTimes(today_cal, Float.parseFloat(Constants.variable1), Float.parseFloat(Constants.variable2), hoursDifference);
        for (int i = 0; i < prayerTimes.size(); i++) {

            Constants.variable1 = getVarValue("prayer_timeFormat");
            // Format "3" yields decimal hours, rounded half up to two places. For example, 5.0833
            // becomes "05.08". Other formats are copied as they are.
            if(Constants.variable1.equals("3")){
                String output = prayerTimes.get(i).toString();
                double myDouble = Double.parseDouble(output);
                DecimalFormat df = new DecimalFormat("00.00");
                df.setRoundingMode(RoundingMode.HALF_UP);
                String rounded_dec =df.format(myDouble);
                PrayerTimes.add(rounded_dec);
            }
            else {
                PrayerTimes.add(String.valueOf(prayerTimes.get(i)));
            }
            PrayerNames.add(String.valueOf(prayerNames.get(i)));
        }
    }

    /**
     * Swaps each ASCII digit for its Arabic-Indic digit and removes "am" and "pm". For example,
     * "05:03 am" becomes the Arabic-Indic "05:03" followed by the space that stays.
     */
    public String convert_to_arabic(String string)
    {
        String newPrayerTime = string.replaceAll("1", "١");
        newPrayerTime = newPrayerTime.replaceAll("2", "٢");
        newPrayerTime = newPrayerTime.replaceAll("3", "٣");
        newPrayerTime = newPrayerTime.replaceAll("4", "٤");
        newPrayerTime = newPrayerTime.replaceAll("5", "٥");
        newPrayerTime = newPrayerTime.replaceAll("6", "٦");
        newPrayerTime = newPrayerTime.replaceAll("7", "٧");
        newPrayerTime = newPrayerTime.replaceAll("8", "٨");
        newPrayerTime = newPrayerTime.replaceAll("9", "٩");
        newPrayerTime = newPrayerTime.replaceAll("0", "٠");
        newPrayerTime = newPrayerTime.replaceAll("am", "");
        newPrayerTime = newPrayerTime.replaceAll("pm", "");

        return newPrayerTime;
    }

    /**
     * Imsak is ten minutes before fajr (index 0). For example, "05:03 am" becomes "04:53 am", in
     * the chosen form.
     */
    public String calculateImsak(){
        // Index 0 of prayerTimesAmPm must still hold this day's fajr, so calculateImsak has to run
        // after getPrayerTimes and before Midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = null;
        try {
            date = sdf.parse(prayerTimesAmPm.get(0));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MINUTE, -10);
        String result_date = timeInChosenForm(c.getTime());
        return result_date;
    }

    /** A time of day in the form chosen in prayer_timeFormat, the form of the prayer times. */
    public String timeInChosenForm(Date time) {
        // "0" gives 24-hour "HH:mm" and "2" gives "hh:mm" without a marker. "3" gives decimal
        // hours, so 04:53 gives 4 + 53/60 = 4.88, shown as "04.88". Any other value gives a
        // lowercase 12-hour time, such as "04:53 am".
        switch (getVarValue("prayer_timeFormat")) {
            case "0": return new SimpleDateFormat("HH:mm", Locale.US).format(time);
            case "2": return new SimpleDateFormat("hh:mm", Locale.US).format(time);
            case "3":
                Calendar c = Calendar.getInstance();
                c.setTime(time);
                return new DecimalFormat("00.00").format(c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0);
            default: return new SimpleDateFormat("hh:mm a", Locale.US).format(time).toLowerCase();
        }
    }

    public static Bitmap getBitmapFromView(View v) {
        // The view must already be laid out; a width or height of zero makes createBitmap throw.
        // The click handlers call this after the list is on screen.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable =v.getBackground();
        // Painting the background first gives the PNG an opaque base. When the view has no
        // background, white is used.
        if (bgDrawable!=null)
            bgDrawable.draw(c);
        else
            c.drawColor(Color.WHITE);
        v.draw(c);
        return b;
    }

    /**
     * Enlarges the bitmap five times, so 200×100 becomes 1000×500. It then replaces everything in
     * ll_main with one ImageView.
     */
    public void imageview_test(Bitmap b1) {

        int originalWidth = b1.getWidth();
        int originalHeight = b1.getHeight();
        int modWidth = originalWidth * 5;
        int modHeight = originalHeight * 5;
        Bitmap theBitmap = Bitmap.createScaledBitmap(b1, modWidth, modHeight, true);
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        iv.setImageBitmap(theBitmap);
        ll_main.removeAllViewsInLayout();
        ll_main.addView(iv);
    }

    public void webview_enlarge(Bitmap bm){
        int originalWidth = bm.getWidth();
        int originalHeight = bm.getHeight();
        // The snapshot is halved before encoding, so 1080×2000 becomes 540×1000. This keeps the
        // base64 data URI smaller. The WebView zoom controls let the user enlarge it again.
        int modWidth = (int)(originalWidth * 0.5);
        int modHeight = (int)(originalHeight * 0.5);
        Bitmap bitmap = Bitmap.createScaledBitmap(bm, modWidth, modHeight, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        String html = "<html><body><img src='{IMAGE_PLACEHOLDER}' /></body></html>";
        String image = "data:image/png;base64," + encodedImage;
        String mimeType = "text/html";
        String encoding = "utf-8";

        WebView wv = new WebView(context);
        wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setSupportZoom(true);

        // The PNG is embedded as a data URI in the img tag, so the page needs no file. The asset
        // base URL is only the page's base address.
        html = html.replace("{IMAGE_PLACEHOLDER}", image);
        String baseUrl = "file:///android_asset/";
        wv.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, "");
        // The day list and its buttons are removed from ll_main. Only restarting the activity,
        // done in onBackPressed, brings them back.
        ll_main.removeAllViewsInLayout();
        ll_main.addView(wv);
    }

    /**
     * One row of the table, all as display strings. Hday_no is the counter from the month loop,
     * and Gmonth and Gday_no give the matching Gregorian month name and day.
     */
    public class month_day {
        public String
        Hday_no, day_name, imsak, fajer, shorooq, dhuhur, aser, ghoroob, maghreb, isha, midnight, Gmonth, Gday_no;
        public month_day(String Hday_no, String day_name, String imsak, String fajer, String shorooq, String dhuhur, String aser, String ghoroob, String maghreb, String isha, String midnight,String Gmonth,String Gday_no) {
            this.Hday_no = Hday_no;
            this.day_name = day_name;
            this.imsak = imsak;
            this.fajer = fajer;
            this.shorooq = shorooq;
            this.dhuhur = dhuhur;
            this.aser = aser;
            this.ghoroob = ghoroob;
            this.maghreb = maghreb;
            this.isha = isha;
            this.midnight = midnight;
            this.Gmonth = Gmonth;
            this.Gday_no = Gday_no;

        }
    }

    /**
     * Binds month_day rows to the row layout, converting every field with convert_to_arabic.
     */
    public class DaysAdapter extends ArrayAdapter<month_day> {
        public DaysAdapter(Context context, ArrayList<month_day> phrases) {
            super(context, 0, phrases);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            month_day com_info = getItem(position);
            View v = convertView;
            // Rows are inflated only when the ListView has none to reuse.
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.monthly_calendar_listview_adapter, parent, false);
            }
            TextView Hday_no_ar = (TextView) v.findViewById(R.id.month_dayNo);
            TextView day_name_ar = (TextView) v.findViewById(R.id.month_dayName);
            TextView imsak_ar = (TextView) v.findViewById(R.id.imsak);
            TextView fajer_ar = (TextView) v.findViewById(R.id.fajer);
            TextView shorooq_ar = (TextView) v.findViewById(R.id.shorooq);
            TextView dhuhur_ar = (TextView) v.findViewById(R.id.dhuhur);
            TextView aser_ar = (TextView) v.findViewById(R.id.aser);
            TextView ghoroob_ar = (TextView) v.findViewById(R.id.ghoroob);
            TextView maghreb_ar = (TextView) v.findViewById(R.id.maghreb);
            TextView isha_ar = (TextView) v.findViewById(R.id.isha);
            TextView midnight_ar = (TextView) v.findViewById(R.id.midnight);
            TextView Gmonth_ar = (TextView) v.findViewById(R.id.gmonth);
            TextView Gday_no_ar = (TextView) v.findViewById(R.id.gday);

            Hday_no_ar.setText(convert_to_arabic(com_info.Hday_no));
            day_name_ar.setText(convert_to_arabic(com_info.day_name));
            imsak_ar.setText(convert_to_arabic(com_info.imsak));
            fajer_ar.setText(convert_to_arabic(com_info.fajer));
            shorooq_ar.setText(convert_to_arabic(com_info.shorooq));
            dhuhur_ar.setText(convert_to_arabic(com_info.dhuhur));
            aser_ar.setText(convert_to_arabic(com_info.aser));
            ghoroob_ar.setText(convert_to_arabic(com_info.ghoroob));
            maghreb_ar.setText(convert_to_arabic(com_info.maghreb));
            isha_ar.setText(convert_to_arabic(com_info.isha));
            midnight_ar.setText(convert_to_arabic(com_info.midnight));
            Gmonth_ar.setText(convert_to_arabic(com_info.Gmonth));
            Gday_no_ar.setText(convert_to_arabic(com_info.Gday_no));

            LinearLayout LL = (LinearLayout) v.findViewById(R.id.LL_month_day);
            // Recycled rows keep their last colour, so the background is reset before
            // highlighting. Friday turns gray. Today's row is checked last, so yellow wins if
            // today is a Friday.
            LL.setBackgroundColor(Color.TRANSPARENT);
            if(com_info.day_name.equals("الجمعة"))
                LL.setBackgroundColor(Color.LTGRAY);
            if(com_info.Hday_no.equals(D3))
                LL.setBackgroundColor(Color.YELLOW);
            return v;
        }
    }

    /**
     * Replaces the page with a full-size WebView of the occasions page for the current Hijri
     * month. whichPage is "occasions", so back rebuilds the list.
     */
    public void month_occasions()
    {
        WebView wv= new WebView(context);
        wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setBackgroundResource(R.drawable.green_gradient);
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setSupportZoom(true);
        // monthNo is zero-based, so Muharram (0) loads 1.html. A value outside 1 to 12 leaves
        // addre as a single space.
        int MonthNoInt= Integer.parseInt(monthNo)+1;
                String addre =" ";
                switch (MonthNoInt)
                    {
                        case 1: addre = "file:///android_asset/1.html"; break;
                        case 2: addre = "file:///android_asset/2.html"; break;
                        case 3: addre = "file:///android_asset/3.html"; break;
                        case 4: addre = "file:///android_asset/4.html"; break;
                        case 5: addre = "file:///android_asset/5.html"; break;
                        case 6: addre = "file:///android_asset/6.html"; break;
                        case 7: addre = "file:///android_asset/7.html"; break;
                        case 8: addre = "file:///android_asset/8.html"; break;
                        case 9: addre = "file:///android_asset/9.html"; break;
                        case 10: addre = "file:///android_asset/10.html"; break;
                        case 11: addre = "file:///android_asset/11.html"; break;
                        case 12: addre = "file:///android_asset/12.html"; break;
                    }
        wv.loadUrl(addre);
        ll_main.removeAllViewsInLayout();
        ll_main.addView(wv);
    }

    @Override
    public void onBackPressed() {
        // After "occasions" or "enlarge", the list was removed from ll_main, so the activity
        // closes and starts again to rebuild it. "days" and "share" use the normal back action.
        switch(whichPage){
            case "occasions":
            case "enlarge":
                whichPage = "days";
                finish();
                Intent intent = new Intent(context, MonthlyPrayerTimes.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:super.onBackPressed();
        }
    }

    /**
     * Loads the smaller "_2" occasions page for the current month into the WebView that is already
     * part of the layout. Unlike month_occasions, it keeps the day list in place.
     */
    public void webview_occasions()
    {
        webviewOccasions.setBackgroundColor(Color.TRANSPARENT);
        webviewOccasions.setBackgroundResource(R.drawable.green_gradient);
        webviewOccasions.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        int MonthNoInt= Integer.parseInt(monthNo)+1;
        String addre =" ";
        switch (MonthNoInt)
            {
                case 1: addre = "file:///android_asset/1_2.html"; break;
                case 2: addre = "file:///android_asset/2_2.html"; break;
                case 3: addre = "file:///android_asset/3_2.html"; break;
                case 4: addre = "file:///android_asset/4_2.html"; break;
                case 5: addre = "file:///android_asset/5_2.html"; break;
                case 6: addre = "file:///android_asset/6_2.html"; break;
                case 7: addre = "file:///android_asset/7_2.html"; break;
                case 8: addre = "file:///android_asset/8_2.html"; break;
                case 9: addre = "file:///android_asset/9_2.html"; break;
                case 10: addre = "file:///android_asset/10_2.html"; break;
                case 11: addre = "file:///android_asset/11_2.html"; break;
                case 12: addre = "file:///android_asset/12_2.html"; break;
            }
        webviewOccasions.loadUrl(addre);
    }

    /**
     * The result is half the span from this day's sunset to the next day's fajr, stored lowercase
     * in Constants.MidNight in the chosen form. This also replaces context and MVTA.
     */
    public void Midnight(Context context, GregorianCalendar today_cal){
        // Uses the caller's context for the adapter. onCreate passes this activity, so the result
        // is the same adapter type on the same context.
        this.context=context;
        MVTA = new MjinanVariablesTableAdapter(this.context);
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
        SimpleDateFormat df_hh = new SimpleDateFormat("HH", Locale.US);
        SimpleDateFormat df_mm = new SimpleDateFormat("mm", Locale.US);

        Date d1 = new Date();
        Date d2 = new Date();
        Date d3 = new Date();


        GregorianCalendar calendar1 = (GregorianCalendar)GregorianCalendar.getInstance();
        GregorianCalendar calendar2 = (GregorianCalendar)GregorianCalendar.getInstance();
        // Tomorrow is calculated first and today last. This leaves PrayerTimes holding today's
        // values for the caller.
        calendar2.setTime(today_cal.getTime());
        calendar2.add(Calendar.DATE,1);// tomorrow
        getPrayerTimes(calendar2);

        try {
            // Only the hour and minute of tomorrow's fajr are kept. They are placed on tomorrow's
            // date below, so the parsed 1970 date does not matter.
            nextday_fajertime = df.parse(prayerTimesAmPm.get(0)).getTime();
        } catch (ParseException e) {e.printStackTrace();}
        String tomorrow_fajer_hh = df_hh.format(nextday_fajertime);
        String tomorrow_fajer_mm = df_mm.format(nextday_fajertime);

        calendar2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tomorrow_fajer_hh));
        calendar2.set(Calendar.MINUTE, Integer.parseInt(tomorrow_fajer_mm));
        calendar2.set(Calendar.SECOND, 0);
        d1.setTime(calendar2.getTimeInMillis());

        calendar1.setTime(today_cal.getTime());
        getPrayerTimes(calendar1);
        try {
            // Index 4 is the sunset time. Its hour and minute are moved onto today's date in the
            // same way as fajr.
            ghorob = df.parse(prayerTimesAmPm.get(4)).getTime();
        } catch (ParseException e) {e.printStackTrace();
        }
        String today_ghorob_hh = df_hh.format(ghorob);
        String today_ghorob_mm = df_mm.format(ghorob);


        calendar1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(today_ghorob_hh));
        calendar1.set(Calendar.MINUTE, Integer.parseInt(today_ghorob_mm));
        calendar1.set(Calendar.SECOND, 0);
        d2.setTime(calendar1.getTimeInMillis());
        // Half the whole minutes from sunset to the next fajr are added to sunset. For example,
        // sunset at 18:00 and fajr at 04:30 give 630 minutes, and adding 315 gives 23:15.
        long diff = calendar2.getTimeInMillis() - calendar1.getTimeInMillis();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        calendar1.add(GregorianCalendar.MINUTE, (int)minutes / 2);  // half of the time from sunset to next fajr
        d3.setTime(calendar1.getTimeInMillis());
        Constants.MidNight = timeInChosenForm(d3);
    }

}
