/*
 * Serves as the launch screen: it plays a scale-in logo animation, makes sure the SQLite content
 * and settings tables are filled, and then either asks where city coordinates should come from or
 * opens MainPage. When the main table is empty, fromFile_ToDB parses the bundled MjinanWith.txt
 * asset into two tables, one as read and one with combining marks removed, and then shows the
 * location dialog. Otherwise a runnable delayed by 3 seconds makes the choice. Settings are
 * key/value rows read through getVarValue and getVarId, and every database read shares the single
 * mCursor field, including reads from the import task's background thread. The network helpers
 * stream an audio URL through MediaPlayer or fetch text, and report results in toasts.
 */
package com.example.win7.mafatehaljinan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.Permission;
import java.text.Normalizer;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
	/**
	 * Written by HttpGetAndroidExample before MyTask starts and read again in MyTask.onPostExecute
	 * as the MediaPlayer data source, so the two must run in that order.
	 */
	String sound_file_url_constant;
	/**
	 * Replaced with a new MediaPlayer on each HttpGetAndroidExample call; the completion listener
	 * set in MyTask stops and releases it.
	 */
	MediaPlayer player;
	ProgressDialog pd;
	/**
	 * Set by JsonTask from the HTTP status of its request.
	 */
	int responseCode;
	Permission permission;
	/**
	 * Status code of the last MyTask request as text; it keeps its previous value (initially null)
	 * when the request throws before a code is read.
	 */
	String getCode;
	boolean connected;

	Context context;
	/**
	 * Mirrors the radio choice in the location dialog: true for automatic, false for manual. It
	 * starts true, so the positive button takes the automatic path unless the manual button was
	 * selected.
	 */
	boolean network = true;
	/**
	 * Blue title enlarged by 1.1, built in onCreate from title and reused by the import task's
	 * progress dialog on every progress update.
	 */
	SpannableString ss1;
	SpannableString ss2;
	ImageView NormalImageView;
	Bitmap ImageBit;
	MjinanVariablesTableAdapter MVTA;
	MjinanMainWithTableAdapter MMWTA;
	MjinanMainWithoutTableAdapter MMWOTA;
	String variable;
	/**
	 * One cursor shared by onCreate, getVarValue, getVarId, variable_Initialization and the import
	 * task; each call reassigns it, so a method must finish with it before another one runs.
	 */
	Cursor mCursor;

	/**
	 * Working fields for the line being imported: SEQ holds the 1-based line counter, the next 21
	 * each hold one flag character, and TITLE1, TITLE2 and DUA hold the three '@'-separated text
	 * parts.
	 */
	String SEQ = "0", SAT = "0", SUN = "0", MON = "0", TUE = "0",
			WED = "0", THU = "0", FRI = "0", MUH = "0", SAF = "0", RB1 = "0",
			RB2 = "0", JM1 = "0", JM2 = "0", RAJ = "0", SHA = "0",
			RAM = "0", SHW = "0", QEA = "0", HEJ = "0", FAV = "0",
			FAHITM = "0", TITLE1 = " ", TITLE2 = " ", DUA = " ";

	String title = "جاري إعداد قاعدة المعلومات الرجاء الانتظار";

	/**
	 * Inflated content of the location dialog; a new view is built each time the dialog opens, and
	 * the radio listener looks buttons up inside it.
	 */
	View locationInfoSource;
	EditText latET, longET, cityET, countryET, gmtoffsetET;
	String man_lat, man_long, man_city, man_country, man_gmtoffset;
	RadioGroup locInfoSrcRG;
	RadioButton selectedRadioButton;
	TextView instruction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		// The second assignment replaces the first, so Constants.db ends up holding whatever
		// getReadableDatabase returns.
		Constants.db = MjinanDBHelper.getInstance(this).getWritableDatabase();
		Constants.db = MjinanDBHelper.getInstance(this).getReadableDatabase();
		MMWTA = new MjinanMainWithTableAdapter(context);
		MMWOTA = new MjinanMainWithoutTableAdapter(context);
		MVTA = new MjinanVariablesTableAdapter(context);

		// The span runs from 0 to the full length, so the whole title is recoloured and enlarged.
		ss1 = new SpannableString(title);
		ss1.setSpan(new RelativeSizeSpan(1.1f), 0, ss1.length(), 0);
		ss1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, ss1.length(), 0);

		NormalImageView=(ImageView)findViewById(R.id.imageView1);
		ImageBit=BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		NormalImageView.setImageBitmap(ImageBit);
		// The decoded launcher bitmap is wrapped in an anti-aliased rounded drawable, which
		// replaces the plain bitmap that was set just before.
		RoundedBitmapDrawable roundLogo= RoundedBitmapDrawableFactory.create(getResources(),ImageBit);
		roundLogo.setAntiAlias(true);
		NormalImageView.setImageDrawable(roundLogo);
		// Scales from 0 to full size on both axes over 3000 ms, which matches the 3000 ms delay
		// before leaving this screen.
		ScaleAnimation Myanimation=new ScaleAnimation(0,1,0,1);
		Myanimation.setDuration(3000);
		NormalImageView.startAnimation(Myanimation);

		mCursor = MMWTA.getAllRows();

		// An empty main table means the asset has never been imported, so the import task runs and
		// its onPostExecute shows the location dialog instead of the delayed runnable below.
		if (mCursor.getCount() == 0) {
			mCursor.close();
			fromFile_ToDB fromFile_ToDB = new fromFile_ToDB();
			fromFile_ToDB.execute(context);


		} else {
			mCursor.close();
			mCursor = MVTA.getAllRows();
			int variables = mCursor.getCount();
			mCursor.close();
			// The full set of settings is 52 keys, the number SQL_DB_Initialization creates; any
			// other count makes variable_Initialization add whichever keys are missing without
			// touching existing values.
			if(variables!=52){
				variable_Initialization();
			}
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// A single space is the marker for "no coordinate source chosen yet"; it is
					// the initial value and is written back after a failed manual entry.
					if (getVarValue("coord_source").equals(" ")) {
						locationInformationSource(context);
					} else {
						// parseInt throws NumberFormatException if the stored value is not an
						// integer; its default is "0", which gives 0.
						Constants.correctHdate_int = Integer.parseInt(getVarValue("correctHdate"));
						Intent intent = new Intent()
								.setClass(MainActivity.this,
										MainPage.class);
						startActivity(intent);
					}

				}
			}, 3000);
		}



	}
	/** Checks whether the database file exists. */
	private static boolean doesDatabaseExist(Context context, String dbName) {
		// getDatabasePath only builds the file path, so this checks for the file without creating
		// or opening it.
		File dbFile = context.getDatabasePath(dbName);
		return dbFile.exists();
	}
	/**
	 * Resets the settings table: it deletes all rows and then inserts the 52 default key/value
	 * pairs. Any value a user has stored is lost.
	 */
	public void SQL_DB_Initialization() {
		MVTA.deleteAllRows();
		MVTA.createRow("mute_type", "0");
		MVTA.createRow("prayer_calcMethod", "4");
		MVTA.createRow("athan_duration", "complete");
		MVTA.createRow("correctHdate", "0");

		MVTA.createRow("alarm_before_athan_duration", "0");
		MVTA.createRow("alarm_before_athan", "0");
		MVTA.createRow("alarm_night_prayer_duration", "0");
		MVTA.createRow("alarm_night_prayer", "0");
		MVTA.createRow("adjust_method_horlat", "0");
		MVTA.createRow("alarm_sound_level", "8");
		MVTA.createRow("muathen_name", "0");
		MVTA.createRow("athan_flags", "00000");

		MVTA.createRow("fajer_mute", "0");
		MVTA.createRow("dhuher_mute", "0");
		MVTA.createRow("aser_mute", "0");
		MVTA.createRow("maghreb_mute", "0");
		MVTA.createRow("isha_mute", "0");

		MVTA.createRow("adjust_fajer", "0");
		MVTA.createRow("adjust_shoroq", "0");
		MVTA.createRow("adjust_dhuher", "0");
		MVTA.createRow("adjust_aser", "0");
		MVTA.createRow("adjust_ghorob", "0");
		MVTA.createRow("adjust_maghreb", "0");
		MVTA.createRow("adjust_isha", "0");

		MVTA.createRow("bkg_color", "-8998261");
		MVTA.createRow("day_txt_color", "-16776216");
		MVTA.createRow("night_txt_color", "-1");
		MVTA.createRow("font_path", "fonts/arabtype.ttf");
		MVTA.createRow("font_size", "50.01f");

		MVTA.createRow("fajertime", "0f");
		MVTA.createRow("dhuhertime", "0f");
		MVTA.createRow("asertime", "0f");
		MVTA.createRow("maghrebtime", "0f");
		MVTA.createRow("ishatime", "0f");

		MVTA.createRow("last_latitude", "0f");
		MVTA.createRow("last_longitude", "0f");
		MVTA.createRow("last_altitude", "0f");
		MVTA.createRow("city_country", "");
		MVTA.createRow("prayer_timeFormat", "1");
		MVTA.createRow("aser_prayerCalc", "0");
		MVTA.createRow("day_orgtext_color", "-16755456");
		MVTA.createRow("night_orgtext_color", "-22784");

		MVTA.createRow("last_month", "");


		MVTA.createRow("hide_show_prayertimes", "111111111");
		MVTA.createRow("islamic_bkg", "n");
		MVTA.createRow("day_night", "d");
		MVTA.createRow("coord_source", " ");
		MVTA.createRow("manual_lat", "0");
		MVTA.createRow("manual_long", "0");
		MVTA.createRow("manual_country", " ");
		MVTA.createRow("manual_city", " ");
		MVTA.createRow("manual_gmtoffset", "0");


	}
	/**
	 * Changes the locale on this activity's Resources configuration, so later resource lookups
	 * through them use the given language code.
	 */
	public void setLocale(String lang) {

		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);

	}
	/**
	 * Precondition: the key must exist. move(1) takes the cursor from before the first row to row
	 * 0, and with no matching row getString fails on the out-of-range position. It returns the
	 * "value" column of the first match.
	 */
	public String getVarValue(String var){
		mCursor= MVTA.getRow(var);
		mCursor.move(1);
		String result=mCursor.getString(mCursor.getColumnIndex("value"));
		mCursor.close();
		return result;

	}
	/**
	 * Same lookup as getVarValue, but it returns the row's "_id" column, which MVTA.updateRow
	 * needs to overwrite a setting.
	 */
	public String getVarId(String var){
		mCursor= MVTA.getRow(var);
		mCursor.move(1);
		String result=mCursor.getString(mCursor.getColumnIndex("_id"));
		mCursor.close();
		return result;

	}
	/**
	 * Adds, one key at a time, each of the 52 settings that has no row, using the same defaults as
	 * SQL_DB_Initialization except bkg_color, which gets -2691095 here. Keys that already exist
	 * keep their values, so running this again adds nothing.
	 */
	public void variable_Initialization(){

		mCursor = MVTA.getRow("manual_gmtoffset");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("manual_gmtoffset", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("manual_city");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("manual_city", " ");
			mCursor.close();
		}
		mCursor = MVTA.getRow("manual_country");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("manual_country", " ");
			mCursor.close();
		}
		mCursor = MVTA.getRow("manual_long");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("manual_long", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("manual_lat");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("manual_lat", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("coord_source");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("coord_source", " ");
			mCursor.close();
		}

		mCursor = MVTA.getRow("mute_type");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("mute_type", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("prayer_calcMethod");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("prayer_calcMethod", "4");
			mCursor.close();
		}
		mCursor = MVTA.getRow("athan_duration");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("athan_duration", "complete");
			mCursor.close();
		}
		mCursor = MVTA.getRow("correctHdate");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("correctHdate", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("alarm_before_athan_duration");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("alarm_before_athan_duration", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("alarm_before_athan");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("alarm_before_athan", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("alarm_night_prayer_duration");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("alarm_night_prayer_duration", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("alarm_night_prayer");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("alarm_night_prayer", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("adjust_method_horlat");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("adjust_method_horlat", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("alarm_sound_level");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("alarm_sound_level", "8");
			mCursor.close();
		}
		mCursor = MVTA.getRow("muathen_name");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("muathen_name", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("athan_flags");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("athan_flags", "00000");
			mCursor.close();
		}
		mCursor = MVTA.getRow("fajer_mute");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("fajer_mute", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("dhuher_mute");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("dhuher_mute", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("aser_mute");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("aser_mute", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("maghreb_mute");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("maghreb_mute", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("isha_mute");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("isha_mute", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("adjust_fajer");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("adjust_fajer", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("adjust_shoroq");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("adjust_shoroq", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("adjust_dhuher");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("adjust_dhuher", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("adjust_aser");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("adjust_aser", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("adjust_ghorob");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("adjust_ghorob", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("adjust_maghreb");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("adjust_maghreb", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("adjust_isha");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("adjust_isha", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("bkg_color");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("bkg_color", "-2691095");
			mCursor.close();
		}
		mCursor = MVTA.getRow("day_txt_color");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("day_txt_color", "-16776216");
			mCursor.close();
		}
		mCursor = MVTA.getRow("night_txt_color");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("night_txt_color", "-1");
			mCursor.close();
		}
		mCursor = MVTA.getRow("font_path");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("font_path", "fonts/arabtype.ttf");
			mCursor.close();
		}
		mCursor = MVTA.getRow("font_size");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("font_size", "50.01f");
			mCursor.close();
		}
		mCursor = MVTA.getRow("fajertime");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("fajertime", "0f");
			mCursor.close();
		}
		mCursor = MVTA.getRow("dhuhertime");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("dhuhertime", "0f");
			mCursor.close();
		}
		mCursor = MVTA.getRow("asertime");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("asertime", "0f");
			mCursor.close();
		}
		mCursor = MVTA.getRow("maghrebtime");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("maghrebtime", "0f");
			mCursor.close();
		}
		mCursor = MVTA.getRow("ishatime");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("ishatime", "0f");
			mCursor.close();
		}

		mCursor = MVTA.getRow("last_latitude");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("last_latitude", "0f");
			mCursor.close();
		}
		mCursor = MVTA.getRow("last_longitude");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("last_longitude", "0f");
			mCursor.close();
		}
		mCursor = MVTA.getRow("last_altitude");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("last_altitude", "0f");
			mCursor.close();
		}

		mCursor = MVTA.getRow("city_country");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("city_country", "");
			mCursor.close();
		}
		mCursor = MVTA.getRow("prayer_timeFormat");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("prayer_timeFormat", "1");
			mCursor.close();
		}
		mCursor = MVTA.getRow("aser_prayerCalc");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("aser_prayerCalc", "0");
			mCursor.close();
		}
		mCursor = MVTA.getRow("day_orgtext_color");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("day_orgtext_color", "-16755456");
			mCursor.close();
		}
		mCursor = MVTA.getRow("night_orgtext_color");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("night_orgtext_color", "-22784");
			mCursor.close();
		}

		mCursor = MVTA.getRow("last_month");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("last_month", "");
			mCursor.close();
		}
		mCursor = MVTA.getRow("hide_show_prayertimes");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("hide_show_prayertimes", "111111111");
			mCursor.close();
		}


		mCursor = MVTA.getRow("islamic_bkg");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("islamic_bkg", "n");
			mCursor.close();
		}
		mCursor = MVTA.getRow("day_night");
		if (mCursor.getCount() == 0) {
			MVTA.createRow("day_night", "d");
			mCursor.close();
		}

	}
	/**
	 * Builds and shows the dialog that stores coord_source as "network" or "manual". For manual
	 * entry it also stores latitude, longitude, city, country and GMT offset, and it opens
	 * MainPage once the choice is stored.
	 */
	public void locationInformationSource(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

		if (inflater != null) {
			locationInfoSource = inflater.inflate(R.layout.location_info_source_dialog, null);
			RadioButton RB=(RadioButton)locationInfoSource.findViewById(R.id.networkRB);
			// This text must equal the automatic case label in the radio listener below, because
			// the listener switches on button text rather than on view IDs.
			RB.setText("تلقائي (يتطلب الأنترنت و الموقع)");


			latET = (EditText) locationInfoSource.findViewById(R.id.latET);
			longET = (EditText) locationInfoSource.findViewById(R.id.longET);
			cityET = (EditText) locationInfoSource.findViewById(R.id.cityET);
			countryET = (EditText) locationInfoSource.findViewById(R.id.countryET);
			gmtoffsetET = (EditText) locationInfoSource.findViewById(R.id.gmtoffsetET);

			//for latitude
			latET.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			// On API 26 and later the key listener below limits typing to digits, '.', '-' and
			// '+', so signed decimals such as -33.9 can be entered.
			latET.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);


			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				latET.setKeyListener(DigitsKeyListener.getInstance("0123456789.-+"));
			}
			// The manual fields start hidden; the radio listener shows them only when the manual
			// option is selected.
			latET.setVisibility(View.INVISIBLE);
			variable=getVarValue("manual_lat");
			// "0" is the stored default, so it is not put in the field; the field stays empty
			// until a real coordinate has been saved.
			if (!variable.equals("0")){
				latET.setText(variable);
			}

			//for longitude
			longET.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			longET.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);


			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				longET.setKeyListener(DigitsKeyListener.getInstance("0123456789.-+"));
			}
			longET.setVisibility(View.INVISIBLE);
			variable=getVarValue("manual_long");
			if (!variable.equals("0")){
				longET.setText(variable);
			}
			//for gmtoffset
			gmtoffsetET.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			gmtoffsetET.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);


			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				gmtoffsetET.setKeyListener(DigitsKeyListener.getInstance("0123456789.-+"));
			}
			gmtoffsetET.setVisibility(View.INVISIBLE);
			variable=getVarValue("manual_gmtoffset");
			if (!variable.equals("0")){
				gmtoffsetET.setText(variable);
			}
			//for city

			cityET.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);

			cityET.setVisibility(View.INVISIBLE);
			variable=getVarValue("manual_city");
			// City and country use a single space as their unset marker instead of "0".
			if (!variable.equals(" ")){
				cityET.setText(variable);
			}
			//for country

			countryET.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);


			countryET.setVisibility(View.INVISIBLE);
			variable=getVarValue("manual_country");
			if (!variable.equals(" ")){
				countryET.setText(variable);
			}
			instruction=(TextView)locationInfoSource.findViewById(R.id.instruction);
			instruction.setVisibility(View.INVISIBLE);

			RadioGroup locInfoSrcRG = (RadioGroup) locationInfoSource.findViewById(R.id.locInfoSrcRG);

			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
			builder.setIcon(R.mipmap.ic_launcher).setTitle("مصدر معلومات مدينتك\n(لحساب اوقات الصلاة)");
			builder.setView(locationInfoSource);


			// The automatic path stores "network" and leaves at once. The manual path stores
			// "manual" first and then checks the five fields. If any field is empty it shows a
			// toast, resets coord_source to " " and opens a fresh dialog recursively. Otherwise it
			// saves all five values and opens MainPage. In each case the current dialog is
			// dismissed at the end.
			builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					if (network) {
						variable=getVarId("coord_source");
						MVTA.updateRow(variable, "network");
						Constants.correctHdate_int = Integer.parseInt(getVarValue("correctHdate"));
						Intent intent = new Intent()
								.setClass(MainActivity.this,
										MainPage.class);
						startActivity(intent);
					} else {
					variable=getVarId("coord_source");
						MVTA.updateRow(variable, "manual");
					man_lat=latET.getText().toString();
					man_long=longET.getText().toString();
					man_city=cityET.getText().toString();
					man_country=countryET.getText().toString();
					man_gmtoffset=gmtoffsetET.getText().toString();
					// The non-short-circuit | evaluates all five length checks, so one empty field
					// is enough to reject the entry.
					if (man_lat.length()==0|
							man_long.length()==0|
							man_city.length()==0|
							man_country.length()==0|
							man_gmtoffset.length()==0){
						Toast.makeText(context, 
								"ادخل كل المعلومات المطلوبة",
								Toast.LENGTH_SHORT).show();
						variable=getVarId("coord_source");
						MVTA.updateRow(variable, " ");
						locationInformationSource(context);
					}else{
						variable=getVarId("manual_lat");
						MVTA.updateRow(variable, man_lat);
						variable=getVarId("manual_long");
						MVTA.updateRow(variable, man_long);
						variable=getVarId("manual_city");
						MVTA.updateRow(variable, man_city);
						variable=getVarId("manual_country");
						MVTA.updateRow(variable, man_country);
						variable=getVarId("manual_gmtoffset");
						MVTA.updateRow(variable, man_gmtoffset);
							// Constants.correctHdate_int must be set before MainPage starts, as on
							// the automatic path and in onCreate.
							Constants.correctHdate_int = Integer.parseInt(getVarValue("correctHdate"));
							Intent intent = new Intent()
									.setClass(MainActivity.this,
											MainPage.class);
							startActivity(intent);


					}
					}
					dialog.dismiss();

				}
			});

			if (locInfoSrcRG != null) {
				// The listener is registered before the stored choice is applied below, so
				// checking a button there also sets the network flag and field visibility to match
				// the saved source.
				locInfoSrcRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						selectedRadioButton = (RadioButton) locationInfoSource.findViewById(checkedId);

						String checkSrc = selectedRadioButton.getText().toString();

						// Matching is by exact label text; a button whose text matches neither
						// case changes nothing.
						switch (checkSrc) {
							case "يدوي":
								network = false;
								latET.setVisibility(View.VISIBLE);
								longET.setVisibility(View.VISIBLE);
								cityET.setVisibility(View.VISIBLE);
								countryET.setVisibility(View.VISIBLE);
								gmtoffsetET.setVisibility(View.VISIBLE);
								instruction.setVisibility(View.VISIBLE);
								break;
							case "تلقائي (يتطلب الأنترنت و الموقع)":
								network = true;
								latET.setVisibility(View.INVISIBLE);
								longET.setVisibility(View.INVISIBLE);
								cityET.setVisibility(View.INVISIBLE);
								countryET.setVisibility(View.INVISIBLE);
								gmtoffsetET.setVisibility(View.INVISIBLE);
								instruction.setVisibility(View.INVISIBLE);
								break;
						}


					}
				});
			}
			variable=getVarValue("coord_source");
			// "network" and the unset marker " " both preselect the automatic button, so the
			// dialog defaults to automatic on first run.
			switch (variable){
				case"manual":
					selectedRadioButton=(RadioButton)locationInfoSource.findViewById(R.id.manualRB);
					selectedRadioButton.setChecked(true);
					break;
				case"network":
				case" ":
					selectedRadioButton=(RadioButton)locationInfoSource.findViewById(R.id.networkRB);
					selectedRadioButton.setChecked(true);
					break;

			}
			final AlertDialog alertDialog = builder.create();
			alertDialog.show();


		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Creates a new MediaPlayer and, only when a network is connected, stores the URL and starts
	 * MyTask to check it; without a connection it shows a toast and returns.
	 */
	public void HttpGetAndroidExample() {
		player = new MediaPlayer();
		if (isConnectingToInternet()) {
			sound_file_url_constant = "https://ia801000.us.archive.org/12/items/PerHalaman16/Page400.mp3";

			new MyTask().execute(sound_file_url_constant);
		}
		else{
			Toast.makeText(context,
					"لا يوجد انترنت (شبكة)",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * True only when an active network exists and its state is CONNECTED; a missing
	 * ConnectivityManager or no active network gives false.
	 */
	public boolean isConnectingToInternet(){
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.getState() == NetworkInfo.State.CONNECTED)
			{
				return true;
			}

		}
		return false;
	}

	/**
	 * Performs a GET with 19-second connect and read timeouts and without following redirects. It
	 * shows a non-cancelable progress dialog meanwhile and toasts the response body, or the
	 * exception text, when done.
	 */
	private class JsonTask extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(MainActivity.this);
			pd.setMessage("Please wait");
			pd.setCancelable(false);
			pd.show();
		}

		protected String doInBackground(String... params) {


			HttpURLConnection connection = null;
			BufferedReader reader = null;
			InputStream stream = null;
			try {
				URL url = new URL(params[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(19000);
				connection.setReadTimeout(19000);
				connection.setInstanceFollowRedirects(false);
				connection.setUseCaches(false);
				connection.setDoOutput(true);
				connection.connect();
				permission = connection.getPermission();
				// The status is read before the body; for error statuses getInputStream throws
				// IOException, so the returned string is then the exception text and not a body.
				responseCode = connection.getResponseCode();
				stream = connection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(stream));
				StringBuffer buffer = new StringBuffer();
				String line = "";

				while ((line = reader.readLine()) != null) {
					// readLine removes line endings, so "\n" is appended to keep the lines
					// separated in the returned text.
					buffer.append(line).append("\n");

					Log.d("Response: ", "> " + line);

				}


				return buffer.toString();


			} catch (IOException e) {
				e.printStackTrace();
				return e.toString();
			} finally {

				// Runs on success and on failure; the connection is disconnected first, and a
				// close failure is only printed.
				if (connection != null) {
					connection.disconnect();
				}
				try {
					if (reader != null) {
						reader.close();
					}

					if (stream != null) {
						stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.dismiss();
			}

			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checks the URL in the background and returns true only for status 200. On success
	 * onPostExecute prepares the player asynchronously; any exception counts as failure.
	 */
	private class MyTask extends AsyncTask<String, Void, Boolean> {
		protected void onPreExecute() {
			Toast.makeText(context, "... رجاء انتظر جاري الأتصال بالشبكة ...", Toast.LENGTH_SHORT).show();

		}

		@Override

		protected Boolean doInBackground(String... params) {
			try {
				URLConnection connection = new URL(params[0]).openConnection();
				connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE5.01; Windows NT)");
				connection.setRequestProperty("Accept-Language", "en-us");
				connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
				connection.setRequestProperty("Connection", "Keep-Alive");
				((HttpURLConnection)connection).connect();
				// getResponseCode is called twice; the connection keeps the first result, so the
				// second call makes no new request.
				getCode=String.valueOf(((HttpURLConnection)connection).getResponseCode());
				if (((HttpURLConnection)connection).getResponseCode()==200){
					return true;}
				else return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			Toast.makeText(context, getCode, Toast.LENGTH_SHORT).show();
			if (result) {
				// Both listeners are attached before prepareAsync, so playback starts in
				// onPrepared as soon as preparation ends and the player is released once playback
				// completes.
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(final MediaPlayer mp) {
						Toast.makeText(context, "ترتيل المقرئ محمد خليل الحصري", Toast.LENGTH_SHORT).show();
						player.start();
					}
				});
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer player) {

								player.stop();
								player.release();
							}

						});
				Toast.makeText(context, "... رجاءا انتظر قليلا ....", Toast.LENGTH_SHORT).show();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try {
					// The numeric prefixes 1 to 4 in the toasts below show which exception type
					// occurred.
					player.setDataSource(sound_file_url_constant);
					player.prepareAsync(); // prepare async to not block main thread
				} catch (IllegalArgumentException e) {
					Toast.makeText(context, "1 " + e, Toast.LENGTH_SHORT).show();
				} catch (SecurityException e) {
					Toast.makeText(context, "2 " + e, Toast.LENGTH_SHORT).show();
				} catch (IllegalStateException e) {
					Toast.makeText(context, "3 " + e.getMessage(), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(context, "4 " + e, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, getCode, Toast.LENGTH_SHORT).show();
			}
		}
	}




	// Fills the database tables from the bundled MjinanWith.txt asset
	public class fromFile_ToDB extends AsyncTask<Context, Integer, String> {
		/**
		 * Created when the task object is built, so context must already be set; onCreate assigns
		 * it before starting this task.
		 */
		ProgressDialog pdLoading3 = new ProgressDialog(context);

		protected void onPreExecute() {
			super.onPreExecute();

			// Shows the last count stored in Constants.counter_constant until the first progress
			// update replaces it.
			String x = String.valueOf(Constants.counter_constant);
			pdLoading3.setTitle(ss1);
			pdLoading3.setMessage(x);
			pdLoading3.show();

		}

		@Override
		protected String doInBackground(Context... params) {
			InputStream is = null;

			// Makes sure all 52 settings exist before the import, so onPostExecute and the
			// location dialog can read correctHdate and coord_source.
			mCursor = MVTA.getAllRows();
			int variables = mCursor.getCount();
			mCursor.close();
			if(variables!=52){
				variable_Initialization();
			}

			try {
				is = getApplication().getAssets().open("MjinanWith.txt");

				BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
				String line = null;
				int counter = 0;
				// Progress is published before each read, so a file of 3 lines publishes 1, 2, 3
				// and then 4, and the loop stops when the fourth read returns null.
				while (++counter > 0) {
					publishProgress(counter);
					line = reader.readLine();
					if (line == null) break;
					// The marks removed by \p{M} are combining characters; NFC first joins base
					// letters and marks that can be composed, so only the remaining combining
					// marks are removed.
					String NormalizedLine = Normalizer.normalize(line, Normalizer.Form.NFC);
					String Normalized_String = NormalizedLine.replaceAll("\\p{M}", "");
					SEQ = String.valueOf(counter);
					// Each line must start with at least 21 flag characters, columns 0 to 20,
					// stored one character per column; a shorter line makes substring throw.
					SAT = line.substring(0,1);
					SUN = line.substring(1,2);
					MON = line.substring(2,3);
					TUE = line.substring(3,4);
					WED = line.substring(4,5);
					THU = line.substring(5,6);
					FRI = line.substring(6,7);
					MUH = line.substring(7,8);
					SAF = line.substring(8,9);
					RB1 = line.substring(9,10);
					RB2 = line.substring(10,11);
					JM1 = line.substring(11,12);
					JM2 = line.substring(12,13);
					RAJ = line.substring(13,14);
					SHA = line.substring(14,15);
					RAM = line.substring(15,16);
					SHW = line.substring(16,17);
					QEA = line.substring(17,18);
					HEJ = line.substring(18,19);
					FAV = line.substring(19,20);
					FAHITM = line.substring(20,21);
					// The text after the flags is split on the first three '@' signs. Example: for
					// 21 flags followed by "@Hi@Yo@Text&more", the first '@' is at 21, so DZ1=22,
					// DZ2=24, DZ3=25 and DZ4=27, which gives TITLE1 "Hi", TITLE2 "Yo" and DUA
					// "Text&more". A line with fewer than three '@' makes substring throw.
					int DZ1 = line.indexOf("@") + 1;
					int DZ2 = line.indexOf("@", DZ1);
					int DZ3 = (DZ2 + 1);
					int DZ4 = line.indexOf("@", DZ3);

					TITLE1 = line.substring(DZ1, DZ2);
					TITLE2 = line.substring(DZ3, DZ4);
					DUA = line.substring((DZ4 + 1), line.length());

					// '&' in the asset stands for a line break in each text part.
					TITLE1 = TITLE1.replaceAll("&", "\n");
					TITLE2 = TITLE2.replaceAll("&", "\n");
					DUA = DUA.replaceAll("&", "\n");
					// The '@' positions are found again on the stripped line because removing
					// marks shifts every index that follows.
					line = Normalized_String;
					DZ1 = line.indexOf("@") + 1;
					DZ2 = line.indexOf("@", DZ1);
					DZ3 = (DZ2 + 1);
					DZ4 = line.indexOf("@", DZ3);

					String Title1 = line.substring(DZ1, DZ2);
					String Title2 = line.substring(DZ3, DZ4);
					String DUA1 = line.substring((DZ4 + 1), line.length());

					Title1 = Title1.replaceAll("&", "\n");
					Title2 = Title2.replaceAll("&", "\n");
					DUA1 = DUA1.replaceAll("&", "\n");

					// The first table gets the counter, all 21 flags and the unstripped texts; the
					// second gets only the counter, the second title and the body with marks
					// removed, so rows in both tables share the same SEQ.
					MMWTA.createRow(SEQ,SAT,SUN,MON,TUE,WED,THU,FRI,MUH,SAF,RB1,RB2,JM1,JM2,RAJ,SHA,RAM,
							SHW,QEA,HEJ,FAV,FAHITM,TITLE1,TITLE2,DUA);
					MMWOTA.createRow(SEQ,Title2,DUA1); //Normalizing

				}
				reader.close();

			} catch (IOException e) {
				e.printStackTrace();
			}


			// The success message is returned whether or not reading finished; an IOException is
			// only printed.
			return "لقد تم اعداد قاعدة المعلومات بنجاح";
		}

		protected void onProgressUpdate(Integer... x) {

			// The count is stored in Constants.counter_constant as well as shown, so a later run's
			// onPreExecute starts from the last value reached.
			Constants.counter_constant = x[0];
			pdLoading3.setTitle(ss1);
			pdLoading3.setMessage(String.valueOf(Constants.counter_constant));
			pdLoading3.show();


		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread after the import, so settings read here already exist
			// because of the check at the start of doInBackground.
			Constants.correctHdate_int = Integer.parseInt(getVarValue("correctHdate"));
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

			locationInformationSource(context);

			pdLoading3.dismiss();

		}


	}



	private class AsyncCaller1 extends AsyncTask<Context, Integer, String> {
		ProgressDialog pdLoading = new ProgressDialog(context);

		protected void onPreExecute() {
			super.onPreExecute();

			pdLoading.setMessage("test");
			pdLoading.show();

		}

		/**
		 * Calls HttpGetAndroidExample on the background thread and returns a fixed message, which
		 * onPostExecute shows as a toast.
		 */
		protected String doInBackground(Context... cxt) {
			HttpGetAndroidExample();
			return "إنتهى بنجاح";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			pdLoading.setMessage("test 1");
			pdLoading.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			pdLoading.dismiss();
		}


	}



}
