/*
 * Lets the user pick one of seven athan voices for the alarm, stores the chosen index in the
 * variables table under "muathen_name", and plays that voice at once as a preview.
 * CreateAlertDialog first calls selectedMuathen, so the stored index sets both the list's
 * preselected entry and the hint of the shared setup text view. Each pick goes through playSound,
 * which applies the stored volume and duration, plays an asset through the shared
 * Constants.Mplayer and opens StopAlarm. A delayed Constants.handler task or a completion listener
 * then stops playback and restores the volume saved when the dialog opened. Constants.variable1
 * holds row ids at some points and values at others, so the order of reads and writes matters.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;

/**
 * Used as a plain object rather than started as an activity: CreateAlertDialog receives the
 * Context to show the dialog on, and later calls read the stored copy of it.
 */
public class WidgetSetupMuathenSelection extends Activity
{

    Context context;
    Handler messageHandler = new Handler();
    /**
     * Both adapters are rebuilt from the given context at the start of each public entry method.
     */
    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;
    Cursor mCursor;
    /**
     * Index preselected in the list, 0 by default; only selectedMuathen sets it, and it keeps its
     * old value when the stored index falls outside 0 to 6.
     */
    int position;
    /**
     * The stored value under muathen_name is an index into this array, and the item switch maps
     * each index to an asset file.
     */
    CharSequence[] values = {"الميرزا عبدالله الإحقاقي","محمد رمال", "محمد التوخي", "كاظم زاده", "زاده اربيلي", "احمد الدباغ", "حسين يقطين"};

    /**
     * Sent to StopAlarm as the "msg" extra; the item click handler sets it just before playSound
     * reads it.
     */
    String msg;
    public void CreateAlertDialog(final Context context)
    {

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA  = new MjinanVariablesTableAdapter(context);

        // playSound and displayError use this field, not a parameter, so it must be set before any
        // preview starts.
        this.context = context;

        //now read current volume
        Constants.currentVolume = Constants.audioManager.getStreamVolume((AudioManager.STREAM_MUSIC));
        // Must run before the builder is filled, so that position holds the stored index when
        // setSingleChoiceItems reads it.
        selectedMuathen (context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_launcher)
                .setTitle("إختيار صوت المنبه (المؤذن)");
        builder.setPositiveButton("موافق",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {

                if (Constants.Mplayer != null &&  Constants.Mplayer.isPlaying())
                {
                     Constants.Mplayer.stop();  Constants.Mplayer.reset();
                }

                // Clearing pending callbacks stops a scheduled timed stop from later restoring the
                // volume and finishing StopAlarm after the dialog has closed.
                if (Constants.handler != null){ Constants.handler.removeCallbacksAndMessages(null); }


                // Reads the stored index again so the setup hint names the voice that was picked
                // last.
                selectedMuathen(context);
            }
        });

