/*
 * Restores sound when its broadcast arrives, undoing the mute or vibrate set by the alarm stop
 * paths. onReceive creates a MjinanVariablesTableAdapter and reads the stored "mute_type" through
 * getVarValue. A value of "0" takes the un-mute path and anything else takes the un-vibrate path,
 * and a toast follows either one. The helpers read the Context saved in a field, so onReceive must
 * set that field before calling them.
 */
package com.example.win7.mafatehaljinan;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.widget.Toast;

public class UnMutePrayTime extends BroadcastReceiver {
    Context unmute_context;
    String mute_type;
    MjinanVariablesTableAdapter MVTA;
    Cursor mCursor;
    @Override
    public void onReceive(final Context context, Intent intent) {

        // The un-mute helpers read this field instead of taking a parameter, so it must be set
        // first.
        unmute_context=context;


        MVTA = new MjinanVariablesTableAdapter(context);
        mute_type=getVarValue("mute_type");
        // The stored "mute_type" is read instead of any intent extra; "0" matches the mute choice
        // made when the alarm stopped.
        if (mute_type.equals("0")) {
            unMuteSounds();
        } else {
            unVibrateSound();
        }
        Toast.makeText(unmute_context, "تم تفعيل الأصوات", Toast.LENGTH_SHORT).show();
    }
    public void unMuteSounds(){
        NotificationManager nManager = (NotificationManager) unmute_context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        AudioManager phoneAudio = (AudioManager) unmute_context
                .getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && nManager.isNotificationPolicyAccessGranted()) {
            // INTERRUPTION_FILTER_ALL turns Do Not Disturb off; the && keeps the access check to M
            // and above.
            nManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        } else {
            phoneAudio.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            phoneAudio.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            phoneAudio.setStreamMute(AudioManager.STREAM_ALARM, false);
            phoneAudio.setStreamMute(AudioManager.STREAM_RING, false);
            phoneAudio.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }
    public void unVibrateSound(){
        AudioManager myAudioMgr = (AudioManager) unmute_context.getSystemService(Context.AUDIO_SERVICE);
        // Puts the ringer back to normal and then unmutes the same five streams that VibrateSound
        // muted, using ADJUST_UNMUTE on M and above.
        myAudioMgr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myAudioMgr.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_UNMUTE, 0);
            myAudioMgr.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, 0);
            myAudioMgr.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
            myAudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            myAudioMgr.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_UNMUTE, 0);
        } else {
            myAudioMgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            myAudioMgr.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            myAudioMgr.setStreamMute(AudioManager.STREAM_ALARM, false);
            myAudioMgr.setStreamMute(AudioManager.STREAM_RING, false);
            myAudioMgr.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }
    /**
     * A new cursor starts before its first row, so move(1) goes from position -1 to row 0. The
     * "value" column of that row is returned, and the cursor is closed before returning.
     */
    public String getVarValue(String var){
        mCursor = MVTA.getRow(var);
        mCursor.move(1);
        String value = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return value;
    }

    /**
     * Works the same way as getVarValue, but reads the "_id" column of the first row that getRow
     * returns.
     */
    public String getVarId(String var) {
        mCursor = MVTA.getRow(var);
        mCursor.move(1);
        String id = mCursor
                .getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return id;
    }


}
