/*
 * Forwards a dialog button click, with its DialogInterface button index, to
 * TeamSetupRequest.DialogActions.onDialogActionClick together with the request captured at
 * construction.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.content.DialogInterface;

public final class TeamSetupDialogActionListener implements DialogInterface.OnClickListener {
    public final TeamSetupRequest request;

    public TeamSetupDialogActionListener(TeamSetupRequest teamSetupRequest) {
        this.request = teamSetupRequest;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TeamSetupRequest.DialogActions.onDialogActionClick(this.request, dialogInterface, which);
    }
}