        builder.setNegativeButton("إلغاء",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {

                if (Constants.Mplayer != null &&  Constants.Mplayer.isPlaying())
                {
                     Constants.Mplayer.stop();  Constants.Mplayer.reset();
                }

                if (Constants.handler != null){ Constants.handler.removeCallbacksAndMessages(null); }

            }
        });

        // add a list
        builder.setSingleChoiceItems(values, position, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                 // The row id is fetched first, and updateRow uses it before playSound replaces
                 // Constants.variable1 with the volume level.
                 Constants.variable1 = getVarId ("muathen_name");
                msg = "اختبار مدة و مستوى الصوت";

                // List order and file numbers differ. For example, item 0 stores "0" and plays
                // athan6.mp3, while item 2 stores "2" and plays athan1.mp3.
                switch (item)
                {
                    case 0:
                           MVTA.updateRow(Constants.variable1, "0");
                           playSound("athan6.mp3");
                          break;
                    case 1:
                          MVTA.updateRow(Constants.variable1, "1");
                          playSound("athan7.mp3");
                          break;
                     case 2:
                          MVTA.updateRow(Constants.variable1, "2");
                          playSound("athan1.mp3");
                          break;
                    case 3:
                           MVTA.updateRow(Constants.variable1, "3");
                           playSound("athan2.mp3");
                          break;
                    case 4:
                          MVTA.updateRow(Constants.variable1, "4");
                          playSound("athan3.mp3");
                          break;
                    case 5:
                          MVTA.updateRow(Constants.variable1, "5");
                          playSound("athan4.mp3");
                          break;
                    case 6:
                          MVTA.updateRow(Constants.variable1, "6");
                          playSound("athan5.mp3");
                        break;
                }
            }

        });

         Constants.alertDialog1 =  builder.create();

         Constants.alertDialog1.show();


         // Added after show(), but it still runs when the dialog closes later, including the
         // automatic dismissal after either button's handler.
         Constants.alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener()
         {
          @Override
          public void onDismiss (DialogInterface dialog)
          {
                if ( Constants.Mplayer.isPlaying())
                {
                     Constants.Mplayer.stop();
                     Constants.Mplayer.reset();

                }

                selectedMuathen(context);
                Constants.alertDialog1.dismiss();



          }
         });

    }

    /**
     * Parses the stored voice index and sets both the hint of Constants.selectAlarmPraySetup_tv
     * and position from it. A number outside 0 to 6 changes neither. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void selectedMuathen (Context context2)
    {

        MMWTA = new MjinanMainWithTableAdapter(context2);
        MVTA  = new MjinanVariablesTableAdapter(context2);
        Constants.variable1 = getVarValue ("muathen_name");

        if (Integer.parseInt(Constants.variable1) == 0) { Constants.selectAlarmPraySetup_tv.setHint("الميرزا عبدالله الإحقاقي");      position = 0;  }
        else if (Integer.parseInt(Constants.variable1) == 1) { Constants.selectAlarmPraySetup_tv.setHint("محمد رمال");    position = 1;}
        else if (Integer.parseInt(Constants.variable1) == 2) { Constants.selectAlarmPraySetup_tv.setHint("محمد التوخي");     position = 2;}
        else if (Integer.parseInt(Constants.variable1) == 3) { Constants.selectAlarmPraySetup_tv.setHint("كاظم زاده");    position = 3;}
        else if (Integer.parseInt(Constants.variable1) == 4) { Constants.selectAlarmPraySetup_tv.setHint("زاده اربيلي");    position = 4;}
        else if (Integer.parseInt(Constants.variable1) == 5) { Constants.selectAlarmPraySetup_tv.setHint("احمد الدباغ");    position = 5;}
        else if (Integer.parseInt(Constants.variable1) == 6) { Constants.selectAlarmPraySetup_tv.setHint("حسين يقطين");  position = 6;}


    }

    /**
     * Plays one asset file at the stored volume for the stored duration. It needs the context
     * field set by CreateAlertDialog.
     */
    public void playSound(String soundfile)
    {

         MMWTA = new MjinanMainWithTableAdapter(context);
         MVTA  = new MjinanVariablesTableAdapter(context);

        // From here Constants.variable1 holds the volume level, no longer the row id the caller
        // used.
        Constants.variable1 = getVarValue ("alarm_sound_level");
        Constants.variable2 = getVarValue ("athan_duration");

        // Copied into a final local so the delayed Runnable uses the duration read now, even if
        // Constants.variable2 changes before it runs.
        final String value = Constants.variable2;

        // The previous preview and its timed stop end before this one is scheduled. A player that
        // finished on its own is reset too, so that a new source can be set.
        if ( Constants.Mplayer != null)
        {
             if (Constants.Mplayer.isPlaying()) Constants.Mplayer.stop();
             Constants.Mplayer.reset();
        }

        if (Constants.handler != null){ Constants.handler.removeCallbacksAndMessages(null); }

        // "complete" or "0" means the whole file plays and only the completion listener ends it.
        // Any other value must parse as whole seconds.
        if ( value.equals ("complete") || value.equals ("0") )
        {
            // complete music
            Constants.handler = new Handler();
            Constants.handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                }},1);


            // In this branch playback is stopped and reset only when the file ends by itself; no
            // timed stop is scheduled.
            Constants.Mplayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer arg0)
                {
                    Constants.Mplayer.stop();

                    Toast.makeText(context, "انتهى الأذان", Toast.LENGTH_SHORT).show();
                    // now finish the stop activity so that sound wont' be more than it should be.
                    // The shared player is reset, not released, since every later athan uses it.
                    Constants.Mplayer.reset();

                    // Restores the level saved when the dialog opened. Flag 1 is
                    // AudioManager.FLAG_SHOW_UI, so the system volume bar is shown.
                    Constants.audioManager.setStreamVolume((AudioManager.STREAM_MUSIC), Constants.currentVolume , 1);
                    StopAlarm.getInstance().finish();
                }
            });
        }
        else
        {

            Constants.handler = new Handler();
            // Example: an athan_duration of "15" schedules this stop after 15 * 1000 = 15000 ms.
            Constants.handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                        // ok let's stop the music
                        if ( Constants.Mplayer != null && Constants.Mplayer.isPlaying())
                        {
                             Constants.Mplayer.stop();
                             Constants.Mplayer.reset();
                        }

                        // restore current volume
                        Constants.audioManager.setStreamVolume((AudioManager.STREAM_MUSIC), Constants.currentVolume , 1);

                        // now finish the stop activity so that sound wont' be more than it should be
                        StopAlarm.getInstance().finish();

                    // Picks the wording by count. Values above 10 and values of 2 or below share
                    // one noun form, and 3 to 10 use another, so "30" and "2" read alike while "5"
                    // differs.
                    if (Integer.parseInt (value) > 10 )
                    {
                        displayError ("انتهت مدة الأذان "+value+" ثانية ");
                    }
                    else if (Integer.parseInt (value) > 2 )
                    {
                        displayError ("انتهت مدة الأذان "+value+" ثواني ");
                    }
                    else
                        {
                            displayError ("انتهت مدة الأذان "+value+" ثانية ");
                     }



                }}, Integer.parseInt(value)*1000);


        }


    // now set user alarm level; the previous level is kept in currentVolume
        Constants.audioManager.setStreamVolume((AudioManager.STREAM_MUSIC), Integer.parseInt(Constants.variable1), 1);

        // On an IOException only the stack trace is printed and no StopAlarm opens. The volume
        // change and any scheduled stop made above stay in effect.
        try
        {
            //Calling the alarm resource via context object
            AssetManager am = context.getAssets();
            // openFd works only on assets stored uncompressed in the APK. The start offset and
            // length pick out this file's bytes within the package.
            AssetFileDescriptor afd = am.openFd(soundfile);
             Constants.Mplayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
             afd.close();
             // prepare() blocks until the player is ready, then start() begins playback on the
             // shared player.
             Constants.Mplayer.prepare();
             Constants.Mplayer.start();

            // open stop alarm activity
            Intent i = new Intent().setClass(context, StopAlarm.class);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
            // itself an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra ("msg", msg);
            i.putExtra ("muteDuration", 0);
            i.putExtra ("intentFlag", "test");
            i.putExtra ("muteType", " ");
            context.startActivity(i);

        }
        catch (IOException e)
        {
            e.printStackTrace();
         }

    }

    /**
     * Posts a long toast through messageHandler. That handler is bound to the looper of the thread
     * that created this object, so the toast runs there.
     */
    public void displayError(final String message)
    {
        Runnable messageRunnable = new Runnable()
        {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        };
        messageHandler.post(messageRunnable);



    }

    public void onBackPressed() { super.onBackPressed();  }

    protected void onDestroy() { super.onDestroy();  }

    /**
     * Returns the "value" column of the first row from MVTA.getRow. move(1) steps from before the
     * first row onto it, and the cursor is closed before returning. MVTA must already be set.
     */
    public  String getVarValue (String varName)
    {
        mCursor = MVTA.getRow  (varName); mCursor.move(1);
        String value = mCursor.getString(mCursor.getColumnIndex ("value"));
        mCursor.close();
        return value;

    }

    /**
     * Same lookup as getVarValue but returns the "_id" column, which updateRow takes as the row to
     * change.
     */
    public  String getVarId (String varName)
    {
        mCursor = MVTA.getRow  (varName);   mCursor.move(1);
        String id = mCursor.getString(mCursor.getColumnIndex ("_id"));
        mCursor.close();
        return id;

    }

}
