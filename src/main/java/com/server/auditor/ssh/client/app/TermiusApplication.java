package com.server.auditor.ssh.client.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.facebook.drawee.backends.pipeline.Fresco;

public class TermiusApplication extends Application {
    private static Context sAppContext;
    private static boolean signInRequired;
    private static boolean rooted;
    private static boolean trialExpiredScreenVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        App.init(sAppContext);
        Fresco.initialize(sAppContext);
    }

    /** Whether the account must sign in again before its data is used. */
    public static void setSignInRequired(boolean required) {
        signInRequired = required;
    }

    public static boolean isSignInRequired() {
        return signInRequired;
    }

    /** Treats the device as rooted from now on (the debug panel's switch). */
    public static void setRooted() {
        rooted = true;
    }

    public static boolean isRooted() {
        return rooted;
    }

    public static Resources r() {
        return sAppContext.getResources();
    }

    public static void setTrialExpiredScreenVisible(boolean visible) {
        trialExpiredScreenVisible = visible;
    }

    /** While the trial-expired screen is visible, the choose-plan screen is not opened again. */
    public static boolean isChoosePlanSuppressed() {
        return trialExpiredScreenVisible;
    }

    public static Context getTermiusAppContext() {
        return sAppContext;
    }
}
