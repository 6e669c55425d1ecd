/*
 * Runs the settings screen for the prayer-time widget. It reads named values from the variables
 * table through MVTA, shows them in checkboxes, and writes each change back as soon as a row is
 * tapped. Most rows hand off to a helper object that builds its own dialog. The helpers are
 * reached through static view and title fields in Constants, which onCreate fills before calling
 * them. Two settings are strings of '0'/'1' characters where each position belongs to one prayer,
 * and every toggle rewrites one character. Muting first needs Do Not Disturb policy access, and
 * the location-source dialog switches between network and manual entry.
 */
package com.example.win7.mafatehaljinan;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Every handler reads the stored value fresh from the table rather than caching it, so two rows
 * that share a flag string never overwrite each other's characters with stale data.
 */
public class WidgetSetupPage extends Activity {
    /**
     * This activity itself. It is passed to every helper, toast and dialog builder, and it is
     * assigned again in onCreate with the same value.
     */
    Context context = this;
    /**
     * Request code for the location permission request sent from the source dialog. Permission
     * results arrive through a different callback from onActivityResult, so this value is never
     * seen by the request-code chain there, even though the mute rows also use 14.
     */
    int PERMISSION_REQUEST_CODE = 14;
/**
 * Shared by getVarValue and getVarId. Each call replaces it with a new query and closes it before
 * returning, so it never holds an open cursor between calls.
 */
Cursor mCursor ;
TextView instruction;
View locationInfoSource;
CheckBox muteChkbox,vibrateChkbox,src_network,src_manual,alarmFajerTimeChkbox,alarmDhuhrTimeChkbox,alarmAsrTimeChkbox,
        alarmMaghrebTimeChkbox,alarmIshaTimeChkbox,chkbox,show_hide_imsaktime_chkbox, show_hide_fajertime_chlbox
        , show_hide_sunrisetime_chlbox, show_hide_dhuhrtime_chkbox, show_hide_asertime_chkbox, show_hide_sunsettime_chkbox,
        show_hide_maghrebtime_chkbox, show_hide_ishatime_chkbox, show_hide_midnighttime_chkbox;
EditText latET,longET,cityET,countryET,gmtoffsetET;
/**
 * variable is scratch space in the location dialog and holds either a row id or a stored value,
 * depending on the step. The man_ fields keep the text read from the manual fields on confirm.
 * athanFlags holds the rewritten alarm flag string inside the alarm handlers.
 */
String variable, man_lat, man_long,man_city,man_country,man_gmtoffset, athanFlags;
/**
 * Decides which branch the location dialog's confirm button runs. It starts true and is changed
 * only by the dialog's radio listener, so it keeps the last choice between dialog openings.
 */
boolean network = true;
/**
 * Reused for whichever radio button was last looked up in the location dialog: by the listener,
 * the cancel handler and the initial selection.
 */
RadioButton selectedRadioButton ;
MjinanMainWithTableAdapter MMWTA;
/**
 * All reads and writes in this screen go through this adapter. getRow(name) finds a row and
 * updateRow(id, value) replaces its value.
 */
MjinanVariablesTableAdapter MVTA;
/**
 * Used only to check Do Not Disturb policy access before the mute dialogs open, both on click and
 * again when returning from the settings screen.
 */
NotificationManager notificationManager;
RadioGroup locInfoSrcRG;

    /**
     * One helper per settings row. onCreate calls one method on each with the context, and the
     * matching title click later opens that helper's dialog. adjustprayertimes and praytimemute
     * each serve several prayer rows and tell them apart by Constants.prayerTitle.
     */
    WidgetSetupCorrectHdate correctHejridate = new WidgetSetupCorrectHdate();
    WidgetSetupPrayTimeCalcMethod calcmethod = new WidgetSetupPrayTimeCalcMethod();
    WidgetSetupTimeFormat timeFormat = new WidgetSetupTimeFormat();
    WidgetSetupAsrCalcMethod asrcalcmethod = new WidgetSetupAsrCalcMethod();
    WidgetSetupAdjustMethodHlat adjustmethodhla = new WidgetSetupAdjustMethodHlat();
    WidgetSetupAdjustPrayerTimes adjustprayertimes = new WidgetSetupAdjustPrayerTimes();
    WidgetSetupPrayTimeMute praytimemute = new WidgetSetupPrayTimeMute();
    WidgetSetupPrayTimeAlarm PrayTimeAlarm = new WidgetSetupPrayTimeAlarm();
    WidgetSetupMuathenSelection MuathenSelection = new WidgetSetupMuathenSelection();
    WidgetSetupAthanDuration AthanDuration = new WidgetSetupAthanDuration();
    WidgetSetupAlarmSoundLevel AthanSoundLevel = new WidgetSetupAlarmSoundLevel();
    WidgetSetupAlarmBeforeAthan AlarmBeforeAthan = new WidgetSetupAlarmBeforeAthan();
    WidgetSetupAlarmNightPrayer AlarmNightPrayer = new WidgetSetupAlarmNightPrayer();


    @Override
protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Every findViewById below looks in this layout, so it must be set first. Otherwise the
    // lookups return null and the later setChecked and setOnClickListener calls fail.
    setContentView(R.layout.widget_setup);

    MMWTA = new MjinanMainWithTableAdapter(context);
    MVTA = new MjinanVariablesTableAdapter(context);
    // Reads the service through the context field, which already holds this activity from its
    // initializer. That is why the call works even though context is assigned again on the next
    // line.
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    context = this;

    // The title and value views are stored in static fields of Constants instead of on this
    // activity. The helper calls further down receive only the context, and the click listeners
    // below also reach the titles through these statics. So all of these assignments come before
    // any helper call or listener.
    Constants.correctHdate_title = (TextView) findViewById(R.id.correctHdate_title);
    Constants.correctHdate_tv = (TextView) findViewById(R.id.correctHdate_txt);

