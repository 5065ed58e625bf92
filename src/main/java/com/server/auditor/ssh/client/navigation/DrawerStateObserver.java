/*
 * Lifecycle observer that forwards each Boolean drawer-open value it receives to the held
 * activity's onDrawerStateChanged method.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.Observer;

public final class DrawerStateObserver implements Observer<Boolean> {
    public final SshNavigationDrawerActivity activity;

    public DrawerStateObserver(SshNavigationDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Boolean open) {
        this.activity.onDrawerStateChanged(open);
    }
}
