/*
 * Runs the alarm notification for a prayer call as a foreground service, driven by the action of
 * each start intent. Each start first copies its extras into fields, and the builder methods read
 * those fields. The lock action posts a notification whose tap or full-screen launch opens the
 * StopAlarm activity. The unlock action posts one that starts StopAthanService instead. Both
 * actions promote the service to the foreground and then pass the same parameters on to
 * MediaPlayerService, which does the playing. The stop action removes the notification and ends
 * the service.
 */
package com.example.win7.mafatehaljinan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

public class MyService extends Service {
    Context context;
    /**
     * msg is the notification title and is passed on to every stop target. soundFileDur is only
     * passed on to MediaPlayerService.
     */
    String msg,soundFileDur;
    int muteDuration;
    String intentFlag;
    String muteType,soundFile;
    int currentVolume;
    int alarmLevel;
    /**
     * Built anew on each lock or unlock start and kept in this field.
     */
    Intent mediaPlayerServiceIntent;



    /**
     * Binding always fails with this exception, so the service can only be used through
     * startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The builder methods use this field as their Context, so it must be set before
        // onStartCommand runs, which the service lifecycle guarantees.
        context = this;
        Log.d("FOREGROUND_SERVICE", "My foreground service onCreate().");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the intent carries no extras, the fields keep the values from the previous start.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            msg = extras.getString("msg");
            soundFileDur = extras.getString("soundfiledur");
            muteDuration = extras.getInt("muteduration");
            intentFlag = extras.getString("intentflag");
            muteType = extras.getString("mutetype");
            soundFile = extras.getString("soundfile");
            currentVolume = extras.getInt("currentvolume");
            alarmLevel = extras.getInt("alarmlevel");
        }
        String action = intent.getAction();
        // A switch on a null String throws NullPointerException, so every start intent needs an
        // action. Unknown actions do nothing and fall through to the return.
        switch (action) {
            case "ACTION_START_FOREGROUND_SERVICE_UNLOCK":
                startForegroundService_unlock();
                break;
            case "ACTION_START_FOREGROUND_SERVICE_LOCK":
                startForegroundService_lock();
                break;
            case "ACTION_STOP_FOREGROUND_SERVICE":
                stopForegroundService();
                break;
            // These two actions are accepted but do no work.
            case "ACTION_PLAY":
                break;
            case "ACTION_PAUSE":
                break;
        }
        // If the system kills the service after onStartCommand() returns,
        // recreate the service and call onStartCommand() but don't re-deliver last Intent.
        return Service.START_NOT_STICKY;
    }


    /**
     * Used when the screen is locked. It posts notification 2 on channel CHANNEL_ID2, and its
     * full-screen intent opens the StopAlarm activity.
     */
    private void startForegroundService_lock() {

        // Stored in the shared Constants field so that other classes reach the same manager.
        Constants.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);

        SpannableString Appname = new SpannableString("تطبيق مفاتيح الجنان و صلاتي");
        int color = ContextCompat.getColor( context, android.R.color.holo_red_dark);
        Appname.setSpan(new ForegroundColorSpan(color), 0, Appname.length(), 0);

        SpannableString Msg = new SpannableString((msg));        // message set to msg (string data)

        color = ContextCompat.getColor( context, android.R.color.holo_blue_dark);
        Msg.setSpan(new ForegroundColorSpan(color), 0, Msg.length(), 0);

