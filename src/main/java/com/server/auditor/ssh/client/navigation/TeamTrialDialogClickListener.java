/*
 * Stateless dialog listener: the private constructor leaves INSTANCE as its only object, and each
 * click's dialog and which value go unchanged to TeamTrialForPremiumExpiredFragment.onDialogClick.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.DialogInterface;

public final class TeamTrialDialogClickListener implements DialogInterface.OnClickListener {
    public static final TeamTrialDialogClickListener INSTANCE = new TeamTrialDialogClickListener();

    private TeamTrialDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TeamTrialForPremiumExpiredFragment.onDialogClick(dialogInterface, which);
    }
}
