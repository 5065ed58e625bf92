/*
 * Routes each click to the static SyncOptionsBottomSheet.handleSecondaryClick, passing the sheet
 * stored at construction and the view that was clicked.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

public final class SyncOptionsSecondaryClickListener implements View.OnClickListener {
    public final SyncOptionsBottomSheet handler;

    public SyncOptionsSecondaryClickListener(SyncOptionsBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        SyncOptionsBottomSheet.handleSecondaryClick(handler, view);
    }
}
