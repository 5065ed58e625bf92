/*
 * Routes clicks to AwsBucketsFragmentHelper.onCancelClick with the clicked view and the stored
 * AwsBucketsFragment, which the field named presenter holds.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

public final class BucketsCancelClickListener implements View.OnClickListener {
    public final AwsBucketsFragment presenter;

    public BucketsCancelClickListener(AwsBucketsFragment awsBucketsFragment) {
        this.presenter = awsBucketsFragment;
    }

    @Override
    public final void onClick(View view) {
        AwsBucketsFragment.AwsBucketsFragmentHelper.onCancelClick(presenter, view);
    }
}
