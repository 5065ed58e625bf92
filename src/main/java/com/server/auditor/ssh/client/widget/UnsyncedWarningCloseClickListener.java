/*
 * Relays a view click, with the clicked view, to onCloseClicked on the UnsyncedWarningBottomSheet
 * fixed at construction, which must therefore be non-null.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

/**
 * Click adapter that forwards to the sheet's onCloseClicked.
 */
public final class UnsyncedWarningCloseClickListener implements View.OnClickListener {
    public final UnsyncedWarningBottomSheet handler;

    public UnsyncedWarningCloseClickListener(UnsyncedWarningBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        handler.onCloseClicked(view);
    }
}
