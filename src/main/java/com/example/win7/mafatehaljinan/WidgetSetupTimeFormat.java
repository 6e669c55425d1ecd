package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

/**
 * Single-choice dialog for the prayer time format, stored in the "prayer_timeFormat" variable.
 */
public class WidgetSetupTimeFormat extends Activity {

    // string array of choices
    CharSequence[] values = {"شكل كتابة الوقت 24-ساعة", "شكل كتابة الوقت 12-ساعة", "شكل الوقت 12-ساعة بدون ص/م", "شكل الوقت رقم بفاصلة عشرية"};
    // Index of the Default Selection on each time calling this option
    int position;

    Cursor mCursor;
    // work with Database
    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;

    public void CreateAlertDialogWithRadioButtonGroup(final Context context) {

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        // Must run before setSingleChoiceItems, so that position holds the stored choice when the
        // list is built.
        timeFormat_Selection(context);

        // Get selection dialog box
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_launcher).setTitle("شكل كتابة وقت الصلاة");

        // Add the buttons
        builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // A choice is already saved when it is tapped, so both buttons only refresh the
                // label. Cancel does not undo the choice.
                timeFormat_Selection(context);
            }
        });

        builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                timeFormat_Selection(context);
            }
        });

        // Set the choice items to the builder and attach a click listener
        // position is the preselected choice
        builder.setSingleChoiceItems(values, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Each tap writes to the table at once: item i stores the text "i", from "0" to
                // "3".
                Constants.variable1 = getVarId("prayer_timeFormat");
                switch (item) {
                    // شكل كتابة الوقت 24-ساعة
                    case 0:
                        MVTA.updateRow(Constants.variable1,"0");
                        break;
                    // شكل كتابة الوقت 12-ساعة
                    case 1:
                        MVTA.updateRow(Constants.variable1,"1");
                        break;
                    // شكل الوقت 12-ساعة بدون ص/م
                    case 2:
                        MVTA.updateRow(Constants.variable1,"2");
                        break;
                    // شكل الوقت رقم بفاصلة عشرية
                    case 3:
                        MVTA.updateRow(Constants.variable1,"3");
                        break;
                }
            }
        });

        // Get the AlertDialog1 from create()
        Constants.alertDialog1 = builder.create();

        Constants.alertDialog1.show();

        Constants.alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Constants.alertDialog1.dismiss();   // when the dialog closes...

            }
        });
    }

    public void timeFormat_Selection(Context context) {

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        Constants.variable1 = getVarValue("prayer_timeFormat");
        // Any stored value not listed here leaves the hint and position unchanged.
        switch (Constants.variable1) {
            case "0": // Hour 24
                Constants.timeFormat_tv.setHint("شكل كتابة الوقت 24-ساعة");
                position = 0;
                break;
            case "1": // AM/PM
                Constants.timeFormat_tv.setHint("شكل كتابة الوقت 12-ساعة");
                position = 1;
                break;
            case "2": // Hour 12
                Constants.timeFormat_tv.setHint("شكل الوقت 12-ساعة بدون ص/م");
                position = 2;
                break;
            case "3": // Decimal number
                Constants.timeFormat_tv.setHint("شكل الوقت رقم بفاصلة عشرية");
                position = 3;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public String getVarValue(String string) {
        String varValue;

        mCursor = MVTA.getRow(string);    // search for the variable name and return the whole record.

        // move cursor to the first position in table and assign value to variable
        mCursor.move(1);

        varValue = mCursor.getString(mCursor.getColumnIndex("value")); // read cursor and specify column to read from
        mCursor.close();

        return varValue;
    }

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
