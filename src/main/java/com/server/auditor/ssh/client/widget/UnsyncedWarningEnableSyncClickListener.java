/*
 * Relays a view click, with the clicked view, to onEnableSyncClicked on the
 * UnsyncedWarningBottomSheet fixed at construction, which must therefore be non-null.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

/**
 * Click adapter that forwards to the sheet's onEnableSyncClicked.
 */
public final class UnsyncedWarningEnableSyncClickListener implements View.OnClickListener {
    public final UnsyncedWarningBottomSheet handler;

    public UnsyncedWarningEnableSyncClickListener(UnsyncedWarningBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        handler.onEnableSyncClicked(view);
    }
}
