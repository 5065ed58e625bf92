/*
 * Sends each click to the static ItemPickerBottomSheet.handleCloseClick with the sheet fixed at
 * construction and the view that was clicked.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

public final class ItemPickerCloseClickListener implements View.OnClickListener {
    public final ItemPickerBottomSheet handler;

    public ItemPickerCloseClickListener(ItemPickerBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
		ItemPickerBottomSheet.handleCloseClick(handler, view);
    }
}
