package com.server.auditor.ssh.client.widget;

import android.view.View;

/**
 * Click adapter that forwards to SyncOptionsBottomSheet.handleConfirmClick, despite the Tertiary
 * name.
 */
public final class MenuTertiaryClickListener implements View.OnClickListener {
    public final SyncOptionsBottomSheet handler;

    public MenuTertiaryClickListener(SyncOptionsBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        SyncOptionsBottomSheet.handleConfirmClick(handler, view);
    }
}
