/*
 * Dialog button listener that forwards the dialog, the pressed button's which value and its
 * activity to the static TeamSubscriptionExpiredActivity.onLogoutDialogClick.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.DialogInterface;

public final class TeamSubscriptionExpiredDialogListener implements DialogInterface.OnClickListener {
    public final TeamSubscriptionExpiredActivity activity;

    public TeamSubscriptionExpiredDialogListener(TeamSubscriptionExpiredActivity teamSubscriptionExpiredActivity) {
        this.activity = teamSubscriptionExpiredActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TeamSubscriptionExpiredActivity.onLogoutDialogClick(this.activity, dialogInterface, which);
    }
}
