/*
 * Lets the user choose between playing the complete athan or only some seconds of it, and saves
 * the choice in the variables row keyed "athan_duration" as either "complete" or the seconds as a
 * digit string. The dialog is built from the widgetsetup_athan_duration layout. Its radio group
 * toggles Constants.completeAthan and the seconds field's visibility, and the OK button reads that
 * flag to decide what to store. After a save, completeOrPartAthan rereads the row and writes a
 * hint onto Constants.CompleteOrPartAthan_tv, with digits turned into Arabic-Indic ones by
 * convert_to_arabic. Adapters are recreated from the given Context before the database reads.
 */
package com.example.win7.mafatehaljinan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

@SuppressWarnings("all")
public class WidgetSetupAthanDuration extends Activity {

    /**
     * Scratch fields reused across methods; variable holds a stored value in some calls and a row
     * id in others.
     */
    String variable, arabic_numbers, athanDuration;
    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;
    Cursor mCursor;
    EditText athanDurationEditText;
    RadioButton selectedRadioButton;
    View selectAthanDuration;


//------------------------------------ RadioButton dialog for WidgetSetupAthanDuration ----------------------------------------------------------------------

    public void CreateAlertDialogForAthanDuration(Context context) {
        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);
        final Context finalContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When no inflater is returned, nothing is built or shown.
        if (inflater != null) {
            selectAthanDuration = inflater.inflate(R.layout.widgetsetup_athan_duration, null);
            athanDurationEditText = selectAthanDuration.findViewById(R.id.AthanDurationEditText);
            // Signed input lets a minus sign be typed, but isValidDuration later turns negative
            // numbers away.
            athanDurationEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            athanDurationEditText.setVisibility(View.INVISIBLE);
            // A stored "complete" leaves the field empty; a stored number such as "30" is shown
            // for editing.
            if (getVarValue("athan_duration").equals("complete")) {
                athanDurationEditText.setText("");
            } else {
                athanDurationEditText.setText(getVarValue("athan_duration"));
            }
            RadioGroup getAthanDuration_RadioGroup = selectAthanDuration.findViewById(R.id.AthanDurationRadioGroup);

            AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder1.setIcon(R.mipmap.ic_launcher)
                    .setTitle("تحديد مدة الأذان");
            builder1.setView(selectAthanDuration);
            builder1.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Constants.completeAthan was last set by the radio listener, including the
                    // initial check made before the dialog is shown.
                    if (Constants.completeAthan) {
                        variable = getVarId("athan_duration");
                        MVTA.updateRow(variable, "complete");
                        completeOrPartAthan(finalContext);
                    } else {
                        athanDuration = athanDurationEditText.getText().toString();
                        // Empty text and invalid text each show a toast and save nothing; the
                        // dialog still closes below, so the stored value stays as it was.
                        if (athanDuration.length() == 0) {
                            Toast.makeText(finalContext, "لم تدخل مدة الأذان", Toast.LENGTH_SHORT).show();
                        } else if (!isValidDuration(athanDuration)) {
                            Toast.makeText(finalContext, "مدة الأذان غير صحيحة", Toast.LENGTH_SHORT).show();
                        } else {
                            Constants.variable1 = getVarId("athan_duration");
                            MVTA.updateRow(Constants.variable1, athanDuration);
                            completeOrPartAthan(finalContext);
                        }
                    }
                    dialog.dismiss();
                }
            });

            builder1.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            if (getAthanDuration_RadioGroup != null) {
                getAthanDuration_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the RadioButton selected
                        selectedRadioButton = selectAthanDuration.findViewById(checkedId);
                        // Buttons are told apart by their text, which must match the layout labels
                        // exactly; any other label changes neither the flag nor the field's
                        // visibility.
                        switch (selectedRadioButton.getText().toString()) {
                            case "أذان كامل":
                                Constants.completeAthan = true;
                                athanDurationEditText.setVisibility(View.INVISIBLE);
                                break;

                            case "جزء من الأذان (في الأسفل حدد المدة بالثواني)":
                                Constants.completeAthan = false;
                                athanDurationEditText.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });
            }

            // The listener is registered before this point, so the setChecked call below fires it,
            // and the flag and field visibility start out matching the stored value.
            variable = getVarValue("athan_duration");
            if (variable.equals("complete")) {
                selectedRadioButton = selectAthanDuration.findViewById(R.id.CompleteRadioButton);
                selectedRadioButton.setChecked(true);
            } else {
                selectedRadioButton = selectAthanDuration.findViewById(R.id.PartRadioButton);
                selectedRadioButton.setChecked(true);
            }

            AlertDialog alert1 = builder1.create();
            alert1.show();
        }
    }

    // A duration is valid when it parses as a non-negative integer
    private boolean isValidDuration(String duration) {
        try {
            // For example "45" gives true, "-5" parses but gives false, and "abc" or a number
            // beyond int range throws and gives false.
            return Integer.parseInt(duration) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

//================================================================================================================================

    public void completeOrPartAthan(Context context) {
        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        variable = getVarValue("athan_duration");
        if (variable.equals("complete")) {
            Constants.CompleteOrPartAthan_tv.setHint("أذان كامل");
        } else {
            // For a stored "30" the hint is the label text with ٣٠ in place of 30.
            arabic_numbers = convert_to_arabic("مدة المنبه " + variable + " ثانية");
            Constants.CompleteOrPartAthan_tv.setHint(arabic_numbers);
        }
    }
    //str is parameter which is string will be convert in arabic numbers

    public String convert_to_arabic(String str) {
        // Each Western digit is swapped for its Arabic-Indic form in turn; the replacements are
        // not ASCII digits, so the order of these calls does not change the result.
        str = str.replaceAll("1", "١");
        str = str.replaceAll("2", "٢");
        str = str.replaceAll("3", "٣");
        str = str.replaceAll("4", "٤");
        str = str.replaceAll("5", "٥");
        str = str.replaceAll("6", "٦");
        str = str.replaceAll("7", "٧");
        str = str.replaceAll("8", "٨");
        str = str.replaceAll("9", "٩");
        str = str.replaceAll("0", "٠");
        // Any "am" or "pm" letter pair is replaced wherever it appears in the string, not only as
        // a whole word.
        str = str.replaceAll("am", "ص");
        str = str.replaceAll("pm", "م");
        return str;
    }

//=================================================================================================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //======================================================================================================================================================
    public String getVarValue(String strVariable) {
        mCursor = MVTA.getRow(strVariable);
        // Assumes getRow yields at least one row; move(1) steps from before the first row onto it.
        mCursor.move(1);
        @SuppressLint("Range") String string = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return string;
    }

    public String getVarId(String strVarId) {
        mCursor = MVTA.getRow(strVarId);
        mCursor.move(1);
        // Supplies the row id that updateRow is given when writing.
        @SuppressLint("Range") String _id = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return _id;
    }

}