    Constants.calcMethod_title = (TextView) findViewById(R.id.calcMethod_title);
    Constants.calcMethod_tv = (TextView) findViewById(R.id.calcMethod_txt);
    Constants.timeFormat_title = (TextView) findViewById(R.id.timeformat_title);
    Constants.timeFormat_tv = (TextView) findViewById(R.id.timeFormat_txt);
    Constants.asrCalcMethod_title = (TextView) findViewById(R.id.asrCalc_title);
    Constants.asrCalcMethod_tv = (TextView) findViewById(R.id.asrCalc_txt);
    Constants.adjustMethodHlat_title = (TextView) findViewById(R.id.adjustMethoHlatitude_title);
    Constants.adjustMethodHlat_tv = (TextView) findViewById(R.id.adjustMethoHlatitude_txt);
    Constants.adjustPrayerTimes_title = (TextView) findViewById(R.id.adjustPrayerTimes_title);
    Constants.adjustFajerTime_title = (TextView) findViewById(R.id.adjustFajerTime_title);
    Constants.adjustFajerTime_tv = (TextView) findViewById(R.id.adjustFajerTime_txt);
    Constants.adjustShroqTime_title = (TextView) findViewById(R.id.adjustShroqTime_title);
    Constants.adjustShroqTime_tv = (TextView) findViewById(R.id.adjustShroqTime_txt);
    Constants.adjustDhuhrTime_title = (TextView) findViewById(R.id.adjustDhuhrTime_title);
    Constants.adjustDhuhrTime_tv = (TextView) findViewById(R.id.adjustDhuhrTime_txt);
    Constants.adjustAsrTime_title = (TextView) findViewById(R.id.adjustAsrTime_title);
    Constants.adjustAsrTime_tv = (TextView) findViewById(R.id.adjustAsrTime_txt);
    Constants.adjustGhurobTime_title = (TextView) findViewById(R.id.adjustGhurobTime_title);
    Constants.adjustGhurobTime_tv = (TextView) findViewById(R.id.adjustGhurobTime_txt);
    Constants.adjustMaghrebTime_title = (TextView) findViewById(R.id.adjustMaghrebTime_title);
    Constants.adjustMaghrebTime_tv = (TextView) findViewById(R.id.adjustMaghrebTime_txt);
    Constants.adjustIshaTime_title = (TextView) findViewById(R.id.adjustIshaTime_title);
    Constants.adjustIshaTime_tv = (TextView) findViewById(R.id.adjustIshaTime_txt);
    Constants.muteFajerTime_title = (TextView) findViewById(R.id.muteFajerTime_title);
    Constants.muteFajerTime_tv = (TextView) findViewById(R.id.muteFajerTime_txt);
    Constants.muteDhuhrTime_title = (TextView) findViewById(R.id.muteDhuhrTime_title);
    Constants.muteDhuhrTime_tv = (TextView) findViewById(R.id.muteDhuhrTime_txt);
    Constants.muteAsrTime_title = (TextView) findViewById(R.id.muteAsrTime_title);
    Constants.muteAsrTime_tv = (TextView) findViewById(R.id.muteAsrTime_txt);
    Constants.muteMaghrebTime_title = (TextView) findViewById(R.id.muteMaghrebTime_title);
    Constants.muteMaghrebTime_tv = (TextView) findViewById(R.id.muteMaghrebTime_txt);
    Constants.muteIshaTime_title = (TextView) findViewById(R.id.muteIshaTime_title);
    Constants.muteIshaTime_tv = (TextView) findViewById(R.id.muteIshaTime_txt);
    // The mute and vibrate boxes behave as a two-way choice stored in mute_type, not as
    // independent flags.
    muteChkbox = (CheckBox) findViewById(R.id.mute_title);
    vibrateChkbox = (CheckBox) findViewById(R.id.vibrate_title);

    // The network and manual boxes mirror coord_source. Their click handlers open the location
    // dialog rather than writing directly.
    src_network = (CheckBox) findViewById(R.id.src_network);
    src_manual = (CheckBox) findViewById(R.id.src_manual);

    // One box per alarm prayer, tied to positions 0 through 4 of the athan_flags string.
    alarmFajerTimeChkbox = (CheckBox) findViewById(R.id.alarmFajerTime_title);
    alarmDhuhrTimeChkbox = (CheckBox) findViewById(R.id.alarmDhuhrTime_title);
    alarmAsrTimeChkbox = (CheckBox) findViewById(R.id.alarmAsrTime_title);
    alarmMaghrebTimeChkbox = (CheckBox) findViewById(R.id.alarmMaghrebTime_title);
    alarmIshaTimeChkbox = (CheckBox) findViewById(R.id.alarmIshaTime_title);

    // Nine boxes tied to positions 0 through 8 of the hide_show_prayertimes string, in the same
    // order as the setShowHideFlags calls below.
    show_hide_imsaktime_chkbox = (CheckBox) findViewById(R.id.show_hide_imsaktime_chkbox);
    show_hide_fajertime_chlbox = (CheckBox) findViewById(R.id.show_hide_fajertime_chlbox);
    show_hide_sunrisetime_chlbox = (CheckBox) findViewById(R.id.show_hide_sunrisetime_chlbox);
    show_hide_dhuhrtime_chkbox = (CheckBox) findViewById(R.id.show_hide_dhuhrtime_chkbox);
    show_hide_asertime_chkbox = (CheckBox) findViewById(R.id.show_hide_asertime_chkbox);
    show_hide_sunsettime_chkbox = (CheckBox) findViewById(R.id.show_hide_sunsettime_chkbox);
    show_hide_maghrebtime_chkbox = (CheckBox) findViewById(R.id.show_hide_maghrebtime_chkbox);
    show_hide_ishatime_chkbox = (CheckBox) findViewById(R.id.show_hide_ishatime_chkbox);
    show_hide_midnighttime_chkbox = (CheckBox) findViewById(R.id.show_hide_midnighttime_chkbox);

