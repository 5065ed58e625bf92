/*
 * Turns a view click into a call of ConfirmBottomSheet.handleConfirmClick with the sheet given at
 * construction and the clicked view; it keeps no other state.
 */
package com.server.auditor.ssh.client.widget;

import android.view.View;

/**
 * Click adapter that forwards to ConfirmBottomSheet.handleConfirmClick for the held sheet.
 */
public final class ConfirmSheetConfirmClickListener implements View.OnClickListener {
    public final ConfirmBottomSheet handler;

    public ConfirmSheetConfirmClickListener(ConfirmBottomSheet confirmBottomSheet) {
        handler = confirmBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        ConfirmBottomSheet.handleConfirmClick(handler, view);
    }
}
