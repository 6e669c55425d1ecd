/*
 * Shared mutable state for the whole app, held as public static fields so any class can read or
 * replace them without passing references. It covers prayer-time settings flags and counters, the
 * open database and several cursors, one MediaPlayer, location data, and the TextViews of a
 * settings screen. Nothing here enforces an order of access: whichever code assigns a field last
 * wins, and classes read what another class stored earlier (FahrasItemsFragment, for example,
 * writes variable1 as scratch space).
 */
package com.example.win7.mafatehaljinan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;

import java.util.ArrayList;

/**
 * Lint's StaticFieldLeak warning is silenced because views, a dialog, the inflater and system
 * services sit in static fields that outlive any single Activity.
 */
@SuppressLint({"StaticFieldLeak", "UseSparseArrays"})
public class Constants extends Activity {

    public static String MidNight;
    public static Handler handler;
    public static CountDownTimer countDownTimer;
    public static Boolean counterDownTimerFlag = false;
    public static boolean completeAthan;
    public static int correctHdate_int = 0;
    public static int asrCalcmethod_int = 0;
    public static int adjustMethodHlat_int = 0;
    public static boolean setupFlag = false, inside_mjinan_prayerTimes_flag;
    public static Dialog alertDialog1;
    public static String watcher_constant, LastLat, LastLon, variable1, variable2, variable3, variable4;
    public static int counter_constant;
    public static Location last_location = new Location("");
    public static String LastAlt, CityCountry, dialogTitle, playSoundFile, prayerTitle, msg;
    public static NotificationManager notificationManager;
    // Resolved once, when the class is first loaded, from the context returned by
    // MyAppContext.getInstance(); the inflater below is obtained the same way.
    public static AudioManager audioManager = (AudioManager) MyAppContext.getInstance().getSystemService(
            Context.AUDIO_SERVICE);
    public static LayoutInflater inflater = (LayoutInflater) MyAppContext.getInstance().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);

    public static SQLiteDatabase db;
    public static Cursor cursor, mCursor, cursorAmalDay, cursorAmalMonth;

    public static int currentVolume;
    public static FusedLocationProviderClient fusedLocationProviderClient;
    // A single player created at class load and shared by every caller that uses Constants.Mplayer
    // rather than making its own.
    public static MediaPlayer Mplayer = new MediaPlayer();

    public static ImageButton stopAlarm;
    public static TextView timeFormat_title, adjustMethodHlat_title, adjustMethodHlat_tv, adjustShroqTime_title,
            adjustShroqTime_tv, adjustGhurobTime_title, adjustGhurobTime_tv, adjustFajerTime_title,
            adjustFajerTime_tv, adjustDhuhrTime_title, adjustDhuhrTime_tv, adjustAsrTime_title,
            adjustAsrTime_tv, adjustMaghrebTime_title, adjustMaghrebTime_tv, adjustIshaTime_title,
            adjustIshaTime_tv, muteDhuhrTime_tv, muteDhuhrTime_title, muteAsrTime_tv, muteAsrTime_title,
            muteMaghrebTime_tv, muteMaghrebTime_title, muteIshaTime_tv, muteIshaTime_title,
            muteFajerTime_tv, muteFajerTime_title, correctHdate_title, correctHdate_tv, asrCalcMethod_tv,
            asrCalcMethod_title, calcMethod_tv, calcMethod_title, CompleteOrPartAthan_title,
            selectAlarmPraySetup_title, adjustPrayerTimes_title, selectAlarmPraySetup_tv,
            CompleteOrPartAthan_tv, AlarmBeforeAthan_title, AlarmBeforeAthan_tv, AlarmBeforeAthanDuration_tv,
            AlarmNightPrayer_title, AlarmNightPrayer_tv, AlarmNightPrayerDuration_tv, AthanSoundLevel_title,
            AthanSoundLevel_tv, timeFormat_tv;


    static WebSettings settings;

    // Starts empty with indexCounter at 0; being static, both keep their contents for the life of
    // the process.
    public static ArrayList<Integer> search_index = new ArrayList<>();
    public static int indexCounter = 0;
}
