/*
 * Shows a moon and sun summary for the stored location. The title holds the city, coordinates,
 * Gregorian date and Umm al-Qura date. The body holds the previous and next new and full moons,
 * moon age and illumination, today's and tomorrow's rise and set times, and the next lunar and
 * solar eclipses. onCreate first scans four text assets into string fields. It then computes
 * Julian days in UTC for SunMoonCalculator and turns the UTC times into device-zone text, mostly
 * through datef2 and datef3. It switches the process default time zone between UTC and the device
 * zone several times, so any formatter or Calendar that reads TimeZone.getDefault() depends on
 * where it sits in that order.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.Time;
import android.widget.TextView;
import android.widget.Toast;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Keeps the readers' results in instance fields that onCreate later joins into text; a reader that
 * finds no matching row leaves its fields null, which string concatenation prints as "null".
 */
public class MoonActivity extends Activity {
	
	/**
	 * Set to this activity in onCreate before the adapter that needs it is built.
	 */
	Context context;

	String CityCountry1;
	
	/**
	 * Parts of the Hijri date, taken from the Umm al-Qura calendar in onCreate and joined into
	 * ar_date.
	 */
	String dayName;
	String dayNumber;
	String monthName;
	String yearNumber;

	Date today = new Date();
	/**
	 * Created in the default zone at construction, before onCreate's switch to UTC; the eclipse
	 * readers use it to subtract seconds and to set clock fields on a peak's date.
	 */
	Calendar calendar = new GregorianCalendar();
	/**
	 * Locale.US fixes English AM/PM, which onCreate turns into Arabic, and month abbreviations,
	 * which datef4 must parse ("Mar").
	 */
	SimpleDateFormat datef1 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
	/**
	 * Format of the times in the new and full moon tables and of
	 * SunMoonCalculator.getDateAsString; its zone is set to UTC for each parse and put back
	 * afterwards.
	 */
	SimpleDateFormat datef2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.US);
	/**
	 * Output format for displayed event times; it keeps the zone it took at construction because
	 * setTimeZone is never called on it.
	 */
	SimpleDateFormat datef3 = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a",Locale.US);
	/**
	 * Format of an eclipse peak such as "yyyy Mar 14 06:58:43"; the eclipse readers switch it
	 * between the device zone and UTC.
	 */
	SimpleDateFormat datef4 = new SimpleDateFormat("yyyy MMM dd HH:mm:ss", Locale.US);
	/**
	 * Umm al-Qura calendar for today, shifted by the stored day correction.
	 */
	Calendar cal;
	
	/**
	 * Stored latitude and longitude text in degrees, shown in the title and converted to radians
	 * for the calculator.
	 */
	String LastLat1;
	String LastLon1;
	String LastAlt1;
	
	/**
	 * Hijri and Gregorian date lines of the title.
	 */
	String ar_date;
	String en_date;
	MoonView moonView1;
	TextView moonViewTitle;
	TextView moonTV;
	
	/**
	 * Scratch dates shared by the readers and onCreate; after an eclipse row, date1 and date2 hold
	 * its start and end instants, and date2 decides whether the scan stops.
	 */
	Date date;
	Date date1;
	Date date2;
	/**
	 * Last cursor opened by getVarValue or getVarId; each call closes it before returning.
	 */
	Cursor mCursor;
	MjinanMainWithTableAdapter mainWithTableAdapter;
	MjinanVariablesTableAdapter variablesTableAdapter;
	double mGMTOffset;
	
	/**
	 * Age, printed in days, and illumination, printed after a % sign, from the current-moment
	 * calculation; both stay 0 if that calculation throws.
	 */
	double moonage,moonIllumination;
	
	/**
	 * Next lunar eclipse as display text: Arabic type, duration, start, peak, end and visibility
	 * area, all from one table row.
	 */
	String m_eclips_date;
	String m_eclips_start_time;
	String m_eclips_end_time;
	String m_eclips_duration;
	String m_eclips_location;
	String m_eclips_type;
	
	/**
	 * The same fields for the next solar eclipse.
	 */
	String s_eclips_date;
	String s_eclips_start_time;
	String s_eclips_end_time;
	String s_eclips_duration;
	String s_eclips_location;
	String s_eclips_type;
	
	/**
	 * Device-zone rise and set times for today's and tomorrow's UTC day, each from a calculator
	 * run at 12:00:00 of that day.
	 */
	String sunRiseToday;
	String sunSetToday;
	String sunRiseTomorrow;
	String sunSetTomorrow;
	
	String moonRiseToday;
	String moonSetToday;
	String moonRiseTomorrow;
	String moonSetTomorrow;
	
	/**
	 * New and full moon instants on either side of today, in datef3's format; next stays null if
	 * no row is after today, and prev stays null if the first row already is.
	 */
	String prev_new_moon;
	String next_new_moon;

	String prev_full_moon;
	String next_full_moon;

	/**
	 * Two-character seconds value from columns 21-23 of the current eclipse row, subtracted from
	 * its peak.
	 */
	String delta_seconds;
	
	/**
	 * Device zone's current offset from UTC in hours, daylight saving included; for example
	 * 12,600,000 ms becomes 3.5.
	 */
	double offset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moon);
		
		this.context = this;
		// Must exist before the first getVarValue call below.
		variablesTableAdapter = new MjinanVariablesTableAdapter(context);
		
		// The tables fill the moon-phase and eclipse fields that onCreate prints below. They
		// compare against the field-initialised today, before the zone is switched to UTC.
		Read_Fullmoon2119();
		Read_Newmoon2119();
		Read_MoonEclipses2050();
		Read_SunEclipses2050();
		
		double cur_delta = TimeZone.getTimeZone(Time.getCurrentTimezone()).getOffset(System.currentTimeMillis());
		offset = cur_delta / (1000.0 * 60.0 * 60.0);

		moonViewTitle = (TextView)findViewById(R.id.moonView_Title);
		moonView1 = (MoonView)findViewById(R.id.moonView);
		moonTV = (TextView)findViewById(R.id.moonView_TV);

		Locale arabicLocale = new Locale("ar", "SA");
		
		DateFormat df = java.text.DateFormat.getDateInstance(DateFormat.LONG,arabicLocale);
		
		today = new Date();
		// LONG Arabic-locale date of today with a suffix, formatted in the device zone before the
		// UTC switch.
		en_date = df.format(today) + " مـ";
		
		cal = new UmmalquraCalendar();
		// The stored correction moves the whole date, so the month and year roll over with the
		// day. A non-numeric value throws NumberFormatException, which is not caught.
		cal.add(Calendar.DATE, Integer.parseInt(getVarValue("correctHdate")));
		yearNumber = String.valueOf(cal.get(Calendar.YEAR));
	
		monthName = String.valueOf(cal.getDisplayName(Calendar.MONTH , Calendar.LONG,arabicLocale));
		// Today's weekday, which the correction does not change.
		dayName = String.valueOf(new UmmalquraCalendar().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,arabicLocale));
		// Adds the two-character prefix ال unless the weekday name already starts with it.
		if(!dayName.substring(0, 2).equals("ال")) {dayName = "ال"+dayName;}		

		dayNumber = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		
		// Joined as weekday, day, month, year and suffix; its Western digits are converted with
		// the rest of the title.
		ar_date = dayName+" "+dayNumber+" "+monthName+"، "+yearNumber+"هـ";				
		
		// Formatted before the switch to UTC, so this is device-zone time. Locale.US yields
		// "AM"/"PM", which the title's replacements map.
		String CurrentTime = String.valueOf(datef1.format(System.currentTimeMillis()));
		
		LastLat1 = getVarValue("last_latitude");
		LastLon1 = getVarValue("last_longitude");
		CityCountry1 = getVarValue("city_country");
	
		// Degrees to radians, so 30° becomes about 0.5236; a non-numeric stored value throws
		// NumberFormatException, which onCreate does not catch.
		double lat = Double.parseDouble(LastLat1) * (Math.PI / 180.0d);
		double lon = (Math.PI / 180.0d) * Double.parseDouble(LastLon1);
		
		//create a moment for right now and for tomorrow
		Calendar now = new GregorianCalendar();
		Calendar tomorrow = new GregorianCalendar();

		double julianTimeStamp;
		
		// Changes the process-wide default; Calendar.getInstance() and TimeZone.getDefault() calls
		// made before the next setDefault(null) see UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// Julian day of the current UTC moment, which getDate splits back into date and time
		// components.
		julianTimeStamp = dateToJulian(Calendar.getInstance(TimeZone.getTimeZone("UTC")));
		// If getDate throws, jd stays empty. jd[0] in the next block then throws, the catch
		// swallows it, and today's rise and set fields stay null.
		int[] jd = new int[0];
	 	
       	try {
			jd = SunMoonCalculator.getDate(julianTimeStamp);
        	
			// The six components are passed in the order getDate returned them, with longitude
			// before latitude, both in radians.
			SunMoonCalculator smc = new SunMoonCalculator(jd[0], jd[1], jd[2], jd[3], jd[4], jd[5], lon, lat);
			smc.calcSunAndMoon();
			
			moonIllumination = smc.moonIllumination;
			moonage = smc.moonAge;
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
       	
       	try {
      		// Same UTC date as the current moment, but with the clock fixed at 12:00:00; today's
      		// rise and set times come from this instance, not from the current-moment one.
      		SunMoonCalculator smcToday = new SunMoonCalculator(jd[0], jd[1], jd[2],12,0,0, lon, lat);
			smcToday.calcSunAndMoon();
			// Reset the default here, before the datef2 round trips below, so that getDefault() there
			// returns the device zone and datef3 prints local wall-clock time.
			TimeZone.setDefault(null);
			moonRiseToday = smcToday.getDateAsString(smcToday.moonRise);
			// Round trip: the calculator text is read as UTC and datef3 prints it in the device
			// zone, so 03:12:05 UTC on a +3 device shows as 06:12:05 AM, which the title and body
			// conversion turns into Arabic-Indic digits and ص.
			datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
			
			date = datef2.parse(moonRiseToday);
		    // Puts datef2 back in the device zone so each parse starts from the same state.
		    datef2.setTimeZone(TimeZone.getDefault());
		    moonRiseToday = datef3.format(date);

			sunRiseToday = smcToday.getDateAsString(smcToday.sunRise);
			datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
			date = datef2.parse(sunRiseToday);
		    datef2.setTimeZone(TimeZone.getDefault());
		    sunRiseToday = datef3.format(date);
		    
			moonSetToday = smcToday.getDateAsString(smcToday.moonSet);
			datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
			date = datef2.parse(moonSetToday);
		    datef2.setTimeZone(TimeZone.getDefault());
		    moonSetToday = datef3.format(date);
		    
			sunSetToday = smcToday.getDateAsString(smcToday.sunSet);
			datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
			date = datef2.parse(sunSetToday);
		    datef2.setTimeZone(TimeZone.getDefault());
		    sunSetToday = datef3.format(date);
		
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

        	// Back to UTC so tomorrow is the next UTC calendar day; 23:30 UTC on day D gives day
        	// D+1, and the calculator below then uses noon of D+1.
        	TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        	tomorrow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        	tomorrow.add(Calendar.DATE, 1);
        	julianTimeStamp = dateToJulian(tomorrow);
        	try {
    			int[] jd2 = SunMoonCalculator.getDate(julianTimeStamp);
    			
    			SunMoonCalculator smcTomorrow = new SunMoonCalculator(jd2[0], jd2[1], jd2[2],12,0,0, lon, lat);
    			smcTomorrow.calcSunAndMoon();
    			TimeZone.setDefault(null);
    			moonRiseTomorrow = smcTomorrow.getDateAsString(smcTomorrow.moonRise);
    			datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
    			date = datef2.parse(moonRiseTomorrow);
    		    datef2.setTimeZone(TimeZone.getDefault());
    		    moonRiseTomorrow = datef3.format(date);

    		    sunRiseTomorrow = smcTomorrow.getDateAsString(smcTomorrow.sunRise);
				datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
				date = datef2.parse(sunRiseTomorrow);
			    datef2.setTimeZone(TimeZone.getDefault());
			    sunRiseTomorrow = datef3.format(date);
			    
    			moonSetTomorrow = smcTomorrow.getDateAsString(smcTomorrow.moonSet);
    			datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
    			date = datef2.parse(moonSetTomorrow);
    		    datef2.setTimeZone(TimeZone.getDefault());
    		    moonSetTomorrow = datef3.format(date);
    		    
	    		sunSetTomorrow = smcTomorrow.getDateAsString(smcTomorrow.sunSet);
				datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
				date = datef2.parse(sunSetTomorrow);
			    datef2.setTimeZone(TimeZone.getDefault());
			    sunSetTomorrow = datef3.format(date);
			    

    			
    		} catch (Exception e1) {
    			// Unlike today's block, a failure here also shows the exception text in a short
    			// toast; tomorrow fields not reached print as "null".
    			Toast.makeText(this, "error= "+e1, Toast.LENGTH_SHORT).show();

    			e1.printStackTrace();
    		}  
        	// Title text: city, latitude, longitude, Gregorian date with the time from datef1,
        	// then the Hijri date.
        	String moontextView = String.valueOf("القمر الآن لمدينة " + CityCountry1 
        			+"\n"  +"دائرة العرض: "+ LastLat1 + "\n" 
        			+"خط الطول: "+ LastLon1 + "\n" 
        			+en_date+"  "+ CurrentTime + "\n" +ar_date) ;                                
                 
			// Each digit becomes its Arabic-Indic digit, and then AM and PM are replaced;
			// replaceAll takes a regex, but these patterns are plain literals. Digits in the city
			// name are converted too.
			moonViewTitle.setText(moontextView
          		  
		         .replaceAll("1", "١")
		         .replaceAll("2", "٢")
		         .replaceAll("3", "٣")
		         .replaceAll("4", "٤")
		         .replaceAll("5", "٥")
		         .replaceAll("6", "٦")
		         .replaceAll("7", "٧")
		         .replaceAll("8", "٨")
		         .replaceAll("9", "٩")
		         .replaceAll("0", "٠")
		         .replaceAll("AM", "ص")
		         .replaceAll("PM", "م")
		         );
			
			
			
			// Two-decimal rounding: 12.3456 × 100 = 1234.56 rounds to 1235, and the double
			// division gives 12.35.
			String m_moonage = String.valueOf((double) Math.round(moonage * 100) / 100);
			String m_CurrentIllumination = String.valueOf((double) Math.round(moonIllumination * 100) / 100);
			
			// Body text in a fixed order; phase and eclipse fields come from the asset readers,
			// and rise and set times from the two calculator blocks.
			String moonText = String.valueOf("تولد القمر السابق: "+prev_new_moon+"\n"+"تولد القمر القادم: "+next_new_moon+"\n"
			+"القمر الكامل السابق: "+prev_full_moon+"\n"
			+"القمر الكامل القادم: "+next_full_moon+"\n-----------------------\n"
			+"عمر القمر الآن: "+m_moonage+" يوم\n"
			+"نسبة الجزء المنير من القمر الآن: %"+m_CurrentIllumination+"\n-----------------------\n"
			+"شروق القمر اليوم: "+moonRiseToday+"\n"
			+"غروب القمر اليوم: "+moonSetToday+"\n\n"
			+"شروق القمر غدا: "+moonRiseTomorrow+"\n"
			+"غروب القمر غدا: "+moonSetTomorrow+"\n-----------------------\n"		
			+"خسوف القمر القادم: "+m_eclips_type+"\n"
			+"مدته: "+m_eclips_duration+"\n"
			+"البداية: "+m_eclips_start_time+"\n"
			+"الذروة: "+m_eclips_date+"\n"
			+"النهاية: "+m_eclips_end_time+"\n"
			+"يرى في:   "+m_eclips_location+"\n-----------------------\n"
			
			+"شروق الشمس اليوم: "+sunRiseToday+"\n"
			+"غروب الشمس اليوم: "+sunSetToday+"\n"
			+"شروق الشمس غدا: "+sunRiseTomorrow+"\n"
			+"غروب الشمس غدا: "+sunSetTomorrow+"\n-----------------------\n"
			
			
			+"كسوف الشمس القادم: "+s_eclips_type+"\n"
			+"مدته: "+s_eclips_duration+"\n"
			+"البداية: "+s_eclips_start_time+"\n"
			+"الذروة: "+s_eclips_date+"\n"
			+"النهاية: "+s_eclips_end_time+"\n"
			+"يرى في:   "+s_eclips_location);

			moonTV.setText(moonText
          		  
			         .replaceAll("1", "١")
			         .replaceAll("2", "٢")
			         .replaceAll("3", "٣")
			         .replaceAll("4", "٤")
			         .replaceAll("5", "٥")
			         .replaceAll("6", "٦")
			         .replaceAll("7", "٧")
			         .replaceAll("8", "٨")
			         .replaceAll("9", "٩")
			         .replaceAll("0", "٠")
			         .replaceAll("AM", "ص")
			         .replaceAll("PM", "م")
			         );
 
        	// Needed because a failure in tomorrow's block before its own setDefault(null) would
        	// leave the process default at UTC.
        	TimeZone.setDefault(null);
        	

	}
	
	  /**
	   * Scans newmoon2119.txt line by line; each line starts with a "yyyy/MM/dd HH:mm:ss" UTC
	   * time, then one character, then "new". Rows are taken in file order, so prev and next are
	   * correct only if rows ascend, and the scan stops at the first row after today.
	   */
	  public void Read_Newmoon2119() {
		  try {
		        InputStream is = getApplication().getAssets().open("newmoon2119.txt");
		        InputStreamReader isr = new InputStreamReader(is,(Charset.forName("UTF-8")));
		        BufferedReader newmoonBT = new BufferedReader(isr);
		        String tline;
		        Date date = null;

		        while ((tline = newmoonBT.readLine()) != null) {
		        	
		        	// Keeps the text up to the character before "new"; a line without "new" gives
		        	// indexOf -1, and substring throws StringIndexOutOfBoundsException, which the
		        	// IOException catch does not handle.
		        	String newmoon_date = tline.substring(0,tline.indexOf("new")-1);
		        	
			        try {
		        	    	datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
		        		// A line that fails to parse leaves date at the previous line's value, so
		        		// that value is classified again.
		        		date = datef2.parse(newmoon_date);
		        	    datef2.setTimeZone(TimeZone.getDefault());

		            } catch (ParseException e) {
		                e.printStackTrace();
		            }		              
			        // A row equal to today counts as previous; only a strictly later row becomes
			        // next.
			        if ((today.compareTo(date)) < 0){
			        	
			        	next_new_moon =  datef3.format(date);
			        	break;
			        }
			        else
			        {
			        	prev_new_moon =  datef3.format(date);
			        }
		        }
		       
		        newmoonBT.close();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }   
		
	}    

	  /**
	   * Same scan as Read_Newmoon2119 over fullmoon2119.txt, cutting each line before "full" and
	   * filling prev_full_moon and next_full_moon.
	   */
	  public void Read_Fullmoon2119() {
		  try {
		        InputStream is = getApplication().getAssets().open("fullmoon2119.txt");
		        InputStreamReader isr = new InputStreamReader(is,(Charset.forName("UTF-8")));
		        BufferedReader fullmoonBT = new BufferedReader(isr);
		        String tline;
		        Date date = null;

		        while ((tline = fullmoonBT.readLine()) != null) {
		        	
		        	String fullmoon_date = tline.substring(0,tline.indexOf("full")-1);
		        		 try {
					        	datef2.setTimeZone(TimeZone.getTimeZone("UTC"));
			        		 date = datef2.parse(fullmoon_date);
			        		datef2.setTimeZone(TimeZone.getDefault());
			        	} catch (ParseException e) {
			        		e.printStackTrace();
			        	}			        		 
			        
			        if ((today.compareTo(date)) < 0){
			        	next_full_moon =  datef3.format(date);
			        	break;
			        }
			        else
			        {
			        	prev_full_moon =  datef3.format(date);
			        }
		        }
		       
		        fullmoonBT.close();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }   
	
	  }
	  
	  /**
	   * Reads fixed-column rows of mooneclipses2050.txt: peak in columns 0-21, a seconds value in
	   * 21-23, type in 24-29, start in 48-58, end in 59-70, and the area from 70 to the end. Each
	   * row overwrites the type, time and area fields until the stop test passes.
	   */
	  public void Read_MoonEclipses2050() {
		  try {
		        InputStream is = getApplication().getAssets().open("mooneclipses2050.txt");
		        InputStreamReader isr = new InputStreamReader(is,(Charset.forName("UTF-8")));
		        BufferedReader eclipsesBT = new BufferedReader(isr);
		        String tline;
		        while ((tline = eclipsesBT.readLine()) != null) {		        	
	            // The first five letters of the English type; a type missing from the switch stays
	            // as those five letters.
	            m_eclips_type = tline.substring(24, 29);

	            switch (m_eclips_type) {
	                case "Total":
	                	m_eclips_type = "كلي";
	                    break;
	                case "Parti":
	                	m_eclips_type = "جزئي";
	                    break;
	                case "Penum":
	                	m_eclips_type = "ناقص";
	                    break;
	            }
	        
	            m_eclips_date = tline.substring(0,21);
	            
	            delta_seconds = tline.substring(21,23);
	            
	            // Start is 10 characters and end is 11; hour, minute and seconds with tenths are
	            // taken from positions 0-2, 3-5 and 6-10 below.
	            m_eclips_start_time = tline.substring(48,58); 
	            
	            m_eclips_end_time = tline.substring(59,70);
	            
	            m_eclips_location = tline.substring(70, tline.length());
	            
                try {
    	        	// The peak text is parsed in the device zone only to subtract the seconds,
    	        	// then reparsed as UTC.
    	        	date = datef4.parse(m_eclips_date);	
                    // A peak text of 06:58:43 with a seconds value of 69 becomes 06:57:34;
                    // calendar keeps this date for the start and end steps.
                    calendar.setTime(date);    
                	calendar.add(Calendar.SECOND,-Integer.valueOf(delta_seconds));
                	date = calendar.getTime();
                	m_eclips_date = datef4.format(date);
                	datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
                	date = datef4.parse(m_eclips_date );
                	datef4.setTimeZone(TimeZone.getDefault());
                	m_eclips_date = datef3.format(date);
                    
          			// The calendar still holds the peak's table date, so start is that date at the
          			// start clock; with a peak at 00:10:00 and a start at 23:55:00, the start
          			// first falls later than the peak, and the check below moves it back a day.
          			calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(m_eclips_start_time.substring(0, 2)));
                    calendar.set(Calendar.MINUTE, Integer.valueOf(m_eclips_start_time.substring(3, 5)));
                    // Seconds such as "12.3" round to 12; "59.6" rounds to 60, which the lenient
                    // calendar carries into the next minute.
                    calendar.set(Calendar.SECOND, (int) Math.round(Double.parseDouble(m_eclips_start_time.substring(6, 10))));
        			date = calendar.getTime();
                    // Formatted in the device zone and reparsed as UTC, so the table's clock is
                    // read as UTC.
                    m_eclips_start_time = datef4.format(date);
    	        	datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
    	        	date1 = datef4.parse(m_eclips_start_time);            		   
    	        	datef4.setTimeZone(TimeZone.getDefault());
                    // A start after the peak's clock was on the day before the peak.
                    if (date1.after(datef3.parse(m_eclips_date))) date1 = new Date(date1.getTime() - 86400000);
                    m_eclips_start_time = datef3.format(date1);  
                    
          			// The end is built on the peak's date too, and an end before the start is on
          			// the next day.
          			calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(m_eclips_end_time.substring(0, 2)));
                    calendar.set(Calendar.MINUTE, Integer.valueOf(m_eclips_end_time.substring(3, 5)));
                    calendar.set(Calendar.SECOND, (int) Math.round(Double.valueOf(m_eclips_end_time.substring(6, 10))));
        			date = calendar.getTime();
                    m_eclips_end_time = datef4.format(date);
    	        	datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
    	        	date2 = datef4.parse(m_eclips_end_time);            		   
    	        	datef4.setTimeZone(TimeZone.getDefault());
                    // With a peak at 23:50, a start at 22:30 and an end at 01:10, the end is first
                    // built on the peak's day, falls before the start, and gains 86,400,000 ms.
                    if (date2.before(date1)) date2 = new Date(date2.getTime() + 86400000);
                    m_eclips_end_time = datef3.format(date2);  
                    //duration
	        	    long difference = date2.getTime() - date1.getTime();  
	                
                    // Splits the millisecond difference: 12,340,000 ms gives 3 hours, the
                    // remaining 1,540,000 ms gives 25 minutes, and the remaining 40,000 ms gives
                    // 40 seconds, shown as 3س 25د 40ث.
                    int hours = (int) (difference / (1000 * 60 * 60));
                    int minutes = (int) ((difference - (1000 * 60 * 60 * hours)) / (1000 * 60));
                    int seconds = (int) ((difference - (1000 * 60 * 60 * hours) - (minutes * 1000 * 60))) / 1000; 

	        	    m_eclips_duration = String.valueOf(hours)+"س "+String.valueOf(minutes)+"د "+String.valueOf(seconds)+"ث";  
                } catch (ParseException e) {
	                e.printStackTrace();
	            }
	            
                // date2 holds the end time read as UTC. The loop stops at the first row whose end
                // is after today. If no row qualifies, the fields keep the last line.
                // Date.compareTo only returns -1, 0 or 1.
                if (today.compareTo(date2) == -1){
                    break;
                }   
			        
		        }
		        eclipsesBT.close();
	
		    } catch (IOException e) {
       
					// A missing or unreadable asset shows the exception in a toast; the fields
					// keep what the last row read set, or stay null.
					Toast.makeText(this, "error "+e, Toast.LENGTH_SHORT).show();
				
		        e.printStackTrace();
		       
		    }   
	 
	  }
	  
	  /**
	   * Same steps as Read_MoonEclipses2050 on suneclipses2050.txt, with start in columns 39-50,
	   * end in 50-61, the area from 61, and the types Total, Parti, Annul and Hybri mapped.
	   */
	  public void Read_SunEclipses2050() {
		  try {
		        InputStream is = getApplication().getAssets().open("suneclipses2050.txt");
		        InputStreamReader isr = new InputStreamReader(is,(Charset.forName("UTF-8")));
		        BufferedReader eclipsesBT = new BufferedReader(isr);
		        String tline;
		        while ((tline = eclipsesBT.readLine()) != null) {		        	
	            s_eclips_type = tline.substring(24, 29);

	            switch (s_eclips_type) {
	                case "Total":
	                    s_eclips_type = "كلي";
	                    break;
	                case "Parti":
	                    s_eclips_type = "جزئي";
	                    break;
	                case "Annul":
	                    s_eclips_type = "حلقي";
	                    break;
	                case "Hybri":
	                    s_eclips_type = "هجين";
	                    break;
	            }
	        
	            s_eclips_date = tline.substring(0,21);
	            
	            delta_seconds = tline.substring(21,23);
	            
	            s_eclips_start_time = tline.substring(39,50);
	            
	            s_eclips_end_time = tline.substring(50,61);
	            
	            s_eclips_location = tline.substring(61, tline.length());
	            
                try {
    	        	date = datef4.parse(s_eclips_date);	
                    calendar.setTime(date);    
                	calendar.add(Calendar.SECOND,-Integer.parseInt(delta_seconds));
                	date = calendar.getTime();
                	s_eclips_date = datef4.format(date);
                	datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
                	date = datef4.parse(s_eclips_date );
                	datef4.setTimeZone(TimeZone.getDefault());
                	s_eclips_date = datef3.format(date);
                    
          			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s_eclips_start_time.substring(0, 2)));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(s_eclips_start_time.substring(3, 5)));
                    calendar.set(Calendar.SECOND, (int) Math.round(Double.parseDouble(s_eclips_start_time.substring(6, 10))));
        			date = calendar.getTime();
                    s_eclips_start_time = datef4.format(date);
    	        	datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
    	        	date1 = datef4.parse(s_eclips_start_time);            		   
    	        	datef4.setTimeZone(TimeZone.getDefault());
                    if (date1.after(datef3.parse(s_eclips_date))) date1 = new Date(date1.getTime() - 86400000);
                    s_eclips_start_time = datef3.format(date1);  
                    
          			calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(s_eclips_end_time.substring(0, 2)));
                    calendar.set(Calendar.MINUTE, Integer.valueOf(s_eclips_end_time.substring(3, 5)));
                    calendar.set(Calendar.SECOND, (int) Math.round(Double.parseDouble(s_eclips_end_time.substring(6, 10))));
        			date = calendar.getTime();
                    s_eclips_end_time = datef4.format(date);
    	        	datef4.setTimeZone(TimeZone.getTimeZone("UTC"));
    	        	date2 = datef4.parse(s_eclips_end_time);            		   
    	        	datef4.setTimeZone(TimeZone.getDefault());
                    if (date2.before(date1)) date2 = new Date(date2.getTime() + 86400000);
                    s_eclips_end_time = datef3.format(date2);  
                    //duration
	        	    long difference = date2.getTime() - date1.getTime();  
		        	
		            // Same split as the moon reader with the constants written out; 7,503,000 ms
		            // gives 2 hours, the remaining 303,000 ms gives 5 minutes, and the remaining
		            // 3,000 ms gives 3 seconds.
		            int hs = (int) (difference / 3600000);
		            int ms = (int) ((difference - (3600000 * hs)) / 60000);
		            int ss = (int) ((difference - (3600000 * hs) - (ms * 60000))) / 1000; 

	                 s_eclips_duration = hs+"س "+ms+"د "+ss+"ث";            } catch (ParseException e) {
	                e.printStackTrace();
	            }
	            
                // As with the moon table, date2 here is the end time read as UTC, and the first
                // future row wins.
                if (today.compareTo(date2) < 0){
                    break;
                }   
			        
		        }
		        eclipsesBT.close();
	
		    } catch (IOException e) {
		        e.printStackTrace();
		       
		    }   
	 
	  }

		/**
		 * Julian day with a day fraction, built from the calendar's own fields, which are read in
		 * that calendar's zone; onCreate passes UTC calendars. For 2000-01-01 12:00:00 the sum is
		 * 734000 − 3500 + 30 + 1 + 0.5 + 1721013.5 − 0 = 2451545.0.
		 */
		public static double dateToJulian(Calendar calendarDate)
		{
			int y = calendarDate.get( Calendar.YEAR);
	        int m = calendarDate.get( Calendar.MONTH)+1;
	        int d = calendarDate.get( Calendar.DAY_OF_MONTH);
	        int h = calendarDate.get( Calendar.HOUR_OF_DAY);
	        int mn = calendarDate.get( Calendar.MINUTE);
	        int s = calendarDate.get( Calendar.SECOND);

	        // dE first holds 100y + m − 190002.5, which is negative up to February 1900 and
	        // positive from March 1900; the last two terms then add 1 before that point and 0
	        // after it. The .5 keeps dE from being zero, so the division is defined.
	        double dE = y * 100d + m - 190002.5d;
	        dE = (367 * y)
	                - (Math.floor((y + Math.floor((m + 9d) / 12d)) * 7 / 4d))
	                + (Math.floor((275 * m) / 9d)) + d
	                + (((((s / 60d) + mn) / 60d) + h) / 24d) + 1721013.5d
	                - (0.5d * (dE / Math.abs(dE))) + 0.5d;

			return dE;
		}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Returns the "value" column of the row getRow finds for var_name; move(1) steps a freshly
	 * queried cursor onto its first row, so only that row is read.
	 */
	public String getVarValue(String var_name) {
		mCursor = variablesTableAdapter.getRow(var_name);

		mCursor.move(1);
		String value = mCursor
				.getString(mCursor
						.getColumnIndex("value"));
		mCursor.close();
		return value;
	}
	
	/**
	 * Same lookup as getVarValue, but returns the "_id" column.
	 */
	public String getVarId(String var_name) {
		mCursor = variablesTableAdapter.getRow(var_name);
		mCursor.move(1);
		String id = mCursor.getString(mCursor.getColumnIndex("_id"));
		mCursor.close();
		return id;
	}

}
