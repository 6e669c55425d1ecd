/*
 * Performs the same stop sequence as the alarm screen's stop button, but without a UI, each time
 * it is started with the alarm extras. onStartCommand reads msg, muteDuration, intentFlag and
 * muteType. It cancels notifications, and then either mutes or vibrates the phone for an athan
 * with a positive duration, or restores the music volume from Constants. It then stops
 * MediaPlayerService and itself. There is no "test" branch, and playback is stopped after
 * silencing rather than before it.
 */
package com.example.win7.mafatehaljinan;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class StopAthanService extends Service {
    /**
     * Written on each start that carries extras; a start without extras keeps whatever an earlier
     * start on this instance left.
     */
    String msg,muteType,intentFlag;
    int muteDuration;
    Intent mediaPlayerServiceIntent;
    Context context;
    public StopAthanService(){};
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; this service only runs through start commands.
        return null;
    }
    @Override
    public void onCreate() {
        // onCreate runs before the first onStartCommand, so context is set before the helpers use
        // it.
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Bundle extra = intent.getExtras();
        if(extra!=null){
            msg = extra.getString("msg");
            muteDuration=extra.getInt("muteDuration");
            intentFlag=extra.getString("intentFlag");
            muteType=extra.getString("muteType");
        }
        mediaPlayerServiceIntent = new Intent(context, MediaPlayerService.class);


        //        إزالة الأشعار
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and above, the stop action is sent to MyService and notifications are cancelled
            // both here and again after silencing.
            stopForeground();
            if (Constants.notificationManager != null) {
                Constants.notificationManager.cancelAll();
            }
        }
        Toast.makeText(this, " توقف منبه " + msg, Toast.LENGTH_SHORT).show();
        // This uses the same choice as the alarm screen: "athan" with muteDuration above 0
        // silences the phone, muteType "0" mutes, and anything else vibrates. For example,
        // muteDuration 0 restores the volume instead.
        if(intentFlag.equals("athan") && muteDuration>0) {
            if (muteType.equals("0")) {
                MuteSounds(context);
            } else {
                VibrateSound(context);
            }
        }else{
            // Puts the music stream back to the level saved in Constants.currentVolume and shows
            // the system volume UI.
            Constants.audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, Constants.currentVolume, AudioManager.FLAG_SHOW_UI );
        }
        //        إلغاء الخدمة والإشعارات
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground();
            if (Constants.notificationManager != null) {
                Constants.notificationManager.cancelAll();
            }
        }
        // Playback is stopped here on both branches, after the phone has been silenced or the
        // volume restored.
        context.stopService(mediaPlayerServiceIntent);
        // Each start command finishes the service once its single stop sequence is done.
        stopSelf();

        // If the system kills the service, it is not recreated, since there is no pending work to
        // repeat.
        return START_NOT_STICKY;
    }
    /**
     * Same steps as StopAlarm.MuteSounds, using the passed context. Do Not Disturb on M and above
     * needs notification policy access; without it the streams are muted one by one.
     */
    public void MuteSounds(Context context){
        Toast.makeText(context, "تم وضع الهاتف على الصامت لمدة  " + muteDuration + "دقيقة " + msg, Toast.LENGTH_SHORT).show();

        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        AudioManager phoneAudio = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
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
     * Sets the ringer to vibrate and mutes five streams; on M and above it uses ADJUST_MUTE with
     * no UI, and on older versions setStreamMute.
     */
    public void VibrateSound(Context context){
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
    /**
     * Passes "ACTION_STOP_FOREGROUND_SERVICE" to MyService through a foreground start, using
     * ContextCompat below O.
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
