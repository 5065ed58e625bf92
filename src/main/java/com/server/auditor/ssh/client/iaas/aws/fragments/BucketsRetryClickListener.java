/*
 * Ignores the clicked view and calls the static refreshBuckets with the stored fragment, which is
 * the same path the refresh button and the swipe gesture take.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.View;

/**
 * Retry clicks reload the held bucket list.
 */
public final class BucketsRetryClickListener implements View.OnClickListener {
    public final BucketsRefreshFragment presenter;

    public BucketsRetryClickListener(BucketsRefreshFragment awsBucketsFragment) {
        this.presenter = awsBucketsFragment;
    }

    @Override
    public final void onClick(View view) {
        BucketsRefreshFragment.refreshBuckets(presenter);
    }
}
