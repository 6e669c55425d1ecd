/*
 * Handles a scheduled alarm broadcast: it reads the message, alarm kind and prayer index from the
 * intent extras, looks up mute and duration settings by name in the variables table, stores an
 * audio asset name in the shared Constants.playSoundFile and hands playback to a foreground
 * service. On Android O and later, sendNotification starts MyService with an action chosen by
 * whether the keyguard is locked; older versions start StopAlarm and MediaPlayerService. onReceive
 * also saves the music volume and registers a call-state listener that pauses the shared
 * Constants.Mplayer while the phone rings.
 */
package com.example.win7.mafatehaljinan;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

    public class AlarmPrayTime extends BroadcastReceiver {

        MjinanMainWithTableAdapter MMWTA;
        MjinanVariablesTableAdapter MVTA;
        String intentFlag;
        String msg;
        Intent mediaPlayerServiceIntent;

        String soundFileDur;
        PowerManager.WakeLock wakeLock;
        Cursor mCursor;
        Context context;
        int muteDuration;
        String muteType;
        int prayerInt;
        String muathenName;
        int alarmLevel;

        Handler messageHandler = new Handler();

        /**
         * Set by the prepared listener; the call-state listener resumes playback only once this is
         * true, so an idle call state before preparation does not start the player.
         */
        boolean Mplayer_Prepared=false;
        /** The call-state listener of the last alarm; each alarm replaces it, so one stays registered. */
        static PhoneStateListener callStateListener;

    PowerManager powerManager;

    @Override
    public void onReceive(final Context context, Intent intent) {

        MMWTA=new MjinanMainWithTableAdapter(context);
        MVTA=new MjinanVariablesTableAdapter(context);
        this.context=context;

        mediaPlayerServiceIntent = new Intent(context, MediaPlayerService.class);



        // Captures the music volume before playSounfFile1 overrides it; the value is passed on to
        // the services as currentvolume.
        Constants.currentVolume= Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The listener goes on the shared static player, replacing any earlier one, and flips this
        // receiver's Mplayer_Prepared.
        Constants.Mplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Mplayer_Prepared=true;
            }
        });

        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // Phone going ring
                    Constants.Mplayer.pause();

                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (Mplayer_Prepared) {
                        // Phone idle. Start playing.
                        Constants.Mplayer.start();
                    }

                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) {
            // Unregisters the previous alarm's listener before registering the new one, so only
            // one listener drives the player; if the manager is null, no listener is registered at
            // all.
            if (callStateListener != null) mgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = phoneStateListener;
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Without extras, msg, intentFlag and prayerInt keep their field values.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            msg = extras.getString("msg");
            intentFlag = extras.getString("flag");
            prayerInt = extras.getInt("prayerInt");
        }
        muteType = getVarValue("mute_type");

        // Only indices 0, 2, 3, 5 and 6 have a mute setting; any other gives 0. For example
        // prayerInt 3 reads aser_mute, whose stored value must parse as a decimal integer or
        // parseInt throws NumberFormatException.
        switch (prayerInt) {
            case 0:
                muteDuration = Integer.parseInt(getVarValue("fajer_mute"));
                break;
            case 2:
                muteDuration = Integer.parseInt(getVarValue("dhuher_mute"));
                break;
            case 3:
                muteDuration = Integer.parseInt(getVarValue("aser_mute"));
                break;
            case 5:
                muteDuration = Integer.parseInt(getVarValue("maghreb_mute"));
                break;
            case 6:
                muteDuration = Integer.parseInt(getVarValue("isha_mute"));
                break;
            default:
                muteDuration = 0;
            }

            // Each kind sets the asset name and reads its own duration variable; a stored duration
            // of exactly "0" skips playback, and an unrecognised flag plays nothing.
            switch (intentFlag) {
                case "before":
                    Constants.playSoundFile = "sourat alwaqiaah amer alkadhmi.mp3";
                    soundFileDur = getVarValue("alarm_before_athan_duration");
                    if (!soundFileDur.equals("0")) playSounfFile1();
                    break;
                case "test":
                    Constants.playSoundFile = "athan4.mp3";
                    // The test alarm uses the alarm_sound_level setting as its duration, so a
                    // level of "0" also skips the test sound.
                    soundFileDur = getVarValue("alarm_sound_level");
                    if (!soundFileDur.equals("0")) playSounfFile1();
                    break;
                case "athan":
                    muathenName = getVarValue("muathen_name");

                    // muathen_name holds an index from 0 to 6 mapped to an asset name; any other
                    // number leaves Constants.playSoundFile at its previous value.
                    switch (Integer.parseInt(muathenName)) {
                        case 0:
                            Constants.playSoundFile = "athan6.mp3";
                            break;
                        case 1:
                            Constants.playSoundFile = "athan7.mp3";
                            break;
                        case 2:
                            Constants.playSoundFile = "athan1.mp3";
                            break;
                        case 3:
                            Constants.playSoundFile = "athan2.mp3";
                            break;
                        case 4:
                            Constants.playSoundFile = "athan3.mp3";
                            break;
                        case 5:
                            Constants.playSoundFile = "athan4.mp3";
                            break;
                        case 6:
                            Constants.playSoundFile = "athan5.mp3";
                            break;
                    }
                    soundFileDur = getVarValue("athan_duration");

                    if (!soundFileDur.equals("0")) playSounfFile1();
                    break;
                case "night":
                    Constants.playSoundFile = "sourat alrahman amer alkadhmi.mp3";
                    soundFileDur = getVarValue("alarm_night_prayer_duration");
                    if (!soundFileDur.equals("0")) playSounfFile1();
                    break;

            }
        }



        public void playSounfFile1() {
            // getVarValue needs MVTA, so both adapters are rebuilt here from the context stored in
            // onReceive.
            MMWTA = new MjinanMainWithTableAdapter(context);
            MVTA = new MjinanVariablesTableAdapter(context);
            // alarm_sound_level must parse as an integer; alarmLevel both sets the volume and is
            // passed to the services.
            alarmLevel = Integer.parseInt(getVarValue("alarm_sound_level"));

            // alarmLevel is a raw stream index, not a percentage.
            Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alarmLevel, AudioManager.FLAG_SHOW_UI);


            // From Android O the service start goes through sendNotification; older versions show
            // StopAlarm directly and start MediaPlayerService themselves.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sendNotification();
            } else {
                final Intent intent0 = new Intent().setClass(context, StopAlarm.class);
                // StopAlarm gets camel-case keys (muteDuration, intentFlag, muteType) while the
                // service extras below are lower-case, so each reader must use its own spelling.
                intent0.putExtra("msg", msg);
                intent0.putExtra("soundfiledur", soundFileDur);
                intent0.putExtra("muteDuration", muteDuration);
                intent0.putExtra("intentFlag", intentFlag);
                intent0.putExtra("muteType", muteType);
                intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent0);

                mediaPlayerServiceIntent = new Intent(context, MediaPlayerService.class);
                mediaPlayerServiceIntent.putExtra("msg", msg);
                mediaPlayerServiceIntent.putExtra("soundfiledur", soundFileDur);
                mediaPlayerServiceIntent.putExtra("muteduration", muteDuration);
                mediaPlayerServiceIntent.putExtra("mutetype", muteType);
                mediaPlayerServiceIntent.putExtra("intentflag", intentFlag);
                mediaPlayerServiceIntent.putExtra("soundfile", Constants.playSoundFile);
                mediaPlayerServiceIntent.putExtra("currentvolume", Constants.currentVolume);
                mediaPlayerServiceIntent.putExtra("alarmlevel", alarmLevel);

                ContextCompat.startForegroundService(context, mediaPlayerServiceIntent);

            }

            // The wake lock keeps the CPU running, turns the screen on when taken and times out
            // after 120000 ms, two minutes, so it frees itself without an explicit release.
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.ON_AFTER_RELEASE, "mafateh:wakelock");
            wakeLock.acquire(120000);


        }


    public String getVarValue(String varName) {
        mCursor = MVTA.getRow(varName);
        // move(1) steps from before the first row onto the first row; the variable must exist,
        // because reading a value from an empty cursor throws.
        mCursor.move(1);
        String mValue = mCursor.getString(mCursor.getColumnIndex("value"));

        mCursor.close();

        return mValue;
    }

    /**
     * Same lookup as getVarValue, but returns the row's _id column.
     */
    public String getVarId(String varName) {
        mCursor = MVTA.getRow(varName);
        mCursor.move(1);
        String varId = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return varId;
    }

    public void sendNotification(){
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // inKeyguardRestrictedInputMode is true while the lock screen is up; the action string
        // tells MyService which case applies, and the extras are the same in both branches.
        if( !myKM.inKeyguardRestrictedInputMode()) {
            Intent MyService = new Intent(context, MyService.class);
            MyService.setAction("ACTION_START_FOREGROUND_SERVICE_UNLOCK");

            MyService.putExtra("msg", msg);
            MyService.putExtra("soundfiledur", soundFileDur);
            MyService.putExtra("muteduration", muteDuration);
            MyService.putExtra("intentflag", intentFlag);
            MyService.putExtra("mutetype", muteType);
            MyService.putExtra("soundfile", Constants.playSoundFile);
            MyService.putExtra("currentvolume", Constants.currentVolume);
            MyService.putExtra("alarmlevel", alarmLevel);



            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(MyService);
            } else {

                ContextCompat.startForegroundService(context, MyService);
            }

        }else {

            Intent MyService = new Intent(context, MyService.class);
            MyService.setAction("ACTION_START_FOREGROUND_SERVICE_LOCK");

            MyService.putExtra("msg", msg);
            MyService.putExtra("soundfiledur", soundFileDur);
            MyService.putExtra("muteduration", muteDuration);
            MyService.putExtra("intentflag", intentFlag);
            MyService.putExtra("mutetype", muteType);
            MyService.putExtra("soundfile", Constants.playSoundFile);
            MyService.putExtra("currentvolume", Constants.currentVolume);
            MyService.putExtra("alarmlevel", alarmLevel);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(MyService);
            } else {

                ContextCompat.startForegroundService(context, MyService);
            }

        }
    }

}
