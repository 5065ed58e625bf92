/*
 * Dialog-action listener that remembers one drawer callback and one FeedbackDialog. When the
 * action fires, it passes that same dialog to DrawerCallback.handleFeedbackDialog, so the callback
 * acts on the dialog that raised it.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.ui.sheets.actions.OnDialogActionListener;
import com.server.auditor.ssh.client.widget.FeedbackDialog;

public final class NavigationDrawerActionListener implements OnDialogActionListener {
    public final SshNavigationDrawerActivity.DrawerCallback callback;
    public final FeedbackDialog dialog;

    public NavigationDrawerActionListener(SshNavigationDrawerActivity.DrawerCallback drawerCallback, FeedbackDialog feedbackDialog) {
        this.callback = drawerCallback;
        this.dialog = feedbackDialog;
    }

    @Override
    public final void onDialogAction() {
        this.callback.handleFeedbackDialog(this.dialog);
    }
}
