/*
 * Shows a single-choice dialog for picking one of two Asr calculation options, stores the pick as
 * "0" or "1" in the variables row keyed "aser_prayerCalc", and mirrors it into
 * Constants.asrCalcmethod_int and the hint of Constants.asrCalcMethod_tv. asrCalcMethod_Selection
 * reads the stored value to set both the hint and the preselected index. It runs before the dialog
 * is built and again from either button. Each public method first creates the adapters from the
 * given Context, and getVarValue and getVarId then read through MVTA. Constants.variable1 is
 * shared scratch space, holding a stored value at one moment and a row id the next.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

@SuppressWarnings("ALL")
public class WidgetSetupAsrCalcMethod extends Activity {

    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;
    Cursor mCursor;
    /**
     * Index preselected in the dialog, set only by asrCalcMethod_Selection; when the stored value
     * is neither "0" nor "1" it keeps its previous value, which is 0 on a new object.
     */
    int position;

    CharSequence [] values=
            {"طريقة المذهب الشافعي (المشهورة)","طريقة المذهب الحنفي"};

    //--------------------------------------------------------------------------------------------
    public void CreateAlertDialogWithRadioButtonGroup(final Context context){
        MMWTA= new MjinanMainWithTableAdapter(context);
        MVTA= new MjinanVariablesTableAdapter(context);

        // Must run before setSingleChoiceItems, which reads position once when it is called.
        asrCalcMethod_Selection(context);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder1.setIcon(R.mipmap.ic_launcher)
                .setTitle("طريقة حساب وقت صلاة العصر");

        // Each tap in the list below has already saved the choice, so both buttons only refresh
        // the hint from the stored row.
        builder1.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                asrCalcMethod_Selection(context);
            }
        });
        builder1.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                asrCalcMethod_Selection(context);
            }
        });

        builder1.setSingleChoiceItems(values, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Looked up on each tap because updateRow is given the row id, not the variable
                // name.
                Constants.variable1=getVarId("aser_prayerCalc");

                switch(item){
                    case 0:
                        MVTA.updateRow(Constants.variable1,"0");
                        Constants.asrCalcmethod_int=0;
                        break;
                    case 1:
                        MVTA.updateRow(Constants.variable1,"1");
                        Constants.asrCalcmethod_int=1;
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

    //================================================================================================================================
    public void asrCalcMethod_Selection(Context context){
        MMWTA= new MjinanMainWithTableAdapter(context);
        MVTA= new MjinanVariablesTableAdapter(context);
        Constants.variable1=getVarValue("aser_prayerCalc");
        if(Constants.variable1.equals("0")) {
            Constants.asrCalcMethod_tv.setHint("طريقة المذهب الشافعي (المشهورة)");
            position=0;
        }
        else if(Constants.variable1.equals("1")) {
            Constants.asrCalcMethod_tv.setHint("طريقة المذهب الحنفي");
            position=1;
        }
    }

    //================================================================================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public String getVarValue(String strVariable){
        mCursor=MVTA.getRow(strVariable);
        // move(1) steps from before the first row onto the first row; the lookup assumes getRow
        // returns at least one row.
        mCursor.move(1);
        String string=mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return string;
    }

    public String getVarId(String strVarId){
        mCursor=MVTA.getRow(strVarId);
        mCursor.move(1);
        String _id=mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return _id;
    }

}
