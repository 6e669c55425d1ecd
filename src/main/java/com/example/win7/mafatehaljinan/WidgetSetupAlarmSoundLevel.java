/*
 * Lets the user pick an alarm volume for the music stream, preview it by playing an asset clip,
 * and save it under the alarm_sound_level row. CreateAlertDialog records the stream's current and
 * maximum volume and sets the context field that playSound reads, so it must run before any
 * preview. The neutral button calls playSound, which raises the stream volume and schedules a
 * 40-second stop on a Handler. A valid confirm and a cancel both stop the player, restore
 * currentVolume, and clear the pending callbacks of the handler in the field. Stored values are
 * read and written through MVTA rows found by name.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;

public class WidgetSetupAlarmSoundLevel extends Activity{
    MjinanMainWithTableAdapter MMWTA;
    MjinanVariablesTableAdapter MVTA;
    Cursor mCursor;
    String arabic_numbers;
    /**
     * Set by CreateAlertDialog and used by playSound to open the asset.
     */
    Context context;
    EditText input;
    /**
     * The preview player, or null when nothing is loaded; each stop path releases it and sets it
     * back to null.
     */
    MediaPlayer player= null;
    /**
     * Replaced on every playSound call, so clearing it reaches only the most recent call's pending
     * stop.
     */
    Handler handler;
    /**
     * Upper bound for accepted input, taken from the music stream.
     */
    int maxVolume;
    /**
     * Stream volume captured when the dialog opens; the timer, cancel and a valid confirm restore
     * it.
     */
    int currentVolume;

    public void CreateAlertDialog(final Context context ){

        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);
        this.context = context;

        // Read before any preview changes the stream, so it holds the level from before the dialog
        // opened.
        currentVolume = Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        maxVolume = Constants.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("إختيار مستوى صوت المنبه");

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // The maximum is appended as ASCII digits, and convert_to_arabic then converts them
        // together with any other digits in the text.
        String text = "ادخل مستوى الصوت من 1 إلى "+maxVolume+"فقط";
        arabic_numbers =  convert_to_arabic(text);
        input.setHint(arabic_numbers);
        // Fills in the saved level, so confirming without editing re-saves the same text.
        input.setText(getVarValue("alarm_sound_level"));
        builder.setView(input);

        builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // An empty field only shows the range toast and closes the dialog; nothing is
                // saved and the stream volume is left as it is.
                if(String.valueOf(input.getEditableText()).length() == 0){

                    String text = "ادخل رقم بين 0 و "+maxVolume;
                    arabic_numbers =  convert_to_arabic(text);
                    Toast.makeText(context,arabic_numbers, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
                else
                {
                    int x;
                    try {
                        x = Integer.parseInt(String.valueOf( input.getEditableText()) );
                    } catch (NumberFormatException e) {
                        x = -1; // a lone minus sign or a number past int range is out of range too
                    }
                    // Accepts 0 through maxVolume inclusive. With maxVolume 15, 0 and 15 pass
                    // while 16 and -1 are rejected. On rejection only the toast shows, so a
                    // preview already playing keeps going until its 40-second stop.
                    if( (x<0) | (x>maxVolume)  )
                    {
                        String text = "ادخل رقم بين 0 و "+maxVolume;
                        arabic_numbers =  convert_to_arabic(text);
                        Toast.makeText(context,arabic_numbers, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }


                    else {

                        // Saves the raw field text rather than x, so "07" is stored as typed;
                        // selectedAthanSoundLevel then shows it on the static hint view.
                        Constants.variable1 = getVarId("alarm_sound_level");
                        MVTA.updateRow(Constants.variable1, String.valueOf(input.getEditableText()));

                        selectedAthanSoundLevel(context);
                        if(player!= null) {
                            player.stop();
                            player.release();
                            player = null;
                        }
                        // Puts back the level captured when the dialog opened, undoing any
                        // preview's setStreamVolume.
                        Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
                        // The pending 40-second stop is cancelled, since this preview is over.
                        if(handler != null)
                            handler.removeCallbacksAndMessages(null);

                        dialog.dismiss();
                    }
                }

                // Runs after either branch, so the dialog closes whether or not the value was
                // saved.
                dialog.dismiss();
            }
        });

        // Does the same teardown as a valid confirm, but without saving.
        builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(player!= null) {
                    player.stop();
                    player.release();
                    player = null;
                }
                Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
                if(handler != null)
                    handler.removeCallbacksAndMessages(null);
                dialog.dismiss();

            }
        });

        // The empty listener makes the builder create the neutral button; its real handler is
        // attached after show().
        builder.setNeutralButton("استمع إلى مستوى الصوت", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });




        final AlertDialog alertDialog1 = builder.create();
        alertDialog1.show();

        // Replaced after show() so the preview button does not close the dialog
        Button neutralButton = alertDialog1.getButton(DialogInterface.BUTTON_NEUTRAL);

        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the confirm button, but failures here leave the dialog open.
                if(String.valueOf(input.getEditableText()).length() == 0){
                    String text = "ادخل رقم بين 0 و "+maxVolume;
                    arabic_numbers = convert_to_arabic(text);
                    Toast.makeText(context, arabic_numbers, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    int x;
                    try {
                        x = Integer.parseInt(String.valueOf(input.getEditableText()));
                    } catch (NumberFormatException e) {
                        x = -1; // a lone minus sign or a number past int range is out of range too
                    }

                    if( (x<0) | (x>maxVolume) )
                    {
                        String text = "ادخل رقم بين 0 و "+maxVolume;
                        arabic_numbers =  convert_to_arabic(text);
                        Toast.makeText(context,arabic_numbers, Toast.LENGTH_SHORT).show();
                    }
                    else
                        playSound(Integer.parseInt( String.valueOf(input.getEditableText()) ));
                }

            }
        });

        // This dialog stays in a local, unlike the other setup dialogs, which put theirs in
        // Constants.alertDialog1.
        alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                alertDialog1.dismiss();

            }
        });

    }




    /**
     * Reads the saved level back and shows it, with digits converted, as the hint of
     * Constants.AthanSoundLevel_tv.
     */
    public void selectedAthanSoundLevel(Context context)
    {
        MMWTA = new MjinanMainWithTableAdapter(context);
        MVTA = new MjinanVariablesTableAdapter(context);

        Constants.variable1 = getVarValue("alarm_sound_level");
        arabic_numbers = convert_to_arabic("مستوى صوت المنبه "+ Constants.variable1);
        Constants.AthanSoundLevel_tv.setHint(arabic_numbers);
    }


    /**
     * Unlike the int versions in the other setup classes, this one takes and returns text, so the
     * am and pm replacements can match words in it. The parameter shadows the field, so the field
     * changes only where callers assign the result.
     */
    public String convert_to_arabic(String arabic_numbers){

        arabic_numbers = arabic_numbers.replaceAll("1","١").replaceAll("2","٢").replaceAll("3","٣")
                .replaceAll("4","٤").replaceAll("5","٥").replaceAll("6","٦").replaceAll("7","٧")
                .replaceAll("8","٨").replaceAll("9","٩").replaceAll("0","٠").replaceAll("am", "ص")
                .replaceAll("pm", "م");
        return arabic_numbers;

    }

    /**
     * Each call releases the previous preview's player, then creates a new player and handler and
     * overwrites the fields; the delayed stop acts on whatever player the field holds when it fires.
     */
    public void playSound(int x){

        // Frees the previous preview's player before the field is overwritten.
        if (player != null) player.release();
        player = new MediaPlayer();

        // Handler() binds to the calling thread's looper; playSound is called from the neutral
        // button's click, so the stop runs on that thread.
        handler = new Handler();

        // Stops the preview and restores the original volume after 40 seconds
        handler.postDelayed(new Runnable(){
                                public void run(){
                                    if(player!= null) {
                                        player.stop();
                                        player.release();
                                        player = null;
                                    }
                                    Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
                                }
                            }, 40000
        );


        // The volume is set before the clip loads, so it stays at x even if loading fails, until
        // the timer or a button restores it.
        Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,x, AudioManager.FLAG_SHOW_UI);

        if (player.isPlaying()) {
            player.stop();
            player.reset();
        }

        try{
            // openFd needs the asset stored uncompressed in the package; otherwise it throws an
            // IOException subtype, which the catch below handles.
            AssetFileDescriptor descriptor = context.getAssets().openFd("athan4.mp3");

            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // setDataSource has taken what it needs once it returns, so the descriptor is closed
            // before prepare.
            descriptor.close();
            // prepare() blocks the click's thread until the clip is ready.
            player.prepare();
            player.start();
        }catch (IOException e){
            // On failure the trace is printed and no sound plays, but the raised volume and the
            // scheduled stop remain.
            e.printStackTrace();
        }
    }


    /**
     * Drops the pending stop of the handler in the field so that it does not run after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null)
            handler.removeCallbacksAndMessages(null);

    }







    /**
     * Steps onto the first row MVTA returns for name and reads its value column. A row must exist,
     * and CreateAlertDialog or selectedAthanSoundLevel must already have set MVTA.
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
     * Same single-row lookup, returning the _id that MVTA.updateRow takes.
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
