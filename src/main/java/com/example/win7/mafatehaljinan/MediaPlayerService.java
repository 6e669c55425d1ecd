/*
 * Each start command cancels any pending timed stop, sets the music stream to "alarmlevel" and
 * reloads the shared Constants.Mplayer with the asset named by "soundfile". The sound ends through
 * endOfSound, either at completion or, when "soundfiledur" holds a number of seconds, after that
 * delay. endOfSound restores "currentvolume" and stops the service, and onDestroy then stops and
 * resets the player. A later start replaces the earlier sound and its timer.
 */
package com.example.win7.mafatehaljinan;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays an alarm's sound file from the assets through the shared Constants.Mplayer, at the
 * alarm's level, for the whole file ("complete") or for the given number of seconds; at the end it
 * puts the volume back. Stopping the service stops the sound.
 */
public class MediaPlayerService extends Service {

    final Handler handler = new Handler();
    int currentVolume;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        String soundFile = extras.getString("soundfile");
        String soundFileDur = extras.getString("soundfiledur");
        currentVolume = extras.getInt("currentvolume");
        // This clears a timer left from an earlier start, so it cannot cut the new sound short.
        handler.removeCallbacksAndMessages(null);
        Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, extras.getInt("alarmlevel"), 0);
        try {
            // reset returns the player to its idle state, which setDataSource requires after any
            // earlier use.
            Constants.Mplayer.reset();
            AssetFileDescriptor afd = getAssets().openFd(soundFile);
            Constants.Mplayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource returns, because the player keeps
            // its own reference to the file.
            afd.close();
            Constants.Mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    endOfSound();
                }
            });
            Constants.Mplayer.prepare();
            Constants.Mplayer.start();
            if (!soundFileDur.equals("complete")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endOfSound();
                    }
                }, Integer.parseInt(soundFileDur) * 1000L);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset ends the service at once.
            stopSelf();
        }
        // The system does not restart the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    void endOfSound() {
        Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // stop is called only while playing. reset leaves the shared player idle for the next
        // alarm.
        if (Constants.Mplayer.isPlaying()) Constants.Mplayer.stop();
        Constants.Mplayer.reset();
        super.onDestroy();
    }
}
