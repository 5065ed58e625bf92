/*
 * Routes each click to the static ConfirmBottomSheet.handleCancelClick, passing the sheet stored
 * at construction and the view that was clicked.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

public final class ConfirmSheetCancelClickListener implements View.OnClickListener {
    public final ConfirmBottomSheet handler;

    public ConfirmSheetCancelClickListener(ConfirmBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        ConfirmBottomSheet.handleCancelClick(handler, view);
    }
}