    // These statics cover the muezzin, athan length, sound level, pre-athan alarm and night-prayer
    // rows. They are read by the helper calls and the title listeners that follow.
    Constants.selectAlarmPraySetup_title = (TextView)findViewById(R.id.selectAlarmPraySetup_title);
    Constants.selectAlarmPraySetup_tv = (TextView)findViewById(R.id.selectAlarmPraySetup_txt);
    Constants.CompleteOrPartAthan_title = (TextView)findViewById(R.id.CompleteOrPartAthan_title);
    Constants.CompleteOrPartAthan_tv = (TextView)findViewById(R.id.CompleteOrPartAtahn_txt);
    Constants.AthanSoundLevel_title = (TextView)findViewById(R.id.AthanSoundLevel_title);
    Constants.AthanSoundLevel_tv = (TextView)findViewById(R.id.AthanSoundLevel_txt);
    Constants.AlarmBeforeAthan_title = (TextView)findViewById(R.id.AlarmBeforeAthan_title);
    Constants.AlarmBeforeAthan_tv = (TextView)findViewById(R.id.AlarmBeforeAthan_txt);
    Constants.AlarmBeforeAthanDuration_tv = (TextView)findViewById(R.id.AlarmBeforeAthanDuration_txt);
    Constants.AlarmNightPrayer_title = (TextView)findViewById(R.id.AlarmNightPrayer_title);
    Constants.AlarmNightPrayer_tv = (TextView)findViewById(R.id.AlarmNightPrayer_txt);
    Constants.AlarmNightPrayerDuration_tv = (TextView)findViewById(R.id.AlarmNightPrayerDuration_txt);


    // Each helper gets the context once here, after every Constants view it may touch has been
    // assigned above.
    correctHejridate.correctHdate(context);
    calcmethod.calcMethod_Selection(context);
    timeFormat.timeFormat_Selection(context);
    asrcalcmethod.asrCalcMethod_Selection(context);
    adjustmethodhla.adjustMethodHlat_Selection(context);
    adjustprayertimes.adjustPrayerTimes(context);
    praytimemute.mutePrayerTimes(context);
    MuathenSelection.selectedMuathen(context);
    AthanDuration.completeOrPartAthan(context);
    AthanSoundLevel.selectedAthanSoundLevel(context);
    AlarmBeforeAthan.alarmBeforeAthan(context);
    AlarmNightPrayer.alarmNightPrayer(context);

        // for mute and vibrate mode
        if (getVarValue("mute_type").equals("0")) {
            // Only the exact value "0" selects mute. Any other stored value, not just "1", shows
            // vibrate.
            muteChkbox.setChecked(true);
            vibrateChkbox.setChecked(false);
        } else {
            muteChkbox.setChecked(false);
            vibrateChkbox.setChecked(true);
        }
        // for where to get location information.
        if (getVarValue("coord_source").equals("network") || getVarValue("coord_source").equals(" ")) {
            // "network" and the blank " " check the network box, as the dialog's cancel shows
            // them. Every other value shows manual here.
            src_network.setChecked(true);
            src_manual.setChecked(false);
        } else {
            src_network.setChecked(false);
            src_manual.setChecked(true);
        }

        // alarm flags checks the checkbox of each prayer.
        String var = getVarValue("athan_flags");
        // athan_flags is read as five characters: Fajr, Dhuhr, Asr, Maghreb and Isha at indexes 0
        // to 4. For example, "10100" checks Fajr and Asr only. A stored string shorter than five
        // characters makes the substring calls throw.
        if (var.substring(0, 1).equals("1")) {
            alarmFajerTimeChkbox.setChecked(true);
        } else {
            alarmFajerTimeChkbox.setChecked(false);
        }

        // Each block compares one character with "1". Any other character, not just '0', leaves
        // the box unchecked.
        if (var.substring(1, 2).equals("1")) {
            alarmDhuhrTimeChkbox.setChecked(true);
        } else {
            alarmDhuhrTimeChkbox.setChecked(false);
        }

        if (var.substring(2, 3).equals("1")) {
            alarmAsrTimeChkbox.setChecked(true);
        } else {
            alarmAsrTimeChkbox.setChecked(false);
        }

        if (var.substring(3, 4).equals("1")) {
            alarmMaghrebTimeChkbox.setChecked(true);
        } else {
            alarmMaghrebTimeChkbox.setChecked(false);
        }

        if (var.substring(4, 5).equals("1")) {
            alarmIshaTimeChkbox.setChecked(true);
        } else {
            alarmIshaTimeChkbox.setChecked(false);
        }
        // flag to show hide prayer times
        String varFlags = getVarValue("hide_show_prayertimes");

        // hide_show_prayertimes is read as nine characters: Imsak, Fajr, sunrise, Dhuhr, Asr,
        // sunset, Maghreb, Isha and midnight at indexes 0 to 8. For example, "110111111" unchecks
        // only the sunrise box.
        if (varFlags.substring(0, 1).equals("1")) {
            show_hide_imsaktime_chkbox.setChecked(true);
        } else {
            show_hide_imsaktime_chkbox.setChecked(false);
        }

        if (varFlags.substring(1, 2).equals("1")) {
            show_hide_fajertime_chlbox.setChecked(true);
        } else {
            show_hide_fajertime_chlbox.setChecked(false);
        }

        if (varFlags.substring(2, 3).equals("1")) {
            show_hide_sunrisetime_chlbox.setChecked(true);
        } else {
            show_hide_sunrisetime_chlbox.setChecked(false);
        }

