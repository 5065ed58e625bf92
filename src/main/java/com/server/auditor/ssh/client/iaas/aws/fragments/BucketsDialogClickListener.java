/*
 * Routes a dialog button press to BucketsRefreshFragment.onForgetConfirmed with the stored
 * fragment, passing the dialog and the which value unchanged; it matches the listener type that
 * showForgetDialog accepts.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.content.DialogInterface;

public final class BucketsDialogClickListener implements DialogInterface.OnClickListener {
    public final BucketsRefreshFragment fragment;

    public BucketsDialogClickListener(BucketsRefreshFragment bucketsRefreshFragment) {
        this.fragment = bucketsRefreshFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BucketsRefreshFragment.onForgetConfirmed(fragment, dialogInterface, which);
    }
}
