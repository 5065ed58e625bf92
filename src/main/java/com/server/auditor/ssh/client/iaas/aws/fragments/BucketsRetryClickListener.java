package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

/**
 * Retry clicks go to AwsBucketsFragmentHelper.onRetryClick with the held fragment and view.
 */
public final class BucketsRetryClickListener implements View.OnClickListener {
    public final AwsBucketsFragment presenter;

    public BucketsRetryClickListener(AwsBucketsFragment awsBucketsFragment) {
        this.presenter = awsBucketsFragment;
    }

    @Override
    public final void onClick(View view) {
        AwsBucketsFragment.AwsBucketsFragmentHelper.onRetryClick(presenter, view);
    }
}
