/*
 * Click listener that passes every click to the stored activity's instance method
 * onNavigationClick, so each listener is tied to one SshNavigationDrawerActivity.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class NavigationDrawerClickListener implements View.OnClickListener {
    public final SshNavigationDrawerActivity activity;

    public NavigationDrawerClickListener(SshNavigationDrawerActivity sshNavigationDrawerActivity) {
        this.activity = sshNavigationDrawerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onNavigationClick(view);
    }
}
