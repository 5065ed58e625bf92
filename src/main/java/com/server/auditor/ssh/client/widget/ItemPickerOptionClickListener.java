/*
 * Binds one option position to a click: each click calls ItemPickerBottomSheet.handleOptionClick
 * with the stored sheet, the stored position and the clicked view.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

public final class ItemPickerOptionClickListener implements View.OnClickListener {
    public final ItemPickerBottomSheet handler;
    public final int position;

    public ItemPickerOptionClickListener(ItemPickerBottomSheet handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ItemPickerBottomSheet.handleOptionClick(handler, position, view);
    }
}
