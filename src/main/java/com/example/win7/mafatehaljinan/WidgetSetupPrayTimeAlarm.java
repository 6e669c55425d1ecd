package com.example.win7.mafatehaljinan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Schedules or clears the athan, before and night alarms for one prayer. Each kind has its own
 * PendingIntent request code: 20, 30 or 40 plus the prayer index. With indexes 0 to 6 the ranges
 * 20-26, 30-36 and 40-46 never overlap, so one kind can be cancelled without touching the others.
 */
@SuppressWarnings("ALL")
public class WidgetSetupPrayTimeAlarm extends Activity {
    MjinanVariablesTableAdapter MVTA;
    /**
     * Captured once per alarmPrayTime call, and alarmSet reuses it, so every "still ahead" check
     * compares against this same instant.
     */
    Calendar calNow;
    Cursor mCursor; //-(Variables)
    Context context; //-(Pray Time Class)

    //0-(Pray Time Method)
    public void alarmPrayTime(Context context, int which, float prayTime, boolean alarmPrayTime) {
        //-(Keep the given context in the field)
        this.context = context;
        //-(Initialize the variables table adapter)
        MVTA = new MjinanVariablesTableAdapter(context);

        //--(Initializing the date formatter)
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "hh:mm a", Locale.US);

        //-(Getting the current date and time)
        calNow = Calendar.getInstance();
        // Both calendars start from the current time, so the alarm keeps today's date and only its
        // hour, minute and second are replaced below.
        Calendar calAlarm = Calendar.getInstance();
        calNow.setTimeInMillis(System.currentTimeMillis());
        calAlarm.setTimeInMillis(System.currentTimeMillis());