        if (varFlags.substring(3, 4).equals("1")) {
            show_hide_dhuhrtime_chkbox.setChecked(true);
        } else {
            show_hide_dhuhrtime_chkbox.setChecked(false);
        }

        if (varFlags.substring(4, 5).equals("1")) {
            show_hide_asertime_chkbox.setChecked(true);
        } else {
            show_hide_asertime_chkbox.setChecked(false);
        }
        if (varFlags.substring(5, 6).equals("1")) {
            show_hide_sunsettime_chkbox.setChecked(true);
        } else {
            show_hide_sunsettime_chkbox.setChecked(false);
        }

        if (varFlags.substring(6, 7).equals("1")) {
            show_hide_maghrebtime_chkbox.setChecked(true);
        } else {
            show_hide_maghrebtime_chkbox.setChecked(false);
        }

        if (varFlags.substring(7, 8).equals("1")) {
            show_hide_ishatime_chkbox.setChecked(true);
        } else {
            show_hide_ishatime_chkbox.setChecked(false);
        }
        // Index 8 is the last one read, so the stored string must be at least nine characters long
        // or this substring throws.
        if (varFlags.substring(8, 9).equals("1")) {
            show_hide_midnighttime_chkbox.setChecked(true);
        } else {
            show_hide_midnighttime_chkbox.setChecked(false);
        }


