/*
 * Calls the static BucketsRefreshFragment.refreshBuckets with the stored fragment and ignores the
 * clicked view, so a click does the same as a swipe refresh or a retry click.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

/**
 * Refresh clicks reload the held bucket list.
 */
public final class BucketsRefreshClickListener implements View.OnClickListener {
    public final BucketsRefreshFragment presenter;

    public BucketsRefreshClickListener(BucketsRefreshFragment awsBucketsFragment) {
        this.presenter = awsBucketsFragment;
    }

    @Override
    public final void onClick(View view) {
        BucketsRefreshFragment.refreshBuckets(presenter);
    }
}
