/*
 * Shows a single-choice dialog of seven prayer-time calculation methods and saves the chosen index
 * as a string "0" to "6" in the "prayer_calcMethod" row of the variables table.
 * calcMethod_Selection reads the saved value back, sets the matching method name as the hint of
 * the shared Constants.calcMethod_tv view, and sets position, which the dialog uses as its
 * preselected item. It must therefore run before the dialog is built, and both buttons run it
 * again so the hint shows the latest saved choice. getVarValue and getVarId read the first row
 * that the adapter returns for a variable name.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

@SuppressWarnings("ALL")
public class WidgetSetupPrayTimeCalcMethod extends Activity {

    //-(Database adapters)
    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;

    Cursor mCursor; //-(cursor)(Variable)

    /**
     * The order of these names matches the stored indices 0 to 6 and the case labels in
     * calcMethod_Selection, so reordering them breaks that mapping.
     */
    CharSequence[] values = {"جعفري إثنا عشري", "جامعة العلوم الإسلامية بكراتشي", "الإتحاد الإسلامي لأمريكا الشمالية"
            , "رابطة العالم الإسلامي", "جامعة أم القرى", "الهيئة المصرية العامة للمساحة", "جامعة طهران"};
    /**
     * Index of the saved method; it keeps its previous value (0 at first) when the stored value is
     * outside "0" to "6".
     */
    int position;

    public void CreateAlertDialogWithRadioButtonGroup(final Context con) {
        //-(Initializing The Main Adopter)
        MMWTA = new MjinanMainWithTableAdapter(con);
        MVTA = new MjinanVariablesTableAdapter(con);

        // Runs before setSingleChoiceItems so that position already holds the saved index to
        // preselect.
        calcMethod_Selection(con);

        AlertDialog.Builder builder = new AlertDialog.Builder(con, R.style.AppCompatAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_launcher).setTitle("طريقة حساب وقت الصلاة");

        //On positive button the saved method is read again
        builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //-(Call the metod)

                calcMethod_Selection(con);
            }
        });

        builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //-(Call the metod)
                calcMethod_Selection(con);
            }
        });

        // Each tap is written to the table at once, so the choice stays saved even when the dialog
        // is closed with the negative button.
        builder.setSingleChoiceItems(values, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Looks up the row id because updateRow takes the id, not the name; the shared
                // Constants.variable1 also holds the value while calcMethod_Selection runs.
                Constants.variable1 = getVarId("prayer_calcMethod");
                // For example, tapping the third entry gives item 2, which stores "2".
                switch (item) {
                    case 0:
                        MVTA.updateRow(Constants.variable1, "0");
                        break;
                    case 1:
                        MVTA.updateRow(Constants.variable1, "1");
                        break;
                    case 2:
                        MVTA.updateRow(Constants.variable1, "2");
                        break;
                    case 3:
                        MVTA.updateRow(Constants.variable1, "3");
                        break;
                    case 4:
                        MVTA.updateRow(Constants.variable1, "4");
                        break;
                    case 5:
                        MVTA.updateRow(Constants.variable1, "5");
                        break;
                    case 6:
                        MVTA.updateRow(Constants.variable1, "6");
                        break;
                }
            }
        });

        Constants.alertDialog1 = builder.create();
        Constants.alertDialog1.show();
        //On dismiss of the dialog
        Constants.alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Constants.alertDialog1.dismiss();
            }
        });
    }

    public void calcMethod_Selection(final Context con) {
        //-(Initializing The Main Adopter)
        MMWTA = new MjinanMainWithTableAdapter(con);
        MVTA = new MjinanVariablesTableAdapter(con);

        Constants.variable1 = getVarValue("prayer_calcMethod");
        // A stored value outside "0" to "6" matches no case, leaving the hint and position
        // unchanged.
        switch (Constants.variable1) {
            case "0":
                Constants.calcMethod_tv.setHint("جعفري إثنا عشري");
                position = 0;
                break;
            case "1":
                Constants.calcMethod_tv.setHint("جامعة العلوم الإسلامية بكراتشي");
                position = 1;
                break;
            case "2":
                Constants.calcMethod_tv.setHint("الإتحاد الإسلامي لأمريكا الشمالية");
                position = 2;
                break;
            case "3":
                Constants.calcMethod_tv.setHint("رابطة العالم الإسلامي");
                position = 3;
                break;
            case "4":
                Constants.calcMethod_tv.setHint("جامعة أم القرى");
                position = 4;
                break;
            case "5":
                Constants.calcMethod_tv.setHint("الهيئة المصرية العامة للمساحة");
                position = 5;
                break;
            case "6":
                Constants.calcMethod_tv.setHint("جامعة طهران");
                position = 6;
                break;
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

        // Reads from the first row, so a row with this name is expected to exist in the table.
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

        mCursor.moveToFirst();

        String id;
        // The _id column is returned as a string and serves as the key that updateRow expects.
        id = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return id;
    }
}
