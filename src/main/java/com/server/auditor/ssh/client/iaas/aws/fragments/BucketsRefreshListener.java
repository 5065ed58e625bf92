/*
 * Lets a SwipeRefreshLayout pull trigger BucketsRefreshFragment.refreshBuckets for the stored
 * fragment; refresh and retry clicks make the same call.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class BucketsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BucketsRefreshFragment fragment;

    public BucketsRefreshListener(BucketsRefreshFragment bucketsRefreshFragment) {
        this.fragment = bucketsRefreshFragment;
    }

    @Override
    public final void onRefresh() {
        BucketsRefreshFragment.refreshBuckets(fragment);
    }
}
