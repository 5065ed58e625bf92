/*
 * Turns a view click into a call of SyncOptionsBottomSheet.handleConfirmClick with the sheet held
 * since construction and the clicked view; nothing else is kept.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

/**
 * Click adapter that forwards to SyncOptionsBottomSheet.handleConfirmClick.
 */
public final class SyncOptionsConfirmClickListener implements View.OnClickListener {
    public final SyncOptionsBottomSheet handler;

    public SyncOptionsConfirmClickListener(SyncOptionsBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        SyncOptionsBottomSheet.handleConfirmClick(handler, view);
    }
}
