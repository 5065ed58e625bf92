/*
 * Sheet-action listener bound to one SyncOptionsBottomSheet. When the sheet action fires, it
 * dismisses that same sheet, so it must be constructed with the sheet it serves.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.ui.sheets.actions.OnSheetActionListener;
import com.server.auditor.ssh.client.widget.SyncOptionsBottomSheet;

public final class DismissCallback implements OnSheetActionListener {
    public final SyncOptionsBottomSheet bottomSheet;

    public DismissCallback(SyncOptionsBottomSheet syncOptionsBottomSheet) {
        this.bottomSheet = syncOptionsBottomSheet;
    }

    @Override
    public final void onSheetAction() {
        this.bottomSheet.dismiss();
    }
}
