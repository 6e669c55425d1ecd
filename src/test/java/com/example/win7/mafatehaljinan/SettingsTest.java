/*
 * Drives the setup dialogs of WidgetSetupPage after a first run and checks what each one stores
 * and shows. Each dialog is opened by clicking its title view and read back as the latest dialog;
 * the positive button saves it. Invalid input gives a toast and leaves the stored value alone, and
 * a dialog cancelled with the back key keeps the old choice. The last test plays athan previews on
 * fake two-second media, and each play is followed by the StopAlarm screen that the page starts.
 */
package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private WidgetSetupPage page;

    @Before
    public void firstStart() throws Exception {
        TestSupport.firstStartInMecca();
        page = Robolectric.buildActivity(WidgetSetupPage.class).setup().get();
    }

    private AlertDialog open(int title) {
        page.findViewById(title).performClick();
        // Idling lets the work posted by the click finish before the latest dialog is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the button run before values are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTimeFormatIsStoredAndShownBack() {
        String[] hints = {"شكل كتابة الوقت 24-ساعة", "شكل كتابة الوقت 12-ساعة", "شكل الوقت 12-ساعة بدون ص/م", "شكل الوقت رقم بفاصلة عشرية"};
        for (int choice = 0; choice < hints.length; choice++) {
            AlertDialog dialog = open(R.id.timeformat_title);
            // The chosen index is stored as its decimal string, and the time format text shows the
            // matching hint.
            dialog.getListView().performItemClick(null, choice, choice);
            press(dialog);
            assertEquals(String.valueOf(choice), TestSupport.value("prayer_timeFormat"));
            assertEquals(hints[choice], ((TextView) page.findViewById(R.id.timeFormat_txt)).getHint().toString());
        }
    }

    @Test
    public void aPartialAthanNeedsAValidNumberOfSeconds() {
        AlertDialog dialog = open(R.id.CompleteOrPartAthan_title);
        ((RadioButton) dialog.findViewById(R.id.PartRadioButton)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.AthanDurationEditText)).setText("");
        press(dialog);
        // An empty duration is refused, and the stored value stays "complete".
        assertEquals("لم تدخل مدة الأذان", ShadowToast.getTextOfLatestToast());
        assertEquals("complete", TestSupport.value("athan_duration"));

        dialog = open(R.id.CompleteOrPartAthan_title);
        ((RadioButton) dialog.findViewById(R.id.PartRadioButton)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.AthanDurationEditText)).setText("-5");
        press(dialog);
        // A negative number is refused with its own message.
        assertEquals("مدة الأذان غير صحيحة", ShadowToast.getTextOfLatestToast());

        dialog = open(R.id.CompleteOrPartAthan_title);
        ((RadioButton) dialog.findViewById(R.id.PartRadioButton)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.AthanDurationEditText)).setText("30");
        press(dialog);
        // A valid number of seconds replaces "complete".
        assertEquals("30", TestSupport.value("athan_duration"));
    }

    @Test
    public void alarmBeforeAthanAndNightPrayerAreStored() {
        AlertDialog dialog = open(R.id.AlarmBeforeAthan_title);
        ((EditText) dialog.findViewById(R.id.AlarmBeforeAthanEditText)).setText("15");
        ((EditText) dialog.findViewById(R.id.AlarmBeforeAthanDurationEditText)).setText("5");
        press(dialog);
        // Both numbers are stored as the strings typed.
        assertEquals("15", TestSupport.value("alarm_before_athan"));
        assertEquals("5", TestSupport.value("alarm_before_athan_duration"));

        dialog = open(R.id.AlarmNightPrayer_title);
        ((EditText) dialog.findViewById(R.id.AlarmNightPrayerEditText)).setText("60");
        ((EditText) dialog.findViewById(R.id.AlarmNightPrayerDurationEditText)).setText("120");
        press(dialog);
        assertEquals("60", TestSupport.value("alarm_night_prayer"));
        assertEquals("120", TestSupport.value("alarm_night_prayer_duration"));
    }

    @Test
    public void aChoiceLeftWithTheBackKeyIsNotUsed() {
        AlertDialog dialog = open(R.id.adjustMethoHlatitude_title);
        dialog.getListView().performItemClick(null, 2, 2);
        // An item is picked and the dialog is then cancelled instead of confirmed.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", TestSupport.value("adjust_method_horlat"));
        // Neither the stored value nor the shared int in Constants takes the picked item 2.
        assertEquals(0, Constants.adjustMethodHlat_int);
    }

    @Test
    public void aLoneMinusOrANumberPastRangeIsRefusedWithAMessage() {
        AlertDialog dialog = open(R.id.AlarmNightPrayer_title);
        ((EditText) dialog.findViewById(R.id.AlarmNightPrayerEditText)).setText("-");
        press(dialog);
        // A lone minus sign is not a number, so it is refused.
        assertEquals("الرقم المدخل غير صحيح", ShadowToast.getTextOfLatestToast());

        // Notification policy access is granted before the mute dialog is opened.
        shadowOf((android.app.NotificationManager) page.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        dialog = open(R.id.muteFajerTime_title);
        // Eleven digits exceed both the 0 to 120 minute range and the int maximum of 2147483647,
        // and the stored mute stays "0".
        page.praytimemute.input.setText("99999999999");
        press(dialog);
        assertEquals("الرقم المدخل غير صحيح، ادخل رقم بين 0 و 120 دقيقة", ShadowToast.getTextOfLatestToast());
        assertEquals("0", TestSupport.value("fajer_mute"));

        dialog = open(R.id.AthanSoundLevel_title);
        page.AthanSoundLevel.input.setText("-");
        // The neutral button previews the level, and a value that is not a number gets a range
        // message instead.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ادخل رقم بين ٠ و"));
    }

    @Test
    public void previewsOfTheAthanAndItsLevelStopInTimeAndFollowOneAnother() {
        // Every media source reports a length of 2000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        AlertDialog dialog = open(R.id.AthanSoundLevel_title);
        page.AthanSoundLevel.input.setText("3");
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        MediaPlayer first = page.AthanSoundLevel.player;
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // A second preview ends the first player before playing again.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A whole athan plays to its end, and the next choice plays on the same player.
        dialog = open(R.id.selectAlarmPraySetup_title);
        dialog.getListView().performItemClick(null, 1, 1);
        // The activity started by the selection is built and set up as a launched screen would be.
        Robolectric.buildActivity(StopAlarm.class, shadowOf(page.getApplication()).getNextStartedActivity()).setup();
        // Three seconds outlast the two-second fake athan, so it ends and its toast is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("انتهى الأذان", ShadowToast.getTextOfLatestToast());
        dialog.getListView().performItemClick(null, 2, 2);
        // The next choice plays through the shared Constants.Mplayer.
        assertTrue(Constants.Mplayer.isPlaying());
        Robolectric.buildActivity(StopAlarm.class, shadowOf(page.getApplication()).getNextStartedActivity()).setup();

        // A timed athan stops after its seconds.
        TestSupport.set("athan_duration", "1");
        dialog.getListView().performItemClick(null, 3, 3);
        Robolectric.buildActivity(StopAlarm.class, shadowOf(page.getApplication()).getNextStartedActivity()).setup();
        // 1100 ms passes the one-second limit, so the player has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(Constants.Mplayer.isPlaying());
    }
}
