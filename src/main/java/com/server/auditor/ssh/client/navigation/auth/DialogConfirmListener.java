/*
 * A stateless dialog-button listener shared through the single INSTANCE. It forwards the dialog
 * and the clicked button id to AuthBlockedDialog.onCancelClick.
 */
package com.server.auditor.ssh.client.navigation.auth;

import android.content.DialogInterface;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public static final DialogConfirmListener INSTANCE = new DialogConfirmListener();

    private DialogConfirmListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AuthBlockedDialog.onCancelClick(dialogInterface, which);
    }
}
