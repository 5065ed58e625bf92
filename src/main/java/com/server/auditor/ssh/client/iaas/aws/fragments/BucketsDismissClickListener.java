/*
 * Routes clicks to AwsBucketsFragmentHelper.onDismissClick with the clicked view and the
 * AwsBucketsFragment held in presenter, which is fixed at construction.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

public final class BucketsDismissClickListener implements View.OnClickListener {
    public final AwsBucketsFragment presenter;

    public BucketsDismissClickListener(AwsBucketsFragment awsBucketsFragment) {
        this.presenter = awsBucketsFragment;
    }

    @Override
    public final void onClick(View view) {
        AwsBucketsFragment.AwsBucketsFragmentHelper.onDismissClick(presenter, view);
    }
}
