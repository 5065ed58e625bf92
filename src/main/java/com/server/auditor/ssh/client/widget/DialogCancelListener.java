/*
 * Passes a dialog cancel event to the UnsyncedWarningBottomSheet stored at construction by calling
 * its onCancelled with the cancelled dialog.
 */
package com.server.auditor.ssh.client.widget;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final UnsyncedWarningBottomSheet handler;

    public DialogCancelListener(UnsyncedWarningBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        handler.onCancelled(dialog);
    }
}