        SpannableString Msg2 = new SpannableString("اضغط هنا لإيقافه");
                color = ContextCompat.getColor( context, android.R.color.holo_red_dark);
        Msg2.setSpan(new ForegroundColorSpan(color), 0, Msg2.length(), 0);
                Msg2.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, Msg2.length(), 0);
                Msg2.setSpan(new UnderlineSpan(), 0, Msg2.length(),0);

        // In expanded form the notification shows msg as the title, the underlined tap hint as the
        // body and the app name as the summary.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(Msg2);
                bigTextStyle.setBigContentTitle(Msg);
                bigTextStyle.setSummaryText(Appname);

        // The keys here are camelCase, unlike the lowercase keys this service reads, so StopAlarm
        // must read them under these names.
        Intent intent = new Intent(context,StopAlarm.class);
                intent.putExtra("msg",msg);
                intent.putExtra("soundfile",soundFile);
                intent.putExtra("muteDuration",muteDuration);
                intent.putExtra("intentFlag",intentFlag);
                intent.putExtra("muteType",muteType);
                // NEW_TASK is required to start an activity from a service context. CLEAR_TASK
                // replaces any existing task of that activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Uri soundUri;
        String basePath = "android.resource://"+context.getPackageName()+"/";
        soundUri = Uri.parse(basePath+R.raw.azan_basrah);

        // FLAG_UPDATE_CURRENT makes a repeated request with code 2 carry the newest extras instead
        // of the first ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,2,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        // The default notification sound is used both for the channel on API 26+ and in the
        // builder for older versions.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) ;
        // Channels exist only from API 26. Creating an existing channel id again leaves its sound
        // and importance as first created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String notificationChannelId = "CHANNEL_ID2";
            String channelName = "إشعار الأذان و القرآن و الشاشة مقفلة";
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelName, NotificationManager.IMPORTANCE_HIGH);
             notificationChannel.setSound(uri,new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN).build());
            Constants.notificationManager.createNotificationChannel(notificationChannel);
        }

        // On older versions the sound, defaults and priority set here take the place of the
        // channel settings. With maximum priority, the full-screen intent can launch StopAlarm
        // directly over the lock screen.
        Notification notification = new NotificationCompat.Builder(context,"CHANNEL_ID2")
                .setChannelId("CHANNEL_ID2")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(uri, AudioManager.STREAM_NOTIFICATION)
                .setSmallIcon(R.drawable.noti_icon_mjinan)
                .setLargeIcon(icon)
                .setStyle(bigTextStyle)
                .setContentTitle(msg)
                .setContentText("تطبيق مفاتيح الجنان و صلاتي")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_ALARM)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent,true)
                .setAutoCancel(true)
                .setOngoing(false)
                .build();

        // Notification id 2 keeps the locked-screen notification separate from id 3. The player
        // starts only after the service is in the foreground.
        startForeground(2, notification);
        mediaPlayerService();

    }


    /**
     * Used when the screen is unlocked. It posts notification 3 on channel CHANNEL_ID3, and
     * tapping it starts StopAthanService instead of an activity.
     */
    private void startForegroundService_unlock() {

        Constants.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);

        SpannableString Appname = new SpannableString("تطبيق مفاتيح الجنان و صلاتي");

        int color = ContextCompat.getColor( this, android.R.color.holo_red_dark);
        Appname.setSpan(new ForegroundColorSpan(color), 0, Appname.length(), 0);

        SpannableString Msg = new SpannableString((msg));        // message set to msg (string data)
        // The title is bold and green here, unlike the blue title in the locked variant.
        color = Color.parseColor("#007500");
        Msg.setSpan(new StyleSpan(Typeface.BOLD),0,Msg.length(),0);
        Msg.setSpan(new ForegroundColorSpan(color), 0, Msg.length(), 0);

        // The space padding and the threefold RelativeSizeSpan make the tap hint a wide, large
        // target in the expanded view.
        SpannableString Msg2 = new SpannableString("                          اضغط هنا لإيقافه                           ");
        color = ContextCompat.getColor( this, android.R.color.holo_red_dark);
        Msg2.setSpan(new ForegroundColorSpan(color), 0, Msg2.length(), 0);
        Msg2.setSpan(new StyleSpan(Typeface.BOLD), 0, Msg2.length(), 0);
        Msg2.setSpan(new UnderlineSpan(), 0, Msg2.length(),0);
        Msg2.setSpan(new RelativeSizeSpan(3f), 0, Msg2.length(),0);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .setSummaryText(Appname)
                .setBigContentTitle(Msg)
                .bigText(Msg2);
        // Unlike the StopAlarm intent, this one carries no soundfile extra.
        Intent intent = new Intent(this,StopAthanService.class);
        intent.putExtra("msg",msg);
        intent.putExtra("muteDuration",muteDuration);
        intent.putExtra("intentFlag",intentFlag);
        intent.putExtra("muteType",muteType);

        Uri uri;
       String basePath = "android.resource://"+getPackageName()+"/";
      uri = Uri.parse(basePath+R.raw.azan_basrah);


        // getService runs StopAthanService directly when the notification is tapped. Request code
        // 3 pairs with notification id 3.
        PendingIntent pendingIntent = PendingIntent.getService(this,3,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Uri uri2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) ;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String notificationChannelId = "CHANNEL_ID3";
            String channelName = "إشعار الأذان و القرآن و الشاشة مفتوحة";
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelName, NotificationManager.IMPORTANCE_HIGH);
             notificationChannel.setSound(uri2,new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN).build());

            Constants.notificationManager.createNotificationChannel(notificationChannel);

        }

        // context and this are the same object here, because onCreate stored this in context.
        Notification notification = new NotificationCompat.Builder(context,"CHANNEL_ID3")
                .setChannelId("CHANNEL_ID3")
                .setContentTitle(msg)
                .setContentText("                          اضغط هنا لإيقافه                           ")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(uri2, AudioManager.STREAM_NOTIFICATION)
                .setSmallIcon(R.drawable.noti_icon_mjinan)
                .setLargeIcon(icon)
                .setStyle(bigTextStyle)
                .setColorized(true)
                .setColor(Color.parseColor("#CCE5CC"))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_ALARM)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent,true)
                .setAutoCancel(true)
                .setOngoing(false)
                .build();

        // Id 3 lets this notification live beside or replace only the unlocked-screen one.
        startForeground(3, notification);
        mediaPlayerService();
    }

    /**
     * stopForeground(true) removes the notification before stopSelf ends the service.
     */
    private void stopForegroundService() {
        stopForeground(true);

        stopSelf();
    }


    // Replaces Latin digits and am/pm with their Arabic forms
    public String convert_to_arabic(String word){

        word = word.replaceAll("1","١")
                .replaceAll("2","٢")
                .replaceAll("3","٣")
                .replaceAll("4","٤")
                .replaceAll("5","٥")
                .replaceAll("6","٦")
                .replaceAll("7","٧")
                .replaceAll("8","٨")
                .replaceAll("9","٩")
                .replaceAll("0","٠")
                .replaceAll("am","ص")
                .replaceAll("pm","م");
        return word;

    }
    /**
     * Passes on every parameter under the same lowercase keys that onStartCommand read, so
     * MediaPlayerService gets them unchanged.
     */
    public void mediaPlayerService(){

        mediaPlayerServiceIntent = new Intent(context, MediaPlayerService.class);

        // start MediaPlayerService
        mediaPlayerServiceIntent.putExtra("msg",msg);
        mediaPlayerServiceIntent.putExtra("soundfiledur",soundFileDur);
        mediaPlayerServiceIntent.putExtra("muteduration",muteDuration);
        mediaPlayerServiceIntent.putExtra("mutetype",muteType);
        mediaPlayerServiceIntent.putExtra("intentflag",intentFlag);
        mediaPlayerServiceIntent.putExtra("soundfile",soundFile);
        mediaPlayerServiceIntent.putExtra("currentvolume",currentVolume);
        mediaPlayerServiceIntent.putExtra("alarmlevel",alarmLevel);
        context.startService(mediaPlayerServiceIntent);
    }
}