        // setChecked above does not fire the OnClickListeners registered from here on, so loading
        // the stored state causes no writes.
        Constants.correctHdate_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                correctHejridate. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });
        Constants.calcMethod_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                calcmethod. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });

        Constants.timeFormat_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                timeFormat. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });
        Constants.asrCalcMethod_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                asrcalcmethod. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });
        Constants.adjustMethodHlat_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                adjustmethodhla. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });

        // The seven adjust rows share one helper. The dialog call passes only the context, so the
        // tapped row is given by the two statics written first: a two-letter prayer code and the
        // row's visible title as the dialog title.
        Constants.adjustFajerTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Codes used across these rows: Fa, Sh, Dh, As, Gh, Ma and Is. The mute rows and
                // onActivityResult reuse the same codes for the prayers they share.
                Constants.prayerTitle="Fa";
                Constants.dialogTitle= String.valueOf(Constants.adjustFajerTime_title.getText());
                adjustprayertimes. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });

        // Same pattern as the Fajr row, with code Sh and this row's own title text.
        Constants.adjustShroqTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Constants.prayerTitle="Sh";
                Constants.dialogTitle= String.valueOf(Constants.adjustShroqTime_title.getText());
                adjustprayertimes. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });

        Constants.adjustDhuhrTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Constants.prayerTitle="Dh";
                Constants.dialogTitle= String.valueOf(Constants.adjustDhuhrTime_title.getText());
                adjustprayertimes. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });
        Constants.adjustAsrTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Constants.prayerTitle="As";
                Constants.dialogTitle= String.valueOf(Constants.adjustAsrTime_title.getText());
                adjustprayertimes. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });
        Constants.adjustGhurobTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Constants.prayerTitle="Gh";
                Constants.dialogTitle= String.valueOf(Constants.adjustGhurobTime_title.getText());
                adjustprayertimes. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });
        Constants.adjustMaghrebTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Constants.prayerTitle="Ma";
                Constants.dialogTitle= String.valueOf(Constants.adjustMaghrebTime_title.getText());
                adjustprayertimes. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });
        Constants.adjustIshaTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Constants.prayerTitle="Is";
                Constants.dialogTitle= String.valueOf(Constants.adjustIshaTime_title.getText());
                adjustprayertimes. CreateAlertDialogWithRadioButtonGroup(context);

            }

        });

        // Each mute row carries its own request code, 14 to 18 for Fa, Dh, As, Ma and Is.
        // onActivityResult can then reopen the mute dialog for the right prayer after the user
        // comes back from the access settings screen.
        Constants.muteFajerTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // muting needs Do Not Disturb access first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    // The mute dialog is not opened on this path. It opens only from
                    // onActivityResult, and only if access was granted while the user was away.
                    startActivityForResult(intent, 14);
                } else {
                    // Reached when access is already held, or on versions before N where the check
                    // is skipped entirely.
                    Constants.prayerTitle="Fa";
                    Constants.dialogTitle= String.valueOf(Constants.muteFajerTime_title.getText());
                    praytimemute. CreateAlertDialogWithEditText(context);
                }

            }
        });

        Constants.muteDhuhrTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // muting needs Do Not Disturb access first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    // Code 15 maps back to the Dhuhr branch of onActivityResult.
                    startActivityForResult(intent, 15);
                } else {
                    Constants.prayerTitle="Dh";
                    Constants.dialogTitle= String.valueOf(Constants.muteDhuhrTime_title.getText());
                    praytimemute. CreateAlertDialogWithEditText(context);
                }

            }
        });
        Constants.muteAsrTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // muting needs Do Not Disturb access first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    // Code 16 maps back to the Asr branch of onActivityResult.
                    startActivityForResult(intent, 16);
                } else {
                    Constants.prayerTitle="As";
                    Constants.dialogTitle= String.valueOf(Constants.muteAsrTime_title.getText());
                    praytimemute. CreateAlertDialogWithEditText(context);
                }

            }
        });

        Constants.muteMaghrebTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // muting needs Do Not Disturb access first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    // Code 17 maps back to the Maghreb branch of onActivityResult.
                    startActivityForResult(intent, 17);
                } else {
                    Constants.prayerTitle="Ma";
                    Constants.dialogTitle= String.valueOf(Constants.muteMaghrebTime_title.getText());
                    praytimemute. CreateAlertDialogWithEditText(context);
                }

            }
        });
        Constants.muteIshaTime_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // muting needs Do Not Disturb access first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    // Code 18 maps back to the Isha branch of onActivityResult.
                    startActivityForResult(intent, 18);
                } else {
                    Constants.prayerTitle="Is";
                    Constants.dialogTitle= String.valueOf(Constants.muteIshaTime_title.getText());
                    praytimemute. CreateAlertDialogWithEditText(context);
                }

            }
        });
        // mute and vibrate setup
        muteChkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Writes "0" for mute whatever the box's new state was.
                String varId = getVarId("mute_type");
                MVTA.updateRow(varId, "0");
                // A click has already toggled this box, so tapping it while checked would clear
                // it. Forcing both boxes afterwards keeps exactly one checked and in line with the
                // value just stored. setChecked does not re-enter this listener.
                muteChkbox.setChecked(true);
                vibrateChkbox.setChecked(false);
            }
        });
        vibrateChkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Writes "1" for vibrate. onCreate also treats every value other than "0" as
                // vibrate.
                String varId = getVarId("mute_type");
                MVTA.updateRow(varId, "1");

                vibrateChkbox.setChecked(true);
                muteChkbox.setChecked(false);
            }
        });

        // network src
        src_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Shows network right away, before the dialog opens. If the dialog is cancelled,
                // its cancel handler resets both boxes from the stored coord_source.
                src_network.setChecked(true);
                src_manual.setChecked(false);
                // The same dialog opens for both boxes. Which option is preselected inside it
                // depends on the stored coord_source, not on the box that was tapped.
                locationInformationSource(context);

            }

        });
        // manual src
        src_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Shows manual right away. Nothing is written until the dialog's confirm button
                // runs.
                src_manual.setChecked(true);
                src_network.setChecked(false);
                locationInformationSource(context);

            }

        });
        // FAJER
        alarmFajerTimeChkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The string is read again on every click, so changes made by the other alarm
                // boxes are kept. Only index 0 is rewritten. For example, "01100" becomes "11100"
                // when checking and stays "01100" when unchecking.
                String var = getVarValue("athan_flags");
                Constants.variable1 = getVarValue("fajertime");
                // isChecked already reflects the new state here, because a CheckBox toggles itself
                // before its click listener runs.
                if (alarmFajerTimeChkbox.isChecked()) {
                    athanFlags = var;

                    StringBuilder str = new StringBuilder(athanFlags);
                    str.setCharAt(0, '1');
                    athanFlags = str.toString();

                    String varId = getVarId("athan_flags");
                    MVTA.updateRow(varId, athanFlags);
                } else {
                    athanFlags = var;

                    StringBuilder str = new StringBuilder(athanFlags);
                    str.setCharAt(0, '0');
                    athanFlags = str.toString();

                    String varId = getVarId("athan_flags");
                    MVTA.updateRow(varId, athanFlags);
                }
            }

        });
        // DUHER
        alarmDhuhrTimeChkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same read, modify and write cycle as Fajr, on index 1. For example, "10000"
                // becomes "11000" when Dhuhr is checked.
                String var = getVarValue("athan_flags");
                Constants.variable1 = getVarValue("dhuhertime");
                if (alarmDhuhrTimeChkbox.isChecked()) {
                    athanFlags = var;

                    StringBuilder str = new StringBuilder(athanFlags);
                    str.setCharAt(1, '1');
                    athanFlags = str.toString();

                    String varId = getVarId("athan_flags");
                    MVTA.updateRow(varId, athanFlags);
                } else {
                    athanFlags = var;

                    StringBuilder str = new StringBuilder(athanFlags);
                    str.setCharAt(1, '0');
                    athanFlags = str.toString();

                    String varId = getVarId("athan_flags");
                    MVTA.updateRow(varId, athanFlags);
                }
            }

        });

        // ASR
        alarmAsrTimeChkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Asr owns index 2. For example, "11000" becomes "11100" when checked.
                String var = getVarValue("athan_flags");
                Constants.variable1 = getVarValue("asertime");
                if (alarmAsrTimeChkbox.isChecked()) {
                    athanFlags = var;

                    StringBuilder str = new StringBuilder(athanFlags);
                    str.setCharAt(2, '1');
                    athanFlags = str.toString();

                    String varId = getVarId("athan_flags");
                    MVTA.updateRow(varId, athanFlags);
                } else {
                    athanFlags = var;

                    StringBuilder str = new StringBuilder(athanFlags);
                    str.setCharAt(2, '0');
                    athanFlags = str.toString();

                    String varId = getVarId("athan_flags");
                    MVTA.updateRow(varId, athanFlags);
                }
            }

        });

        // MAGHREB
        alarmMaghrebTimeChkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Maghreb owns index 3. For example, "11100" becomes "11110" when checked.
                String var = getVarValue("athan_flags");
                Constants.variable1 = getVarValue("maghrebtime");
                if (alarmMaghrebTimeChkbox.isChecked()) {
                    athanFlags = var;

                    StringBuilder str = new StringBuilder(athanFlags);
                    str.setCharAt(3, '1');
                    athanFlags = str.toString();

                    String varId = getVarId("athan_flags");
                    MVTA.updateRow(varId, athanFlags);
                } else {
                    athanFlags = var;

                    StringBuilder str = new StringBuilder(athanFlags);
                    str.setCharAt(3, '0');
                    athanFlags = str.toString();

                    String varId = getVarId("athan_flags");
                    MVTA.updateRow(varId, athanFlags);
                }
            }

        });

        // ISHA
        alarmIshaTimeChkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Isha owns index 4, the last one. For example, "11110" becomes "11111" when
                // checked.
                String var = getVarValue("athan_flags");
                Constants.variable1 = getVarValue("ishatime");
                if (alarmIshaTimeChkbox.isChecked()) {
                    athanFlags = var;

                    StringBuilder str = new StringBuilder(athanFlags);
                    str.setCharAt(4, '1');
                    athanFlags = str.toString();

                    String varId = getVarId("athan_flags");
                    MVTA.updateRow(varId, athanFlags);
                } else {
                    athanFlags = var;

                    StringBuilder str = new StringBuilder(athanFlags);
                    str.setCharAt(4, '0');
                    athanFlags = str.toString();

                    String varId = getVarId("athan_flags");
                    MVTA.updateRow(varId, athanFlags);
                }
            }

        });

        // These five rows each open their own helper's dialog. Their values were loaded into the
        // Constants views by the helper calls at the start of onCreate.
        Constants.selectAlarmPraySetup_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MuathenSelection.CreateAlertDialog(context);

            }
        });
        Constants.CompleteOrPartAthan_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AthanDuration.CreateAlertDialogForAthanDuration(context);

            }
        });
        Constants.AthanSoundLevel_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AthanSoundLevel.CreateAlertDialog(context);

            }
        });
        Constants.AlarmBeforeAthan_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlarmBeforeAthan.CreateAlertDialog(context);

            }
        });
        Constants.AlarmNightPrayer_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlarmNightPrayer.CreateAlertDialog(context);

            }
        });

        // show hide prayer times setup
        show_hide_imsaktime_chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // setShowHideFlags reads the chkbox field rather than taking the box as a
                // parameter. That is why the field is assigned before every call, and why each
                // listener passes the index that matches its box.
                chkbox = show_hide_imsaktime_chkbox;
                setShowHideFlags(0);
            }
        });
        show_hide_fajertime_chlbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                chkbox = show_hide_fajertime_chlbox;
                setShowHideFlags(1);
            }
        });
        show_hide_sunrisetime_chlbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                chkbox = show_hide_sunrisetime_chlbox;
                setShowHideFlags(2);
            }
        });
        show_hide_dhuhrtime_chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                chkbox = show_hide_dhuhrtime_chkbox;
                setShowHideFlags(3);
            }
        });
        show_hide_asertime_chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                chkbox = show_hide_asertime_chkbox;
                setShowHideFlags(4);
            }
        });
        show_hide_sunsettime_chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                chkbox = show_hide_sunsettime_chkbox;
                setShowHideFlags(5);
            }
        });
        show_hide_maghrebtime_chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                chkbox = show_hide_maghrebtime_chkbox;
                setShowHideFlags(6);
            }
        });
        show_hide_ishatime_chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                chkbox = show_hide_ishatime_chkbox;
                setShowHideFlags(7);
            }
        });
        show_hide_midnighttime_chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                chkbox = show_hide_midnighttime_chkbox;
                setShowHideFlags(8);
            }
        });
}

