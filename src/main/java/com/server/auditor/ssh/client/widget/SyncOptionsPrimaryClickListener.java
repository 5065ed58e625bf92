/*
 * Routes each click to the static SyncOptionsBottomSheet.handlePrimaryClick, passing the sheet
 * stored at construction and the view that was clicked.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

public final class SyncOptionsPrimaryClickListener implements View.OnClickListener {
    public final SyncOptionsBottomSheet handler;

    public SyncOptionsPrimaryClickListener(SyncOptionsBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        SyncOptionsBottomSheet.handlePrimaryClick(handler, view);
    }
}
