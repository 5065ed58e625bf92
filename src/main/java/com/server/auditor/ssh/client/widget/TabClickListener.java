package com.server.auditor.ssh.client.widget;

import android.view.View;

/**
 * Click adapter that forwards to ItemPickerBottomSheet.handleCloseClick for the held sheet.
 */
public final class TabClickListener implements View.OnClickListener {
    public final ItemPickerBottomSheet handler;

    public TabClickListener(ItemPickerBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
		ItemPickerBottomSheet.handleCloseClick(handler, view);
    }
}
