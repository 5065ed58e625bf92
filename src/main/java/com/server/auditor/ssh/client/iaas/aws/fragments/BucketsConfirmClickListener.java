/*
 * Routes clicks to AwsBucketsFragmentHelper.onConfirmClick, passing the clicked view and the
 * AwsBucketsFragment held in presenter; that reference is fixed at construction.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

public final class BucketsConfirmClickListener implements View.OnClickListener {
    public final AwsBucketsFragment presenter;

    public BucketsConfirmClickListener(AwsBucketsFragment awsBucketsFragment) {
        this.presenter = awsBucketsFragment;
    }

    @Override
    public final void onClick(View view) {
        AwsBucketsFragment.AwsBucketsFragmentHelper.onConfirmClick(presenter, view);
    }
}
