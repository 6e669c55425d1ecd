package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Builds the mute-duration dialog and sets the mute and unmute alarms. Each method takes the
 * Context it works in and opens its own table adapters, so none of them depends on this Activity's
 * own lifecycle.
 */
public class WidgetSetupPrayTimeMute extends Activity {
    Cursor mCursor;
    AlertDialog.Builder builder;
    EditText input;

    // work with Database
    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;

    String variable1, variable2;
    int addSeconds;

    /**
     * Written by convert_to_arabic and read on the next line, so two conversions must not be
     * interleaved.
     */
    String arabic_numbers; // substitute latin numbers with arabic numbers

    Context context1;

    /**
     * The prayer comes from Constants.prayerTitle ("Fa", "Dh", "As", "Ma" or "Is"). Any other
     * title leaves the field empty, and mutePrayerTime then does nothing.
     */
    public void CreateAlertDialogWithEditText(final Context context) {

        // Copy context to public class variable (context1)
        context1 = context;

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        // Get input dialog box
        builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_launcher).setTitle(Constants.dialogTitle);

        // make the field contain numbers only
        input = new EditText(context);
        // The signed flag lets a minus sign be typed. The OK handler rejects it because "-5" fails
        // isDigitsOnly.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        input.setHint("ادخل مدة الصمت بالدقائق");
        // prefill the field with the stored mute duration, if any
        switch (Constants.prayerTitle) {
            case "Fa": // Fajer
                // A stored "0" means no mute, so the field stays blank and shows its hint.
                if (!getVarValue("fajer_mute").equals("0")) {
                    input.setText(getVarValue("fajer_mute"));
                }
                break;
            case "Dh": // Dhuhr
                if (!getVarValue("dhuher_mute").equals("0")) {
                    input.setText(getVarValue("dhuher_mute"));
                }
                break;
            case "As": // Aser
                if (!getVarValue("aser_mute").equals("0")) {
                    input.setText(getVarValue("aser_mute"));
                }
                break;
            case "Ma": // Maghreb
                if (!getVarValue("maghreb_mute").equals("0")) {
                    input.setText(getVarValue("maghreb_mute"));
                }
                break;
            case "Is": // Isha
                if (!getVarValue("isha_mute").equals("0")) {
                    input.setText(getVarValue("isha_mute"));
                }
                break;
        }
        builder.setView(input);


