package com.example.win7.mafatehaljinan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The target of the countdown notification's tap: asks PrayRemainTimeService to remove it. */
public class PrayRemainTimeRemoveNoti extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, PrayRemainTimeService.class).setAction("PrayRemainTimeRemoveNotification"));
        stopSelf();
        return START_NOT_STICKY;
    }
}
