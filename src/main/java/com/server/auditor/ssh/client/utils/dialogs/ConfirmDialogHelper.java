package com.server.auditor.ssh.client.utils.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.server.auditor.ssh.client.R;

/** Asks to replace an item that already exists; the listener runs on the positive button. */
public final class ConfirmDialogHelper {
    private ConfirmDialogHelper() {
    }

    public static void show(Context context, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.confirm_overwrite_title)
                .setMessage(R.string.confirm_overwrite_message)
                .setPositiveButton(R.string.overwrite, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
