package com.example.win7.mafatehaljinan;

import android.app.Application;

/**
 * The app's Application. It keeps itself in a static field so that classes without a context of
 * their own, such as Constants, can reach the system services.
 */
public class MyAppContext extends Application {

    private static MyAppContext instance;

    public static MyAppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
