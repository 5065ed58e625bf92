/*
 * Stateless confirm callback that dismisses whichever ConfirmBottomSheet invokes it. The private
 * constructor leaves INSTANCE as the only object ever created.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.widget.ConfirmBottomSheet;

public final class DismissDialogCallback implements ConfirmBottomSheet.ConfirmCallback {
    public static final DismissDialogCallback INSTANCE = new DismissDialogCallback();

    private DismissDialogCallback() {
    }

    @Override
    public final void onConfirmed(ConfirmBottomSheet confirmBottomSheet) {
        confirmBottomSheet.dismiss();
    }
}
