package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowToast;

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
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTimeFormatIsStoredAndShownBack() {
        String[] hints = {"شكل كتابة الوقت 24-ساعة", "شكل كتابة الوقت 12-ساعة", "شكل الوقت 12-ساعة بدون ص/م", "شكل الوقت رقم بفاصلة عشرية"};
        for (int choice = 0; choice < hints.length; choice++) {
            AlertDialog dialog = open(R.id.timeformat_title);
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
        assertEquals("لم تدخل مدة الأذان", ShadowToast.getTextOfLatestToast());
        assertEquals("complete", TestSupport.value("athan_duration"));

        dialog = open(R.id.CompleteOrPartAthan_title);
        ((RadioButton) dialog.findViewById(R.id.PartRadioButton)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.AthanDurationEditText)).setText("-5");
        press(dialog);
        assertEquals("مدة الأذان غير صحيحة", ShadowToast.getTextOfLatestToast());

        dialog = open(R.id.CompleteOrPartAthan_title);
        ((RadioButton) dialog.findViewById(R.id.PartRadioButton)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.AthanDurationEditText)).setText("30");
        press(dialog);
        assertEquals("30", TestSupport.value("athan_duration"));
    }

    @Test
    public void alarmBeforeAthanAndNightPrayerAreStored() {
        AlertDialog dialog = open(R.id.AlarmBeforeAthan_title);
        ((EditText) dialog.findViewById(R.id.AlarmBeforeAthanEditText)).setText("15");
        ((EditText) dialog.findViewById(R.id.AlarmBeforeAthanDurationEditText)).setText("5");
        press(dialog);
        assertEquals("15", TestSupport.value("alarm_before_athan"));
        assertEquals("5", TestSupport.value("alarm_before_athan_duration"));

        dialog = open(R.id.AlarmNightPrayer_title);
        ((EditText) dialog.findViewById(R.id.AlarmNightPrayerEditText)).setText("60");
        ((EditText) dialog.findViewById(R.id.AlarmNightPrayerDurationEditText)).setText("120");
        press(dialog);
        assertEquals("60", TestSupport.value("alarm_night_prayer"));
        assertEquals("120", TestSupport.value("alarm_night_prayer_duration"));
    }
}
