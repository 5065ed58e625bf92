package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

/**
 * Refresh clicks go to AwsBucketsFragmentHelper.onRefreshClick with the held fragment and view.
 */
public final class BucketsRefreshClickListener implements View.OnClickListener {
    public final AwsBucketsFragment presenter;

    public BucketsRefreshClickListener(AwsBucketsFragment awsBucketsFragment) {
        this.presenter = awsBucketsFragment;
    }

    @Override
    public final void onClick(View view) {
        AwsBucketsFragment.AwsBucketsFragmentHelper.onRefreshClick(presenter, view);
    }
}
