/*
 * Shows a notification with the time left until the next prayer, as a foreground service driven by
 * the action of each start intent. On the display action it formats the remaining milliseconds
 * from the extras as hours, minutes and seconds. It then converts the digits to Arabic, prefixes
 * the prayer name and posts the text as the title of notification 15. Tapping the notification
 * starts PrayRemainTimeRemoveNoti. The remove action takes the notification down and stops the
 * service.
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
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PrayRemainTimeService extends Service {
    Context context;
    /**
     * Remaining time in milliseconds, read from the start extras.
     */
    long prayRemainTime;
    String prayName,test,remainTimeMsg;
    /**
     * Read from the extras but not used by the shown code.
     */
    int prayNumber;
    Intent intent;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without extras, the time and name keep their values from the previous start.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            prayRemainTime = extras.getLong("prayRemainTime");
            prayName = extras.getString("prayName");
            prayNumber = extras.getInt("prayNumber");
        }
        String action = intent.getAction();
        // A null action throws NullPointerException from the String switch. Other unknown actions
        // are ignored.
        switch (action) {
            case "PrayRemainTimeDisplayNotification":
                startForegroundService();
                break;
            case "PrayRemainTimeRemoveNotification":
                stopForegroundService();
                break;
        }
        return Service.START_NOT_STICKY;
    }


    private void startForegroundService() {
        Constants.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        intent = new Intent(context,PrayRemainTimeRemoveNoti.class);
        // Request code 0 with no flags returns any existing matching PendingIntent unchanged.
        PendingIntent pendingIntent2 = PendingIntent.getService(context,0,intent,0);

        // Minutes and seconds are reduced by the whole hours and whole minutes already counted.
        // For 3,725,000 ms that gives 1 hour, 62-60=2 minutes and 3725-3720=5 seconds, so "1 س 02
        // د 05 ث ". Locale.US keeps the digits Latin so that convert_to_arabic can map them.
        remainTimeMsg = String.format(Locale.US,"%01d س %02d د %02d ث ",
                TimeUnit.MILLISECONDS.toHours(prayRemainTime),
                TimeUnit.MILLISECONDS.toMinutes(prayRemainTime) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(prayRemainTime)),
                TimeUnit.MILLISECONDS.toSeconds(prayRemainTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(prayRemainTime)));

        remainTimeMsg = "بقي على صلاة "+prayName +"  "+ convert_to_arabic(remainTimeMsg);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String NotificationChannelId = "CHANNEL_ID10";
            String channelName = "إشعار بالوقت المتبقي على الصلاة القادمة";
            // This channel sets no custom sound, so the system default for a high-importance
            // channel applies.
            NotificationChannel notificationChannel = new NotificationChannel(NotificationChannelId,channelName,NotificationManager.IMPORTANCE_HIGH );
            Constants.notificationManager.createNotificationChannel(notificationChannel);
        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);

        Notification notification = new NotificationCompat.Builder(context, "CHANNEL_ID10")
                .setContentTitle(remainTimeMsg)
                .setSmallIcon(R.drawable.noti_icon_mjinan)
                .setLargeIcon(icon)
                .setContentIntent(pendingIntent2)
                .setFullScreenIntent(pendingIntent2,true)
                .setAutoCancel(true)
                .setOngoing(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();
        // Id 15 keeps this notification apart from the athan notifications with ids 2 and 3.
        startForeground(15, notification);
    }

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
}
