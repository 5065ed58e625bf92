package com.server.auditor.ssh.client.app;

import android.app.Application;
import android.content.Context;

public class TermiusApplication extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    public static Context getTermiusAppContext() {
        return sAppContext;
    }
}
