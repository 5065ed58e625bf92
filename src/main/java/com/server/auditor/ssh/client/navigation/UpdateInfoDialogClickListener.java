/*
 * Dialog button listener that hands its UpdateInfoFragment, the dialog and the which value to
 * UpdateInfoFragment.DialogSetup.handleDialogButtonClick. The which value identifies the pressed
 * button as DialogInterface defines it.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.DialogInterface;

public final class UpdateInfoDialogClickListener implements DialogInterface.OnClickListener {
    public final UpdateInfoFragment fragment;

    public UpdateInfoDialogClickListener(UpdateInfoFragment updateInfoFragment) {
        this.fragment = updateInfoFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        UpdateInfoFragment.DialogSetup.handleDialogButtonClick(this.fragment, dialogInterface, which);
    }
}