@Override
public void onBackPressed() {
    // When the Constants flag is set, it is cleared and a normal back step follows. Otherwise
    // every activity in the task is finished and the process ends with System.exit(0).
    if (Constants.inside_mjinan_prayerTimes_flag) {
        Constants.inside_mjinan_prayerTimes_flag = false;
        super.onBackPressed();
    } else {
        finishAffinity();
        System.exit(0);
    }
}

    /**
     * Works on the box last stored in chkbox. It reads the current nine-character string, sets one
     * character to '1' or '0' to match that box, and writes the whole string back. For example,
     * "111111111" with index 2 and the box unchecked becomes "110111111".
     */
    public void setShowHideFlags(int hide_show_index){

        // Read fresh here, so toggles made earlier by other boxes are kept. An index past the end
        // of the stored string makes setCharAt throw.
        String varFlags = getVarValue("hide_show_prayertimes");
        if (chkbox.isChecked()) {
            StringBuilder str = new StringBuilder(varFlags);
            str.setCharAt(hide_show_index, '1');

            String varId = getVarId("hide_show_prayertimes");
            MVTA.updateRow(varId, String.valueOf(str));

        } else {
            StringBuilder str = new StringBuilder(varFlags);
            str.setCharAt(hide_show_index, '0');

            String varId = getVarId("hide_show_prayertimes");
            MVTA.updateRow(varId, String.valueOf(str));
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Each branch matches one mute row's request code. It checks policy access again, because
        // the user may have left the settings screen without granting it. The dialog opens only if
        // access is now held.
        if (requestCode == 14) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notificationManager.isNotificationPolicyAccessGranted()) {
                Constants.prayerTitle="Fa";
                Constants.dialogTitle= String.valueOf(Constants.muteFajerTime_title.getText());
                praytimemute. CreateAlertDialogWithEditText(context);
            } else {
                // The toast text says the permission must be granted first. No value is written on
                // this path.
                Toast.makeText(context, "لتفعيل الصمت وقت الصلاة يجب منح التطبيق الصلاحية اولا", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 15){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notificationManager.isNotificationPolicyAccessGranted()){
                Constants.prayerTitle="Dh";
                Constants.dialogTitle= String.valueOf(Constants.muteDhuhrTime_title.getText());
                praytimemute. CreateAlertDialogWithEditText(context);
            } else {
                Toast.makeText(context, "لتفعيل الصمت وقت الصلاة يجب منح التطبيق الصلاحية اولا", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == 16){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notificationManager.isNotificationPolicyAccessGranted()){
                Constants.prayerTitle="As";
                Constants.dialogTitle= String.valueOf(Constants.muteAsrTime_title.getText());
                praytimemute. CreateAlertDialogWithEditText(context);
            } else {
                Toast.makeText(context, "لتفعيل الصمت وقت الصلاة يجب منح التطبيق الصلاحية اولا", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == 17){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notificationManager.isNotificationPolicyAccessGranted()){
                Constants.prayerTitle="Ma";
                Constants.dialogTitle= String.valueOf(Constants.muteMaghrebTime_title.getText());
                praytimemute. CreateAlertDialogWithEditText(context);
            } else {
                Toast.makeText(context, "لتفعيل الصمت وقت الصلاة يجب منح التطبيق الصلاحية اولا", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == 18){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notificationManager.isNotificationPolicyAccessGranted()){
                Constants.prayerTitle="Is";
                Constants.dialogTitle= String.valueOf(Constants.muteIshaTime_title.getText());
                praytimemute. CreateAlertDialogWithEditText(context);
            } else {
                Toast.makeText(context, "لتفعيل الصمت وقت الصلاة يجب منح التطبيق الصلاحية اولا", Toast.LENGTH_SHORT).show();
            }
        }
    }

/**
 * Builds a new location-source dialog on each call and rebinds the field EditTexts and instruction
 * view to it. It is called from both source boxes and again from its own confirm handler when
 * input is incomplete.
 */
public void locationInformationSource(final Context context) {
    LayoutInflater inflater  = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    // If no inflater is returned, nothing is shown. The source boxes then keep whatever state the
    // click gave them.
    if(inflater!=null) {

        // Inflating again each time means text typed in an earlier, dismissed dialog is not
        // carried over. The fields are refilled only from stored values.
        locationInfoSource = inflater.inflate(R.layout.location_info_source_dialog, null);

        // This label is also the case string in the radio listener below, so the two must stay
        // identical or choosing network stops switching the dialog.
        RadioButton networkRB =  locationInfoSource.findViewById(R.id.networkRB);
        networkRB.setText("تلقائي (يتطلب الأنترنت و الموقع)");
        // Five manual fields are kept in activity fields so the confirm handler, which runs later,
        // can read them.
        latET = (EditText) locationInfoSource.findViewById(R.id.latET);
        longET = (EditText) locationInfoSource.findViewById(R.id.longET);
        cityET = (EditText) locationInfoSource.findViewById(R.id.cityET);
        countryET = (EditText) locationInfoSource.findViewById(R.id.countryET);
        gmtoffsetET = (EditText) locationInfoSource.findViewById(R.id.gmtoffsetET);

        // latitude
        latET.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        latET.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only on Android O and later does this restrict typed characters to digits, '.', '-'
            // and '+'. Earlier versions rely on the input type alone.
            latET.setKeyListener(DigitsKeyListener.getInstance("0123456789.-+"));
        }
        // Every manual field starts hidden. The radio listener shows them when the manual option
        // becomes checked, including the programmatic check made at the end of this method.
        latET.setVisibility(View.INVISIBLE);
        variable = getVarValue("manual_lat");
        // "0" is the stored value for no latitude yet, so the field is left empty instead of
        // showing 0. The longitude and offset fields use the same rule.
        if (!variable.equals("0")) {
            latET.setText(variable);
        }
        // longitude
        longET.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        longET.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            longET.setKeyListener(DigitsKeyListener.getInstance("0123456789.-+"));
        }
        longET.setVisibility(View.INVISIBLE);
        variable = getVarValue("manual_long");
        if (!variable.equals("0")) {
            longET.setText(variable);
        }
        // gmt offset
        gmtoffsetET.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        gmtoffsetET.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            gmtoffsetET.setKeyListener(DigitsKeyListener.getInstance("0123456789.-+"));
        }
        gmtoffsetET.setVisibility(View.INVISIBLE);
        variable = getVarValue("manual_gmtoffset");
        if (!variable.equals("0")) {
            gmtoffsetET.setText(variable);
        }

        // city
        cityET.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        cityET.setVisibility(View.INVISIBLE);
        variable = getVarValue("manual_city");
        // For the text fields the stored value for nothing yet is a single space, not "0".
        if (!variable.equals(" ")) {
            cityET.setText(variable);
        }
        // country
        countryET.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        countryET.setVisibility(View.INVISIBLE);
        variable = getVarValue("manual_country");
        if (!variable.equals(" ")) {
            countryET.setText(variable);
        }
        // instruction
        instruction = (TextView) locationInfoSource.findViewById(R.id.instruction);
        // Hidden together with the fields and shown only for the manual option.
        instruction.setVisibility(View.INVISIBLE);

        // radiogroup
        RadioGroup radioGroup = locationInfoSource.findViewById(R.id.locInfoSrcRG);

        // The buttons' handlers work on the activity fields bound above, so they see this dialog's
        // views until the next call rebinds them.
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
        dlgAlert.setIcon(R.mipmap.ic_launcher)
                .setTitle("مصدر معلومات مدينتك\n(لحساب اوقات الصلاة)");
        dlgAlert.setView(locationInfoSource);
        dlgAlert.setPositiveButton("موافق",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // network is whatever the radio listener last set. If the stored
                        // coord_source matched none of the three known values, no radio is
                        // checked, and the value left from an earlier dialog decides the branch.
                        if(network){
                            variable = getVarId("coord_source");
                            MVTA.updateRow(variable, "network");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The permission is requested only when it is missing, on
                                // Marshmallow and later. Earlier versions grant it at install
                                // time, so nothing is asked there.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(
                                            WidgetSetupPage.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            PERMISSION_REQUEST_CODE);
                                }
                            }

                            dialog.dismiss();
                        } else {
                            variable =getVarId("coord_source");
                            // Kept so that the stored source can be put back if the manual entry
                            // turns out to be incomplete.
                            String previousSource = getVarValue("coord_source");

                            // Written before validation. The rollback below depends on
                            // previousSource having been read before this write.
                            MVTA.updateRow(variable, "manual");

                            man_lat = latET.getText().toString();
                            man_long = longET.getText().toString();
                            man_city = cityET.getText().toString();
                            man_country = countryET.getText().toString();
                            man_gmtoffset = gmtoffsetET.getText().toString();

                            // All five length checks are evaluated because the operator is the
                            // non-short-circuit |. Any single empty field rejects the whole entry
                            // and nothing is saved.
                            if( man_lat.length() == 0
                                    | man_long.length() == 0
                                    | man_city.length() == 0
                                    | man_country.length() == 0
                                    | man_gmtoffset.length() == 0){
                                Toast.makeText(context, "ادخل كل المعلومات المطلوبة", Toast.LENGTH_SHORT).show();
                                // Undoes the "manual" written just above, so an incomplete entry
                                // leaves the source that was stored before. The dialog is then
                                // built again from scratch so the user can retry.
                                variable =getVarId("coord_source");
                                MVTA.updateRow(variable, previousSource);

                                // Opens a new dialog filled from the stored values, so whatever
                                // was typed in this attempt is lost.
                                locationInformationSource(context);
                            } else {

                                // Each value is saved under its own row, and no format check is
                                // made. Any non-empty text is stored as typed.
                                variable = getVarId("manual_lat");
                                MVTA.updateRow(variable, man_lat);
                                variable = getVarId("manual_long");
                                MVTA.updateRow(variable, man_long);
                                variable = getVarId("manual_city");
                                MVTA.updateRow(variable, man_city);
                                variable = getVarId("manual_country");
                                MVTA.updateRow(variable, man_country);
                                variable = getVarId("manual_gmtoffset");
                                MVTA.updateRow(variable, man_gmtoffset);

                                dialog.dismiss();

                            }
                        }
                        dialog.dismiss();
                    }
                });
        dlgAlert.setNegativeButton("إلغاء",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {

                        // Re-syncs the main screen's boxes with the stored source, undoing the
                        // check state the box click set before the dialog opened. A value outside
                        // the three cases leaves the boxes as the click left them.
                        variable = getVarValue("coord_source");

                        // A single space is treated the same as "network", matching onCreate and
                        // the initial selection below.
                        switch (variable){
                            case " ":
                                selectedRadioButton = locationInfoSource.findViewById(R.id.networkRB);
                                selectedRadioButton.setChecked(true);
                                src_network.setChecked(true);
                                src_manual.setChecked(false);
                                break;
                            case "network":
                                selectedRadioButton = locationInfoSource.findViewById(R.id.networkRB);
                                selectedRadioButton.setChecked(true);
                                src_network.setChecked(true);
                                src_manual.setChecked(false);
                                break;
                            case "manual":
                                selectedRadioButton = locationInfoSource.findViewById(R.id.manualRB);
                                selectedRadioButton.setChecked(true);
                                src_network.setChecked(false);
                                src_manual.setChecked(true);
                                break;
                        }

                        dialog.dismiss();
                    }
                });
        // The listener is registered before the saved option is checked below. That programmatic
        // check then fires it, setting network and the field visibility for the stored source.
        if(radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // checkedId is the id of the newly checked button inside this dialog's view.
                    selectedRadioButton = locationInfoSource.findViewById(checkedId);

                    String rb = selectedRadioButton.getText().toString();

                    // Options are told apart by their label text, not their id. A label that
                    // matches neither case leaves network and visibility unchanged.
                    switch (rb){
                        case "تلقائي (يتطلب الأنترنت و الموقع)":
                            network = true;
                            latET.setVisibility(View.INVISIBLE);
                            longET.setVisibility(View.INVISIBLE);
                            cityET.setVisibility(View.INVISIBLE);
                            countryET.setVisibility(View.INVISIBLE);
                            instruction.setVisibility(View.INVISIBLE);
                            gmtoffsetET.setVisibility(View.INVISIBLE);
                            break;
                        // This literal must equal the manual button's label exactly for the manual
                        // fields to appear.
                        case "يدوي" :
                            network = false;
                            latET.setVisibility(View.VISIBLE);
                            longET.setVisibility(View.VISIBLE);
                            cityET.setVisibility(View.VISIBLE);
                            countryET.setVisibility(View.VISIBLE);
                            gmtoffsetET.setVisibility(View.VISIBLE);
                            instruction.setVisibility(View.VISIBLE);
                            break;
                    }

                }
            });
        }
        // check the radio button of the saved location source.
        variable = getVarValue("coord_source");
        // Checking one of the group's buttons here triggers the listener above, so network is
        // reset to the stored source every time the dialog opens.
        switch(variable){
            case "network" :
                selectedRadioButton = (RadioButton) locationInfoSource.findViewById(R.id.networkRB);
                selectedRadioButton.setChecked(true);
                break;
            case "manual" :
                selectedRadioButton = (RadioButton) locationInfoSource.findViewById(R.id.manualRB);
                selectedRadioButton.setChecked(true);
                break;
            // The single space is the stored value for no source chosen yet, and it opens on the
            // network option.
            case " " :
                selectedRadioButton = (RadioButton) locationInfoSource.findViewById(R.id.networkRB);
                selectedRadioButton.setChecked(true);
                break;
        }

        // The dialog is created and shown only after all of its views, buttons and listeners are
        // set.
        AlertDialog dialog = dlgAlert.create();
        dialog.show();
    }
}

@Override
protected void onDestroy() {
    super.onDestroy();
}

    public String getVarValue(String varName){
        // The variables table must hold a row named varName. move(1) steps from the position
        // before the first row onto the first row, and with no row the getString call fails.
        mCursor = MVTA.getRow(varName);
        mCursor.move(1);
        String varValue = mCursor.getString(mCursor.getColumnIndex("value"));

        // The cursor is closed before returning, so callers get only the string and never handle
        // the cursor.
        mCursor.close();

        return varValue;
    }

    /**
     * Runs its own query, separate from getVarValue. Each write above therefore looks up the row
     * by name once more to get the _id that updateRow needs.
     */
    public String getVarId(String varName){
        mCursor = MVTA.getRow(varName);
        mCursor.move(1);
        String varId = mCursor.getString(mCursor.getColumnIndex("_id"));

        mCursor.close();

        return varId;
    }

}
