/*
 * Shows a five-option dialog for shifting the Hijri date by +2 to -2 days, and stores the chosen
 * offset as text in the variables row keyed "correctHdate". correctHdate parses the stored text
 * into Constants.correctHdate_int and sets the matching hint on Constants.correctHdate_tv along
 * with the preselected index. It runs before the dialog is built and again from either button.
 * Each tap writes the new offset to the database at once, while the integer and the hint catch up
 * only when a button calls correctHdate.
 */
package com.example.win7.mafatehaljinan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

@SuppressWarnings("ALL")
public class WidgetSetupCorrectHdate extends Activity {

    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;
    Cursor mCursor;
    /**
     * Index into values, equal to 2 minus the offset, so an offset of -1 maps to 3; it is left
     * unchanged when the stored offset is outside -2 to 2.
     */
    int position;

       /**
        * The order must match the cases in the tap listener and the branches in correctHdate.
        */
       CharSequence [] values=
            {"+2","+1","0","-1","-2"};

    //--------------------------------------------------------------------------------------------------------------------------------------
    public void CreateAlertDialogWithRadioButtonGroup(final Context context){
        MMWTA= new MjinanMainWithTableAdapter(context);
        MVTA= new MjinanVariablesTableAdapter(context);

        Constants.variable1=getVarValue("correctHdate");
        // Sets position before setSingleChoiceItems reads it.
        correctHdate(context);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder1.setIcon(R.mipmap.ic_launcher)
                .setTitle("تعديل اليوم للتاريخ الهجري");

        builder1.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                correctHdate(context);
            }
        });
        builder1.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                correctHdate(context);
            }
        });

        builder1.setSingleChoiceItems(values, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // The row id is looked up on each tap because updateRow is given the id, not the
                // variable name.
                Constants.variable1=getVarId("correctHdate");

                switch(item){
                    case 0:
                        MVTA.updateRow(Constants.variable1,"+2");
                        break;
                    case 1:
                        MVTA.updateRow(Constants.variable1,"+1");
                        break;
                    case 2:
                        MVTA.updateRow(Constants.variable1,"0");
                        break;
                    case 3:
                        MVTA.updateRow(Constants.variable1,"-1");
                        break;
                    case 4:
                        MVTA.updateRow(Constants.variable1,"-2");
                        break;
                }
            }
        });
        Constants.alertDialog1 = builder1.create();
        Constants.alertDialog1.show();
        Constants.alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Constants.alertDialog1.dismiss();
            }
        });
    }
    //and here the radiogroup alert dialog finishes

    //--------------------------------------------------------------------------------------------------------------------------------------
    public void correctHdate(Context context){
        MMWTA= new MjinanMainWithTableAdapter(context);
        MVTA= new MjinanVariablesTableAdapter(context);
        MVTA=new MjinanVariablesTableAdapter(context);
        Constants.variable1=getVarValue("correctHdate");
        // Integer.parseInt accepts a leading plus sign, so a stored "+2" becomes 2; text that is
        // not an integer throws NumberFormatException.
        Constants.correctHdate_int=Integer.parseInt(Constants.variable1);
        if(Constants.correctHdate_int==2) {
            Constants.correctHdate_tv.setHint("+ ٢   يوم");
            position=0;
        }
        else if(Constants.correctHdate_int==1) {
            Constants.correctHdate_tv.setHint("+ ١   يوم");
            position=1;
        }
        else if(Constants.correctHdate_int==0) {
            Constants.correctHdate_tv.setHint(" ٠ يوم");
            position=2;
        }
        else if(Constants.correctHdate_int==-1) {
            Constants.correctHdate_tv.setHint("- ١   يوم");
            position=3;
        }
        else if(Constants.correctHdate_int==-2) {
            Constants.correctHdate_tv.setHint("- ٢   يوم");
            position=4;
        }
    }

    //--------------------------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //-----------------------------------------------------------------

    public String getVarValue(String strVariable){
        mCursor=MVTA.getRow(strVariable);
        // Expects at least one row; move(1) goes from before the first row onto it.
        mCursor.move(1);
        @SuppressLint("Range") String string=mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return string;
    }

    public String getVarId(String strVarId){
        mCursor=MVTA.getRow(strVarId);
        mCursor.move(1);
        @SuppressLint("Range") String _id=mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return _id;
    }

}
