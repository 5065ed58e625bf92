/*
 * Runs when an AlertDialog is shown. It hands the captured dialog, the owning FragmentActivity and
 * the shown DialogInterface to ExistingAccountDialog.onDialogShow.
 */
package com.server.auditor.ssh.client.navigation.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final FragmentActivity activity;
    public final AlertDialog dialog;

    /**
     * The constructor takes the dialog first and the activity second, but onShow passes the
     * activity second and the DialogInterface third.
     */
    public DialogShowListener(AlertDialog alertDialog, FragmentActivity fragmentActivity) {
        this.dialog = alertDialog;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ExistingAccountDialog.onDialogShow(this.dialog, this.activity, dialogInterface);
    }
}
