/*
 * Binds one position to a click on a secondary option: each click calls
 * ItemPickerBottomSheet.handleSecondaryOptionClick with the stored sheet, the stored position and
 * the clicked view.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

public final class ItemPickerSecondaryOptionClickListener implements View.OnClickListener {
    public final ItemPickerBottomSheet handler;
    public final int position;

    public ItemPickerSecondaryOptionClickListener(ItemPickerBottomSheet handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ItemPickerBottomSheet.handleSecondaryOptionClick(handler, position, view);
    }
}
