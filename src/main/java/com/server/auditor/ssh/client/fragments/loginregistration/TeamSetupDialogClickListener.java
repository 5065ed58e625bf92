/*
 * A stateless dialog listener shared through its single instance field, since the private
 * constructor allows no other instance. Each click goes to
 * TeamSetupRequest.DialogActions.onDialogClick without any request.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.content.DialogInterface;

public final class TeamSetupDialogClickListener implements DialogInterface.OnClickListener {
    public static final TeamSetupDialogClickListener instance = new TeamSetupDialogClickListener();

    private TeamSetupDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TeamSetupRequest.DialogActions.onDialogClick(dialogInterface, which);
    }
}
