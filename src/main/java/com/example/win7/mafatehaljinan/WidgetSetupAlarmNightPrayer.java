/*
 * Shows a dialog for the night prayer alarm's time and duration, both kept as text rows in
 * MjinanVariablesTableAdapter and found by name. CreateAlertDialog fills the fields from the
 * stored rows and parses and checks the pair on the positive button. When the pair passes, it
 * writes each value through its row id and calls alarmNightPrayer, which reads them back and puts
 * them into hints on Constants.AlarmNightPrayer_tv and AlarmNightPrayerDuration_tv. MVTA must be
 * assigned before any lookup, so both public methods create the adapters first.
 * Constants.variable1, variable2 and alertDialog1 are static slots shared with other setup
 * classes.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class WidgetSetupAlarmNightPrayer extends Activity{
    /**
     * Rebuilt from the passed context by each public method; all reads and writes below go through
     * MVTA.
     */
    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;

    private EditText alarmNightPrayerET ;
    private EditText alarmNightPrayerDurationET;

    /**
     * Reassigned by every lookup, and closed by that lookup before it returns.
     */
    Cursor mCursor;
    /**
     * Written by convert_to_arabic and read by the next hint string.
     */
    private String arabic_numbers;

    public void CreateAlertDialog(final Context context ){

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater != null) {

            View mView = inflater.inflate(R.layout.widgetsetup_alarm_night_prayer, null);
            alarmNightPrayerET = mView.findViewById(R.id.AlarmNightPrayerEditText);
            // Only a nonzero stored value is shown in the field; a "0" leaves it empty. Each
            // getVarValue call is its own query.
            if(!getVarValue("alarm_night_prayer").equals("0")){
                alarmNightPrayerET.setText(getVarValue("alarm_night_prayer"));
            }

            alarmNightPrayerDurationET = mView.findViewById(R.id.AlarmNightPrayerDurationEditText);
            if(!getVarValue("alarm_night_prayer_duration").equals("0")){
                alarmNightPrayerDurationET.setText(getVarValue("alarm_night_prayer_duration"));
            }

            // With TYPE_NUMBER_FLAG_SIGNED the keyboard may offer a minus sign, so negative input
            // reaches the check below; -2 and -2, for instance, pass through the equality test and
            // are saved.
            alarmNightPrayerET.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED );

            alarmNightPrayerDurationET.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED );

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("تحديد وقت و مدة منبة صلاة الليل (القرآن مجيد)");

            builder.setView(mView);
            builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    String alarmNightPrayer = String.valueOf(alarmNightPrayerET.getEditableText());
                    String alarmNightPrayerDuration = String.valueOf(alarmNightPrayerDurationET.getEditableText());
                    // A blank field is read as "0"; both blank gives 0 and 0, which is accepted
                    // because the two are equal.
                    if(alarmNightPrayer.equals("")){ alarmNightPrayer = "0";}
                    if(alarmNightPrayerDuration.equals("")){ alarmNightPrayerDuration = "0";}

                    int athan, athan_duration;
                    try {
                        athan = Integer.parseInt(alarmNightPrayer);
                        athan_duration = Integer.parseInt(alarmNightPrayerDuration);
                    } catch (NumberFormatException e) {
                        // a lone minus sign, or a number past int range
                        Toast.makeText(context, "الرقم المدخل غير صحيح", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // Passes when the duration is positive and duration/60, in integer division,
                    // is at most the time value, or when both are equal. For example, 10 and 300
                    // give 5 and pass; 2 and 59 give 0 and pass; 4 and 600 give 10 and fail.
                    if((athan>=(athan_duration/60)&&(athan_duration>0))||(athan==athan_duration)) {

                        // Ids come from fresh lookups by name. The typed text, not the parsed
                        // number, is what gets stored.
                        Constants.variable1 = getVarId("alarm_night_prayer");
                        MVTA.updateRow(Constants.variable1, alarmNightPrayer);

                        Constants.variable2 = getVarId("alarm_night_prayer_duration");
                        MVTA.updateRow(Constants.variable2, alarmNightPrayerDuration);

                        // Refreshes the hints from the rows just updated.
                        alarmNightPrayer(context);




                    }else {

                        Toast toast = Toast.makeText(context, "الرقم المدخل غير صحيح", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });



            // Shares Constants.alertDialog1 with the before-athan dialog; the last one created
            // replaces the other in that field.
            Constants.alertDialog1 = builder.create();
            Constants.alertDialog1.show();
            Constants.alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Constants.alertDialog1.dismiss();

                }
            });

        }

    }



    /**
     * Reads back both stored values, converts their digits, and writes them into the hints of the
     * two static views. Each parse needs the stored text to be an int, which the positive button
     * ensures before saving.
     */
    public void alarmNightPrayer(Context context ){

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        Constants.variable1 = getVarValue("alarm_night_prayer");
        Constants.variable2 = getVarValue("alarm_night_prayer_duration");

        // Integer.valueOf returns an Integer that is unboxed for the int parameter; it parses the
        // same way as parseInt.
        convert_to_arabic(Integer.valueOf(Constants.variable1));
        Constants.AlarmNightPrayer_tv.setHint("وقت المنبه "+arabic_numbers+" دقيقة  قبل الأذان ");

        convert_to_arabic(Integer.parseInt(Constants.variable2));
        Constants.AlarmNightPrayerDuration_tv.setHint("مدة منبه صلاة الليل قبل الأذان "+arabic_numbers+" ثانية ");

    }


    /**
     * Turns each ASCII digit in x's text into its Arabic-Indic form and stores the result in
     * arabic_numbers. For example, 30 becomes ٣٠ and -7 becomes -٧. The am and pm replacements
     * cannot match an int's text.
     */
    public void convert_to_arabic( int x){

        arabic_numbers = String.valueOf(x).replaceAll("1","١").replaceAll("2","٢").replaceAll("3","٣")
                .replaceAll("4","٤").replaceAll("5","٥").replaceAll("6","٦").replaceAll("7","٧")
                .replaceAll("8","٨").replaceAll("9","٩").replaceAll("0","٠").replaceAll("am", "ص").replaceAll("pm", "م");


    }


    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Moves the cursor from before-first onto the first row for name and returns its value column.
     * At least one row must exist, and MVTA must be set beforehand.
     */
    private String getVarValue(String name)
    {
        mCursor = MVTA.getRow(name);
        mCursor.move(1);
        String value = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return value;
    }

    /**
     * Same lookup as getVarValue, but returns the _id column that MVTA.updateRow expects.
     */
    private String getVarId(String name)
    {
        mCursor = MVTA.getRow(name);
        mCursor.move(1);
        String id = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return id;
    }



}
