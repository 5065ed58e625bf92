/*
 * Holds one FetchingAccountOfflineErrorFragment and passes each click, with its view, to that
 * fragment's static onRetryButtonClick.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

/**
 * Retry-button listener of the offline screen: leads to the presenter's onRetryClicked.
 */
public final class OfflineRetryClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; the listener keeps the fragment as long as the button holds the
     * listener.
     */
    public final FetchingAccountOfflineErrorFragment fragment;

    public OfflineRetryClickListener(FetchingAccountOfflineErrorFragment fetchingAccountOfflineErrorFragment) {
        this.fragment = fetchingAccountOfflineErrorFragment;
    }

    @Override
    public final void onClick(View view) {
        FetchingAccountOfflineErrorFragment.onRetryButtonClick(this.fragment, view);
    }
}
