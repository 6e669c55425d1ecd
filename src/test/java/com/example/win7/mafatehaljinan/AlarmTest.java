/*
 * Drives the prayer alarms end to end under Robolectric: a broadcast to AlarmPrayTime queues
 * MyService, which queues MediaPlayerService, and since Robolectric only records started services,
 * each one is built and started by hand in that order. The player, the audio manager and the
 * chosen sound file live in static fields of Constants, so assertions read them directly after
 * each step. Tapping the alarm notification replays its saved intent into StopAthanService, which
 * must stop the player, restore the music volume and apply any configured mute. The remaining
 * tests cover the mute and unmute receivers, the call listener, the timed stop of a partial athan
 * and the countdown notification.
 */
package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void firstStart() throws Exception {
        TestSupport.firstStartInMecca();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The host's player knows every sound file as a two-second one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A music volume of 5 is the baseline: the athan test expects it raised to 8 while playing
        // and back to 5 after the tap, and the partial athan expects 5 once it stops by itself.
        Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    /** Fires the scheduled alarm of the given kind and runs the services it starts; returns the player's service. */
    private ServiceController<MediaPlayerService> fire(String flag, int prayer) {
        // The receiver is called directly rather than through the alarm manager; "msg" becomes the
        // notification title checked in the athan test, and "flag" selects athan, before or night.
        new AlarmPrayTime().onReceive(app, new Intent(app, AlarmPrayTime.class)
                .putExtra("msg", "أذان صلاة الظهر").putExtra("flag", flag).putExtra("prayerInt", prayer));
        // getNextStartedService pops recorded start requests in order, so the first one must be
        // MyService before the player's request can be reached.
        Intent myService = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), myService.getComponent().getClassName());
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1; only then does MyService queue MediaPlayerService.
        Robolectric.buildService(MyService.class, myService).create().startCommand(0, 1);
        Intent player = shadowOf(app).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), player.getComponent().getClassName());
        return Robolectric.buildService(MediaPlayerService.class, player).create().startCommand(0, 1);
    }

    /** Taps the alarm notification, which runs StopAthanService, and lets Android stop the player. */
    private void tapNotification(ServiceController<MediaPlayerService> player) {
        // Index 0 assumes the alarm's notification is the first one posted in the test.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The saved intent is the one the notification's PendingIntent wraps, so starting
        // StopAthanService with it behaves like a tap.
        Intent stop = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildService(StopAthanService.class, stop).create().startCommand(0, 1);
        // Robolectric records the stop request but does not destroy the service, so destroy() runs
        // the player's onDestroy explicitly.
        assertEquals(MediaPlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        player.destroy();
    }

    @Test
    public void athanPlaysTheChosenMuathenAtItsLevelAndTheTapPutsTheVolumeBack() {
        // The setting value "2" is expected to select the file athan1.mp3.
        TestSupport.set("muathen_name", "2");
        ServiceController<MediaPlayerService> player = fire("athan", 2);
        assertEquals("athan1.mp3", Constants.playSoundFile);
        assertTrue(Constants.Mplayer.isPlaying());
        assertEquals(8, Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("أذان صلاة الظهر", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());

        tapNotification(player);
        assertFalse(Constants.Mplayer.isPlaying());
        assertEquals(5, Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // With no mute configured, the tap leaves the interruption filter at ALL.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());
    }

    @Test
    public void withAMuteAfterTheAthanTheTapSilencesThePhone() {
        // Prayer 2 is paired with the dhuher_mute setting here; a non-empty value makes the tap
        // silence the phone.
        TestSupport.set("dhuher_mute", "10");
        // With policy access granted the app can switch the interruption filter; the next test
        // leaves it denied to reach the stream-muting path.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        ServiceController<MediaPlayerService> player = fire("athan", 2);
        tapNotification(player);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, notifications.getCurrentInterruptionFilter());
    }

    @Test
    public void withoutDoNotDisturbAccessTheMutesSilenceTheStreamsInstead() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        TestSupport.set("dhuher_mute", "10");
        tapNotification(fire("athan", 2));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());

        // In the fallback path, UnMutePrayTime and MutePrayTime toggle the ring stream's mute
        // instead of the interruption filter.
        new UnMutePrayTime().onReceive(app, new Intent(app, UnMutePrayTime.class));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
        new MutePrayTime().onReceive(app, new Intent(app, MutePrayTime.class));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
    }

    @Test
    public void eachAlarmLeavesOneCallListenerThatPausesThePlayerOnARing() {
        // Two alarms are fired so that a second call listener would show up as a second pause if
        // listeners accumulated.
        fire("athan", 2);
        fire("athan", 3);
        final int[] pauses = {0};
        android.media.MediaPlayer player = Constants.Mplayer;
        // The listener pauses whatever Constants.Mplayer holds when the call state changes, so a
        // subclass counting pause() is swapped in first.
        Constants.Mplayer = new android.media.MediaPlayer() {
            @Override
            public void pause() {
                pauses[0]++;
            }
        };
        // Setting the call state notifies the listeners registered with the telephony service.
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
        // The real player is put back before asserting, so a failed assertion does not leave the
        // counting stub in the static field.
        Constants.Mplayer = player;
        assertEquals(1, pauses[0]);
    }

    @Test
    public void aPartialAthanStopsByItselfAndPutsTheVolumeBack() {
        // With every file reported as two seconds long, a one-second athan duration must end
        // playback early, so the stop seen below comes from the duration setting and not from the
        // file finishing.
        TestSupport.set("athan_duration", "1");
        ServiceController<MediaPlayerService> player = fire("athan", 5);
        assertTrue(Constants.Mplayer.isPlaying());
        // Advances the main looper's clock by one second, running the delayed stop callback.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(5, Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // isStoppedBySelf is true only if the service called stopSelf on its own.
        assertTrue(shadowOf(player.get()).isStoppedBySelf());
    }

    @Test
    public void quranBeforeAthanAndNightPrayerPlayTheirFiles() {
        // The "before" flag plays a sura file for prayer 2, and the "night" flag with prayer 0
        // plays another; each needs its duration setting present.
        TestSupport.set("alarm_before_athan_duration", "300");
        fire("before", 2);
        assertEquals("sourat alwaqiaah amer alkadhmi.mp3", Constants.playSoundFile);
        assertTrue(Constants.Mplayer.isPlaying());
        TestSupport.set("alarm_night_prayer_duration", "300");
        fire("night", 0);
        assertEquals("sourat alrahman amer alkadhmi.mp3", Constants.playSoundFile);
        assertTrue(Constants.Mplayer.isPlaying());
    }

    @Test
    public void muteAndUnmuteAroundThePrayer() {
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        new MutePrayTime().onReceive(app, new Intent(app, MutePrayTime.class));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, notifications.getCurrentInterruptionFilter());
        new UnMutePrayTime().onReceive(app, new Intent(app, UnMutePrayTime.class));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());

        TestSupport.set("mute_type", "1");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        new MutePrayTime().onReceive(app, new Intent(app, MutePrayTime.class));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        new UnMutePrayTime().onReceive(app, new Intent(app, UnMutePrayTime.class));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void countdownNotificationShowsTheTimeLeftAndItsTapRemovesIt() {
        // 3,725,000 ms is 3,600 + 120 + 5 seconds, so the title shows 1 h 02 min 05 s in
        // Arabic-Indic digits.
        Intent show = new Intent(app, PrayRemainTimeService.class).setAction("PrayRemainTimeDisplayNotification")
                .putExtra("prayRemainTime", 3_725_000L).putExtra("prayName", "الظهر");
        ServiceController<PrayRemainTimeService> countdown = Robolectric.buildService(PrayRemainTimeService.class, show).create().startCommand(0, 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("بقي على صلاة الظهر  ١ س ٠٢ د ٠٥ ث ", shadowOf(notification).getContentTitle());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap starts PrayRemainTimeRemoveNoti, which in turn queues an intent carrying the
        // remove action back to the countdown service.
        Robolectric.buildService(PrayRemainTimeRemoveNoti.class, tap).create().startCommand(0, 1);
        Intent remove = shadowOf(app).getNextStartedService();
        assertEquals("PrayRemainTimeRemoveNotification", remove.getAction());
        // The remove intent goes to the same service instance as a second start (id 2), which must
        // cancel the notification and stop itself.
        countdown.withIntent(remove).startCommand(0, 2);
        assertTrue(shadowOf(countdown.get()).isStoppedBySelf());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
