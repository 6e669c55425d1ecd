/*
 * Edits a signed per-prayer time adjustment in minutes, stored as text under seven variables-table
 * keys, and shows each adjustment as a text-view hint in Arabic-Indic digits.
 * CreateAlertDialogWithRadioButtonGroup picks the key from the two-letter code in
 * Constants.prayerTitle and prefills a numeric field with the stored value. A valid confirm calls
 * adjustPrayerTime to write that one key and refresh its hint, while cancel calls
 * adjustPrayerTimes, which refreshes all seven hints from the table. The fields context, input and
 * arabic_numbers carry state between these calls, so adjustPrayerTime works only after the dialog
 * method has set context and input.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class WidgetSetupAdjustPrayerTimes extends Activity {


    MjinanMainWithTableAdapter	MMWTA;
    MjinanVariablesTableAdapter MVTA;
    /**
     * Set by CreateAlertDialogWithRadioButtonGroup and read later by the confirm handler's toast
     * and by adjustPrayerTime, which has no context parameter.
     */
    Context context;
    /**
     * The dialog's number field; adjustPrayerTime reads its text, so the dialog method must create
     * it first.
     */
    EditText input;
    /**
     * Output of convert_to_arabic, read right after each call and overwritten by the next one.
     */
    String	arabic_numbers;
    Cursor mCursor;


    public void CreateAlertDialogWithRadioButtonGroup(Context context){
        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        this.context = context;

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);

        final Context context1 = context;
        // add a button

        builder.setIcon(R.mipmap.ic_launcher).setTitle(Constants.dialogTitle);
             // Set up the input
             input = new EditText(context);
             // Accept signed whole numbers only
             input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
             // The hint is visible only while the field is empty, which is also the case when the
             // stored value is zero.
             input.setHint("ادخل مقدار التعديل بالزيادة او النقص");

            // Maps each two-letter code to its table key; a code not listed leaves the field
            // empty. A stored "0" is left out too, so the hint shows instead of a zero.
            switch (Constants.prayerTitle) {
                case "Fa":
                    if (!(getVarValue("adjust_fajer")).equals("0")) {
                        input.setText(getVarValue("adjust_fajer"));
                    }
                    break;
                case "Is":
                    if (!(getVarValue("adjust_isha")).equals("0")) {
                        input.setText(getVarValue("adjust_isha"));
                    }
                    break;
                case "Ma":
                    if (!(getVarValue("adjust_maghreb")).equals("0")) {
                        input.setText(getVarValue("adjust_maghreb"));
                    }
                    break;
                case "As":
                    if (!(getVarValue("adjust_aser")).equals("0")) {
                        input.setText(getVarValue("adjust_aser"));
                    }
                    break;
                case "Gh":
                    if (!(getVarValue("adjust_ghorob")).equals("0")) {
                        input.setText(getVarValue("adjust_ghorob"));
                    }
                    break;
                case "Dh":
                    if (!(getVarValue("adjust_dhuher")).equals("0")) {
                        input.setText(getVarValue("adjust_dhuher"));
                    }
                    break;
                case "Sh":
                    if (!(getVarValue("adjust_shoroq")).equals("0")) {
                        input.setText(getVarValue("adjust_shoroq"));
                    }
                    break;
            }
            // The field is the dialog's only content view.
            builder.setView(input);
            // Validation happens here rather than in adjustPrayerTime, which parses the text
            // without checking it.
            builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id){
                    // getEditableText gives the typed text, and String.valueOf turns it into a
                    // String.
                    String value = String.valueOf(input.getEditableText());
                    boolean valid = value.length() != 0;
                    if (valid) {
                        // a lone sign such as "-" is not a number
                        try {
                            // Parsing also rejects values outside int range, e.g. "9999999999", so
                            // the parses in adjustPrayerTime get only text that parses.
                            Integer.parseInt(value);
                        } catch (NumberFormatException e) {
                            valid = false;
                        }
                    }
                    if (!valid){
                        // The standard button still closes the dialog after the toast, and nothing
                        // is written.
                        Toast.makeText(context, "الرقم المدخل غير صحيح", Toast.LENGTH_SHORT).show();
                    }else{
                        adjustPrayerTime();
                    }
                }
            });
            builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id){
                    // Shows every stored adjustment again and leaves the table unchanged.
                    adjustPrayerTimes(context1);
                }
            });
        // create and show the alert dialog
        Constants.alertDialog1 = builder.create();
        Constants.alertDialog1.show();
        Constants.alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialogInterface)
            {
                Constants.alertDialog1.dismiss();
            }
        });

    }

    /**
     * Writes the field's text exactly as typed under the key for Constants.prayerTitle and updates
     * only that prayer's hint; a code not listed writes nothing. The text is not normalised, so
     * "05" is saved as "05" while the hint shows ٥.
     */
    public void adjustPrayerTime(){

        // The adapters are rebuilt from the context field stored by the dialog method.
        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        switch (Constants.prayerTitle){
            case "Fa": {
                String _id1 = getVarId("adjust_fajer");
                MVTA.updateRow(_id1, String.valueOf(input.getEditableText()));
                String adjustmentT = String.valueOf(input.getEditableText());

                // convert_to_arabic fills arabic_numbers, which the hint below reads.
                convert_to_arabic(Integer.parseInt(adjustmentT));
                    // Positive values get an explicit "+" prefix; zero and negatives get none, and
                    // a negative keeps its "-" from the digits. For example 15 gives "+   ١٥
                    // دقيقة", -3 gives "-٣   دقيقة" and 0 gives "٠   دقيقة".
                    if (Integer.parseInt(adjustmentT)>0){
                        Constants.adjustFajerTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
                    }else if(Integer.parseInt(adjustmentT)<=0){
                        Constants.adjustFajerTime_tv.setHint(arabic_numbers + "   دقيقة");
                    }

                break;
            }
            // Same steps as the first case; each case differs only in its table key and target
            // text view.
            case "Is": {
                String _id2 = getVarId("adjust_isha");
                MVTA.updateRow(_id2, String.valueOf(input.getEditableText()));
                String adjustmentT = String.valueOf(input.getEditableText());

                convert_to_arabic(Integer.parseInt(adjustmentT));
                if (Integer.parseInt(adjustmentT)>0){
                    Constants.adjustIshaTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
                } else if(Integer.parseInt(adjustmentT)<=0){
                    Constants.adjustIshaTime_tv.setHint(arabic_numbers + "   دقيقة");
                }

                break;
            }
            case "Ma": {
                String _id3 = getVarId("adjust_maghreb");
                MVTA.updateRow(_id3, String.valueOf(input.getEditableText()));
                String adjustmentT = String.valueOf(input.getEditableText());

                convert_to_arabic(Integer.parseInt(adjustmentT));
                if (Integer.parseInt(adjustmentT)>0){
                    Constants.adjustMaghrebTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
                } else if(Integer.parseInt(adjustmentT)<=0){
                    Constants.adjustMaghrebTime_tv.setHint(arabic_numbers + "   دقيقة");
                }

                break;
            }
            case "As": {

                String _id3 = getVarId("adjust_aser");
                MVTA.updateRow(_id3, String.valueOf(input.getEditableText()));
                String adjustmentT = String.valueOf(input.getEditableText());

                convert_to_arabic(Integer.parseInt(adjustmentT));
                if (Integer.parseInt(adjustmentT)>0){
                    Constants.adjustAsrTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
                } else if(Integer.parseInt(adjustmentT)<=0){
                    Constants.adjustAsrTime_tv.setHint(arabic_numbers + "   دقيقة");
                }

                break;
            }
            case "Gh": {
                String _id3 = getVarId("adjust_ghorob");
                MVTA.updateRow(_id3, String.valueOf(input.getEditableText()));
                String adjustmentT = String.valueOf(input.getEditableText());

                convert_to_arabic(Integer.parseInt(adjustmentT));
                if (Integer.parseInt(adjustmentT)>0){
                    Constants.adjustGhurobTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
                } else if(Integer.parseInt(adjustmentT)<=0){
                    Constants.adjustGhurobTime_tv.setHint(arabic_numbers + "   دقيقة");
                }

                break;
            }
            case "Dh": {
                String _id3 = getVarId("adjust_dhuher");
                MVTA.updateRow(_id3, String.valueOf(input.getEditableText()));
                String adjustmentT = String.valueOf(input.getEditableText());

                convert_to_arabic(Integer.parseInt(adjustmentT));
                if (Integer.parseInt(adjustmentT)>0){
                    Constants.adjustDhuhrTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
                } else if(Integer.parseInt(adjustmentT)<=0){
                    Constants.adjustDhuhrTime_tv.setHint(arabic_numbers + "   دقيقة");
                }

                break;
            }
            case "Sh": {
                String _id3 = getVarId("adjust_shoroq");
                MVTA.updateRow(_id3, String.valueOf(input.getEditableText()));
                String adjustmentT = String.valueOf(input.getEditableText());

                convert_to_arabic(Integer.parseInt(adjustmentT));
                if (Integer.parseInt(adjustmentT)>0){
                    Constants.adjustShroqTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
                } else if(Integer.parseInt(adjustmentT)<=0){
                    Constants.adjustShroqTime_tv.setHint(arabic_numbers + "   دقيقة");
                }

                break;
            }
        }

    }
    /**
     * Refreshes all seven hints from stored values with the same sign rule as adjustPrayerTime;
     * each stored value must parse as an int, or the call throws.
     */
    public void adjustPrayerTimes(Context context){

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        String adjustmentT1 = getVarValue("adjust_fajer");
        // Each convert_to_arabic call is followed directly by the setHint that reads
        // arabic_numbers, so a pair cannot be split or reordered without showing another prayer's
        // digits.
        convert_to_arabic(Integer.parseInt(adjustmentT1));
            if (Integer.parseInt(adjustmentT1)>0){
                Constants.adjustFajerTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
            }else if(Integer.parseInt(adjustmentT1)<=0){
                Constants.adjustFajerTime_tv.setHint(arabic_numbers + "   دقيقة");
            }
        String adjustmentT7 = getVarValue("adjust_shoroq");
        convert_to_arabic(Integer.parseInt(adjustmentT7));
            if (Integer.parseInt(adjustmentT7)>0){
                Constants.adjustShroqTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
            }else if(Integer.parseInt(adjustmentT7)<=0){
                Constants.adjustShroqTime_tv.setHint(arabic_numbers + "   دقيقة");
            }
        String adjustmentT2 = getVarValue("adjust_dhuher");
        convert_to_arabic(Integer.parseInt(adjustmentT2));
            if (Integer.parseInt(adjustmentT2)>0){
                Constants.adjustDhuhrTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
            }else if(Integer.parseInt(adjustmentT2)<=0){
                Constants.adjustDhuhrTime_tv.setHint(arabic_numbers + "   دقيقة");
            }
        String adjustmentT3 = getVarValue("adjust_aser");
        convert_to_arabic(Integer.parseInt(adjustmentT3));
            if (Integer.parseInt(adjustmentT3)>0){
                Constants.adjustAsrTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
            }else if(Integer.parseInt(adjustmentT3)<=0){
                Constants.adjustAsrTime_tv.setHint(arabic_numbers + "   دقيقة");
            }
        String adjustmentT4 = getVarValue("adjust_ghorob");
        convert_to_arabic(Integer.parseInt(adjustmentT4));
            if (Integer.parseInt(adjustmentT4)>0){
                Constants.adjustGhurobTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
            }else if(Integer.parseInt(adjustmentT4)<=0){
                Constants.adjustGhurobTime_tv.setHint(arabic_numbers + "   دقيقة");
            }
        String adjustmentT5 = getVarValue("adjust_maghreb");
        convert_to_arabic(Integer.parseInt(adjustmentT5));
            if (Integer.parseInt(adjustmentT5)>0){
                Constants.adjustMaghrebTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
            }else if(Integer.parseInt(adjustmentT5)<=0){
                Constants.adjustMaghrebTime_tv.setHint(arabic_numbers + "   دقيقة");
            }
        String adjustmentT6 = getVarValue("adjust_isha");
        convert_to_arabic(Integer.parseInt(adjustmentT6));
            if (Integer.parseInt(adjustmentT6)>0){
                Constants.adjustIshaTime_tv.setHint("+   " + arabic_numbers + "   دقيقة");
            }else if(Integer.parseInt(adjustmentT6)<=0){
                Constants.adjustIshaTime_tv.setHint(arabic_numbers + "   دقيقة");
            }

    }

    /**
     * Replaces each ASCII digit with its Arabic-Indic counterpart and leaves other characters,
     * such as a leading "-", as they are; for example -12 becomes "-١٢".
     */
    public void convert_to_arabic(int time){

        // replaceAll treats each pattern as a regex, but plain digits and letters match only
        // themselves here.
        arabic_numbers = String.valueOf(time).replaceAll("1","١").replaceAll("2","٢").replaceAll("3","٣").replaceAll("4","٤")
                .replaceAll("5","٥").replaceAll("6","٦").replaceAll("7","٧").replaceAll("8","٨")
                .replaceAll("9","٩").replaceAll("0","٠").replaceAll("am","ص").replaceAll("pm","م");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * move(1) puts the cursor on the first row of the key's lookup, so that row must exist; the
     * cursor is closed before the value is returned.
     */
    public String getVarValue(String var_id){
        mCursor = MVTA.getRow(var_id);
        mCursor.move(1);
        String value = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return value;
    }
    /**
     * Returns the row's _id for the given key, the identifier that updateRow takes.
     */
    public String getVarId(String var_id){
        mCursor = MVTA.getRow(var_id);
        mCursor.move(1);
        String _id1 = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return _id1;
    }

}
