package com.example.win7.mafatehaljinan;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.widget.Toast;

/**
 * Silences the device according to the mute_type setting and then shows a toast.
 */
public class MutePrayTime extends BroadcastReceiver {
    MjinanVariablesTableAdapter MVTA;
    Context mute_context;
    String mute_type;

    @Override
    public void onReceive(final Context context, Intent intent) {

        mute_context=context;

        MVTA = new MjinanVariablesTableAdapter(context);//create instance of variables class to retrieve settings values from (variables)  table
        mute_type = getVarValue("mute_type");

        // Only "0" mutes. Every other value, including unexpected ones, switches to vibrate.
        if (mute_type.equals("0"))//mute or vibrate test
            MuteSounds();
        else
            VibrateSound();

        Toast.makeText(mute_context,"تم كتم الأصوات لأداء الصلاة", Toast.LENGTH_SHORT).show();

    }

    public void MuteSounds()
    {

        NotificationManager n = (NotificationManager) mute_context.getSystemService(Context.NOTIFICATION_SERVICE);
        AudioManager audio = (AudioManager) mute_context.getSystemService(Context.AUDIO_SERVICE);

        // On API 23 and above, setInterruptionFilter needs notification-policy access granted by
        // the user. Without it the streams are muted one by one instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && n.isNotificationPolicyAccessGranted())//check for sdk 23 or above
            n.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
        else {
            //mute the sound
            audio.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            // Below API 23, or without that access, each stream is muted separately, and the mute
            // stays on until it is cleared explicitly.
            audio.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            audio.setStreamMute(AudioManager.STREAM_ALARM, true);
            audio.setStreamMute(AudioManager.STREAM_RING, true);
            audio.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    public void VibrateSound()
    {

        AudioManager audio = (AudioManager) mute_context.getSystemService(Context.AUDIO_SERVICE);

        //change mode
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audio.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0);
            audio.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, 0);
            audio.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_MUTE, 0);
            audio.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        }
        else  {

            //mute the sound
            audio.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            audio.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            audio.setStreamMute(AudioManager.STREAM_ALARM, true);
            audio.setStreamMute(AudioManager.STREAM_RING, true);
            audio.setStreamMute(AudioManager.STREAM_MUSIC, true);

        }
    }

    //retrieve value from row in variables table
    public String getVarValue(String var_name)
    {

        // This uses the static Constants.mCursor, so it must not run while other code holds an
        // open cursor in that field. As in MufadhalahFragment, a missing variable name throws.
        Constants.mCursor = MVTA.getRow(var_name);
        Constants.mCursor.move(1);
        String value = Constants.mCursor.getString(Constants.mCursor.getColumnIndex(MjinanVariablesTableAdapter.VAR_VALUE));
        Constants.mCursor.close();

        return value;
    }

    //retrieve id from row in variables table
    public String getVarId(String var_name)
    {

        Constants.mCursor = MVTA.getRow(var_name);
        Constants.mCursor.move(1);
        String value = Constants.mCursor.getString(Constants.mCursor.getColumnIndex("_id"));
        Constants.mCursor.close();

        return value;
    }



}
