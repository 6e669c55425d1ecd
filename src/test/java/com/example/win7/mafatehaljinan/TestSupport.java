package com.example.win7.mafatehaljinan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Runs the app's own first start, as a user would, so that each test starts from it. */
final class TestSupport {

    private TestSupport() {
    }

    /** Each test is a new process: a new application and database, and the app's statics as they start. */
    static void newDatabase() throws Exception {
        MyGlobalVariables.CurrentTab = 2;
        Field instance = MjinanDBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the main looper run, and background work finish, until the condition holds. */
    static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity on a new database and waits for the import and the location dialog. */
    static ActivityController<MainActivity> startUntilLocationDialog() throws Exception {
        newDatabase();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return controller;
    }

    /** Answers the location dialog manually with the given five fields and presses OK. */
    static void answerManually(String lat, String lon, String city, String country, String gmtOffset) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.manualRB)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.latET)).setText(lat);
        ((EditText) dialog.findViewById(R.id.longET)).setText(lon);
        ((EditText) dialog.findViewById(R.id.cityET)).setText(city);
        ((EditText) dialog.findViewById(R.id.countryET)).setText(country);
        ((EditText) dialog.findViewById(R.id.gmtoffsetET)).setText(gmtOffset);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first start with the manual place Mecca; returns the started MainActivity. */
    static MainActivity firstStartInMecca() throws Exception {
        MainActivity activity = startUntilLocationDialog().get();
        answerManually("21.4225", "39.8262", "Mecca", "Saudi Arabia", "3");
        return activity;
    }

    /** The first start in Mecca, then the large widget, which stores the manual place as the last place that other screens read. */
    static void firstStartInMeccaWithWidget() throws Exception {
        firstStartInMecca();
        shadowOf(android.appwidget.AppWidgetManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()))
                .createWidget(WidgetPrayerTimesProvider.class, R.layout.widget_prayer_times);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first start at Mecca's latitude on the meridian where it is now 11:00 mean solar time,
     * with the device in that meridian's zone: dhuhr is about an hour away and the next prayer.
     */
    static MainActivity firstStartAnHourBeforeDhuhr() throws Exception {
        double utcHours = (System.currentTimeMillis() % 86_400_000L) / 3_600_000.0;
        double zone = 11 - utcHours;
        if (zone < -12) zone += 24;
        int zoneMinutes = (int) Math.round(zone * 60);
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format(java.util.Locale.US, "GMT%s%02d:%02d",
                zoneMinutes < 0 ? "-" : "+", Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60)));
        MainActivity activity = startUntilLocationDialog().get();
        answerManually("21.4225", String.valueOf(zoneMinutes / 4.0), "Test", "Land", String.valueOf(zoneMinutes / 60.0));
        return activity;
    }

    static void set(String variable, String value) {
        MjinanVariablesTableAdapter variables = new MjinanVariablesTableAdapter(MyAppContext.getInstance());
        Cursor row = variables.getRow(variable);
        row.moveToFirst();
        variables.updateRow(row.getString(row.getColumnIndex("_id")), value);
        row.close();
    }

    static String value(String variable) {
        Cursor cursor = new MjinanVariablesTableAdapter(MyAppContext.getInstance()).getRow(variable);
        cursor.moveToFirst();
        String value = cursor.getString(cursor.getColumnIndex("value"));
        cursor.close();
        return value;
    }
}
