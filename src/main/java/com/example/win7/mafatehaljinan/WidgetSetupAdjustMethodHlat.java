/*
 * Lets the user pick one of four high-latitude adjustment methods, stored as the integer code 0 to
 * 3 under the variables-table key "adjust_method_horlat". adjustMethodHlat_Selection loads the
 * stored code into Constants.adjustMethodHlat_int, shows its label as the hint of
 * Constants.adjustMethodHlat_tv and sets position, which the dialog uses as its preselected item.
 * Tapping an item only changes Constants.adjustMethodHlat_int, the confirm button writes that code
 * to the table, and every way of closing reloads the stored code.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

public class WidgetSetupAdjustMethodHlat extends Activity {


    MjinanMainWithTableAdapter	MMWTA;
    MjinanVariablesTableAdapter	MVTA;
    Cursor mCursor;
    /**
     * Index of the item checked when the dialog opens; it matches the stored code 0 to 3 and keeps
     * its old value (0 at first) if the stored code is outside that range.
     */
    int position;
    /**
     * Labels in code order, so the item at index i stands for method code i;
     * adjustMethodHlat_Selection uses the same labels as hints.
     */
    CharSequence[] values = {"بدون تعديل","طريقة منتصف الليل"
            ,"طريقة 1/7 الليل","طريقة درجة/60 من الليل"};

    public void CreateAlertDialogWithRadioButtonGroup(Context context){
        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        // Must come before setSingleChoiceItems, which reads position once when the list is built;
        // for example a stored "2" checks the third item.
        adjustMethodHlat_Selection(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);

        final Context context1 = context;
        // add a button
        builder.setIcon(R.mipmap.ic_launcher)
                .setTitle("طريقة التعديل لدوائر العرض العالية");
            builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id){

                        // Constants.variable1 is shared scratch: here it holds the row _id, while
                        // adjustMethodHlat_Selection reuses it for the stored value.
                        Constants.variable1 = getVarId("adjust_method_horlat");

                        MVTA.updateRow(Constants.variable1, String.valueOf(Constants.adjustMethodHlat_int));
                        // Reloading after the write keeps the hint and position in step with what
                        // is now stored.
                        adjustMethodHlat_Selection(context1);
                    }
                });
            builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id){
                        // Drops the tapped item by reloading the stored code into
                        // Constants.adjustMethodHlat_int.
                        adjustMethodHlat_Selection(context1);
                    }
                });
        builder.setSingleChoiceItems(values, position, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // The tapped index equals the method code, e.g. tapping the second
                            // item sets 1; nothing is stored until the confirm button is pressed.
                            switch (item) {
                                case 0:
                                    Constants.adjustMethodHlat_int = 0;
                                break;
                                case 1:
                                    Constants.adjustMethodHlat_int = 1;
                                    break;
                                case 2:
                                    Constants.adjustMethodHlat_int = 2;
                                    break;
                                case 3:
                                    Constants.adjustMethodHlat_int = 3;
                                    break;
                            }
                        }
                    });
        // create and show the alert dialog
        Constants.alertDialog1 = builder.create();
        Constants.alertDialog1.show();
        Constants.alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialogInterface)
            {
                // However the dialog closes, the method code goes back to the stored one, so an
                // unsaved choice is not used in later calculations.
                adjustMethodHlat_Selection(context1);
                Constants.alertDialog1.dismiss();
            }
        });

    }

    public void adjustMethodHlat_Selection(Context context){

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        Constants.variable1 = getVarValue("adjust_method_horlat");

        // Throws NumberFormatException if the stored text is not an integer.
        Constants.adjustMethodHlat_int = Integer.parseInt(Constants.variable1);

        if (Constants.adjustMethodHlat_int==0){
            Constants.adjustMethodHlat_tv.setHint("بدون تعديل");
            position = 0;
        }else if(Constants.adjustMethodHlat_int==1){
            Constants.adjustMethodHlat_tv.setHint("طريقة منتصف الليل");
            position = 1;
        }else if(Constants.adjustMethodHlat_int==2){
            Constants.adjustMethodHlat_tv.setHint("طريقة 1/7 الليل");
            position = 2;
        }else if(Constants.adjustMethodHlat_int==3){
            Constants.adjustMethodHlat_tv.setHint("طريقة درجة/60 من الليل");
            position = 3;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    public String getVarValue(String var_id){
        mCursor = MVTA.getRow(var_id);
        // move(1) steps from before the first row onto the first, so the key's row is expected to
        // exist; only the first match is read, and the cursor is closed before returning.
        mCursor.move(1);
        String value = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return value;
    }
    /**
     * Same lookup as getVarValue, but returns the row's _id, the identifier that updateRow takes.
     */
    public String getVarId(String var_id){
        mCursor = MVTA.getRow(var_id);
        mCursor.move(1);
        String _id1 = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return _id1;
    }

}
