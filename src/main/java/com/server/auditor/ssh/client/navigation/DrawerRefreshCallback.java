/*
 * Stateless singleton action listener with no activity reference. When the dialog action fires, it
 * calls the static SshNavigationDrawerActivity.access$24400 method.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.fragments.dialogs.ActionDialog;

public final class DrawerRefreshCallback implements ActionDialog.OnActionListener {
    public static final DrawerRefreshCallback INSTANCE = new DrawerRefreshCallback();

    private DrawerRefreshCallback() {
    }

    @Override
    public final void onAction() {
        SshNavigationDrawerActivity.access$24400();
    }
}
