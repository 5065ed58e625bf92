/*
 * Show listener that holds a dialog and a context. Each time the dialog is shown, it passes both,
 * plus the DialogInterface supplied by the framework, to
 * TeamTrialForPremiumExpiredFragment.onDialogShown.
 */
package com.server.auditor.ssh.client.navigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class TeamTrialDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Context context;

    public TeamTrialDialogShowListener(AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        TeamTrialForPremiumExpiredFragment.onDialogShown(dialog, context, dialogInterface);
    }
}
