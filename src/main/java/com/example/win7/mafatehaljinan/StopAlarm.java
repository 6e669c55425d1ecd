/*
 * Runs the full-screen alarm shown when an alarm rings, and handles the user stopping it. onCreate
 * reads the alarm's message, mute duration, flag and mute type from the intent extras into fields,
 * then binds the stop button. Tapping the button in "test" mode only halts the shared
 * Constants.Mplayer and clears Constants.handler. Otherwise it cancels notifications, stops
 * MediaPlayerService, and then either silences the phone (athan with a positive duration) or
 * restores the music volume saved in Constants.currentVolume. It then sends a stop action to
 * MyService and closes the screen. The static stopathan field lets other code reach the latest
 * instance through getInstance.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class StopAlarm extends Activity {
    /**
     * Filled from the launch extras in onCreate; with no extras the strings stay null and
     * muteDuration stays 0.
     */
    String msg,muteType,intentFlag;
    int muteDuration;
    Intent mediaPlayerServiceIntent;
    Context context;
    /**
     * Set to the newest instance in onCreate and returned by getInstance; it is null until the
     * first onCreate runs.
     */
    static StopAlarm stopathan;

    public StopAlarm(){};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags let the alarm light the screen, appear above the lock screen and keep the
        // display on while it is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.athan_alarm);
        stopathan=this;
        context=this;
        // Reused by both stop branches to end the playback that MediaPlayerService runs.
        mediaPlayerServiceIntent = new Intent(context, MediaPlayerService.class);
//        宣告類別常數
        Constants.stopAlarm=findViewById(R.id.stop_alarm);
        TextView alarmTitle = findViewById(R.id.alarm_title);
        // Bundle.getInt returns 0 for a missing "muteDuration" key, and a value of 0 sends the
        // non-athan restore branch.
        Bundle extra = getIntent().getExtras();
        if(extra!=null){
            msg = extra.getString("msg");
            muteDuration=extra.getInt("muteDuration");
            intentFlag=extra.getString("intentFlag");
            muteType=extra.getString("muteType");
        }
        alarmTitle.setText("منبه "+msg +
                "\n اضغط X لإقافه");
        Constants.stopAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "test" flag marks a preview, so only the shared player and its pending
                // handler work are stopped. Volume, notifications and services are left as they
                // are.
                if(intentFlag.equals("test")){
                    if (Constants.Mplayer != null) {
                        if (Constants.Mplayer.isPlaying()) {
                            Constants.Mplayer.stop();
                            // After reset the shared player is back in its idle state, so later
                            // code can set it up again.
                            Constants.Mplayer.reset();
                        }
                    }
                    if(Constants.handler!=null){
                        // Passing null removes every pending callback and message on the shared
                        // handler.
                        Constants.handler.removeCallbacksAndMessages(null);
                    }
                    onBackPressed();
                }else {

                    //        إزالة الأشعار
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (Constants.notificationManager != null) {
                            Constants.notificationManager.cancelAll();
                        }
                    }
                    Toast.makeText(context, " توقف منبه " + msg, Toast.LENGTH_SHORT).show();
                    // An athan alarm with a positive duration stops playback first and then
                    // silences the phone; muteType "0" mutes, and any other value vibrates. For
                    // example, muteDuration 20 with muteType "1" calls VibrateSound.
                    if (intentFlag.equals("athan") && muteDuration > 0) {
                        context.stopService(mediaPlayerServiceIntent);
                        if (muteType.equals("0")) {
                            MuteSounds();
                        } else {
                            VibrateSound();
                        }
                    } else {
                        // For other alarms the music stream goes back to the volume stored in
                        // Constants.currentVolume, with the system volume UI shown, and then
                        // playback stops.
                        Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Constants.currentVolume, AudioManager.FLAG_SHOW_UI);
                        context.stopService(mediaPlayerServiceIntent);
                    }
                    //        إلغاء الخدمة والإشعارات
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On O and above the foreground service is told to stop, and notifications
                        // are cancelled again after that request.
                        stopForeground();
                        if (Constants.notificationManager != null) {
                            Constants.notificationManager.cancelAll();
                        }
                    }
                    // Closes this screen once the stop steps are done.
                    onBackPressed();
                }
            }
        });


    }
    /**
     * May return null before any instance is created, or an instance whose screen has already
     * closed.
     */
    public static StopAlarm getInstance(){
        return stopathan;
    }
    /**
     * On M and above this turns on Do Not Disturb with no interruptions. That call needs
     * notification policy access granted to the app. Older versions, or an app without that
     * access, mute five streams one by one.
     * UnMutePrayTime.unMuteSounds reverses both paths.
     */
    public void MuteSounds(){
        Toast.makeText(context, "تم وضع الهاتف على الصامت لمدة  " + muteDuration + "دقيقة " + msg, Toast.LENGTH_SHORT).show();

        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        AudioManager phoneAudio = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Because && short-circuits, isNotificationPolicyAccessGranted is only called on M and
        // above, where the method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && nManager.isNotificationPolicyAccessGranted()) {
            nManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
        } else {
            phoneAudio.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            phoneAudio.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            phoneAudio.setStreamMute(AudioManager.STREAM_ALARM, true);
            phoneAudio.setStreamMute(AudioManager.STREAM_RING, true);
            phoneAudio.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }
    /**
     * Switches the ringer to vibrate and then mutes five streams. On M and above it uses
     * ADJUST_MUTE with flags 0, so no volume UI appears; older versions use setStreamMute.
     * UnMutePrayTime.unVibrateSound undoes both.
     */
    public void VibrateSound(){
        Toast.makeText(context, "تم وضع الهاتف على الهزاز لمدة  " + muteDuration + "دقيقة " + msg, Toast.LENGTH_SHORT).show();
        AudioManager myAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        myAudioMgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myAudioMgr.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0);
            myAudioMgr.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, 0);
            myAudioMgr.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_MUTE, 0);
            myAudioMgr.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
            myAudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        } else {
            myAudioMgr.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            myAudioMgr.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            myAudioMgr.setStreamMute(AudioManager.STREAM_ALARM, true);
            myAudioMgr.setStreamMute(AudioManager.STREAM_RING, true);
            myAudioMgr.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }
    @Override
    public void onBackPressed() {
        // Uses the default back handling, which finishes this activity.
        StopAlarm.super.onBackPressed();
    }

    /**
     * Sends the action string "ACTION_STOP_FOREGROUND_SERVICE" to MyService by starting it as a
     * foreground service; on versions below O, ContextCompat falls back to a plain startService.
     */
    public void stopForeground() {
        Intent serviceInent = new Intent(context, MyService.class);
        serviceInent.setAction("ACTION_STOP_FOREGROUND_SERVICE");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceInent);


        } else {
            // for Android version less than O
            ContextCompat.startForegroundService(context, serviceInent);
        }
    }
}