        //--(Formatting the hour number)
        @SuppressLint("SimpleDateFormat") SimpleDateFormat h = new SimpleDateFormat("HH", Locale.US);
        //--(Formatting the minutes number)
        @SuppressLint("SimpleDateFormat") SimpleDateFormat m = new SimpleDateFormat("mm", Locale.US);
        //-(The actual formatting)
        String hr = h.format(prayTime);
        // DateFormat treats a Number argument as epoch milliseconds, so prayTime is read as a time
        // stamp and its hour and minute come out in the default time zone.
        String min = m.format(prayTime);
        //-(Getting the hour and minutes into the calAlarm var)
        calAlarm.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hr));
        calAlarm.set(Calendar.MINUTE, Integer.parseInt(min));
        // Milliseconds stay those of the current time, so a prayer in the current minute counts as
        // past once its zero second has gone.
        calAlarm.set(Calendar.SECOND, 0);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat(
                "HH:mm a", Locale.US);

        //-(Only set the alarm if the prayer time is still ahead)
        if (calAlarm.compareTo(calNow) > 0) {
            // A time already past today gets nothing scheduled or cancelled, and alarms from
            // earlier calls stay as they were.
            alarmSet(which, calAlarm, alarmPrayTime);
        }

    }

    //1-(Set Alarm Method)
    public void alarmSet(int which, Calendar calAlarm, boolean alarmPrayTime) {
        //--(Initializing the date formatter)
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "hh:mm a", Locale.US);

        //--(Getting the before time and night prayer durations from the database)
        MVTA = new MjinanVariablesTableAdapter(context);
        //-(Before Time Duration)
        String beforeTimeDuration_Str = getVarValue("alarm_before_athan");
        //-(Night Prayer Time Duration)
        String excerptTimeDuration_Str = getVarValue("alarm_night_prayer");

        MyGlobalVariables.counter++;
        // Only indexes 0, 2, 3, 5 and 6 get a title; any other index builds its messages from an
        // empty title.
        String title = "";
        switch (which) {
            case 0:
                title = "أذان صلاة الفجر";
                break;
            case 2:
                title = "أذان صلاة الظهر";
                break;
            case 3:
                title = "أذان صلاة العصر";
                break;
            case 5:
                title = "أذان صلاة المغرب";
                break;
            case 6:
                title = "أذان صلاة العشاء";
                break;
        }
        // Every add below shifts calAlarm in place, so each offset counts from the previous one,
        // not from the athan time. Both durations must parse as whole minutes, or Integer.parseInt
        // throws NumberFormatException.
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(ALARM_SERVICE);
        // One Intent is reused for every PendingIntent. With FLAG_CANCEL_CURRENT each getBroadcast
        // takes the extras present at that moment, so the putExtra calls must come before it.
        Intent AlarmIntent = new Intent(context, AlarmPrayTime.class);

        //-(1)(If alarmPrayTime is true, set the athan alarm, the before alarm and the night prayer alarm)
        if (alarmPrayTime) {
            //3)(Setting the title)
            AlarmIntent.putExtra("msg", title);
            //4)(Setting the athan flag)
            AlarmIntent.putExtra("flag", "athan");
            AlarmIntent.putExtra("prayerInt", which);
            //6)(Passing the Pending Intent value )
            @SuppressLint("UnspecifiedImmutableFlag") PendingIntent pendingIntent3;
            //-(Set Athan Time PE)
            pendingIntent3 = PendingIntent.getBroadcast(context, 20 + which, AlarmIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            //7)(Setting the athan alarm time) according the sdk version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calAlarm.getTimeInMillis(), pendingIntent3), pendingIntent3);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(),
                        pendingIntent3);
            else
                alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), pendingIntent3);


            /*
             *
             * 8)(Test if the before time duration is greater than 0, or for the first prayer the
             *    night prayer duration, which is set in the branch of the first prayer below)
             * 9)(Set the before alarm if the prayer is not the first one)
             *
             */
            if (Integer.parseInt(beforeTimeDuration_Str) > 0 || (which == 0 && Integer.parseInt(excerptTimeDuration_Str) > 0)) {
                //9)
                if (which > 0) {
                    // Dhuhr at 12:30 with a 15-minute before duration moves calAlarm to 12:15.
                    calAlarm.add(Calendar.MINUTE, (Integer.parseInt(beforeTimeDuration_Str) * -1));
                    //10)(Only set it if the before time is still ahead)
                    if (calAlarm.compareTo(calNow) > 0) {
                        // Only prayers after the first reach here; index 0 takes the night branch
                        // instead.
                        AlarmIntent.putExtra("msg", " قرآن قبل " + title);
                        AlarmIntent.putExtra("flag", "before");
                        AlarmIntent.putExtra("prayerInt", which);
                        //12)(Passing the Pending Intent value )
                        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent PEBST = PendingIntent.getBroadcast(context, 30 + which, AlarmIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        //13)(Setting the alarm) according sdk version
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calAlarm.getTimeInMillis(), PEBST), PEBST);
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(),
                                    PEBST);
                        else
                            alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEBST);
                    }
                } else {
                    //14)(First prayer: test if the night prayer duration is greater than 0)
                    if (Integer.parseInt(excerptTimeDuration_Str) > 0) { // --Night prayer time
                        //16)
                        calAlarm.add(Calendar.MINUTE, (Integer.parseInt(excerptTimeDuration_Str) * -1));
                        //17)(Only set it if the night prayer time is still ahead)
                        if (calAlarm.compareTo(calNow) > 0) {
                            AlarmIntent.putExtra("msg", " قرآن لصلاة الليل قبل " + title);
                            AlarmIntent.putExtra("flag", "night");
                            AlarmIntent.putExtra("prayerInt", which);
                            @SuppressLint("UnspecifiedImmutableFlag") PendingIntent PEET = PendingIntent.getBroadcast(context, 40 + which, AlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            //19)(Setting the alarm for just once) according sdk version
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calAlarm.getTimeInMillis(), PEET), PEET);
                            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(),
                                        PEET);
                            else
                                alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEET);

                            // This subtracts from the night time, not the athan time: athan 05:00,
                            // night 60 and before 10 give 04:00, then 03:50.
                            calAlarm.add(Calendar.MINUTE, (Integer.parseInt(beforeTimeDuration_Str) * -1));

                            //12)(Passing the Pending Intent value )
                            @SuppressLint("UnspecifiedImmutableFlag") PendingIntent PEBST_Widget = PendingIntent.getBroadcast(context, 30 + which, AlarmIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            //13)(Setting the alarm) according sdk version
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calAlarm.getTimeInMillis(), PEBST_Widget), PEBST_Widget);
                            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(),
                                        PEBST_Widget);
                            else
                                alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEBST_Widget);

                            //-(Cancel the before alarm of the first prayer)
                            alarmManager.cancel(PEBST_Widget);
                            // Together with alarmManager.cancel above, this clears any before
                            // alarm for the first prayer, since it uses the same request code, 30
                            // plus index.
                            PEBST_Widget.cancel();
                        }
                    } else {
                        //18)(No night prayer alarm: cancel it)
                        calAlarm.add(Calendar.MINUTE, (Integer.parseInt(excerptTimeDuration_Str) * -1));
                        //19)(Passing the Pending Intent value )
                        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent PEET = PendingIntent.getBroadcast(context, 40 + which, AlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        // From KitKat a plain set may be delayed, so setExact is used there and
                        // setAlarmClock from Lollipop; older versions fall back to set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calAlarm.getTimeInMillis(), PEET), PEET);
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(),
                                    PEET);
                        else
                            alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEET);

                        // Registering and then cancelling under 40 plus index clears a night alarm
                        // left from an earlier call now that the night duration is zero or less.
                        alarmManager.cancel(PEET);
                        PEET.cancel();
                        //17)(Subtract the before time duration and set the before alarm)
                        calAlarm.add(Calendar.MINUTE, (Integer.parseInt(beforeTimeDuration_Str) * -1));
                        //17)(Only set it if the before time is still ahead)
                        if (calAlarm.compareTo(calNow) > 0) {
                            // calAlarm is the athan time minus the night duration minus the before
                            // duration; with a night duration of 0 that is just the before offset.
                            AlarmIntent.putExtra("msg", " قرآن قبل " + title);
                            AlarmIntent.putExtra("flag", "before");
                            AlarmIntent.putExtra("prayerInt", which);
                            //12)(Passing the Pending Intent value )
                            @SuppressLint("UnspecifiedImmutableFlag") PendingIntent PEBST = PendingIntent.getBroadcast(context, 30 + which, AlarmIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            //13)(Setting the alarm) according sdk version
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calAlarm.getTimeInMillis(), PEBST), PEBST);
                            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(),
                                        PEBST);
                            else
                                alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEBST);
                        }
                    }
                }
            } else {
                //18)(No before time duration: cancel the before alarm)
                calAlarm.add(Calendar.MINUTE, (Integer.parseInt(beforeTimeDuration_Str) * -1));
                //19)(Passing the Pending Intent value )
                @SuppressLint("UnspecifiedImmutableFlag") PendingIntent PEET = PendingIntent.getBroadcast(context, 30 + which, AlarmIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calAlarm.getTimeInMillis(), PEET), PEET);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEET);
                else
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEET);

                // Request code 30 plus index is the before alarm, so a zero or negative before
                // duration clears any before alarm set earlier for this prayer.
                alarmManager.cancel(PEET);
                PEET.cancel();
            }
        } else {
            //-(No athan for this time: cancel the athan alarm and the before alarm)
            @SuppressLint("UnspecifiedImmutableFlag") PendingIntent PEA = PendingIntent.getBroadcast(context, 20 + which, AlarmIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // With alarmPrayTime false the Intent carries no extras. These registrations exist
            // only to be cancelled under codes 20 and 30 plus index, and 40 plus index for index
            // 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calAlarm.getTimeInMillis(), PEA), PEA);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEA);
            else
                alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEA);

            alarmManager.cancel(PEA);
            PEA.cancel();

            // The offset only feeds the registration that is cancelled right after; cancelling
            // matches the PendingIntent, not the trigger time.
            calAlarm.add(Calendar.MINUTE, (Integer.parseInt(beforeTimeDuration_Str) * -1));
            @SuppressLint("UnspecifiedImmutableFlag") PendingIntent PEBST = PendingIntent.getBroadcast(context, 30 + which, AlarmIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calAlarm.getTimeInMillis(), PEBST), PEBST);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEBST);
            else
                alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEBST);

            alarmManager.cancel(PEBST);
            PEBST.cancel();

            //20)(Test if we are at the first position)
            if (which == 0) {
                //21)(Cancel the night prayer alarm too)
                calAlarm.add(Calendar.MINUTE, (Integer.parseInt(excerptTimeDuration_Str) * -1));
                //20)(Passing the Pending Intent value )
                @SuppressLint("UnspecifiedImmutableFlag") PendingIntent PEET = PendingIntent.getBroadcast(context, 40 + which, AlarmIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calAlarm.getTimeInMillis(), PEET), PEET);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEET);
                else
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), PEET);

                alarmManager.cancel(PEET);
                PEET.cancel();
            }
        }
    }

    //alarm test
    public void alarmSetTest(Context con) {
        // Test alarm 10 seconds ahead under request code 92, outside the 20-46 ranges, so prayer
        // alarms are untouched. FLAG_UPDATE_CURRENT keeps an existing PendingIntent and refreshes
        // its extras.
        AlarmManager am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
        Intent AlarmIntentTest = new Intent(con, AlarmPrayTime.class);

        //3)(Setting the title)
        AlarmIntentTest.putExtra("msg", "منبه تجريبي");
        //4)(Setting the athan flag)
        AlarmIntentTest.putExtra("flag", "athan");
        AlarmIntentTest.putExtra("prayerInt", 0);
        //6)(Passing the Pending Intent value )
        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent pendingIntent_test = PendingIntent.getBroadcast(con, 92, AlarmIntentTest, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            am.setAlarmClock(new AlarmManager.AlarmClockInfo((System.currentTimeMillis() + 10000), pendingIntent_test), pendingIntent_test);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            am.setExact(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + 10000), pendingIntent_test);
        else
            am.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + 10000), pendingIntent_test);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toast.makeText(con, "\u062a\u0645 \u0625\u0636\u0627\u0641\u0629 \u0645\u0646\u0628\u0647 \u0627\u0630\u0627\u0646 \u0644\u0644\u0644\u0627\u062e\u062a\u0628\u0627\u0631 \u0641\u0642\u0637 ", Toast.LENGTH_SHORT).show();
            // AlarmManager replaces an alarm registered with the same PendingIntent, so on
            // Marshmallow and later this call supersedes the one above and may fire while the
            // device is idle.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + 10000),
                    pendingIntent_test);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //(getvarValue:))
    public String getVarValue(String name) {
        //get the row of variable from the database cursor
        mCursor = MVTA.getRow(name);

        // Expects a row for name. The result of moveToFirst is not checked, so an empty cursor
        // makes getString throw. The cursor is closed before the String is returned.
        mCursor.moveToFirst();
        String value;
        value = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return value;
    }

    //(getvarId)
    public String getVarId(String name) {
        //get the row of variable from the database cursor
        mCursor = MVTA.getRow(name);

        // Same lookup as getVarValue but reads the _id column, which updateRow takes as its key.
        mCursor.moveToFirst();

        String id;
        id = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return id;
    }

    //Replaces the Latin digits with Arabic-Indic digits and am/pm with their Arabic letters
    public String convert_to_arabic(String str) {
        // replaceAll takes regexes, but plain digits and letters match literally. Only lowercase
        // am and pm are swapped, so "05:30 pm" becomes "٠٥:٣٠ م".
        return (str.replaceAll("1", "١")).replaceAll("2", "٢").replaceAll("3", "٣")
                .replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦")
                .replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩")
                .replaceAll("0", "٠").replaceAll("am", "ص").replaceAll("pm", "م");
    }
}