        // Add the buttons
        builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // valid range: 0 <= minutes <= 120; a number past int range counts as out of range
                int minutes;
                try {
                    minutes = Integer.parseInt(String.valueOf(input.getEditableText()));
                } catch (NumberFormatException e) {
                    minutes = -1;
                }
                if (String.valueOf(input.getEditableText()).length() == 0)
                    Toast.makeText(context, "الرقم المدخل غير صحيح، ادخل رقم بين 0 و 120 دقيقة", Toast.LENGTH_SHORT).show();
                else if ((!TextUtils.isDigitsOnly(input.getText())) || (minutes<0 | (minutes>120)))
                    Toast.makeText(context, "الرقم المدخل غير صحيح، ادخل رقم بين 0 و 120 دقيقة", Toast.LENGTH_SHORT).show();
                else mutePrayerTime();
            }
        });

        builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel saves nothing. It only redraws all five labels from the stored values.
                mutePrayerTimes(context1);
            }
        });

        // Get the AlertDialog1 from create()
        Constants.alertDialog1 = builder.create();

        // WidgetSetupTimeFormat also assigns Constants.alertDialog1, so it holds whichever setup
        // dialog was created last.
        Constants.alertDialog1.show();

        Constants.alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Constants.alertDialog1.dismiss();   // when the dialog closes...

            }
        });
    }

    /**
     * Stores the validated minutes for the current prayer and updates its label. It sets no alarm.
     */
    public void mutePrayerTime() {
        switch (Constants.prayerTitle) {
            case "Fa": // Fajer
                // Update fajer_mute with input value
                variable1 = getVarId("fajer_mute");
                variable2 = getVarValue("fajertime");
                // The text is stored exactly as typed. Typing "007" stores "007", while the label
                // shows ٧.
                MVTA.updateRow(variable1,String.valueOf(input.getEditableText()));

                convert_to_arabic(Integer.parseInt(String.valueOf(input.getEditableText())));
                Constants.muteFajerTime_tv.setHint(arabic_numbers +"   دقيقة");
                break;
            case "Dh": // Dhuhr
                // Update dhuher_mute with input value
                variable1 = getVarId("dhuher_mute");
                variable2 = getVarValue("dhuhertime");
                MVTA.updateRow(variable1,String.valueOf(input.getEditableText()));

                convert_to_arabic(Integer.parseInt(String.valueOf(input.getEditableText())));
                Constants.muteDhuhrTime_tv.setHint(arabic_numbers +"   دقيقة");
                break;
            case "As": // Aser
                // Update aser_mute with input value
                variable1 = getVarId("aser_mute");
                variable2 = getVarValue("asertime");
                MVTA.updateRow(variable1,String.valueOf(input.getEditableText()));

                convert_to_arabic(Integer.parseInt(String.valueOf(input.getEditableText())));
                Constants.muteAsrTime_tv.setHint(arabic_numbers +"   دقيقة");
                break;
            case "Ma": // Maghreb
                // Update maghreb_mute with input value
                variable1 = getVarId("maghreb_mute");
                variable2 = getVarValue("maghrebtime");
                MVTA.updateRow(variable1,String.valueOf(input.getEditableText()));

                convert_to_arabic(Integer.parseInt(String.valueOf(input.getEditableText())));
                Constants.muteMaghrebTime_tv.setHint(arabic_numbers +"   دقيقة");
                break;
            case "Is": // Isha
                // Update isha_mute with input value
                variable1 = getVarId("isha_mute");
                variable2 = getVarValue("ishatime");
                MVTA.updateRow(variable1,String.valueOf(input.getEditableText()));

                convert_to_arabic(Integer.parseInt(String.valueOf(input.getEditableText())));
                Constants.muteIshaTime_tv.setHint(arabic_numbers +"   دقيقة");
                break;
        }
    }

    /**
     * Redraws all five labels from the table. Every stored value must parse as an int, or parseInt
     * throws NumberFormatException.
     */
    public void mutePrayerTimes(Context context) {
        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        //*** Show the stored mute duration for every prayer
        //fajer_mute
        variable1 = getVarValue("fajer_mute");

        // substitute latin numbers with arabic numbers
        convert_to_arabic(Integer.parseInt(variable1));
        Constants.muteFajerTime_tv.setHint(arabic_numbers +"   دقيقة");

        //dhuher_mute
        variable1 = getVarValue("dhuher_mute");

        // substitute latin numbers with arabic numbers
        convert_to_arabic(Integer.parseInt(variable1));
        Constants.muteDhuhrTime_tv.setHint(arabic_numbers +"   دقيقة");

        //aser_mute
        variable1 = getVarValue("aser_mute");

        // substitute latin numbers with arabic numbers
        convert_to_arabic(Integer.parseInt(variable1));
        Constants.muteAsrTime_tv.setHint(arabic_numbers +"   دقيقة");

        //maghreb_mute
        variable1 = getVarValue("maghreb_mute");

        // substitute latin numbers with arabic numbers
        convert_to_arabic(Integer.parseInt(variable1));
        Constants.muteMaghrebTime_tv.setHint(arabic_numbers +"   دقيقة");

        //isha_mute
        variable1 = getVarValue("isha_mute");

        // substitute latin numbers with arabic numbers
        convert_to_arabic(Integer.parseInt(variable1));
        Constants.muteIshaTime_tv.setHint(arabic_numbers +"   دقيقة");
    }

    /**
     * praytime is boxed to a Float, which DateFormat.format reads as epoch milliseconds in the
     * default time zone. Only its hour and minute are kept and applied to today's date. For
     * example, 3600000 in a UTC zone gives "01" and "00".
     */
    public void mutePrayTime(Context context, int prayint, float praytime, int muteduration) {

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        // Initialize the calendar to currentTime
        Calendar mCalendar = Calendar.getInstance();
        Calendar mutePrayTime = Calendar.getInstance();
        Calendar unmutePrayTime = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mutePrayTime.setTimeInMillis(System.currentTimeMillis());
        unmutePrayTime.setTimeInMillis(System.currentTimeMillis());

        // Formatter for the hour of day (24 hours clock)
        SimpleDateFormat hour24Parse = new SimpleDateFormat("HH", Locale.US);

        // Formatter for the minutes
        SimpleDateFormat minutesParse = new SimpleDateFormat("mm", Locale.US);

        // Format time and get hours and minutes
        String hour24 = hour24Parse.format(praytime);
        String minutes = minutesParse.format(praytime);

        // Set mutePrayTime HOUR and MINUTE
        mutePrayTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour24));
        mutePrayTime.set(Calendar.MINUTE, Integer.parseInt(minutes));
        mutePrayTime.set(Calendar.SECOND, 0); // reset seconds

        // Set unmutePrayTime
        unmutePrayTime.setTime(mutePrayTime.getTime());
        // Calendar.add rolls over the date, so 23:30 plus 60 minutes becomes 00:30 on the next
        // day.
        unmutePrayTime.add(Calendar.MINUTE, muteduration); //calculate unmute time

        // only schedule prayer times that are still ahead
        if(mutePrayTime.compareTo(mCalendar) > 0) {
            // A time equal to or before now schedules nothing and cancels nothing, so any alarm
            // already set under this request code stays as it is.
            muteSet(context, prayint, mutePrayTime, unmutePrayTime, muteduration);
        }
    }

    /**
     * requestCode selects a prayer: 0, 2, 3, 5 and 6 map to characters 0 to 4 of athan_flags. With
     * "01101", code 3 reads "1". athan_flags needs at least five characters, or substring throws.
     * Any other code gives "", which never equals "0", so the mute alarm is cancelled.
     */
    public void muteSet(Context context, int requestCode, Calendar timestart, Calendar timeEnd, int muteduration) {

        String athanflags = getVarValue("athan_flags"); // حالة زر الأذان الإفتراضية لأوقات الصلاة

        // تحديد قيمة athanflag يحدث صوت الأذان عند حلول وقت الصلاة
        switch (requestCode) {
            case 0: //Fajer
                athanflags = athanflags.substring(0,1);
                break;
            case 2: //Dhuhr
                athanflags = athanflags.substring(1,2);
                break;
            case 3: //As
                athanflags = athanflags.substring(2,3);
                break;
            case 5: //Maghreb
                athanflags = athanflags.substring(3,4);
                break;
            case 6: //Is
                athanflags = athanflags.substring(4,5);
                break;
            default: // No prayer
                athanflags = "";
                break;
        }

        // ALARM_SERVICE is the inherited Context constant. The service itself comes from the
        // Context passed in.
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);

        Intent alarmIntentMutePrayTime = new Intent(context, MutePrayTime.class);
        Intent alarmIntentUnMutePrayTime = new Intent(context, UnMutePrayTime.class);

        // request code offset of the unmute alarms
        int offset = 10;

        // set mute and unmutePrayTime range
        if (muteduration != 0) {
            // Add a range for muting and unmutingPrayTime
            if (athanflags.equals("0")) { //mute alarm
                // An equal PendingIntent (same request code and target) replaces the earlier alarm
                // in AlarmManager, so rescheduling a prayer overrides its previous mute.
                PendingIntent pendingIntentMutePrayTime = PendingIntent.getBroadcast(context, requestCode, alarmIntentMutePrayTime, PendingIntent.FLAG_UPDATE_CURRENT);
                // setAlarmClock fires exactly, even in Doze, from API 21. From API 19, plain set()
                // is inexact, so setExact is used there. Before API 19, set() was exact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    am.setAlarmClock(new AlarmManager.AlarmClockInfo(timestart.getTimeInMillis(), pendingIntentMutePrayTime), pendingIntentMutePrayTime);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, timestart.getTimeInMillis(), pendingIntentMutePrayTime);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, timestart.getTimeInMillis(), pendingIntentMutePrayTime);
                }
            } else { //no mute alarm: set and cancel it right away
                // FLAG_CANCEL_CURRENT drops any existing PendingIntent with this code before a new
                // one is made.
                PendingIntent pendingIntentMutePrayTime = PendingIntent.getBroadcast(context, requestCode, alarmIntentMutePrayTime, PendingIntent.FLAG_CANCEL_CURRENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    am.setAlarmClock(new AlarmManager.AlarmClockInfo(timestart.getTimeInMillis(), pendingIntentMutePrayTime), pendingIntentMutePrayTime);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, timestart.getTimeInMillis(), pendingIntentMutePrayTime);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, timestart.getTimeInMillis(), pendingIntentMutePrayTime);
                }
                // After both cancels, no mute alarm remains for this prayer, but the unmute alarm
                // below is still set.
                am.cancel(pendingIntentMutePrayTime);
                pendingIntentMutePrayTime.cancel();
            }
            // The unmute alarm is set whenever the duration is non-zero, whatever the athan flag.
            // Its code is requestCode + 10 (10, 12, 13, 15 or 16), which never matches a mute
            // code, 0 to 6.
            PendingIntent pendingIntentUnMutePrayTime = PendingIntent.getBroadcast(context, requestCode + offset, alarmIntentUnMutePrayTime, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(timeEnd.getTimeInMillis(), pendingIntentUnMutePrayTime), pendingIntentUnMutePrayTime);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, timeEnd.getTimeInMillis(), pendingIntentUnMutePrayTime);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, timeEnd.getTimeInMillis(), pendingIntentUnMutePrayTime);
            }
        } else {
            // No mute duration: cancel both the mute and the unmute alarm
            PendingIntent pendingIntentMutePrayTime = PendingIntent.getBroadcast(context, requestCode, alarmIntentMutePrayTime, PendingIntent.FLAG_CANCEL_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(timestart.getTimeInMillis(), pendingIntentMutePrayTime), pendingIntentMutePrayTime);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, timestart.getTimeInMillis(), pendingIntentMutePrayTime);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, timestart.getTimeInMillis(), pendingIntentMutePrayTime);
            }
            am.cancel(pendingIntentMutePrayTime);
            pendingIntentMutePrayTime.cancel();

            // With a zero duration, timeEnd equals timestart. Both alarms are set and then
            // cancelled, leaving none for this prayer.
            PendingIntent pendingIntentUnMutePrayTime = PendingIntent.getBroadcast(context, requestCode + offset, alarmIntentUnMutePrayTime, PendingIntent.FLAG_CANCEL_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(timeEnd.getTimeInMillis(), pendingIntentUnMutePrayTime), pendingIntentUnMutePrayTime);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, timeEnd.getTimeInMillis(), pendingIntentUnMutePrayTime);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, timeEnd.getTimeInMillis(), pendingIntentUnMutePrayTime);
            }
            am.cancel(pendingIntentUnMutePrayTime);
            pendingIntentUnMutePrayTime.cancel();
        }
    }

    /**
     * Swaps each Latin digit for its Arabic-Indic digit, so 45 becomes "٤٥".
     */
    public void convert_to_arabic(int input) {
        arabic_numbers = String.valueOf(input).replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").
                replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦").replaceAll("7", "٧").
                replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").replaceAll("am", "ص").
                replaceAll("pm", "م");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * move(1) steps from before the first row to the first row. The variable must exist: with no
     * row, getString throws. Each call closes its own cursor, and mCursor only keeps the last one.
     */
    public String getVarValue(String string) {
        String varValue;

        mCursor = MVTA.getRow(string);    // search for the variable name and return the whole record.

        // move cursor to the first position in table and assign value to variable
        mCursor.move(1);

        varValue = mCursor.getString(mCursor.getColumnIndex("value")); // read cursor and specify column to read from
        mCursor.close();

        return varValue;
    }

    /**
     * Returns the row's _id as text, which is the key that MVTA.updateRow takes.
     */
    public String getVarId(String string) {
        String idrow;
        mCursor = MVTA.getRow(string);    // search for the variable name and return the whole record.

        // move cursor to the first position in table and read the record id
        mCursor.move(1);

        idrow = mCursor.getString(mCursor.getColumnIndex("_id")); // read cursor and specify column name to read from
        mCursor.close();
        return idrow;
    }

}
