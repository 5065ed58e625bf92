package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.Observer;

public final class DrawerStateObserver implements Observer {
    public final SshNavigationDrawerActivity activity;

    public DrawerStateObserver(SshNavigationDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        // Values must be Boolean; any other type throws ClassCastException.
        this.activity.onDrawerStateChanged((Boolean) o);
    }
}
